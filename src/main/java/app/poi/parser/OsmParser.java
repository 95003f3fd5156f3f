/*
 * Turns an OpenStreetMap XML document rooted at osm into Place objects, one candidate for each
 * node or way element. Node coordinates are stored by id in nodeLocations, so a way can take its
 * position from a referenced node through its nd children. The tag children of each element are
 * checked against comma-separated key and value lists loaded from resources in the constructor.
 * They decide whether the place is kept and set its icon reference, address, name, opening hours
 * and accessibility. Kept places collect in pois, and after each top-level child the listener,
 * which must be a DataModel.LocationTask, is told to show progress.
 */
package app.poi.parser;

import android.content.Context;
import android.location.Location;
import android.util.Xml;

import app.util.AppUtils;

import app.config.Config;

import app.location.model.Place;
import app.location.model.PlaceLocation;
import app.location.model.PlaceSource;

import app.logging.ErrorLogger;

import app.model.DataModel;

import app.parser.OpeningHoursParser;
import app.parser.ParserException;

import app.map.util.UiUtils;

import de.alratia.playgroundlocator.R;

import app.util.TextUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses POIs from OpenStreetMap XML format.
 */

public class OsmParser
{
	public final Context context;
	public final ParseListener listener;
	public final ArrayList<Place> pois; // results
	public final HashMap<String,Location> nodeLocations; // key: node id; value: location
	public final PlaceLocation userLocation;
	public final List<String> nodeKeys;
	public final List<String> nodeValues;

	public OsmParser(Context context, PlaceLocation userLocation, ParseListener listener)
	{
		this.context = context;
		this.userLocation = userLocation;
		this.listener = listener;
		pois = new ArrayList<>();
		nodeLocations = new HashMap<>();

		String[] s = context.getString(R.string.osm_node_keys).split(",");
		nodeKeys = Arrays.asList(s);

		s = context.getString(R.string.osm_node_values).split(",");
		nodeValues = Arrays.asList(s);
	}

	public ArrayList<Place> parse(InputStream inputStream) throws IOException
	{
		try {
			final XmlPullParser parser = Xml.newPullParser();

			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(inputStream, null);

			parser.nextTag();
			readOsm(parser);
		}
		catch (XmlPullParserException e) {
			ErrorLogger.getInstance().log(e);
			return new ArrayList<>();
		}
		finally {
			inputStream.close();
		}

		return pois;
	}

