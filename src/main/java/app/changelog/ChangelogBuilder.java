/*
 * Turns the raw changelog resource into themed HTML and shows it in a WebView. Each line's first
 * character selects how it is rendered. List markers share one open list through listState, which
 * openList and closeList keep in step with the tags written to output. Creating the builder also
 * records the running version name in shared preferences, so previousVersion holds whatever was
 * stored before.
 */
package app.changelog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.util.AppUtils;
import app.logging.ErrorLogger;
import app.map.util.UiUtils;
import app.model.DataModel;

import de.alratia.playgroundlocator.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ChangelogBuilder {

    // members
    public final Context context;
    public final String previousVersion, currentVersion;

    /**
     * listState must match the last list tag written: after openList(2) an <ol> is open, and
     * closeList must run before any non-list output so the HTML stays correctly nested.
     */
    public int listState = 1;                                          // 1=none, 2=numbered, 3=bulleted
    /**
     * Writes the closing tags for the open list, if any, and resets to no list; with no list open
     * it writes nothing.
     */
    public final void closeList() {
        switch (listState) {
            case 2:
                output.append("</ol></div>\n");
                break;
            case 3:
                output.append("</ul></div>\n");
                break;
        }
        listState = 1;
    }

    /**
     * Reuses the open list when the kind matches, so consecutive '#' lines land in one <ol>;
     * switching from '#' to '*' closes the <ol> before opening a <ul>.
     */
    public final void openList(int newListState) {
        if (listState != newListState) {
            closeList();
            switch (newListState) {
                case 2:
                    output.append("<div class='list'><ol>\n");
                    break;
                case 3:
                    output.append("<div class='list'><ul>\n");
                    break;
            }
            listState = newListState;
        }
    }

    public ChangelogBuilder(Context context) {
        this.context = context;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Read before the write below, so this is the version stored by the previous run, or the
        // empty string on first start.
        previousVersion = prefs.getString(context.getResources().getString(R.string.version_key), "");
        currentVersion = AppUtils.getVersionName(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(context.getResources().getString(R.string.version_key), currentVersion);
        editor.apply();
    }

    public StringBuffer output = null;
    @SuppressWarnings("ConstantConditions")
    public View buildView() {
        WebView webView = new WebView(context);
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Theme text colors become CSS rgba() strings that replace the color placeholders in the
        // changelog; for example, opaque black gives rgba(0,0,0,1.0), since alpha 255 divided by
        // 255D is 1.0.
        final TypedArray styledAttributes = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        final TypedArray styledAttributes2 = context.obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});

        final int colorPrimary = styledAttributes.getColor(0, Color.BLACK);
        final int colorSecondary = styledAttributes2.getColor(0, Color.BLACK);
        final String rgba = "rgba(" + Color.red(colorPrimary) + "," + Color.green(colorPrimary) + "," + Color.blue(colorPrimary) + "," + (Color.alpha(colorPrimary) / 255D) +  ")";
        final String rgba2 = "rgba(" + Color.red(colorSecondary) + "," + Color.green(colorSecondary) + "," + Color.blue(colorSecondary) + "," + (Color.alpha(colorSecondary) / 255D) +  ")";

        styledAttributes.recycle();
        styledAttributes2.recycle();

        // A fresh buffer on each call, so building the view twice does not repeat the HTML.
        output = new StringBuffer();
        String strLine;
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.changelog);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while ((strLine = bufferedReader.readLine()) != null) {
                strLine = strLine.trim().replace("@android:textColorPrimary", rgba).replace("@android:textColorSecondary", rgba2);
                // Empty lines map to character 0 and take the default branch, which closes any
                // list and copies the line unchanged. For the marker cases, the rest of the line,
                // trimmed, is looked up with UiUtils.getStringByName.
                switch (strLine.length() > 0 ? strLine.charAt(0) : 0) {
                    case '!':
                        closeList();
                        output.append("<div class='freetext'>").append(UiUtils.getStringByName(context, strLine.substring(1).trim())).append("</div>\n");
                        break;
                    case '#':
                        openList(2);
                        output.append("<li>").append(UiUtils.getStringByName(context, strLine.substring(1).trim())).append("</li>\n");
                        break;
                    case '$':
                        closeList();
                        break;
                    case '~':
                        closeList();
                        // feature level 2 shows the pro text
                        output.append("<div class='freetext'>").append(DataModel.getInstance().getFeatureLevel() == 2 ? context.getString(R.string.changelog_pro_text) : context.getString(R.string.changelog_lite_text)).append("</div>\n");
                        break;
                    case '_':
                        closeList();
                        output.append("<div class='subtitle'>").append(UiUtils.getStringByName(context, strLine.substring(1).trim())).append("</div>\n");
                        break;
                    case '*':
                        openList(3);
                        output.append("<li>").append(UiUtils.getStringByName(context, strLine.substring(1).trim())).append("</li>\n");
                        break;
                    case '?':
                        closeList();
                        output.append(UiUtils.getStringByName(context, strLine.substring(1).trim())).append("\n");
                        break;
                    case '%':
                        closeList();
                        output.append("<div class='title'>").append(UiUtils.getStringByName(context, strLine.substring(1).trim())).append("</div>\n");
                        break;
                    default:
                        closeList();
                        output.append(strLine).append("\n");
                        break;
                }
            }
            // Closes a list still open at the end of the file.
            closeList();
            bufferedReader.close();
        } catch (IOException e) {
            // On a read error, the HTML built so far is still loaded below.
            ErrorLogger.getInstance().logException(e);
        }
        webView.loadDataWithBaseURL(null, output.toString(), "text/html", "UTF-8", null);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.addView(webView);
        linearLayout.setPadding(0, (int)AppUtils.dpToPx(context, 20), 0, 0);
        // The new LinearLayout has no parent, so getRootView returns the layout itself, with 20 dp
        // of top padding.
        return linearLayout.getRootView();
    }

}
