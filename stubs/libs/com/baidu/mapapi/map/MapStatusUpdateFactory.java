// Stand-in for the Baidu map SDK (com.baidu.mapapi): no registry serves it and a map renderer is
// not rebuilt here. Written from the app's callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

    /** Centres the map on latLng at the given zoom level. */
    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate(latLng, zoom);
    }
}
