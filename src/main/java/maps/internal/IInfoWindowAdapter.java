/*
 * Empty Binder interface marking the info window adapter type.
 */
package maps.internal;

import android.os.IInterface;

public interface IInfoWindowAdapter extends IInterface {
}
