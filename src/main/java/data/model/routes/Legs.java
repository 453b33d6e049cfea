/*
 * Carries one leg of a route: distance and duration objects, start and end address strings, start
 * and end points, and a step list. Callers fill the step list through its getter, since it has no
 * setter.
 */
package data.model.routes;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * One leg of a route, from one stop to the next: its steps, distance, duration, addresses and
 * locations. The step list starts empty.
 */
public class Legs {
    /**
     * Created empty and never replaced, so getSteps always hands out this same list, and steps
     * added through it stay with the leg.
     */
    private List<Steps> steps = new ArrayList<Steps>();
    /**
     * Distance, duration and both locations are null until set, unlike the two address strings,
     * which start empty.
     */
    private Distance distance;
    private Duration duration;
    private String start_address = "";
    private String end_address = "";
    private LatLng start_location;
    private LatLng end_location;

    public List<Steps> getSteps() {
        return steps;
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

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public void setStart_location(LatLng start_location) {
        this.start_location = start_location;
    }

    public void setEnd_location(LatLng end_location) {
        this.end_location = end_location;
    }
}
