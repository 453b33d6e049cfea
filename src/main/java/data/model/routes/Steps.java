/*
 * Holds one step of a route leg: the HTML instruction text, an encoded points string, its distance
 * and duration, and its start and end locations, all filled through setters.
 */
package data.model.routes;

import com.google.android.gms.maps.model.LatLng;

/**
 * One step of a leg: its HTML instruction, encoded points, distance, duration and locations.
 */
public class Steps {
    /**
     * The two strings start empty, but distance, duration and the locations stay null until set,
     * so callers of getDistance or getDuration must allow for null.
     */
    private String html_instructions = "";
    private String points = "";
    private Distance distance;
    private Duration duration;
    private LatLng start_location;
    private LatLng end_location;

    public String getHtml_instructions() {
        return html_instructions;
    }

    public void setHtml_instructions(String html_instructions) {
        this.html_instructions = html_instructions;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public Distance getDistance() {
        return distance;
    }

    public void setDistance(Distance distance) {
        this.distance = distance;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public void setStart_location(LatLng start_location) {
        this.start_location = start_location;
    }

    public void setEnd_location(LatLng end_location) {
        this.end_location = end_location;
    }
}
