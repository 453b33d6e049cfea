package data.model.history;

import data.item_data.ItemData;

import java.sql.Timestamp;

/**
 * One sent SMS: the contact, when, the text, the number and the delivery status (1 delivered).
 */
public class History extends ItemData {
    private long contact_ID;
    private Timestamp date;
    private String sms = "";
    private String number = "";
    private int deliveryStatus;

    public long getContact_ID() {
        return contact_ID;
    }

    public void setContact_ID(long contact_ID) {
        this.contact_ID = contact_ID;
    }

    public Timestamp getDate() {
        return date;
    }

    public void setDate(Timestamp date) {
        this.date = date;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }
}
