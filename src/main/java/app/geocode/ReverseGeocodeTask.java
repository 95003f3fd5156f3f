/*
 * Fills in the missing parts of a PlaceLocation's address from its coordinates on a background
 * thread, then stores and announces the result. doInBackground first checks PrefsStore for an
 * address saved at those coordinates. Otherwise it asks Geocoder for one result and copies in only
 * the fields that are still empty. A true result makes onPostExecute write the five fields to the
 * default SharedPreferences and notify DataModel listeners with eGeoCodeChange, so the callback
 * must be the DataModel. A false result, for a null location, no match, an IOException or a
 * skipped address, changes nothing.
 */
package app.geocode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import de.alratia.playgroundlocator.R;

import app.location.model.PlaceLocation;
import app.location.model.UpdateType;
import app.logging.ErrorLogger;
import app.map.util.PrefsStore;
import app.model.DataModel;

import java.io.IOException;
import java.util.List;

/**
 * Reverse Geocode task
 *
 */
public class ReverseGeocodeTask extends AsyncTask<Void, Void, Boolean> {
	public final ReverseGeocodeCallback callback;
	@SuppressLint("StaticFieldLeak")
	public final Context context;
	public final PlaceLocation location;

	public ReverseGeocodeTask(final Context context, final PlaceLocation location,
							  final ReverseGeocodeCallback callback) {
		super();
		this.context = context;
		this.location = location;
		this.callback = callback;
	}

	@Override
	public Boolean doInBackground(final Void... params) {
		// Work runs only when the address is incomplete or flagged valid. For example, a complete
		// address with valid false returns false at once, and so does a null location.
		if (location != null && (location.address.isComplete() == false || location.address.valid == true)) {
			if (PrefsStore.hasAddress(context, location.getLatitude(), location.getLongitude())) {
				// A saved address replaces the whole address object, including any fields the
				// caller already had. Because this returns true, onPostExecute writes the same
				// values back again.
				location.address = PrefsStore.loadAddress(context, location.getLatitude(), location.getLongitude());
				return true;
			}
			else {
				try {
					final Geocoder coder = new Geocoder(context);
					final List<Address> result = coder.getFromLocation(location.getLatitude(), location.getLongitude(),
							1);
					if (result != null && !result.isEmpty()) {
						final Address addr = result.get(0);

						// Many of these fields can be null so protect against NPEs.
						final String street = addr.getThoroughfare() != null ? addr.getThoroughfare() : "";
						final String houseNumber = addr.getSubThoroughfare() != null ? addr.getSubThoroughfare() : "";
						final String postalCode = addr.getPostalCode() != null ? addr.getPostalCode() : "";
						// City falls back to the sub-locality when the locality is missing, and
						// only then to an empty string.
						final String cityName = addr.getLocality() != null ? addr.getLocality() :
								addr.getSubLocality() != null ? addr.getSubLocality() : "";
						final String countryCode = addr.getCountryCode() != null ? addr.getCountryCode() : "";
						// Only empty fields are overwritten. For example, an address with a city
						// and an empty postal code keeps its city and takes the geocoder's postal
						// code.
						if (location.address.city.equals("")) {
							location.address.city = cityName;
						}
						if (location.address.postalCode.equals("")) {
							location.address.postalCode = postalCode;
						}
						// Street and house number are replaced together, so an existing house
						// number is overwritten whenever the street was empty.
						if (location.address.street.equals("")) {
							location.address.street = street;
							location.address.houseNumber = houseNumber;
						}
						if (location.address.countryCode.equals("")) {
							location.address.countryCode = countryCode;
						}
						// True is returned for any non-empty result, even when every field copied
						// from it is empty.
						return true;
					}
				}
				catch (final IOException e) {
					ErrorLogger.getInstance().log(e);
				}
			}
		}
		return false;
	}

	@Override
	public void onPostExecute(final Boolean result) {
		super.onPostExecute(result);
		if (result) {
			// Store result.
			final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			// Each key is the resource string followed by the latitude and then the longitude. For
			// example, latitude 52.5 and longitude 13.4 give the suffix "52.513.4".
			editor.putString(context.getResources().getString(R.string.street_key) + location.getLatitude()
					+ location.getLongitude(), location.address.street);
			editor.putString(context.getResources().getString(R.string.houseNumber_key) + location.getLatitude()
					+ location.getLongitude(), location.address.houseNumber);
			editor.putString(context.getResources().getString(R.string.postalCode_key) + location.getLatitude()
					+ location.getLongitude(), location.address.postalCode);
			editor.putString(context.getResources().getString(R.string.city_key) + location.getLatitude()
					+ location.getLongitude(), location.address.city);
			editor.putString(context.getResources().getString(R.string.countryCode_key) + location.getLatitude()
					+ location.getLongitude(), location.address.countryCode);
			// apply() commits the edits to memory at once and writes them to disk asynchronously,
			// before listeners are notified.
			editor.apply();

			((DataModel) callback).notifyListeners(UpdateType.eGeoCodeChange);
		}
	}
}
