package de.alratia.osmlocator.base.fragments;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import b.b.c.i;

import de.alratia.osmlocator.base.preferences.ChangeLogPreference;
import de.alratia.playgroundlocator.R;

import app.util.AppUtils;
import app.billing.BillingConnector;
import app.billing.LocationListener;
import app.ui.PoiListTab;
import app.shared.core.common.helpers.AppHelper;
import app.map.util.PrefsStore;
import app.model.DataModel;

/**
 * Settings fragment that lets the user change general or billing settings.
 */
public class SettingsFragment extends b.q.f_2 implements LocationListener {

    @Override
    public void f(Preference preference) {
        // Change-log preferences open in their own dialog fragment. All other preferences use the
        // default handling.
        if (preference instanceof ChangeLogPreference) {
            PoiListTab fragment = new PoiListTab();
            Bundle args = new Bundle(1);
            // The dialog receives the preference key through its arguments and this fragment as
            // its target.
            args.putString("key", preference.m_2);
            fragment.setArguments(args);
            fragment.setTargetFragment(this, 0);
            fragment.l(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
        } else {
            super.f(preference);
        }
    }


    @Override
    public void startPendingIntent(PendingIntent pendingIntent) {
        AppHelper.launchPurchaseIntent(getActivity(), pendingIntent);
    }


    @Override
    public void i(Bundle savedInstanceState, String rootKey) {
        // c must already exist, which the message ties to super.onCreate having run.
        if (c == null)
            throw new RuntimeException("This should be called after super.onCreate.");

        PreferenceScreen preferenceScreen = c.c(getContext(), R.xml.settings, c.h);
        // The screen is replaced only when the inflated one differs. The old screen's B() is
        // called first.
        boolean result = c.h != preferenceScreen;
        if (result) {
            if (c.h != null) {
                c.h.B();
            }
            c.h = preferenceScreen;
        }
        if (result) {
            e = true;
            // Message 1 is posted only if none is already queued, so repeated calls do not stack.
            if (f_4 && !h.hasMessages(1)) {
                h.obtainMessage(1).sendToTarget();
            }
        }

        // No-break spaces keep each bullet attached to its neighbours when the summary wraps. The
        // fifth item appears only when places_keyword_types_default is non-empty.
        c(getString(R.string.unlock_pro_features_key)).N(
                getString(R.string.pro_info_6)
                        + "\u00A0•\u00A0" + getString(R.string.pro_info_2)
                        + "\u00A0•\u00A0" + getString(R.string.pro_info_3)
                        + (getString(R.string.places_keyword_types_default).isEmpty() ? "" : "\u00A0•\u00A0" + getString(R.string.pro_info_5)));
        c(getString(R.string.unlock_pro_features_key)).g_2 = new Preference.e_2() {
            @Override
            public boolean a(Preference preference) {
                // Starts the purchase flow with this fragment as listener. The resulting
                // PendingIntent comes back through startPendingIntent.
                new BillingConnector(getContext(), SettingsFragment.this, 2)
                        .start();
                return true;
            }
        };

        // At feature level 1, the general category title gets the pro-only suffix.
        if (DataModel.getInstance().getFeatureLevel() == 1) {
            Preference preference = c(getString(R.string.cat_general_key));
            preference.O(preference.i + " (" + getString(R.string.pro_only) + ")");
            c(getString(R.string.max_count_key)).L(false);
            c(getString(R.string.show_accuracy_key)).L(false);
            c(getString(R.string.unit_of_length_key)).L(false);
        } else {
            PreferenceCategory preferenceCategory = (PreferenceCategory) c.h.S(
                    getString(R.string.cat_general_key));
            preferenceCategory.V(c(getString(R.string.unlock_pro_features_key)));
        }

        c(getString(R.string.app_version_key)).N(AppHelper.getAppVersionLabel(getContext()));
        c(getString(R.string.max_count_key)).f_4 = new Preference.d_2() {
            @Override
            public boolean a(Preference preference, Object o) {
                // The new max count takes effect through a reload of the locations.
                DataModel.getInstance().reloadLocations();
                return true;
            }
        };
        c(getString(R.string.theme_key)).f_4 = new Preference.d_2() {
            @Override
            public boolean a(Preference preference, Object o) {
                // The raw preference value o is mapped through PrefsStore.getThemeMode before use.
                i.z(PrefsStore.getThemeMode(getContext(), (String) o));
                return true;
            }
        };

        // Cash builds change the licenses entry under About. Other builds change the database
        // category instead.
        if (AppUtils.isCashApp(getContext())) {
            PreferenceCategory preferenceCategory = (PreferenceCategory) c.h.S(
                    getString(R.string.cat_about_key));
            preferenceCategory.V(c(getString(R.string.licenses_key)));
        } else {
            c.h.V(c(getString(R.string.cat_database_key)));
        }
    }

}
