/*
 * Sends one SMS, taking the text, number and contact id from the launching intent's extras, shows
 * the text, and records the attempt as a History entry. sendSMS registers receivers for the sent
 * and delivered reports before handing the message to SmsManager. The sent report creates and
 * stores the record, and the delivered report sets its status and updates or adds it. Both
 * receivers are fields so onDestroy can unregister them.
 */
package com.welbedor.visitlist;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.TextView;

import api.tools.ToolsModel;

import data.model.history.History;

import java.sql.Timestamp;
import java.util.Calendar;

public class SendSMS extends Activity {
	private TextView smska;
	/**
	 * Created by the sent report and reused by the delivered report, so the delivery handler
	 * depends on the sent report arriving first.
	 */
	private History history;
	private BroadcastReceiver sentReceiver;
	private BroadcastReceiver deliveredReceiver;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendsms);
		
		Bundle b = getIntent().getExtras();
		String message = b.getString("sms");
		String telephone = b. getString("telephone");
		final long contactId = b. getLong("contact");
		// A receiver later replaces the title set below on a listed failure or a delivery report.
		sendSMS(message, telephone, contactId);
		smska = (TextView) findViewById(R.id.tvSMS);
		smska.setText(message);
		setTitle(getString(R.string.SMS_sent));
		

	}
	
	 
	public void sendSMS(final String message, final String telephone, final long contactId) {
		
		// Each report broadcasts an intent with one of these actions, and the filters registered
		// below match the same strings.
		final String SENT="SMS_SENT";
		final String DELIVERED="SMS_DELIVERED";
		// Both pending intents use request code 0; they stay distinct because their actions
		// differ.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
            new Intent(SENT), 0);
 
        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
            new Intent(DELIVERED), 0);
        
        //---when the SMS has been sent---
        sentReceiver = new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                	// Every sent report builds a new record stamped with the current time. Success
                	// and each listed error all store status 0, and only the errors change the
                	// title. A result code outside these cases stores nothing.
                	Calendar calendar = Calendar.getInstance();
                	history=new History();
                	history.setContact_ID(contactId);
            		history.setDate(new Timestamp(calendar.getTimeInMillis()));
            		history.setSms(message);
            		history.setNumber(telephone);
                    switch (getResultCode())
                    {
                    
                        case Activity.RESULT_OK:
                        	history.setDeliveryStatus(0);
                        	ToolsModel.addItemData(history,SendSMS.this);
                        	break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            SendSMS.this.setTitle("Generic failure");
                            history.setDeliveryStatus(0);
                        	ToolsModel.addItemData(history,SendSMS.this);
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                        	SendSMS.this.setTitle("No service");
                        	history.setDeliveryStatus(0);
                        	ToolsModel.addItemData(history,SendSMS.this);
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                        	SendSMS.this.setTitle("Null PDU");
                        	history.setDeliveryStatus(0);
                        	ToolsModel.addItemData(history,SendSMS.this);
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                        	SendSMS.this.setTitle("Radio off");
                        	history.setDeliveryStatus(0);
                        	ToolsModel.addItemData(history,SendSMS.this);
                            break;
                    }
                }
        };
        // Registered before sending, so a receiver is in place when the reports arrive.
        registerReceiver(sentReceiver, new IntentFilter(SENT));
 
        //---when the SMS has been delivered---
        deliveredReceiver = new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Delivery success sets status 1 and cancellation sets 0. An id of -1 is
                    // treated as not yet stored, so the record is added; any other id is updated.
                    switch (getResultCode())
                    {
                        case Activity.RESULT_OK:
                        	SendSMS.this.setTitle(SendSMS.this.getString(R.string.SMS_delivered));
                        	history.setDeliveryStatus(1);
                        	if(history.getId()==-1){
                        	ToolsModel.addItemData(history,SendSMS.this);
                        	}else{
                            	ToolsModel.updateItemData(history,SendSMS.this);
                            	}
                            break;
                        case Activity.RESULT_CANCELED:
                        	SendSMS.this.setTitle(R.string.SMS_Not_delivered);
                        	history.setDeliveryStatus(0);
                        	if(history.getId()==-1){
                        	ToolsModel.addItemData(history,SendSMS.this);
                        	}else{
                           	ToolsModel.updateItemData(history,SendSMS.this);
                           	}
                            break;                        
                    }
                }
        };
        registerReceiver(deliveredReceiver, new IntentFilter(DELIVERED));
 
        SmsManager sms = SmsManager.getDefault();
        // No service centre address is given, so the default one is used; sentPI and deliveredPI
        // carry the two reports.
        sms.sendTextMessage(telephone, null, message, sentPI, deliveredPI);                  
}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receivers go with the screen, so a later SMS's reports reach only its own screen's.
		unregisterReceiver(sentReceiver);
		unregisterReceiver(deliveredReceiver);
	}
}
