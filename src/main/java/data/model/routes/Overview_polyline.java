/*
 * Holds a route's overview polyline points as text, empty by default.
 */
package data.model.routes;

public class Overview_polyline {
    private String points = "";

}
