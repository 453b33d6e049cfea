/*
 * Keeps organizations grouped by id in a hashtable, so several instances sharing an id sit in one
 * list under that key. Adding appends to the list for the id, and removal drops a single instance
 * or the whole key. updateOrganizations copies one instance's fields onto the other instances with
 * its id.
 */
package data.model.organisation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BankOrganizations extends Hashtable<Long, List<Organization>> {
    private static final long serialVersionUID = -7508259034972823006L;

    public void addOrganization(Organization organization) {
        if (organization == null) {
            return;
        }
        // The first organization for an id creates its list; later ones with the same id are
        // appended, so duplicates are kept.
        List<Organization> arrayOrg = get(organization.getId());
        if (arrayOrg == null) {
            arrayOrg = new ArrayList<>();
            arrayOrg.add(organization);
            put(organization.getId(), arrayOrg);
        } else {
            arrayOrg.add(organization);
        }
    }

    public List<Organization> getOrganizations(long id) {
        if (this.containsKey(id)) {
            return get(id);
        } else {
            return null;
        }
    }

    /**
     * Removes the first list element equal to the given organization and reports whether one was
     * found; the id stays mapped even if its list becomes empty.
     */
    public boolean removeOrganization(Organization organization) {
        boolean resalt = false;
        if (organization != null) {
            List<Organization> arrayOrg = get(organization.getId());
            if (arrayOrg != null) {
                resalt = arrayOrg.remove(organization);
            }
        }
        return resalt;
    }

    public boolean removeOrganizations(long id) {
        boolean resalt;
        if (containsKey(id)) {
            remove(id);
            resalt = true;
        } else {
            resalt = false;
        }
        return resalt;
    }

    /**
     * addOrganization skips null elements, but a null list makes the loop throw.
     */
    public void addOrganizations(List<Organization> arrayOrganizations) {
        for (Organization organization : arrayOrganizations) {
            addOrganization(organization);
        }
    }

    public void updateOrganizations(Organization organization) {
        List<Organization> arrayOrg = get(organization.getId());
        if (arrayOrg != null) {
            for (Organization org : arrayOrg) {
                // Reference comparison skips the source instance itself; every other instance with
                // its id receives the source's field values.
                if (organization == org) {
                    continue;
                } else {
                    org.setName(organization.getName());
                    org.setJob(organization.getJob());
                    org.setSelected(organization.isSelected());
                    org.setEnabled(organization.isEnabled());

                    org.setAddress(organization.getAddress());
                    org.setEmail(organization.getEmail());
                    org.setTelephone(organization.getTelephone());

                    org.setLatitude(organization.getLatitude());
                    org.setLongitude(organization.getLongitude());
                }
            }
        }
    }
}
