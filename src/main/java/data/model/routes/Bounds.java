/*
 * Holds the two Google Maps LatLng corners of a route's bounding box. Each corner stays null until
 * its setter runs, and nothing here checks which corner lies where.
 */
package data.model.routes;

import com.google.android.gms.maps.model.LatLng;

/**
 * The north-east and south-west corners of a route.
 */
public class Bounds {
    private LatLng northeast;
    private LatLng southwest;

    public LatLng getNortheast() {
        return northeast;
    }

    public void setNortheast(LatLng northeast) {
        this.northeast = northeast;
    }

    public LatLng getSouthwest() {
        return southwest;
    }

    public void setSouthwest(LatLng southwest) {
        this.southwest = southwest;
    }
}
