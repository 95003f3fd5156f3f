/*
 * For code 1, marks the owning ReportMissingActivity as moved and refreshes it; other codes return
 * false.
 */
package maps.internal;

import android.os.Parcel;

import de.alratia.osmlocator.base.activities.ReportMissingActivity;

public abstract class y extends d.b.b.b.g.f.b_2 implements IOnCameraMoveListener {
    public y() {
        super("com.google.android.gms.maps.internal.IOnCameraMoveListener");
    }

    @Override
    public final boolean Z(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        // The camera moved: flag it on the activity and refresh
        ReportMissingActivity reportMissingActivity = ((ReportMissingActivity.MapCallback.CameraMoveListener) ((d.b.b.b.i.q) this).b).parent.activity;
        // Setting the flag first means refreshReportState runs with mapMoved already true.
        reportMissingActivity.mapMoved = true;
        reportMissingActivity.refreshReportState();
        reply.writeNoException();
        return true;
    }
}
