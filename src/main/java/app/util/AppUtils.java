package app.util;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.text.Editable;
import android.util.TypedValue;
import android.widget.Toast;

import app.location.model.LocationSource;
import app.location.model.Place;
import app.location.model.PlaceLocation;
import app.logging.ErrorLogger;
import app.model.DataModel;
import app.map.util.CancelClickListener;
import app.map.util.PrefsStore;

import de.alratia.playgroundlocator.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Allgemeine Methoden und Helfer.
 */
public final class AppUtils {

	/**
	 * Erzeugt einen Intent, um Standorte zu teilen.
	 * 
	 * @param context
	 *            Activity context.
	 * @return Erzeugter Intent.
	 */
	public static Intent createShareIntent(final Context context) {
		final StringBuilder shareText = new StringBuilder();
		if (DataModel.getInstance().hasPois()) {
			final PlaceLocation location = DataModel.getInstance().getCurrentLocation();
			final ArrayList<Place> pois = DataModel.getInstance().getCurrentPois();

			if (DataModel.getInstance().selectionState.source == LocationSource.eUserLocation) {
				// Aktuelle Position.
				shareText.append(String.format(context.getString(R.string.your_position_with_accuracy), AppUtils.formatAccuracy(context, location
					.getAccuracy())));
			} else {
				// Adresse Suche.
				shareText.append(context.getString(R.string.search_address));
			}

			shareText.append("\n");
			shareText.append(location.address.toString());
			shareText.append(location.address.toString().length() > 0 ? "\n" : "");
			shareText.append(context.getString(R.string.coordinates)).append(":\n");
			shareText.append(location.getLatitude()).append(" / ").append(location.getLongitude()).append("\n\n");

			// Liste aller Objekte auslesen.
			for (final Place roi : pois) {

				shareText.append(roi.name).append("\n");
				shareText.append(roi.location.address.toString()).append("\n");
				shareText.append(context.getString(R.string.distance)).append(": ").append(AppUtils.formatDistance(context, roi.distance));
				shareText.append("\n\n");
			}

			shareText.append(String.format(context.getString(R.string.sent_with), context.getString(R.string.app_name))).append("\n");
		}

		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + ": " + context.getString(R.string.location_list));
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
		return shareIntent;
	}

	public static float dpToPx(final Context context, final float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Ermittelt aus dem Packagenamen der App den Namensteil nach den ersten beiden Paketebenen.
	 * 
	 * @param context
	 *            Context.
	 * @return Namensteil bis zum nächsten Punkt.
	 */
	public static String getPackageRegion(final Context context) {
		final String packageName = context.getPackageName();
		final String suffix = ".";

		// Position des ersten Zeichens nach dem 8 Zeichen langen Präfix
		final int firstCharPos = 8;
		// Position des nächsten Punktes
		int lastCharPos = packageName.indexOf(suffix, firstCharPos);
		// Falls kein weiterer Punkt, Zeichenkettenende verwenden
		if (lastCharPos == -1) lastCharPos = packageName.length();

		// Extrahieren
		return packageName.substring(firstCharPos, lastCharPos);
	}

	/**
	 * Formatiert die übergebene Distanz mit Einheit.
	 * 
	 * @param context
	 *            Context.
	 * @param distance
	 *            Distanz.
	 * @return Formatierte Distanz mit Einheit.
	 */
	public static String formatDistance(final Context context, final double distance) {
		if (PrefsStore.isMetricUnits(context)) {
			return String.format(Locale.getDefault(), "%.1f ", distance / 1000) + context.getString(R.string.abbreviation_kilometers);
		} else {
			return String.format(Locale.getDefault(), "%.1f ", distance / 1.609 / 1000) + context.getString(R.string.abbreviation_miles);
		}
	}

	/**
	 * Formatiert die übergebene Strecke mit Einheit.
	 * 
	 * @param context
	 *            Context.
	 * @param distanceInMetric
	 *            Strecke.
	 * @return Formatierte Strecke mit Einheit.
	 */
	public static String formatAccuracy(final Context context, final double distanceInMetric) {
		if (PrefsStore.isMetricUnits(context)) {
			return String.format(Locale.getDefault(), "%.0f", distanceInMetric) + context.getString(R.string.abbreviation_meters);
		} else {
			return String.format(Locale.getDefault(), "%.0f", distanceInMetric / 0.3048) + context
				.getString(R.string.abbreviation_feet);
		}
	}

	public static String buildReportEmailUri(final Context context, final Editable address) {
		final StringBuilder uri = new StringBuilder();
		uri.append("mailto:").append(address);
		uri.append("?subject=").append(Uri.encode(context.getString(R.string.app_name) + ": " + context
			.getString(R.string.report_email_subject)));
		uri.append("&body=");
		final StringBuilder body = new StringBuilder();

		try {

			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.report_erronous_email_answer)));

			// Solange lesen bis Zeilenende erreicht.
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line);
				body.append("\n");
			}
			reader.close();
		} catch (final IOException exc) {
			ErrorLogger.getInstance().log(exc);
		}

		uri.append(Uri.encode(body.toString()));

		return uri.toString();
	}

	/**
	 * Read VersionName from AndroidManifest.xml.
	 * 
	 * @return VersionName of App.
	 */
	public static String getVersionName(final Context context) {

		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException exc) {
			ErrorLogger.getInstance().log(exc);
			return "?";
		}
	}

	/**
	 * Builds a label from versionName, edition and versionCode.
	 * 
	 * @param context
	 *            Context.
	 * @return Version label of App.
	 */
	public static String getVersionLabel(final Context context) {
		final StringBuilder label = new StringBuilder().append(AppUtils.getVersionName(context))
			.append((DataModel.getInstance().getFeatureLevel() == 1) ? " Basic" : " Pro")
			.append(" (");

		int versionCode;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException exc) {
			ErrorLogger.getInstance().log(exc);
			versionCode = -1;
		}

		return label.append(versionCode).append(")").toString();
	}

	public static boolean isAroundMeApp(final Context context) {
		return context.getPackageName().contains("aroundme");
	}

	public static boolean isLandscape(final Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isCashApp(final Context context) {
		return context.getPackageName().contains("cashgrouplocator") || context.getPackageName().contains("cashpoollocator");
	}

	public static boolean isWatch(final Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
	}

	/**
	 * Zeigt einen Alarm an. Der Text wird für den Titel und den Body über IDs übermittelt. Ein OnDismissListener ist optional.
	 * 
	 * @param context
	 *            Context.
	 * @param titleId
	 *            ID des Titels.
	 * @param messageId
	 *            ID des Inhaltstexts.
	 * @param callback
	 *            Wird beim Schließen aufgerufen, darf null sein.
	 */
	public static void showAlert(Context context, int titleId, int messageId, DialogInterface.OnDismissListener callback) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle(titleId);
		alert.setMessage(messageId);

		alert.setPositiveButton(R.string.ok, new CancelClickListener());

		if (callback != null) {
			alert.setOnDismissListener(callback);
		}

		alert.create().show();
	}

	/**
	 * Startet eine Activity sicher und verhindert, dass die App abstürzt, wenn keine Activity gefunden wird.
	 * 
	 * @param context
	 *            Context.
	 * @param intent
	 *            Intent.
	 */
	public static void startActivitySafely(Context context, Intent intent) {

		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.app_not_found, Toast.LENGTH_LONG).show();
			ErrorLogger.getInstance().log(e);
		}
	}

	/**
	 * Öffnet den Play Store mit dem hinterlegten Link.
	 * 
	 * @param context
	 *            Context.
	 */
	public static void openPlayStore(Context context) {
		// PlayStore öffnen
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(context.getString(R.string.link_to_google_play)));
		AppUtils.startActivitySafely(context, intent);
	}

	/**
	 * Startet Navigation für den ausgwählten Ort.
	 * 
	 * @param context
	 *            Context.
	 * @param roi
	 *            ausgewählter Ort.
	 */
	public static void startNavigation(Context context, Place roi) {
		Location location = roi.location;
		Uri uri = Uri.parse("google.navigation:q=" + location.getLatitude() + "," + location.getLongitude());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		AppUtils.startActivitySafely(context, intent);
	}

	/**
	 * Startet eine Websuche für den übergebenen Ort.
	 * 
	 * @param context
	 *            Context.
	 * @param roi
	 *            Ausgewählter Ort.
	 */
	public static void searchWeb(Context context, Place roi) {
		Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		intent.putExtra(SearchManager.QUERY, roi.name + ", " + roi.location.address.formatShort());
		AppUtils.startActivitySafely(context, intent);
	}

	public static void shareLocation(Context context, Place roi) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, roi.location.address.toString());
		AppUtils.startActivitySafely(context, intent);
	}
}
