/*
 * Turns a directions JSON response into MyRoutes objects, each with bounds, waypoint order,
 * overview polyline, warnings, summary and a list of Legs whose Steps carry instructions,
 * polylines, distances, durations and start and end points. parse walks routes, then legs, then
 * steps, adding each model object to its parent list before filling its fields. An exception stops
 * the whole walk, so the object being filled stays in its list with only some fields set. Whatever
 * was built is still handed to the model through PData. parse does not clear the list, so a second
 * call appends its routes after those of the first.
 */
package com.welbedor.visitlist.components;

import com.google.android.gms.maps.model.LatLng;

import data.PData;
import data.model.routes.Bounds;
import data.model.routes.Distance;
import data.model.routes.Duration;
import data.model.routes.Legs;
import data.model.routes.MyRoutes;
import data.model.routes.Steps;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to parse json data
 */
public class DirectionsJSONParser {

  /**
   * The same list is returned by getRoutes and passed to the model's setRoutes.
   */
  private List<MyRoutes> routes = new ArrayList<MyRoutes>();

  /** Parses a directions response and stores the resulting routes in the model */
  public void parse(JSONObject jObject) {
    try {
      JSONArray jRoutes = jObject.getJSONArray("routes");
      for (int i = 0; i < jRoutes.length(); ++i) {

        // Added before its fields are read, so a failure further into this route leaves it in the
        // list half-filled.
        MyRoutes myRoutes = new MyRoutes();
        routes.add(myRoutes);
  
        Bounds bounds = new Bounds();
        JSONObject jRoute = (JSONObject) jRoutes.get(i);
        JSONObject jBounds = jRoute.getJSONObject("bounds");
        JSONObject jNortheast = jBounds.getJSONObject("northeast");
        JSONObject jSouthwest = jBounds.getJSONObject("southwest");
        bounds.setNortheast(new LatLng(jNortheast.getDouble("lat"), jNortheast.getDouble("lng")));
        bounds.setSouthwest(new LatLng(jSouthwest.getDouble("lat"), jSouthwest.getDouble("lng")));
        myRoutes.setBounds(bounds);
  
        if (!jRoute.isNull("copyrights"))
          myRoutes.setCopyrights(jRoute.getString("copyrights"));

        // Waypoint indices are copied in the order they appear in the response.
        JSONArray jWaypoint_order = jRoute.getJSONArray("waypoint_order");
        for (int t = 0; t < jWaypoint_order.length(); t++) {
          myRoutes.getWaypoint_order().add(jWaypoint_order.getInt(t));
        }
        
        JSONObject overview_polyline = jRoute.getJSONObject("overview_polyline");
        // The polyline is kept as the raw points string, not decoded into coordinates.
        myRoutes.setPoints(overview_polyline.getString("points"));
        
        JSONArray jWarnings = jRoute.getJSONArray("warnings");
        for (int t = 0; t < jWarnings.length(); t++) {
          myRoutes.getWarnings().add(jWarnings.getString(t));
        }

        myRoutes.setSummary(jRoute.getString("summary"));
        
        /** Traversing all legs */
        JSONArray jLegs = jRoute.getJSONArray("legs");
        for (int j = 0; j < jLegs.length(); j++) {        
          JSONObject jLeg = (JSONObject) jLegs.get(j);
          
          // The leg joins the route before its steps are read, so its totals and addresses stay
          // unset if a step fails.
          Legs legs = new Legs();
          myRoutes.getLegs().add(legs);

          /** Traversing all steps */
          JSONArray jSteps = jLeg.getJSONArray("steps");
          for (int k = 0; k < jSteps.length(); k++) {
           
            JSONObject jStep = (JSONObject) jSteps.get(k);
            
            Steps steps = new Steps();
            legs.getSteps().add(steps);
            
            steps.setHtml_instructions(jStep.getString("html_instructions"));
            JSONObject polyline = jStep.getJSONObject("polyline");
            steps.setPoints(polyline.getString("points"));
            JSONObject jDistance = jStep.getJSONObject("distance");
            
            // Both the display text and the numeric value are kept, so callers can compute with
            // the value while showing the text.
            Distance distance = new Distance();
            distance.setText(jDistance.getString("text"));
            distance.setValue(jDistance.getLong("value"));
            
            steps.setDistance(distance);
            JSONObject jDuration = jStep.getJSONObject("duration");
            
            Duration duration = new Duration();
            duration.setText(jDuration.getString("text"));
            duration.setValue(jDuration.getLong("value"));
            
            steps.setDuration(duration);

            JSONObject jStart_location = jStep.getJSONObject("start_location");
            JSONObject jEnd_location = jStep.getJSONObject("end_location");
            steps.setStart_location((new LatLng(jStart_location.getDouble("lat"), jStart_location.getDouble("lng"))));
            steps.setEnd_location((new LatLng(jEnd_location.getDouble("lat"), jEnd_location.getDouble("lng"))));

          }
          
          // Leg totals are read from the leg object itself, not summed from its steps.
          JSONObject jDistance = jLeg.getJSONObject("distance");           
          Distance distance = new Distance();
          distance.setText(jDistance.getString("text"));
          distance.setValue(jDistance.getLong("value"));          
          legs.setDistance(distance);
          
          JSONObject jDuration = jLeg.getJSONObject("duration");
          Duration duration = new Duration();
          duration.setText(jDuration.getString("text"));
          duration.setValue(jDuration.getLong("value"));          
          legs.setDuration(duration);
         
          legs.setStart_address(jLeg.getString("start_address"));
          legs.setEnd_address(jLeg.getString("end_address"));

          JSONObject jStart_location = jLeg.getJSONObject("start_location");
          JSONObject jEnd_location = jLeg.getJSONObject("end_location");
 
          legs.setStart_location((new LatLng(jStart_location.getDouble("lat"), jStart_location.getDouble("lng"))));
          legs.setEnd_location((new LatLng(jEnd_location.getDouble("lat"), jEnd_location.getDouble("lng"))));
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
    }
    // Runs after a failure as well, so the model may get an empty or partial list.
    PData.getDefault().getPModel().setRoutes(routes);
  }

  public List<MyRoutes> getRoutes() {
    return routes;
  }
}
