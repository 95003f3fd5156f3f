/*
 * Builds the settings screen from R.xml.settings and adjusts it to the feature level and app
 * variant. At feature level 1 the general category is marked pro-only and three of its preferences
 * are disabled; at any other level the unlock entry is removed. Clicking unlock binds a
 * BillingConnector whose purchase intent comes back through onBuyIntent. Changelog preferences
 * open a custom dialog, a max-count change reloads locations, and a theme change applies the night
 * mode right away.
 */
package de.alratia.osmlocator.base.fragments;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceFragmentCompat;

import de.alratia.osmlocator.base.preferences.ChangeLogPreference;
import de.alratia.playgroundlocator.R;

import app.util.AppUtils;
import app.billing.BillingConnector;
import app.billing.LocationListener;
import app.ui.ChangelogDialogFragment;
import app.map.util.UiUtils;
import app.map.util.PrefsStore;
import app.model.DataModel;

/**
 * Settings fragment that lets the user change general or billing settings.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements LocationListener {

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Changelog preferences get their own dialog, with the preference key as argument and this
        // fragment as target. The tag is the string the support preference library uses for its
        // dialogs. All other preferences fall back to the default dialog.
        if (preference instanceof ChangeLogPreference) {
            ChangelogDialogFragment fragment = new ChangelogDialogFragment();
            Bundle args = new Bundle(1);
            args.putString("key", preference.getKey());
            fragment.setArguments(args);
            fragment.setTargetFragment(this, 0);
            fragment.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }


    @Override
    public void onBuyIntent(PendingIntent pendingIntent) {
        // Hands the pending purchase intent to the hosting activity to launch.
        UiUtils.launchPurchaseIntent(getActivity(), pendingIntent);
    }


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.settings);

        // No-break spaces keep each bullet attached to its neighbours when the summary wraps.
        findPreference(getString(R.string.unlock_pro_features_key)).setSummary(
                UiUtils.getProFeatures(getContext(), "\u00A0•\u00A0"));
        findPreference(getString(R.string.unlock_pro_features_key)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Starts the purchase flow with this fragment as listener. The resulting
                // PendingIntent comes back through onBuyIntent.
                new BillingConnector(getContext(), SettingsFragment.this, 2)
                        .bind();
                return true;
            }
        });

        if (DataModel.getInstance().getFeatureLevel() == 1) {
            Preference preference = findPreference(getString(R.string.cat_general_key));
            // Appends the pro_only string in brackets to the category title, so a title T becomes
            // "T (P)" where P is that string.
            preference.setTitle(preference.getTitle() + " (" + getString(R.string.pro_only) + ")");
            findPreference(getString(R.string.max_count_key)).setEnabled(false);
            findPreference(getString(R.string.show_accuracy_key)).setEnabled(false);
            findPreference(getString(R.string.unit_of_length_key)).setEnabled(false);
        } else {
            PreferenceCategory preferenceCategory = getPreferenceScreen().findPreference(
                    getString(R.string.cat_general_key));
            // Removal goes through the general category, so the unlock preference must be its
            // direct child there.
            preferenceCategory.removePreference(findPreference(getString(R.string.unlock_pro_features_key)));
        }

        findPreference(getString(R.string.app_version_key)).setSummary(UiUtils.getAppVersionLabel(getContext()));
        findPreference(getString(R.string.max_count_key)).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                ((androidx.preference.ListPreference) preference).setValue((String) o);
                DataModel.getInstance().reloadLocations();
                return true;
            }
        });
        findPreference(getString(R.string.theme_key)).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                // PrefsStore maps the chosen string to a night mode, which is applied at once and
                // can recreate running activities.
                AppCompatDelegate.setDefaultNightMode(PrefsStore.getThemeMode(getContext(), (String) o));
                return true;
            }
        });

        // When isCashApp is true the licenses entry is dropped from the about category; otherwise
        // the whole database category is removed from the screen.
        if (AppUtils.isCashApp(getContext())) {
            PreferenceCategory preferenceCategory = getPreferenceScreen().findPreference(
                    getString(R.string.cat_about_key));
            preferenceCategory.removePreference(findPreference(getString(R.string.licenses_key)));
        } else {
            getPreferenceScreen().removePreference(findPreference(getString(R.string.cat_database_key)));
        }
    }

}
