// Stand-in for Google Play services (not here): IObjectWrapper, an object passed across a binder call.
package d.b.b.b.e;

import android.os.IInterface;

public interface b_2 extends IInterface {
}
