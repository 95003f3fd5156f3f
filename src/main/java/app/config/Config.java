package app.config;

import android.annotation.SuppressLint;
import android.content.Context;

import de.alratia.playgroundlocator.R;

/**
 * Stores the global application configuration.
 */
public class Config {

    @SuppressLint("StaticFieldLeak")
    public static Config instance = null;

    // Should opening hours be displayed?
    public final boolean showOpeningHours;

    // Should wheelchair accessibility be displayed?
    public final boolean showWheelchairAccessibility;

    // Should a button to search the web be displayed?
    public final boolean showSearchWebButton;

    // is the name of a POI a mandatory field?
    public final boolean poiNameMandatory;

    public Config(Context context) {
        this.showOpeningHours = context.getResources().getBoolean(R.bool.show_opening_hours);
        this.showWheelchairAccessibility = context.getResources().getBoolean(R.bool.show_wheelchair_accessibility);
        this.showSearchWebButton = context.getResources().getBoolean(R.bool.show_search_web_button);
        this.poiNameMandatory = context.getResources().getBoolean(R.bool.poi_name_mandatory);
    }

    public static Config getInstance() {
        if(instance == null) {
            throw new IllegalArgumentException("Config.initInstance() must be called before Config.getInstance()");
        }
        return instance;
    }

}
