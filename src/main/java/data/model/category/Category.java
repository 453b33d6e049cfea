package data.model.category;

import data.item_data.ItemData;

/**
 * A notes category. pass holds the MD5 hex of the password, "" when there is none. blocked is
 * not stored: it marks a category whose password has not been typed yet.
 */
public class Category extends ItemData {
    private String name = "";
    private String pass = "";
    private boolean blocked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * Spinners show the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
