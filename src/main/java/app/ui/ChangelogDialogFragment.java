/*
 * Fills a preference dialog with the view ChangelogBuilder builds for the fragment's context;
 * closing it, confirmed or not, changes nothing.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.preference.PreferenceDialogFragmentCompat;

import app.changelog.ChangelogBuilder;

public class ChangelogDialogFragment extends PreferenceDialogFragmentCompat {

    @Override
    protected View onCreateDialogView(Context context) {
        return new ChangelogBuilder(getContext()).buildView();
    }

    @Override
    public void onDialogClosed(boolean b) {

    }

}
