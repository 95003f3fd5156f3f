/*
 * Reads the whole stream into one string and builds one Place for each entry of the top-level
 * "results" JSON array, using its name, geometry.location lat and lng, and id. Distance and
 * bearing are measured from the user location given to the constructor. After each place is added,
 * the listener is cast to DataModel.LocationTask and told to show progress, so the listener passed
 * in must be of that type. A JSONException is logged and ends parsing, and the places built before
 * it are returned. IOException from reading is passed to the caller.
 */
package app.poi.parser;

import android.content.Context;
import android.location.Location;

import app.location.model.Address2;
import app.location.model.Place;
import app.location.model.PlaceLocation;
import app.location.model.PlaceSource;

import app.logging.ErrorLogger;

import app.model.DataModel;

import de.alratia.playgroundlocator.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses POIs from a JSON results list.
 */

public class GeocodeJsonParser
{
	public final Context context;
	public final ParseListener listener;
	public final PlaceLocation userLocation;

	public GeocodeJsonParser(Context context, PlaceLocation userLocation, ParseListener listener)
	{
		this.context = context;
		this.userLocation = userLocation;
		this.listener = listener;
	}

	public ArrayList<Place> parse(InputStream inputStream) throws IOException
	{
		final ArrayList<Place> results = new ArrayList<>();

		try {
			final InputStreamReader streamReader = new InputStreamReader(inputStream);
			final StringBuilder builder = new StringBuilder();
			// Text is read in chunks of 1024 characters, and only readCount characters are
			// appended, so a short final chunk adds no stale buffer contents.
			final char[] buffer = new char[1024];
			int readCount;

			while ((readCount = streamReader.read(buffer)) != -1) {
				builder.append(buffer, 0, readCount);
			}

			final JSONObject root = new JSONObject(builder.toString());
			final JSONArray poiArray = root.getJSONArray("results");
			for (int i = 0; i < poiArray.length(); i++) {
				final JSONObject currentObject = poiArray.getJSONObject(i);

				// name
				String name = currentObject.getString("name");
				// An empty name is replaced by the localized default name. A missing "name" key
				// throws JSONException instead, which stops the whole loop.
				if (name.isEmpty()) {
					name = context.getString(R.string.poi_name_default);
				}

				// location
				final String lat = currentObject.getJSONObject("geometry").getJSONObject("location").getString("lat");
				final String lng = currentObject.getJSONObject("geometry").getJSONObject("location").getString("lng");

				final Location location = new Location("db");
				// The coordinates arrive as strings and are converted with Double.parseDouble
				// before they go on the Location.
				location.setLatitude(Double.parseDouble(lat));
				location.setLongitude(Double.parseDouble(lng));

				// source
				final String id = currentObject.getString("id");
				// JSON results get source type 3, the result's id as the source name, and the
				// reference "default".
				final PlaceSource placeSource = new PlaceSource(3, id, "default");

				results.add(new Place(name, new PlaceLocation(location, new Address2()),
								userLocation.distanceTo(location), userLocation.bearingTo(location), "", placeSource));

				((DataModel.LocationTask) listener).showRunning();
			}

			streamReader.close();
		}
		catch (JSONException e) {
			ErrorLogger.getInstance().log(e);
			// Returns the places parsed before the failing entry, which may be none.
			return results;
		}

		return results;
	}
}
