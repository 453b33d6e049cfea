package data.model.routes;

import java.util.ArrayList;
import java.util.List;

/**
 * One route of a directions answer: its bounds, copyrights, waypoint order, encoded overview
 * points, warnings, summary and legs, plus the stop names the route screen lists. Lists start
 * empty.
 */
public class MyRoutes {
    private Bounds bounds;
    private String copyrights = "";
    private List<Integer> waypoint_order = new ArrayList<Integer>();
    private String points = "";
    private List<String> warnings = new ArrayList<String>();
    private String summary = "";
    private List<Legs> legs = new ArrayList<Legs>();
    private List<String> adresses = new ArrayList<String>();

    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    public String getCopyrights() {
        return copyrights;
    }

    public void setCopyrights(String copyrights) {
        this.copyrights = copyrights;
    }

    public List<Integer> getWaypoint_order() {
        return waypoint_order;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<Legs> getLegs() {
        return legs;
    }

    public List<String> getAdresses() {
        return adresses;
    }
}
