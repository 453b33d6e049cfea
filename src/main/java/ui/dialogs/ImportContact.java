/*
 * Builds an alert dialog whose six single-line fields take a contact's name, surname, middle name,
 * position, telephone and e-mail, then stores the typed values as a contact of a given
 * organization. The constructor fetches the shared model and lays out the fields with a Cancel
 * button. setEditContact must be called afterwards, because it pre-fills the fields, picks the
 * title and attaches the positive button whose handler writes the values back. On confirm the
 * contact goes to ToolsModel.addItemData, and the model's item-data controller is notified with
 * Model_Add_Contact so listeners can react.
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
import data.model.contact.Contact;

/**
 * Extends the builder directly, so callers show it through the usual builder calls once
 * setEditContact has run.
 */
public class ImportContact extends AlertDialog.Builder {

    /**
     * Shared model taken from the PData default in initialisation; used only to reach the
     * item-data controller for notifications.
     */
    private PModel pModel;
    private Context context;

    private EditText etName;
    private EditText etSurname;
    private EditText etMidlename;
    private EditText etPosition;
    private EditText etTelephone;
    private EditText etEmail;
  
    /**
     * Contact handed to setEditContact; null means a new contact is created on confirm, otherwise
     * this same object is changed in place.
     */
    private Contact selectedContact;
    /**
     * Organization id written into the saved contact, whether it is new or came from
     * setEditContact.
     */
    private long organizationId;
    

    public ImportContact(Context context) {
        super(context);
        this.context = context;

        // initialisation runs before buildGUI so pModel is already set when any button handler can
        // fire.
        initialisation();
        buildGUI();
    }

    protected void initialisation() {
        pModel = PData.getDefault().getPModel();
    }

    protected void buildGUI()
    {
        // A vertical layout inside a scroll view keeps all six fields reachable when the screen is
        // small or the keyboard is open.
        ScrollView svSkrol = new ScrollView(context);
        LinearLayout llData = new LinearLayout(context);
        llData.setOrientation(LinearLayout.VERTICAL);

        /*
         * etName
         */
        etName = new EditText(context);
        etName.setSingleLine(true);
        etName.setHint(context.getString(R.string.Name));
        llData.addView(etName);

        /*
         * etSurname
         */
        etSurname = new EditText(context);
        etSurname.setSingleLine(true);
        etSurname.setHint(context.getString(R.string.Surname));
        llData.addView(etSurname);

        /*
         * etMidlename
         */
        etMidlename = new EditText(context);
        etMidlename.setSingleLine(true);
        etMidlename.setHint(context.getString(R.string.Middle_Name));
        llData.addView(etMidlename);
        
      	/*
         * etPosition
         */
        etPosition = new EditText(context);
        etPosition.setSingleLine(true);
        etPosition.setHint(context.getString(R.string.Position));
        llData.addView(etPosition);

        /*
         * etTelephone
         */
        etTelephone = new EditText(context);
        etTelephone.setSingleLine(true);
        etTelephone.setHint(context.getString(R.string.Telephone));
        llData.addView(etTelephone);
        
        /*
         * etEmail
         */
        etEmail = new EditText(context);
        etEmail.setSingleLine(true);
        etEmail.setHint(context.getString(R.string.E_mail));
        llData.addView(etEmail);

        svSkrol.addView(llData);
        // Every dialog created from this builder shows these same EditText instances.
        setView(svSkrol);

        setNegativeButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int whichButton) {
  				dialog.cancel();
  			}
        });
    }

    /**
     * Relies on the fields created by buildGUI, which the constructor always runs first; a null
     * contact leaves the fields empty and switches the title to adding a contact.
     */
    public void setEditContact(Contact contact, long organizationId) {
    	this.selectedContact = contact;
    	this.organizationId = organizationId;

    	if (selectedContact != null) {
            etName.setText(selectedContact.getName());
            etSurname.setText(selectedContact.getSurname());
            etMidlename.setText(selectedContact.getMidlename());
            etPosition.setText(selectedContact.getPosition());
            etTelephone.setText(selectedContact.getTelephone());
            etEmail.setText(selectedContact.getEmail());
            
            // With a contact present both the title and the positive button read Import.
            setTitle(context.getString(R.string.Import));
        } else {
        	setTitle(context.getString(R.string.Add_contact));
        }

        setPositiveButton(selectedContact == null ? context.getString(R.string.Add) : context.getString(R.string.Import),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

        				// Field text is read at click time, so whatever is on screen when the
        				// button is pressed is saved; empty fields become empty strings.
        				String name = etName.getText().toString();
        				String surname = etSurname.getText().toString();
        				String midlename = etMidlename.getText().toString();
        				String position = etPosition.getText().toString();
        				String telephone = etTelephone.getText().toString();
        				String email = etEmail.getText().toString();
                        
        				Contact contact;
        				// Both a new contact and an existing one receive the organization id
        				// passed to setEditContact.
        				if (selectedContact == null) {
        					contact = new Contact();
        					contact.setOrganisation_ID(ImportContact.this.organizationId);
        				} else {
        					contact = selectedContact;
        					contact.setOrganisation_ID(ImportContact.this.organizationId);
        				}
        				
    					contact.setName(name);
    					contact.setSurname(surname);
    					contact.setMidlename(midlename);
    					contact.setPosition(position);
    					contact.setTelephone(telephone);
    					contact.setEmail(email);
        				
    					// In either branch the contact is stored through addItemData and announced
    					// with Model_Add_Contact.
    					if (selectedContact == null) {
    						ToolsModel.addItemData(contact, context);
    						pModel.getControllerItemDatas().notifyListener(contact, INotifyConstants.Model_Add_Contact);
    					} else {
    						ToolsModel.addItemData(contact, context);
    						pModel.getControllerItemDatas().notifyListener(contact, INotifyConstants.Model_Add_Contact);
    					}
    					
    					/*
    					 * message added
    					 */
    					Toast.makeText(context, selectedContact == null ? context.getString(R.string.Added) : context.getString(R.string.Added),
    								   Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
