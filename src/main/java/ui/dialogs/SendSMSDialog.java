/*
 * Collects a message and a telephone number, asks for confirmation, then starts the SendSMS
 * activity with both as intent extras. The constructor builds the two input fields and the
 * buttons, then creates the intent that both the confirmation handler and setContact write into.
 * setContact fills in the number and adds the contact's id. An empty number shows a toast instead
 * of the confirmation.
 */
package ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welbedor.visitlist.R;
import com.welbedor.visitlist.SendSMS;

import data.model.contact.Contact;

public class SendSMSDialog extends AlertDialog.Builder {

	private Context context;
	/**
	 * One intent is reused for every send, so the contact extra from setContact stays on it, and
	 * each send overwrites the "sms" and "telephone" extras.
	 */
	private Intent sendSMS;
	private EditText etSMS;
	private EditText etTelephone;

	public SendSMSDialog(Context context) {
		super(context);
		this.context = context;
		buildGUI();
		sendSMS = new Intent(context, SendSMS.class);
	}

	protected void buildGUI() {
		setTitle(context.getString(R.string.Send_SMS));
		// Not cancelable, so the dialog closes only through its buttons.
		setCancelable(false);

		LinearLayout llData = new LinearLayout(context);
		llData.setOrientation(LinearLayout.VERTICAL);

		etSMS = new EditText(context);
		etSMS.setHint(context.getString(R.string.Message));
		llData.addView(etSMS);

		etTelephone = new EditText(context);
		etTelephone.setInputType(InputType.TYPE_CLASS_PHONE);
		etTelephone.setHint(context.getString(R.string.Telephone));
		llData.addView(etTelephone);

		setView(llData);

		setPositiveButton(context.getString(R.string.Send_SMS), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both values are read once, when Send is pressed; the confirmation uses these
				// copies and not the fields.
				final String sms = etSMS.getText().toString();
				final String telephone = etTelephone.getText().toString();

				AlertDialog.Builder yes = new AlertDialog.Builder(context);
				yes.setMessage(context.getString(R.string.Are_you_sure));
				yes.setCancelable(false);
				yes.setPositiveButton(context.getString(R.string.Yes), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The receiving activity gets the text and number under these keys.
						sendSMS.putExtra("sms", sms);
						sendSMS.putExtra("telephone", telephone);
						context.startActivity(sendSMS);
					}
				});

				yes.setNegativeButton(context.getString(R.string.No), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				// Only the number is checked, so an empty message still reaches the confirmation.
				if (telephone.length()==0) {
					Toast.makeText(context, context.getString(R.string.Type_phone_number), Toast.LENGTH_SHORT).show();
				} else {
						yes.show();
				}	
			}		
		});

		setNegativeButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

	}

	/**
	 * contact must not be null; its telephone replaces whatever is already in the number field.
	 */
	public void setContact(Contact contact) {
		etTelephone.setText(contact.getTelephone());
		sendSMS.putExtra("contact", contact.getId());
	}
}
