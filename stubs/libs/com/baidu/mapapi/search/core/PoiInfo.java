// Stand-in for the Baidu map SDK (com.baidu.mapapi): no registry serves it and a map renderer is
// not rebuilt here. Written from the app's callers.
package com.baidu.mapapi.search.core;

/** A point of interest found by a search. */
public class PoiInfo {
    public String name;
    public String address;
}
