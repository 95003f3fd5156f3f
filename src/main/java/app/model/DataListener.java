/*
 * Callbacks through which DataModel reports data changes, load progress, load completion and
 * compass heading to registered observers.
 */
package app.model;

import app.location.model.LocationSource;
import app.location.model.UpdateType;

public interface DataListener {
    void onDataChanged(UpdateType updateType);

    void onLoadingProgress();

    void onLoadingFinished(LocationSource locationType);

    void onHeadingChanged(float heading);

}
