// Stand-in for Google Play services (not here): ClientSettings of a GoogleApiClient; only the optional
// APIs' settings (d_4) are read.
package d.b.b.b.d.o;

import android.accounts.Account;
import android.view.View;

import java.util.Map;
import java.util.Set;

public final class d_2 {

    public final Map<d.b.b.b.d.m.a_2<?>, Object> d_4;

    public d_2(Account account, Set<?> scopes, Map<d.b.b.b.d.m.a_2<?>, Object> optionalApis, int gravity,
               View popupView, String packageName, String className, d.b.b.b.k.a_2 signInOptions) {
        d_4 = optionalApis;
    }
}
