/*
 * Forwards each text change to a ReportActivity, which invalidates its menu so the send action is
 * enabled only while isReadyToReport holds; the before and after callbacks do nothing.
 */
package app.poi.ui;

import android.text.Editable;
import android.text.TextWatcher;

public class ReportFormWatcher
    implements TextWatcher
{
    public final ReportActivity target;

    public ReportFormWatcher(ReportActivity target)
    {
        this.target = target;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        target.refreshReportState();
    }
}
