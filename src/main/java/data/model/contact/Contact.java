/*
 * Holds one contact's person fields plus the id of its organization, and offers two static
 * matchers that decide whether a contact fits a search text. Both matchers treat a null contact as
 * no match, and treat a null, empty or "*" text as matching every contact. Otherwise they
 * lowercase the text and look for it as a substring: isFind checks six text fields and isFastFind
 * only the three name fields.
 */
package data.model.contact;

import data.item_data.ItemData;

public class Contact extends ItemData {
    /**
     * Text fields start as empty strings, so the matchers and column mappers see non-null values
     * until a setter stores null.
     */
    private String name = "";
    private String surname = "";
    private String midlename = "";
    private String position = "";
    private String telephone = "";
    private String email = "";
    /**
     * Neither matcher searches this field, and it is zero until set.
     */
    private long organisation_ID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getMidlename() {
        return midlename;
    }

    public void setMidlename(String midlename) {
        this.midlename = midlename;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public long getOrganisation_ID() {
        return organisation_ID;
    }

    public void setOrganisation_ID(long organisation_ID) {
        this.organisation_ID = organisation_ID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Checks name, surname, middle name, position, telephone and email in that order and stops at
     * the first hit. For text "ANN" and surname "Hannover", the lowered "ann" is found at index 1,
     * so the result is true.
     */
    public static boolean isFind(Contact contact, String textFind) {
        boolean flag = false;
        if (contact != null) {
            if ((textFind == null) || (textFind.length() == 0)) {
                flag = true;
            } else if (textFind.equals("*")) {
                flag = true;
            } else {
                String findText = textFind.toLowerCase();
                // Any exception, such as a NullPointerException from a field set to null, ends the
                // search with false, because the chain only reaches a field when no earlier one
                // matched; fields after the failing one are not checked.
                try {
                    if (contact.getName().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    } else if (contact.getSurname().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    } else if (contact.getMidlename().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    } else if (contact.getPosition().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    } else if (contact.getTelephone().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    } else if (contact.getEmail().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    }
                } catch (Exception e) {
                }
            }
        }
        return flag;
    }

    @Override
    public String toString() {
        return "Contact [name=" + name + ", surname=" + surname + "]";
    }

    /**
     * Same rules as isFind, but position, telephone and email are ignored, so text that matches
     * only a phone number returns false here.
     */
    public static boolean isFastFind(Contact contact, String textFind) {

        boolean flag = false;
        if (contact != null) {
            if ((textFind == null) || (textFind.length() == 0)) {
                flag = true;
            } else if (textFind.equals("*")) {
                flag = true;
            } else {
                String findText = textFind.toLowerCase();
                try {
                    if (contact.getName().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    } else if (contact.getSurname().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    } else if (contact.getMidlename().toLowerCase().indexOf(findText) > -1) {
                        flag = true;
                    }
                } catch (Exception e) {
                }
            }
        }
        return flag;
    }
}
