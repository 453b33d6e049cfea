package ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedor.visitlist.R;

import data.model.organisation.Organization;

/**
 * Builder for a scrolling dialog with address, telephone and email rows. setEditOrganization fills
 * the rows and sets the title before the dialog is created.
 */
public class OrganizationDialog extends AlertDialog.Builder {

	private Context context;
	
	private TextView etAddress;
	private TextView etTelephone;
	private TextView etEmail;
		
	public OrganizationDialog(Context context) {
		super(context);
		this.context = context;
		buildGUI();
	}
	
	protected void buildGUI() {		
		ScrollView svSkrol = new ScrollView(context);
		LinearLayout llData = new LinearLayout(context);
		llData.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
				
		etAddress = new TextView(context);
        etAddress.setTextSize(20);
        etAddress.setLayoutParams(params);        
        etTelephone = new TextView(context);
        etTelephone.setTextSize(20);       
        etTelephone.setLayoutParams(params);
        etEmail = new TextView(context);
        etEmail.setTextSize(20);
        etEmail.setLayoutParams(params);
	    
	    llData.addView(etAddress);
	    llData.addView(etTelephone);
	    llData.addView(etEmail);
	    
	    svSkrol.addView(llData);
	    setView(svSkrol);
	}
	
	public void setEditOrganization(Organization organization){
		// A null organization leaves all rows empty and the title unset.
		if (organization != null) {
			// Empty fields hide their row rather than show a bare label. The getters must return
			// non-null strings.
			if (organization.getAddress().length() == 0) {
				etAddress.setVisibility(View.GONE);
			} else {
				etAddress.setText(context.getString(R.string.Address) + ": " + organization.getAddress());
			}
			
			if (organization.getTelephone().length() == 0) {
				etTelephone.setVisibility(View.GONE);
			} else {
				SpannableString telephone = new SpannableString(context.getString(R.string.Tel) + ".: " + organization.getTelephone());
				Linkify.addLinks(telephone, Linkify.PHONE_NUMBERS);
				etTelephone.setText(telephone);
				// Without this movement method the linked spans are drawn but taps on them do
				// nothing.
				etTelephone.setMovementMethod(LinkMovementMethod.getInstance());
			}
			
			if (organization.getEmail().length() == 0) {
				etEmail.setVisibility(View.GONE);
			} else {
				SpannableString email = new SpannableString(context.getString(R.string.E_mail) + ": " + organization.getEmail());
						Linkify.addLinks(email, Linkify.EMAIL_ADDRESSES);
				etEmail.setText(email);
				etEmail.setMovementMethod(LinkMovementMethod.getInstance());
			}
	
			setTitle(organization.getName());
		}
	}
}
