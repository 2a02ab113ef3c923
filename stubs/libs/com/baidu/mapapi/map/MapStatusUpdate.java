// Stand-in for the Baidu map SDK (com.baidu.mapapi): no registry serves it and a map renderer is
// not rebuilt here. Written from the app's callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of map status, made by MapStatusUpdateFactory. */
public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
