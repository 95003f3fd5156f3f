// The start (host run): launches AppMainActivity under Robolectric as a device would (see Host), lets it
// load, prints what the screen shows and writes screenshots of the list and map pages to target/start/.
// Run: mvn -q test -Dtest=Start [-Dlat=51.30 -Dlon=9.50] [-Daddress="Marktplatz, Birkhausen"]
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import de.alratia.osmlocator.base.activities.AppMainActivity;
import de.alratia.playgroundlocator.R;

import app.model.DataModel;
import app.ui.PoiListFragment;
import app.ui.PoiMapFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class Start {

    @Test
    public void run() throws Exception {
        double lat = Double.parseDouble(System.getProperty("lat", String.valueOf(Host.LAT)));
        double lon = Double.parseDouble(System.getProperty("lon", String.valueOf(Host.LON)));
        String address = System.getProperty("address", "");
        Host.device(lat, lon);
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        waitForLoading(activity);
        if (!address.isEmpty()) {
            NavigationView navigationView = activity.findViewById(R.id.navView);
            navigationView.getMenu().performIdentifierAction(R.id.menu_drawer_search_at_address, 0);
            activity.searchMenuItem.expandActionView();
            AutoCompleteTextView searchTextView = activity.searchMenuItem.getActionView().findViewById(R.id.searchTextView);
            searchTextView.setText(address);
            searchTextView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Host.idleUntil(() -> DataModel.getInstance().hasLocation(), 20000);
            waitForLoading(activity);
        }
        print(activity);
        File dir = new File("target/start");
        dir.mkdirs();
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        // the snackbar's time runs out, so the screenshots show what is under it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        screenshot(activity, new File(dir, "list.png"));
        viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(activity, new File(dir, "map.png"));
        System.out.println("Screenshots: " + new File(dir, "list.png").getAbsolutePath() + ", " + new File(dir, "map.png").getAbsolutePath());
    }

    static void waitForLoading(AppMainActivity activity) {
        Host.idleUntil(() -> DataModel.getInstance().hasLocation() && DataModel.getInstance().getStatus() != 1, 30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void print(AppMainActivity activity) throws Exception {
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Subtitle: " + activity.getSupportActionBar().getSubtitle());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PoiListFragment) {
                ListView listView = ((PoiListFragment) fragment).getListView();
                ListAdapter adapter = listView.getAdapter();
                System.out.println("List (" + adapter.getCount() + " rows):");
                for (int i = 0; i < adapter.getCount(); i++) {
                    System.out.println("  " + (i + 1) + ". " + String.join(" | ", texts(adapter.getView(i, null, listView))));
                }
                View empty = listView.getEmptyView();
                if (adapter.getCount() == 0 && empty != null) {
                    System.out.println("  " + String.join(" | ", texts(empty)));
                }
            } else if (fragment instanceof PoiMapFragment) {
                System.out.println("Map markers (" + ((PoiMapFragment) fragment).markers.size() + "):");
                for (d.b.b.b.i.i.c_2 marker : ((PoiMapFragment) fragment).markers) {
                    System.out.println("  " + marker.a.getTitle() + " | " + String.valueOf(marker.a.q6()).replace('\n', ' ')
                            + " @ " + marker.a.getPosition().latitude + "," + marker.a.getPosition().longitude);
                }
            }
        }
        View snackbarText = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (snackbarText != null) {
            System.out.println("Snackbar: " + ((TextView) snackbarText).getText());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static void screenshot(AppMainActivity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
