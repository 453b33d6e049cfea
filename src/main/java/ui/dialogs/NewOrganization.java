/*
 * Builds an add-or-edit dialog for an organization's name, address, telephone and e-mail. The
 * constructor lays out the four fields with a Cancel button; setEditOrganization then decides
 * between add and edit mode, pre-fills fields, sets the title and installs the positive button. On
 * confirm a non-empty name lets the values be written into the held organization, which is then
 * added or updated through ToolsModel and announced to the shared model's item-data controller; an
 * empty name only shows a toast.
 */
package ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import api.listener.INotifyConstants;
import api.tools.ToolsModel;

import com.welbedor.visitlist.R;

import data.PData;
import data.model.PModel;
import data.model.organisation.Organization;

public class NewOrganization extends AlertDialog.Builder {

    private EditText etName;
    private EditText etAddress;
    private EditText etTelephon;
    private EditText etEmail;


    /**
     * Organization the save writes into; created on the spot when setEditOrganization receives
     * null.
     */
    private Organization editOrganization;
    private Context context;

    public NewOrganization(Context context) {
        super(context);
        this.context = context;

        buildGUI();
    }

    /**
     * The four fields are added to the layout in the order name, address, telephone, e-mail.
     */
    protected void buildGUI()
    {
        ScrollView svSkrol = new ScrollView(context);
        LinearLayout llData = new LinearLayout(context);
        llData.setOrientation(LinearLayout.VERTICAL);

        etName = new EditText(context);
        etName.setSingleLine(true);
        etName.setHint(context.getString(R.string.Name_of_Organization));

        etAddress = new EditText(context);
        etAddress.setSingleLine(true);
        etAddress.setHint(context.getString(R.string.Address));

        etTelephon = new EditText(context);
        etTelephon.setSingleLine(true);
        etTelephon.setHint(context.getString(R.string.Telephone));

        etEmail = new EditText(context);
        etEmail.setSingleLine(true);
        etEmail.setHint(context.getString(R.string.E_mail));


        llData.addView(etName);
        llData.addView(etAddress);
        llData.addView(etTelephon);
        llData.addView(etEmail);

        svSkrol.addView(llData);
        setView(svSkrol);

        setNegativeButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int whichButton) {
  				dialog.cancel();
  			}
        });
    }

    /**
     * An organization counts as new when it is null or its id is -1; e.g. an id of -1 with an
     * address shows only that address, titles the dialog New Organization and saves through
     * addItemData.
     */
    public void setEditOrganization(Organization organization) {
      boolean isNew;

    	if (organization == null || organization.getId() == -1) {
    		isNew = true;
    	} else {
    		isNew = false;
    	}

    	editOrganization = organization;

    	if (isNew) {
    		setTitle(context.getString(R.string.New_Organization));

    		// A null organization is replaced by a new instance so the save handler always has an
    		// object to write into.
    		if (editOrganization == null)
    			editOrganization = new Organization();
    	    else {
        		etAddress.setText(editOrganization.getAddress());
    		 }
    	} else {
    		// Edit mode fills all four fields and uses the organization's name as the title.
    		etName.setText(editOrganization.getName());
    		etAddress.setText(editOrganization.getAddress());
    		etTelephon.setText(editOrganization.getTelephone());
    		etEmail.setText(editOrganization.getEmail());

    		setTitle(editOrganization.getName());
    	}

      String positiveText = isNew ? context.getString(R.string.Add) : context.getString(R.string.Save);
      // A final copy of isNew, because the anonymous listener can only capture final locals.
      final boolean addMode = isNew; // for onClick
      setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
	
    	    	String name = etName.getText().toString();
    	    	String address = etAddress.getText().toString();
    	    	String telephon = etTelephon.getText().toString();
    	    	String email = etEmail.getText().toString();
    	    	      
    	    	// A name is required; an empty one shows a toast and nothing is written or saved.
    	    	if (name.length() != 0) {
    	    		editOrganization.setName(name);
    	    		editOrganization.setAddress(address);
    	    		editOrganization.setTelephone(telephon);
    	    		editOrganization.setEmail(email);

              // The model is fetched at click time because this class keeps no model field.
              PModel pModel = PData.getDefault().getPModel();
    	          if (addMode) {
    	    			ToolsModel.addItemData(editOrganization, context);
    	    			pModel.getControllerItemDatas().notifyListener(editOrganization, INotifyConstants.Model_Add_Organization);
    	    		} else {
    	    			ToolsModel.updateItemData(editOrganization, context);
    	    			pModel.getControllerItemDatas().notifyListener(editOrganization, INotifyConstants.Model_Update_Organization);
    	    		}

    	    		/*
    	    		 * message added
    	    		 */
    	    		Toast.makeText(context, addMode ? context.getString(R.string.Added) : context.getString(R.string.Saved),
    	    				       Toast.LENGTH_SHORT).show();
    	    	}else
    	    		Toast.makeText(context, context.getString(R.string.Type_name), Toast.LENGTH_SHORT).show();
    	      }
      });
    }
}
