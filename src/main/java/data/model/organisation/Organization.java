package data.model.organisation;

import data.item_data.ItemData;
import data.model.visit.Visit;

import java.util.ArrayList;
import java.util.List;

/**
 * An organization that is visited. Latitude and longitude of 0 and 0 mean "no coordinates".
 * visits is not stored with it: ToolsModel fills it for the day lists.
 */
public class Organization extends ItemData {
    private String name = "";
    private String address = "";
    private String telephone = "";
    private String email = "";
    private String job = "";
    private boolean selected;
    private boolean enabled;
    private double latitude;
    private double longitude;
    private List<Visit> visits = new ArrayList<Visit>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The live list; callers add to it directly.
     */
    public List<Visit> getVisits() {
        return visits;
    }

    /**
     * Same id and fields, with its own visit list, empty, so a visit added to the copy is its
     * first one.
     */
    public Organization getCopyOfOrganization() {
        Organization copy = new Organization();
        copy.setId(getId());
        copy.setName(name);
        copy.setAddress(address);
        copy.setTelephone(telephone);
        copy.setEmail(email);
        copy.setJob(job);
        copy.setSelected(selected);
        copy.setEnabled(enabled);
        copy.setLatitude(latitude);
        copy.setLongitude(longitude);
        return copy;
    }

    /**
     * Returns true for a null or empty query and for "*", so either lists every organization.
     * Otherwise it is a case-insensitive substring match on name, address, telephone, email or
     * job. A null organization never matches.
     */
    public static boolean isFind(Organization organization, String textFind) {
        boolean flag = false;
        if (organization != null) {
            if ((textFind == null) || (textFind.length() == 0)) {
                flag = true;
            } else if (textFind.equals("*")) {
                flag = true;
            } else {
                String findText = textFind.toLowerCase();
                try {
                    if (organization.getName().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    } else if (organization.getAddress().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    } else if (organization.getTelephone().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    } else if (organization.getEmail().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    } else if (organization.getJob().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    }
                } catch (Exception e) {
                }
            }
        }
        return flag;
    }

    /**
     * Same rules as isFind but checks only the name.
     */
    public static boolean isFastFind(Organization organization, String textFind) {
        boolean flag = false;
        if (organization != null) {
            if ((textFind == null) || (textFind.length() == 0)) {
                flag = true;
            } else if (textFind.equals("*")) {
                flag = true;
            } else {
                String findText = textFind.toLowerCase();
                try {
                    if (organization.getName().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    }
                } catch (Exception e) {
                }
            }
        }
        return flag;
    }

    /**
     * Spinners and ArrayAdapters show the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