	public final void readOsm(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.require(XmlPullParser.START_TAG, null, "osm");

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			final String part = parser.getName();
			if (part.equals("node") || part.equals("way")) {
				parser.require(XmlPullParser.START_TAG, null, part);
				// Source type 2. The name stays empty until a node id or an nd ref sets it, and
				// the reference stays "default" until a matching tag changes it.
				final PlaceSource placeSource = new PlaceSource(2, "", "default");
				// A way never gets coordinates here, so it keeps latitude and longitude 0, and
				// that is what lets its first nd child fill in the position.
				final Location location = new Location("db");
				if (part.equals("node")) {
					location.setLatitude(Double.parseDouble(parser.getAttributeValue(null, "lat")));
					location.setLongitude(Double.parseDouble(parser.getAttributeValue(null, "lon")));

					// Only nodes with an id can later be found by ways through nd references.
					final String nodeId = parser.getAttributeValue(null, "id");
					if (nodeId != null) {
						nodeLocations.put(nodeId, location);
						placeSource.name = nodeId;
					}
				}

				// The place is created before its tags are read, with the default name. Distance
				// and bearing come from the starting location and are recomputed when an nd
				// reference moves it.
				final Place poi = new Place(context.getString(R.string.poi_name_default),
								new PlaceLocation(location),
								userLocation.distanceTo(location),
								userLocation.bearingTo(location), "", placeSource);

				// Becomes true if any tag matches the key and value lists. The remaining tags are
				// still read for details.
				boolean isPoiRelevant = false;
				while (parser.next() != XmlPullParser.END_TAG) {
					if (parser.getEventType() != XmlPullParser.START_TAG) {
						continue;
					}
					if (parser.getName().equals("tag")) {
						parser.require(XmlPullParser.START_TAG, null, "tag");

						final String key = parser.getAttributeValue(null, "k");
						final String value = parser.getAttributeValue(null, "v");
						final boolean nodeValid;
						// The key must be in nodeKeys. The value must be in nodeValues, unless the
						// first entry is empty, which accepts every value. Example: keys
						// "amenity,leisure" with empty values accepts any amenity or leisure tag.
						// With values "playground", leisure=playground matches and leisure=park
						// does not.
						if (nodeKeys.contains(key) && (nodeValues.get(0).isEmpty() || nodeValues.contains(value))) {
							nodeValid = true;
							final String reference;
							if (key.equals("amenity")) {
								if (value.equals("bank") || value.equals("atm")) {
									reference = "atm";
								}
								else if (value.equals("place_of_worship")) {
									reference = "church";
								}
								else if (value.equals("fast_food")) {
									reference = "ff";
								}
								else if (value.equals("fuel")) {
									reference = "fuel";
								}
								else if (value.equals("parking")) {
									reference = "parking";
								}
								else if (value.equals("pharmacy")) {
									reference = "pharmacy";
								}
								else if (value.equals("restaurant")) {
									reference = "restaurant";
								}
								else if (value.equals("toilets")) {
									reference = "toilet";
								}
								else {
									reference = "default"; // unknown amenity
								}
							}
							else if (key.equals("tourism")) {
								if (value.equals("attraction")) {
									reference = "attraction";
								}
								else if (value.equals("camp_site") || value.equals("caravan_site")) {
									reference = "camping";
								}
								else if (value.equals("guest_house") || value.equals("hotel")) {
									reference = "hotel";
								}
								else {
									reference = "default";
								}
							}
							else if (key.equals("shop")) {
								if (value.equals("bakery")) {
									reference = "bakery";
								}
								else if (value.equals("supermarket") || value.equals("chemist")) {
									reference = "shop";
								}
								else {
									reference = "default";
								}
							}
							else if (key.equals("historic")) {
								reference = "history";
							}
							else if (key.equals("leisure")) {
								if (value.equals("playground")) {
									reference = "playground";
								}
								else {
									reference = "default";
								}
							}
							else {
								reference = "default";
							}

							// If several tags match, the last one sets the reference.
							poi.source.reference = reference;
						}
						else { // not a valid node (= not POI relevant)
							nodeValid = false;
							// Tags that do not match the lists supply details instead. An unlisted
							// key leaves the place unchanged.
							switch (key) {
								case "addr:housenumber":
									poi.location.address.houseNumber = value;
									break;
								case "addr:street":
									poi.location.address.street = value;
									break;
								case "addr:postcode":
									poi.location.address.postalCode = value;
									break;
								case "addr:city":
									poi.location.address.city = value;
									break;
								case "addr:country":
									poi.location.address.countryCode = value;
									break;
								case "name":
									poi.name = value;
									break;
								case "opening_hours":
									// The tag value is parsed as opening hours, and the result is
									// sanitized. A ParserException leaves the details as an empty
									// string.
									String details = "";
									try {
										final OpeningHoursParser hoursParser = new OpeningHoursParser(
														new ByteArrayInputStream(value.getBytes()));
										details = TextUtil.sanitize(hoursParser.read(false));
									}
									catch (ParserException ignored) {
										// unparsable opening hours leave the details empty
									}
									poi.details = details;
									break;
								case "operator":
									// Operator is used only while the name is still the default. A
									// name tag overwrites it whenever it comes, so the name wins
									// whatever the tag order.
									if (poi.name.equals(context.getString(R.string.poi_name_default))) {
										poi.name = value;
									}
									break;
								case "wheelchair":
									// accessibility codes: 1 other, 2 yes, 3 limited, 4 no
									int accessibility;
									switch (value) {
										case "no":
											accessibility = 4;
											break;
										case "yes":
											accessibility = 2;
											break;
										case "limited":
											accessibility = 3;
											break;
										default:
											accessibility = 1;
											break;
									}
									poi.accessibility = accessibility;
									break;
							}
						}

						// A tag element must be empty, otherwise nextTag or require throws.
						parser.nextTag();
						parser.require(XmlPullParser.END_TAG, null, "tag");

						if (nodeValid) {
							isPoiRelevant = true;
						}
					}
					else if (parser.getName().equals("nd")) { // node reference
						parser.require(XmlPullParser.START_TAG, null, "nd");

						final Location currentLocation = poi.location;
						// The position is replaced only while a coordinate is still 0. For a way,
						// the first nd therefore sets its location, source name, distance and
						// bearing, and later nd references leave them alone.
						if (currentLocation.getLatitude() == 0 || currentLocation.getLongitude() == 0) {
							final String ref = parser.getAttributeValue(null, "ref");
							final Location loc = nodeLocations.get(ref);

							poi.source.name = ref;
							poi.location = new PlaceLocation(loc);
							poi.distance = userLocation.distanceTo(loc);
							poi.bearing = userLocation.bearingTo(loc);
						}

						parser.nextTag();
						parser.require(XmlPullParser.END_TAG, null, "nd");
					}
					else {
						skipElement(parser);
					}
				}

				// A relevant place is kept only if it has a real name, or if the config does not
				// make names mandatory. In the around-me app, an unnamed place then gets the
				// category name of its reference.
				if (isPoiRelevant) {
					if (!poi.name.equals(context.getString(R.string.poi_name_default))
									|| !Config.getInstance().poiNameMandatory) {
						if (AppUtils.isAroundMeApp(context) && poi.name.equals(context.getString(R.string.poi_name_default))) {
							poi.name = UiUtils.getStringByName(context, "poi_name_" + poi.source.reference);
						}

						pois.add(poi);
					}
				}
			}
			else {
				// Other top-level elements are skipped together with their children.
				skipElement(parser);
			}

			((DataModel.LocationTask) listener).showRunning();
		}
	}

	/**
	 * Consumes the element at the current START_TAG up to its matching end tag. depth counts open
	 * elements: <x><y></y></x> goes 1, 2, 1, 0. Calling it when the parser is not on a start tag
	 * throws IllegalStateException.
	 */
	public final void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}

		int depth = 1;

		while (depth != 0) {
			switch (parser.next()) {
				case XmlPullParser.END_TAG:
					--depth;
					break;
				case XmlPullParser.START_TAG:
					++depth;
					break;
			}
		}
	}
}
