// Stand-in for the Google Play services maps host (not here): a marker of a PlainMap. It keeps its
// position, title, snippet, icon (wrapped bitmap) and tag; changes redraw the map.
package maps.internal;

import com.google.android.gms.maps.model.LatLng;

public final class PlainMarker extends d.b.b.b.g.f.h {
    private final PlainMap map;
    final LatLng position;
    final String title;
    String snippet;
    d.b.b.b.e.b_2 icon;
    private d.b.b.b.e.b_2 tag;

    PlainMarker(PlainMap map, d.b.b.b.i.i.d_2 options) {
        this.map = map;
        this.position = options.b;
        this.title = options.c;
        this.snippet = options.d_4;
        this.icon = options.e == null ? null : options.e.a;
        this.tag = new d.b.b.b.e.d_2<>(null);
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String q6() {
        return snippet;
    }

    @Override
    public void H3(String snippet) {
        this.snippet = snippet;
        map.changed();
    }

    @Override
    public void y6(d.b.b.b.e.b_2 icon) {
        this.icon = icon;
        map.changed();
    }

    @Override
    public void a0(d.b.b.b.e.b_2 tag) {
        this.tag = tag;
    }

    @Override
    public d.b.b.b.e.b_2 l6() {
        return tag;
    }

    @Override
    public void remove() {
        map.remove(this);
    }
}
