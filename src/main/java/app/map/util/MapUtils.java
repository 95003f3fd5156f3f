/*
 * Static helpers that add place markers, move the camera, fit bounds around results, apply a style
 * and map type from preferences, and wire marker clicks. Helpers that work on a map take it as a
 * parameter. Only applyMapStyle keeps state: a cache, per map, of the last style resource it
 * applied. A RemoteException from map calls is rethrown as an unchecked exception throughout.
 */
package app.map.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import d.b.b.b.i.n;

import de.alratia.osmlocator.base.activities.WearDetailsActivity;
import de.alratia.playgroundlocator.R;

import app.map.core.view.util.GoogleMapSetup;
import app.util.AppUtils;
import app.location.model.LabelStyle;
import app.location.model.Place;
import app.location.model.PlaceLocation;
import app.logging.ErrorLogger;
import app.map.icon.PinMarkerDrawable;
import app.map.icon.IconManager;
import app.model.DataModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Google Map Utils
 *
 */
public class MapUtils {

	/**
	 * Holds the last style resource id applied successfully to each map. Weak keys let a map be
	 * garbage-collected without being removed here.
	 */
	public static final WeakHashMap<d.b.b.b.i.b_2, Integer> mapStyleCache = new WeakHashMap<>();

	/**
	 * Fills the marker options from the place (icon descriptor from IconManager, coordinates, name
	 * and address text) along with 0.5 and 1.0. The place is then attached to the created marker.
	 * A RemoteException at either step is rethrown unchecked.
	 */
	public static d.b.b.b.i.i.c_2 addMarker(d.b.b.b.i.b_2 googleMap, Place place) {
		d.b.b.b.i.i.d_2 options = new d.b.b.b.i.i.d_2();
		options.e = IconManager.getInstance().getIcon(place).getDescriptor();
		options.f = 0.5f;
		options.g = 1.0f;
		options.b = place.location.toLatLng();
		options.c = place.name;
		options.d_4 = place.location.address.toString();
		d.b.b.b.i.i.c_2 marker;
		try {
			d.b.b.b.g.f.g markerDelegate = googleMap.a.P6(options);
			if (markerDelegate != null) {
				marker = new d.b.b.b.i.i.c_2(markerDelegate);
			}
			else {
				marker = null;
			}
		}
		catch (final RemoteException e) {
			throw new d.b.b.b.i.i.e_2(e);
		}
		try {
			// Attach the place to the marker.
			marker.a.a0(new d.b.b.b.e.d_2<>(place));
			return marker;
		}
		catch (final RemoteException e) {
			throw new d.b.b.b.i.i.e_2(e);
		}
	}

	/**
	 * Finds the view with id 1 under the given view, then the view with id 4 inside that view's
	 * parent, and re-anchors it to the parent's top with 16 dp top and right margins. Any lookup
	 * that yields null leaves the layout untouched. The second view's params must be
	 * RelativeLayout params or the cast fails.
	 */
	public static void adjustLayoutMargins(View view) {
		if (view != null) {
			View child = view.findViewById(Integer.parseInt("1"));
			if (child != null) {
				View parent = (View) child.getParent();
				if (parent != null) {
					View locationButton = parent.findViewById(Integer.parseInt("4"));
					if (locationButton != null) {
						// Update layout params.
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						// Passing 0 removes the bottom rule, so the view is pinned to the top only
						// rather than to both edges.
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
						layoutParams.setMargins(0, (int) AppUtils.dpToPx(view.getContext(), 16), (int) AppUtils.dpToPx(view.getContext(), 16), 0);
					}
				}
			}
		}
	}

