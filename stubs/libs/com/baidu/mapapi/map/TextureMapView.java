// Stand-in for the Baidu map SDK (com.baidu.mapapi): no registry serves it and a map renderer is
// not rebuilt here. Written from the app's callers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The map view: a plain, empty layout that holds its BaiduMap. */
public class TextureMapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Resumes map drawing in the real SDK; there is nothing to resume here. */
    public void onResume() {
    }

    /** Pauses map drawing in the real SDK; there is nothing to pause here. */
    public void onPause() {
    }

    /** Releases the map in the real SDK; there is nothing to release here. */
    public void onDestroy() {
    }
}
