/*
 * Looks up a free-text address with Android's Geocoder on a background thread and hands the first
 * match back on the UI thread. doInBackground always returns a PlaceLocation. It starts from an
 * empty Address2 and fills in the address fields and coordinates only when a match exists. An
 * IOException is logged, and the unfilled location is returned. onPostExecute treats the callback
 * as the AppMainActivity that owns the progress dialog and the geocodingTask field, so the
 * callback must be that activity or the cast fails.
 */
package app.geocode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import de.alratia.osmlocator.base.activities.AppMainActivity;
import de.alratia.playgroundlocator.R;

import app.util.AppUtils;
import app.location.model.Address2;
import app.location.model.PlaceLocation;
import app.logging.ErrorLogger;
import app.model.DataModel;

import java.io.IOException;
import java.util.List;

public class ForwardGeocodeTask extends AsyncTask<Void, Void, PlaceLocation> {
	public final String address;
	public final ForwardGeocodeCallback callback;
	@SuppressLint("StaticFieldLeak")
	public final Context context;

	public ForwardGeocodeTask(final Context context, final String address, final ForwardGeocodeCallback callback) {
		super();
		this.context = context;
		this.address = address;
		this.callback = callback;
	}

	@Override
	public PlaceLocation doInBackground(final Void... params) {
		final PlaceLocation location = new PlaceLocation(new Address2());
		try {
			final Geocoder coder = new Geocoder(context);
			// At most one result is requested; only the first entry is read.
			final List<Address> result = coder.getFromLocationName(address, 1);
			if (result != null && !result.isEmpty()) {
				final Address addr = result.get(0);
				// Null parts of the match become empty strings, so Address2 never receives null
				// here.
				final String street = addr.getThoroughfare() != null ? addr.getThoroughfare() : "";
				final String houseNumber = addr.getSubThoroughfare() != null ? addr.getSubThoroughfare() : "";
				final String postalCode = addr.getPostalCode() != null ? addr.getPostalCode() : "";
				final String cityName = addr.getLocality() != null ? addr.getLocality() : "";
				final String countryCode = addr.getCountryCode() != null ? addr.getCountryCode() : "";

				location.address = new Address2(street, houseNumber, postalCode, cityName, countryCode);
				location.setLatitude(addr.getLatitude());
				location.setLongitude(addr.getLongitude());
			}
		}
		catch (final IOException e) {
			ErrorLogger.getInstance().log(e);
		}
		return location;
	}

	@Override
	public void onPostExecute(final PlaceLocation result) {
		super.onPostExecute(result);
		final AppMainActivity activity = (AppMainActivity) callback;

		// Remove progress dialog.
		activity.progressDialog.dismiss();
		// The activity's task reference is cleared before the outcome is handled, whether the
		// lookup succeeded or failed.
		activity.geocodingTask = null;
		// A latitude or longitude of exactly 0 counts as a failed lookup and shows
		// error_decoding_address instead of updating the search location.
		if (result == null || result.getLatitude() == 0 || result.getLongitude() == 0) {
			AppUtils.showAlert(activity, R.string.error, R.string.error_decoding_address, null);
		}
		else {
			DataModel.getInstance().setSearchLocation(result, false);
		}
	}
}
