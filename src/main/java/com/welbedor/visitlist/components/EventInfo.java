/*
 * Presents an Organization as map marker data: its name as title, its address as info and snippet,
 * its latitude and longitude as position, and a marker hue from the state of its visits. The
 * organization is held by reference, so each getter reads its values at the time of the call.
 */
package com.welbedor.visitlist.components;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import data.model.organisation.Organization;
import data.model.visit.Visit;

public class EventInfo{
 
    private Organization organization;
    
    public EventInfo(Organization organization){
        this.organization = organization;      
    }
    
    public String getTitle(){
        return organization.getName();
    }
    
    public String getInfo(){
        return organization.getAddress();
    }
    
    /**
     * Builds a new LatLng on each call from the organization's current coordinates.
     */
    public LatLng getLatLong(){
        return new LatLng(organization.getLatitude(), organization.getLongitude());
    }
    
    public Organization getOrganization(){
      return organization;
    }
    
    /** Red if any visit is not activated, green if all are, yellow without visits. */
    public BitmapDescriptor getBitmapDescriptor() {
      BitmapDescriptor descriptor;
      if (!organization.getVisits().isEmpty()) {
        // Returns on the first visit that is not activated; for example, with visits activated,
        // not activated and activated, red is returned after two checks and the third visit is
        // never read.
        for (Visit v : organization.getVisits()) {
          if (!v.isActivated()) {
            descriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
            return descriptor;
          }
        }
        descriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
      } else {
        descriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW);
      }
      return descriptor;
    }
 
    @Override
    public String toString(){
        return getTitle();
    }

  /**
   * An empty address yields null instead of an empty string; any other address is returned as is.
   */
  public String getSnippet() {
    String snipet;
    if (organization.getAddress().length() == 0) {
      snipet = null;
    } else {
      snipet = organization.getAddress();
    }
    return snipet;
  }
}
