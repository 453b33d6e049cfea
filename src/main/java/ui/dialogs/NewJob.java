/*
 * Shows an organization's job text and lets the user edit it in the same dialog. show creates a
 * fresh builder on each call, displaying the text in a TextView with phone numbers made tappable,
 * next to a hidden EditText holding the same text. After the dialog is shown, the first positive
 * click swaps the TextView for the EditText and relabels the button Save. The second click trims
 * the input, stores it with setJob and updateItemData, notifies listeners with
 * Model_Update_Organization and dismisses the dialog.
 */
package ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.listener.INotifyConstants;
import api.tools.ToolsModel;

import com.welbedor.visitlist.R;

import data.PData;
import data.model.PModel;
import data.model.organisation.Organization;

public class NewJob {

    private PModel pModel;
    /**
     * input and contacts are reassigned on every show call and read by the click handlers.
     */
    private EditText input;
    private TextView contacts;

    private AlertDialog.Builder builder;

	public NewJob() {
      initialisation();
	}

	protected void initialisation() {
      pModel = PData.getDefault().getPModel();
    }

	public void show(final Context context, final Organization organization) {
    	builder = new AlertDialog.Builder(context);
	    builder.setTitle(context.getString(R.string.Tasks));
	    final String job = organization.getJob();

	    // Linkify.PHONE_NUMBERS marks phone numbers as links, and the LinkMovementMethod set on
	    // the TextView below makes them tappable.
	    final SpannableString s = new SpannableString(job);
		Linkify.addLinks(s, Linkify.PHONE_NUMBERS);

	    /*
	     * input
	     */
	    input = new EditText(context);
	    input.setText(job);
	    input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    // The editor starts hidden and is revealed by the first positive click.
	    input.setVisibility(View.GONE);

	    /*
	     * contacts
	     */
	    contacts = new TextView(context);
	    contacts.setText(s);
	    contacts.setPadding(10, 5, 10, 10);
	    contacts.setTextSize(20);
	    contacts.setMovementMethod(LinkMovementMethod.getInstance());

	  
	    LinearLayout layout = new LinearLayout(context);
	    layout.addView(contacts);
	    layout.addView(input);
	    builder.setView(layout);

	    
	      
	    // Empty handler that only makes the builder create the button; its real listener is
	    // attached after show.
	    builder.setPositiveButton(context.getString(R.string.Change), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        }
	    });

	    builder.setNegativeButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int whichButton) {}
	    });

	    final AlertDialog alert = builder.create();
	    // show must come before getButton, because the dialog's buttons exist only after it is
	    // shown.
	    alert.show();

	    // first click switches to edit mode, second click saves
	    final Button ok = alert.getButton(DialogInterface.BUTTON_POSITIVE);
	    // Replacing the listener stops the default dismiss, so the first click keeps the dialog
	    // open for editing.
	    ok.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View v) {	
	    	  
	    	  input.setVisibility(View.VISIBLE);
	    	  contacts.setVisibility(View.GONE);
	    	  ok.setText(context.getString(R.string.Save));

	    	  // The second listener replaces this one, so the next click saves instead of
	    	  // switching views again.
	    	  ok.setOnClickListener(new View.OnClickListener() { 
			        @Override
			        public void onClick(View v) {
			          // Surrounding whitespace is dropped, e.g. "  Call back  " is saved as "Call
			          // back".
			          String value = input.getText().toString().trim();

			          organization.setJob(value);
			          ToolsModel.updateItemData(organization, context);

			          Toast.makeText(context, context.getString(R.string.Saved), Toast.LENGTH_SHORT).show();

			          pModel.getControllerItemDatas().notifyListener(organization, INotifyConstants.Model_Update_Organization);

			          alert.dismiss();
			        }
			    }); 
	      }
	    });
    }
}