	/**
	 * Renders a pin marker drawable for the given label style into a bitmap.
	 */
	public static Bitmap renderDrawableToBitmap(Context context, LabelStyle label) {
		PinMarkerDrawable markerDrawable = new PinMarkerDrawable(context, label);
		// The bitmap takes the drawable's intrinsic size, so that size must be positive or
		// createBitmap throws. ARGB_8888 keeps the transparent pixels around the pin.
		Bitmap markerBitmap = Bitmap.createBitmap(
				markerDrawable.getIntrinsicWidth(),
				markerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(markerBitmap);
		markerDrawable.draw(canvas);
		return markerBitmap;
	}

	/**
	 * Registers the shared DataModel with the map, then sends whether DataModel currently has a
	 * location. A SecurityException from these calls is logged, and the method returns normally.
	 */
	public static void enableMyLocation(d.b.b.b.i.b_2 googleMap) {
		try {
			googleMap.b(DataModel.getInstance());
			final boolean hasLocation = DataModel.getInstance().hasLocation();
			try {
				googleMap.a.y5(hasLocation);
			}
			catch (final RemoteException e) {
				throw new d.b.b.b.i.i.e_2(e);
			}
		}
		catch (final SecurityException e) {
			ErrorLogger.getInstance().log(e);
		}
	}

	public static void moveCamera(int transition, d.b.b.b.i.b_2 googleMap, d.b.b.b.i.a_2 update) {
		// Transition 1 sends the update through one map call and any other value through the
		// other; the update's content is passed on unchanged.
		if (transition == 1) {
			try {
				googleMap.a.q4(update.a);
			}
			catch (final RemoteException e) {
				throw new d.b.b.b.i.i.e_2(e);
			}
		}
		else {
			try {
				googleMap.a.s4(update.a);
			}
			catch (final RemoteException e) {
				throw new d.b.b.b.i.i.e_2(e);
			}
		}
	}

	public static void moveCameraToLocation(int transition, d.b.b.b.i.b_2 googleMap, PlaceLocation location) {
		MapUtils.moveCamera(transition, googleMap,
				d.b.b.b.c.a_2.T(location.toLatLng(), 15.0f));
	}

	/**
	 * Only the last entry of pois sets the distance, so the box reaches all entries only when the
	 * list is sorted by ascending distance. An empty list throws IndexOutOfBoundsException.
	 */
	public static void animateCameraToBounds(final int transition, final d.b.b.b.i.b_2 googleMap, final View view, PlaceLocation sourceLocation, List<Place> pois, int padding) {
		// Distance to the last POI in the list.
		Place farthestPOI = pois.get(pois.size() - 1);
		float distance = farthestPOI.location.distanceTo(sourceLocation);

		LatLng center = sourceLocation.toLatLng();
		LatLngBounds.a_2 boundsBuilder = new LatLngBounds.a_2();
		// Four points are added, built from the centre and that distance with 0, 90, 180 and 270
		// as the third argument.
		boundsBuilder.a(d.b.b.c.a_2.b(center, distance, 0.0));
		boundsBuilder.a(d.b.b.c.a_2.b(center, distance, 90.0));
		boundsBuilder.a(d.b.b.c.a_2.b(center, distance, 180.0));
		boundsBuilder.a(d.b.b.c.a_2.b(center, distance, 270.0));
		d.b.b.b.c.a_2.p(!Double.isNaN(boundsBuilder.c), "no included points");
		LatLngBounds bounds = new LatLngBounds(new LatLng(boundsBuilder.a, boundsBuilder.c),
				new LatLng(boundsBuilder.b, boundsBuilder.d));

		try {
			// Padding is capped at a third of the smaller view side. For a 900×1500 view, padding
			// 400 becomes min(300, 500, 400) = 300, while padding 200 stays 200.
			MapUtils.moveCamera(transition, googleMap,
					d.b.b.b.c.a_2.S(bounds, Math.min(Math.min(view.getWidth() / 3, view.getHeight() / 3), padding)));
		} catch (IllegalStateException e) {
			// View not laid out yet - retry once the layout changes.
			view.addOnLayoutChangeListener(
					new BoundsFitListener(view, padding, transition, googleMap, bounds));
		}
	}

	/**
	 * Light, dark, silver and retro preference values map straight to their raw style. Any other
	 * value follows the system night-mode flag: dark at night, light otherwise.
	 */
	public static void applyMapStyle(d.b.b.b.i.b_2 googleMap, final Context context) {
		int styleId = 0;

		Integer styleCache = mapStyleCache.get(googleMap);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String mapStyle = prefs.getString(context.getResources().getString(R.string.map_style_key),
				context.getResources().getString(R.string.value_map_style_default));
		if (mapStyle.equals(context.getString(R.string.value_map_style_light))) {
			styleId = R.raw.maps_style_light;
		}
		else if (mapStyle.equals(context.getString(R.string.value_map_style_dark))) {
			styleId = R.raw.maps_style_dark;
		}
		else if (mapStyle.equals(context.getString(R.string.value_map_style_silver))) {
			styleId = R.raw.maps_style_silver;
		}
		else if (mapStyle.equals(context.getString(R.string.value_map_style_retro))) {
			styleId = R.raw.maps_style_retro;
		}
		else {
			// None selected - use system status to define Map theme style.
			boolean nightMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
			if (nightMode) {
				styleId = (R.raw.maps_style_dark);
			}
			else {
				styleId = R.raw.maps_style_light;
			}
		}

		// styleCache != styleId unboxes the Integer and compares numbers. For example, if light
		// was applied before, choosing light again skips reading and applying the file.
		if (styleCache == null || styleCache != styleId) {
			InputStream stream = context.getResources().openRawResource(styleId);
			d.b.b.b.i.i.b_2 styleOptions;
			try {
				ByteArrayOutputStream writer = new ByteArrayOutputStream();
				// The bytes gathered in writer are decoded as UTF-8 JSON for the style options. An
				// IOException becomes Resources.NotFoundException naming the resource id and the
				// cause.
				d.b.b.b.c.a_2.C0(stream, writer, true);
				String json = new String(writer.toByteArray(), "UTF-8");
				styleOptions = new d.b.b.b.i.i.b_2(json);
			} catch (IOException e) {
				String valueP = String.valueOf(e);
				StringBuilder sbP = new StringBuilder(37 + valueP.length());
				sbP.append("Failed to read resource ").append(styleId).append(": ").append(valueP);
				throw new Resources.NotFoundException(sbP.toString());
			}

			boolean success;
			try {
				success = googleMap.a.N4(styleOptions);
			}
			catch (final RemoteException e) {
				throw new d.b.b.b.i.i.e_2(e);
			}

			// Only a true result is cached, so a style the map rejects is tried again on the next
			// call.
			if (success) {
				mapStyleCache.put(googleMap, styleId);
			}
		}
	}

	/**
	 * The satellite preference for this viewMode picks type 4 or 1. The map is changed only when
	 * its current type differs, so a map already of that type is left alone.
	 */
	public static void updateMapType(d.b.b.b.i.b_2 googleMap, int viewMode, final Context context) {
		int mapType;// Calculate map type.
		if (PrefsStore.isSatellite(context, viewMode)) {
			mapType = 4; // Hybrid
		}
		else {
			mapType = 1; // Normal
		}

		int currentMapType;
		try {
			currentMapType = googleMap.a.Q1();
		}
		catch (final RemoteException e) {
			throw new d.b.b.b.i.i.e_2(e);
		}

		// Update the map type.
		if (currentMapType != mapType) {
			googleMap.c(mapType);
		}
	}

	/**
	 * On watches, a marker click opens WearDetailsActivity with the object read from the marker
	 * under "poi"; that object must be a Place or the cast throws, and the handler returns true.
	 * On other devices the map gets GoogleMapSetup.InfoWindowAdapterImpl instead, and no click
	 * handler is set here.
	 */
	public static void setMarkerClickHandler(d.b.b.b.i.b_2 googleMap, final Context context) {
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH)) {
			// Launch details activity.
			googleMap.d(new d.b.b.b.i.b_2.c_2() {
				@Override
				public boolean a(d.b.b.b.i.i.c_2 marker) {
					final Intent intent = new Intent(context, WearDetailsActivity.class);
					Object tag;
					try {
						tag = d.b.b.b.e.d_2.A0(marker.a.l6());
					}
					catch (final RemoteException e) {
						throw new d.b.b.b.i.i.e_2(e);
					}
					intent.putExtra("poi", (Place) tag);
					context.startActivity(intent);
					return true;
				}
			});
		}
		else {
			try {
				googleMap.a.A5(new n(new GoogleMapSetup.InfoWindowAdapterImpl(context)));
			}
			catch (final RemoteException e) {
				throw new d.b.b.b.i.i.e_2(e);
			}
		}
	}
}
