package data.model.notification;

import data.item_data.ItemData;

import java.sql.Timestamp;

/**
 * A reminder. repeat is one of NotificationTools' codes (0 once); activated is true once a
 * one-off reminder has fired.
 */
public class Notification extends ItemData {
    private String name = "";
    private String description = "";
    private int repeat;
    private Timestamp date;
    private boolean activated;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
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

    /**
     * Returns true for a null or empty query and for "*". Otherwise it is a case-insensitive
     * substring match on name or description. A null notification never matches.
     */
    public static boolean isFastFind(Notification notification, String textFind) {
        boolean flag = false;
        if (notification != null) {
            if ((textFind == null) || (textFind.length() == 0)) {
                flag = true;
            } else if (textFind.equals("*")) {
                flag = true;
            } else {
                String findText = textFind.toLowerCase();
                try {
                    if (notification.getName().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    } else if (notification.getDescription().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    }
                } catch (Exception e) {
                }
            }
        }
        return flag;
    }
}
