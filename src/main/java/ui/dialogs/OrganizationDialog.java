/*
 * Shows one organization's address, telephone and e-mail in a titled alert dialog. The constructor
 * builds a scrolling vertical stack of three text views and sets it as the dialog's view.
 * setEditOrganization must then be called on the constructed builder, before the dialog is
 * created, to fill those views and set the title. Telephone and e-mail lines become tappable
 * links, and any field with an empty value is hidden.
 */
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

public class OrganizationDialog extends AlertDialog.Builder {

	/**
	 * Kept so views can be built and localized labels read after the constructor returns.
	 */
	private Context context;
	
	private TextView tvAddress;
	private TextView tvTelephone;
	private TextView tvEmail;
		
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
		// One params object is shared by all three text views, so a change here affects every
		// line.
		params.setMargins(5, 5, 5, 5);
				
		tvAddress = new TextView(context);
        tvAddress.setTextSize(20);
        tvAddress.setLayoutParams(params);        
        tvTelephone = new TextView(context);
        tvTelephone.setTextSize(20);       
        tvTelephone.setLayoutParams(params);
        tvEmail = new TextView(context);
        tvEmail.setTextSize(20);
        tvEmail.setLayoutParams(params);
	    
	    llData.addView(tvAddress);
	    llData.addView(tvTelephone);
	    llData.addView(tvEmail);
	    
	    svSkrol.addView(llData);
	    setView(svSkrol);
	}
	
	public void setEditOrganization(Organization organization){
		// A null organization leaves the views empty and the dialog without a title.
		if (organization != null) {
			if (organization.getAddress().length() == 0) {
				tvAddress.setVisibility(View.GONE);
			} else {
				tvAddress.setText(context.getString(R.string.Address) + ": " + organization.getAddress());
			}
			
			if (organization.getTelephone().length() == 0) {
				tvTelephone.setVisibility(View.GONE);
			} else {
				// The label stays in the same spannable as the number, and Linkify marks only the
				// parts it recognizes as phone numbers, so the label is not linked.
				SpannableString telephone = new SpannableString(context.getString(R.string.Tel) + ".: " + organization.getTelephone());
				Linkify.addLinks(telephone, Linkify.PHONE_NUMBERS);
				tvTelephone.setText(telephone);
				// Without LinkMovementMethod the link spans would be drawn but taps on them would
				// not open anything.
				tvTelephone.setMovementMethod(LinkMovementMethod.getInstance());
			}
			
			if (organization.getEmail().length() == 0) {
				tvEmail.setVisibility(View.GONE);
			} else {
				SpannableString email = new SpannableString(context.getString(R.string.E_mail) + ": " + organization.getEmail());
						Linkify.addLinks(email, Linkify.EMAIL_ADDRESSES);
				tvEmail.setText(email);
				tvEmail.setMovementMethod(LinkMovementMethod.getInstance());
			}
	
			setTitle(organization.getName());
		}
	}
}
