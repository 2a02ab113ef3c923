// Stand-in for the Baidu map SDK (com.baidu.mapapi): no registry serves it and a map renderer is
// not rebuilt here. Written from the app's callers.
package com.baidu.mapapi.map;

/** The map behind a map view. Nothing is drawn; it keeps the last status it was moved to. */
public class BaiduMap {

    private MapStatus mapStatus;

    BaiduMap() {
    }

    /** Moves the map; without a renderer the move takes effect at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = new MapStatus(update.target, update.zoom);
    }

    /** The last status the map was moved to, or null before the first move. */
    public MapStatus getMapStatus() {
        return mapStatus;
    }
}
