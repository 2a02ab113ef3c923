// Stand-in for the Baidu map SDK (com.baidu.mapapi): no registry serves it and a map renderer is
// not rebuilt here. Written from the app's callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Where the map looks: its centre and zoom level. */
public final class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
