package app.ui;

import android.content.Context;
import android.view.View;

import app.changelog.ChangelogBuilder;

public class PoiListTab extends b.q.e_2 {

    @Override
    public View o(Context context) {
        return new ChangelogBuilder(getContext()).buildView();
    }

    @Override
    public void p(boolean b) {

    }

}
