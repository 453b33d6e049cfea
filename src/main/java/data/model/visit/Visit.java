/*
 * Records one visit to an organization: the organization's id, the time of the visit and an
 * activated flag, on top of what ItemData holds.
 */
package data.model.visit;

import data.item_data.ItemData;

import java.sql.Timestamp;

public class Visit extends ItemData {
    /**
     * Links to the Organization visited by its id, a long, rather than by holding the object.
     */
    private long organisation_ID;
    private Timestamp date;
    private boolean activated;

    public long getOrganisation_ID() {
        return organisation_ID;
    }

    public void setOrganisation_ID(long organisation_ID) {
        this.organisation_ID = organisation_ID;
    }

    public Timestamp getDate() {
        return date;
    }

    public void setDate(Timestamp date) {
        this.date = date;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }
}
