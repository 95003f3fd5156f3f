/*
 * Replaces a banner ad that failed to load with a tappable summary line. When q is called with an
 * error code, it logs the code and sets the summary text to a localized string framed by star
 * characters. It then makes a tap open the Play Store, shows the summary and hides the ad view.
 */
package app.ads;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import d.b.b.b.a.c_2;

import app.util.AppUtils;
import app.logging.ErrorLogger;
import app.text.StringUtils;

import de.alratia.playgroundlocator.R;

public class AdLoadFailureHandler extends c_2 {

    public final AppCompatActivity activity;
    public final TextView summaryView;
    public final AdView adView;

    public AdLoadFailureHandler(AppCompatActivity activity, TextView summaryView, AdView adView) {
        this.activity = activity;
        this.summaryView = summaryView;
        this.adView = adView;
    }

    // called when the ad could not be loaded: show a link to the Play Store instead
    @Override
    public void q(int errorCode) {
        ErrorLogger.getInstance().log("Failed to load ad (error code: " + errorCode + ")");
        summaryView.setText(StringUtils.newBuilder("\u2B50 ").append(activity.getString(R.string.more_from_posinf_google_play_summary)).append(" \u2B50").toString());
        summaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayStore(activity);
            }
        });
        summaryView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the ad's space in the layout, so the surrounding views
        // do not shift.
        adView.setVisibility(View.INVISIBLE);
    }

}
