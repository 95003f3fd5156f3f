/*
 * Static helpers for UI text, the pro purchase flow and list rows, plus startup setup of the
 * app-wide instances. initialize creates ErrorLogger, DataModel, IconManager and Config only when
 * they are missing, and these helpers later reach them through getInstance. launchPurchaseIntent
 * starts the purchase under request code 7772. handlePurchaseResult reads RESPONSE_CODE through
 * getResponseCode and raises the feature level to 2 on code 0.
 */
package app.map.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import de.alratia.osmlocator.base.views.CompassView;
import de.alratia.playgroundlocator.R;

import app.util.AppUtils;
import app.util.EnumSupport;
import app.config.Config;
import app.db.DBAdapter;
import app.billing.BillingConnector;
import app.location.model.LocationSource;
import app.location.model.Place;
import app.logging.ErrorLogger;
import app.map.icon.IconManager;
import app.model.DataModel;

import java.io.IOException;

/**
 * Util Helper
 *
 */
public class UiUtils {

	/**
	 * The pro version's features, joined by the separator; the Places feature only when
	 * places_keyword_types_default is non-empty.
	 */
	public static String getProFeatures(final Context context, final String separator) {
		return context.getString(R.string.pro_info_6)
				+ separator + context.getString(R.string.pro_info_2)
				+ separator + context.getString(R.string.pro_info_3)
				+ (context.getString(R.string.places_keyword_types_default).isEmpty() ? "" : separator + context.getString(R.string.pro_info_5));
	}

	/**
	 * Appends " " and either the basic string (feature level 1) or the pro string (any other
	 * level) to versionName. An unknown package name returns the unknown string.
	 */
	public static String getAppVersionLabel(final Context context) {
		try {
			final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			StringBuilder version = new StringBuilder().append(info.versionName);
			String tier = DataModel.getInstance().getFeatureLevel() == 1
					? context.getString(R.string.basic)
					: context.getString(R.string.pro);
			version.append(new StringBuilder().append(" ").append(tier).toString());
			return version.toString();
		}
		catch (final PackageManager.NameNotFoundException e) {
			ErrorLogger.getInstance().log(e);
			return context.getString(R.string.unknown);
		}
	}

	/**
	 * A null value yields 0, the code handlePurchaseResult treats as success. A Long is narrowed
	 * by a cast that drops its high 32 bits. Any other type is logged and thrown.
	 */
	public static int getResponseCode(final Object value) {
		if (value == null) {
			return 0;
		}
		else if (value instanceof Integer) {
			return (Integer) value;
		}
		else if (value instanceof Long) {
			return (int) ((Long) value).longValue();
		}
		else {
			final RuntimeException e = new RuntimeException(
					"Unexpected type for intent response code: " + value.getClass().getName());
			ErrorLogger.getInstance().log(e);
			throw e;
		}
	}

	/**
	 * getIdentifier returns 0 for an unknown name, and getString(0) throws NotFoundException, so
	 * an unknown id returns "".
	 */
	public static String getStringByName(final Context context, final String id) {
		try {
			return context.getString(context.getResources().getIdentifier(id, "string", context.getPackageName()));
		}
		catch (final Resources.NotFoundException e) {
			ErrorLogger.getInstance().log(e);
			return "";
		}
	}

	public static void launchPurchaseIntent(final Activity activity, final PendingIntent purchaseIntent) {
		if (purchaseIntent != null) {
			try {
				// 7772 is the request code under which the activity receives the purchase result.
				activity.startIntentSenderForResult(purchaseIntent.getIntentSender(), 7772, new Intent(), 0, 0, 0);
			}
			catch (final IntentSender.SendIntentException e) {
				ErrorLogger.getInstance().log(e);
				AppUtils.showAlert(activity, R.string.error, R.string.error_purchasing_pro, null);
			}
		}
		else {
			AppUtils.showAlert(activity, R.string.error, R.string.error_purchasing_pro, null);
		}
	}

	public static void handlePurchaseResult(final Activity activity, final int resultCode, final Intent data,
									 final DialogInterface.OnDismissListener callback) {
		// Result codes other than RESULT_OK do nothing: no alert is shown and the callback never
		// runs. With RESULT_OK, data and its extras must be non-null.
		if (resultCode == Activity.RESULT_OK) {
			final int responseCode = getResponseCode(data.getExtras().get("RESPONSE_CODE"));
			if (responseCode == 0) {
				DataModel.getInstance().setFeatureLevel(2);
				AppUtils.showAlert(activity, R.string.thanks, R.string.thank_you_for_purchasing_pro, callback);
			}
			else {
				AppUtils.showAlert(activity, R.string.error, R.string.error_purchasing_pro, callback);
			}
		}
	}

