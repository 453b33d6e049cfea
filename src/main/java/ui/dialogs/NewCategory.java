/*
 * Adds or edits a category with a title and optional password, keeping only the MD5 hash from
 * MD5Hash.getHash. Callers first call setEditCategory, which picks the mode, hides the
 * old-password field when there is nothing to check and registers a placeholder positive button,
 * then showDialog. showDialog creates the dialog and, once it is shown, replaces that button's
 * click listener with the validating save logic, so a failed check leaves the dialog open and only
 * a successful save dismisses it. A saved category goes through ToolsModel.addItemData or
 * updateItemData, followed by the matching notification on the shared model's item-data
 * controller.
 */
package ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import api.listener.INotifyConstants;
import api.tools.MD5Hash;
import api.tools.ToolsModel;

import com.welbedor.visitlist.R;

import data.PData;
import data.model.PModel;
import data.model.category.Category;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class NewCategory extends AlertDialog.Builder {
	
	/**
	 * Shared model from the PData default, used only to reach the item-data controller.
	 */
	private PModel pModel;
    private Context context;
    private EditText etName;
    private EditText etOldPass;
    private EditText etNewPass;
    private EditText etPassConfirm;
    /**
     * Category being edited, or null when adding; decides whether the old password is checked and
     * whether an add or an update runs.
     */
    private Category selectedCategory;
	
    public NewCategory(Context context)
    {
        super(context);
        this.context = context;

        initialisation();
        buildGUI();
    }

    /**
     * setEditCategory should run first, because it registers the positive button this method looks
     * up.
     */
    public void showDialog() {
        final AlertDialog alertDialog = create();

        // The listener is attached on show because AlertDialog creates its buttons only then, so
        // getButton would not find it earlier.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Setting a View listener replaces the builder's handler, which would otherwise
                // close the dialog after every click.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An edited category with a non-empty stored hash must get its old
                        // password typed, and the hash of that input must equal the stored one;
                        // otherwise a toast explains and the save stops.
                        if (selectedCategory != null) {
                            if (selectedCategory.getPass().length() != 0) {
                                if (etOldPass.getText().toString().length() == 0) {
                                    Toast.makeText(context, context.getString(R.string.Type_password),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                try {
                                    if (!MD5Hash.getHash(etOldPass.getText().toString()).equals(selectedCategory.getPass())) {
                                        Toast.makeText(context, context.getString(R.string.Incorrect_password),
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // An empty title stops the save with a toast; this is checked only after
                        // the password gate has passed.
                        if (etName.getText().toString().length() == 0) {
                            Toast.makeText(context, context.getString(R.string.Type_title),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The title is saved as typed, without trimming.
                        String name = etName.getText().toString();
                        // Empty new password fields keep an edited category's password.
                        String pass = selectedCategory == null ? "" : selectedCategory.getPass();

                        // Matching new and confirm fields, including both empty, proceed; a
                        // mismatch only shows a toast and keeps the dialog open.
                        if (etNewPass.getText().toString().equals(etPassConfirm.getText().toString())) {
                            // Only a non-empty new password replaces pass with its hash; e.g. both
                            // fields empty on an edited protected category keeps the stored hash
                            // unchanged.
                            if (etNewPass.getText().toString().length() != 0) {
                                try {
                                    pass = MD5Hash.getHash(etNewPass.getText().toString());
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                            Category category;
                            if (selectedCategory == null) {
                                category = new Category();
                            } else {
                                // An edited category is changed in place, so the caller's object
                                // already holds the new values before the update call.
                                category = selectedCategory;
                            }

                            category.setName(name);
                            category.setPass(pass);

                            // An empty hash forces the category unblocked; with a password the
                            // blocked flag keeps its current value.
                            if (pass.length() == 0) {
                                category.setBlocked(false);
                            }

                            // New categories are added and announced with Model_Add_Category;
                            // edited ones are updated and announced with Model_Update_Category.
                            if (selectedCategory == null) {
                                ToolsModel.addItemData(category, context);
                                pModel.getControllerItemDatas().notifyListener(category, INotifyConstants.Model_Add_Category);
                            } else {
                                ToolsModel.updateItemData(category, context);
                                pModel.getControllerItemDatas().notifyListener(category, INotifyConstants.Model_Update_Category);
                            }

                            /*
                             * message added
                             */
                            Toast.makeText(context,
                                    selectedCategory == null ? context.getString(R.string.Added) : context.getString(R.string.Saved),
                                    Toast.LENGTH_SHORT).show();
                            // The only dismiss, reached after a successful save.
                            alertDialog.dismiss();
                        } else {
                            Toast.makeText(context, context.getString(R.string.Passwords_do_not_match),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        alertDialog.show();
    }

    protected void initialisation() {
      pModel = PData.getDefault().getPModel();
    }

    /**
     * Builds the title and three password fields in a scrollable vertical layout; the password
     * input type masks the typed characters.
     */
    protected void buildGUI() 
    {
        ScrollView svSkrol = new ScrollView(context);
        LinearLayout llData = new LinearLayout(context);
        llData.setOrientation(LinearLayout.VERTICAL);

        /*
         * new Name
         */
        etName = new EditText(context);
        etName.setSingleLine(true);
        etName.setHint(context.getString(R.string.Title));
        llData.addView(etName);

        etOldPass = new EditText(context);
        etOldPass.setSingleLine(true);
        etOldPass.setHint(context.getString(R.string.Old_password));
        etOldPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        llData.addView(etOldPass);

        etNewPass = new EditText(context);
        etNewPass.setSingleLine(true);
        etNewPass.setHint(context.getString(R.string.New_password));
        etNewPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        llData.addView(etNewPass);

        etPassConfirm = new EditText(context);
        etPassConfirm.setSingleLine(true);
        etPassConfirm.setHint(context.getString(R.string.Type_it_again));
        etPassConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        llData.addView(etPassConfirm);

        svSkrol.addView(llData);
        setView(svSkrol);

        setNegativeButton(context.getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
    }

    /**
     * Sets the title and hides the old-password field when adding or when the edited category's
     * stored hash is empty, since there is nothing to verify.
     */
    public void setEditCategory(Category category){

        this.selectedCategory = category;

        if (selectedCategory != null) {
            // Without braces only the next line is conditional; the name and title below apply to
            // every edited category.
            if (selectedCategory.getPass().length() == 0)
                etOldPass.setVisibility(View.GONE);

            etName.setText(selectedCategory.getName());
            setTitle(context.getString(R.string.Edit_category));
        } else {
            setTitle(context.getString(R.string.Add_category));
            etOldPass.setVisibility(View.GONE);
        }

        // the real click handling is attached in showDialog()
        setPositiveButton(selectedCategory == null ? context.getString(R.string.Add) : context.getString(R.string.Save),
                new DialogInterface.OnClickListener() {
                    // Left empty: it only makes the builder create the positive button, whose
                    // listener showDialog replaces.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
    }
}