	public static void bindListItem(final Context context, final View view, final Place poi) {
		final TextView nameTextView = view.findViewById(R.id.listItemTextView);
		final TextView distTextView = view.findViewById(R.id.listItemDistanceView);
		final ImageView thumbnailImageView = view.findViewById(R.id.listItemImageView);
		final CompassView compassView = view.findViewById(R.id.listItemCompassView);
		final View accessibilityContainer = view.findViewById(R.id.listItemIconsView);
		final View accessibilityBackgroundView = view.findViewById(R.id.listItemIconsImageView);

		nameTextView.setText(poi.toString());
		distTextView.setText(AppUtils.formatDistance(context, poi.distance));

		thumbnailImageView.setImageDrawable(IconManager.getInstance().getIcon(poi).drawable);

		final boolean isWearable = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
		// The accessibility badge is hidden on watches, when the config turns it off, or when
		// poi.accessibility equals 1. Otherwise EnumSupport.ordinal 1, 2 and 3 choose green,
		// orange and red, and any other ordinal chooses white.
		if (isWearable || !Config.getInstance().showWheelchairAccessibility ||
				poi.accessibility == 1) {
			accessibilityContainer.setVisibility(View.GONE);
		}
		else {
			final int backgroundColor;
			final int state = EnumSupport.ordinal(poi.accessibility);
			if (state == 1) {
				backgroundColor = 0xFF8BC34A; // Green
			}
			else if (state == 2) {
				backgroundColor = 0xFFF57C00; // Orange
			}
			else if (state == 3) {
				backgroundColor = 0xFFDF4440; // Red
			}
			else {
				backgroundColor = Color.WHITE;
			}

			accessibilityBackgroundView.setBackgroundColor(backgroundColor);
		}

		DataModel model = DataModel.getInstance();

		// Bearing and orientation are only relevant if distance is to current location.
		if (model.selectionState.source == LocationSource.eUserLocation && model.sensorsRegistered) {

			float accuracy;
			if (model.hasLocation()) {
				accuracy = model.getCurrentLocation().getAccuracy();
			}
			else {
				// With no location, accuracy is Float.MAX_VALUE, so doubling it gives infinity and
				// the compass is never marked accurate enough.
				accuracy = Float.MAX_VALUE;
			}

			compassView.setBearing(poi.bearing);

			final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int orientation;
			switch (wm.getDefaultDisplay().getRotation()) {
				case Surface.ROTATION_270:
					orientation = 270;
					break;
				case Surface.ROTATION_180:
					orientation = 180;
					break;
				case Surface.ROTATION_90:
					orientation = 90;
					break;
				case Surface.ROTATION_0:
				default:
					orientation = 0;
					break;
			}
			compassView.setOrientation(orientation);
			// The bearing counts as reliable only when twice the accuracy is below the distance.
			// For example, 20 m accuracy suits a place 50 m away (40 < 50) but not one 30 m away.
			compassView.setIsAccurateEnough(accuracy * 2.0f < poi.distance);

			compassView.setVisibility(View.VISIBLE);
		}
		else {
			// INVISIBLE rather than GONE keeps the compass's space, so rows keep the same layout
			// either way.
			compassView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Initialize global instances
	 */
	public static void initialize(final Context context) {
		// Each instance is created only when missing, so repeated calls reuse the existing ones.
		// "logcat -c" clears the device log buffer once, when the logger is first created.
		if (ErrorLogger.instance == null) {
			ErrorLogger.instance = new ErrorLogger(context);
			try {
				java.lang.Runtime.getRuntime().exec("logcat -c");
			}
			catch (final IOException e) {
				ErrorLogger.getInstance().log(e);
			}
		}

		// DBAdapter is created only when AppUtils.isCashApp is true.
		if (AppUtils.isCashApp(context) && DBAdapter.instance == null) {
			DBAdapter.instance = new DBAdapter(context);
		}

		if (DataModel.instance == null) {
			DataModel.instance = new DataModel(context);
			// Billing binds once with the value 1, only when DataModel is first created.
			// RetryClickListener binds again with 2.
			final BillingConnector locationTask = new BillingConnector(context, DataModel.getInstance(), 1);
			locationTask.bind();
		}

		// IconManager is also rebuilt when the display density differs from the one it was built
		// with.
		if (IconManager.instance == null || IconManager.instance.density != context.getResources().getDisplayMetrics().density) {
			IconManager.instance = new IconManager(context);
		}

		if (Config.instance == null) {
			Config.instance = new Config(context);
		}

		final int mode;
		boolean isWearable = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
		// Watches always use night mode. Other devices map the saved theme preference through
		// PrefsStore.getThemeMode.
		if (isWearable) {
			mode = AppCompatDelegate.MODE_NIGHT_YES;
		}
		else {
			// Restore persisted theme.
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			final String theme = prefs.getString(context.getResources().getString(R.string.theme_key),
					context.getResources().getString(R.string.value_theme_default));
			mode = PrefsStore.getThemeMode(context, theme);
		}

		// setDefaultNightMode applies the mode app-wide, not just to the current context.
		AppCompatDelegate.setDefaultNightMode(mode);
	}
}
