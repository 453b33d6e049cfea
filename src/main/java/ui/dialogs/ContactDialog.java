/*
 * Builder for a read-only dialog that shows one contact's telephone, e-mail and position, one per
 * line, in a vertical LinearLayout inside a ScrollView. buildGUI runs from the constructor and
 * creates only empty views. setEditContact then fills them from a Contact, hides each row whose
 * value is empty and sets the title from surname, name and midlename. As an AlertDialog.Builder,
 * it needs setEditContact before create() or show() so that the title is part of the built dialog.
 */
package ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbedor.visitlist.R;

import data.model.contact.Contact;

public class ContactDialog extends AlertDialog.Builder {

        private Context context;

        protected void buildGUI(){
            ScrollView svSkrol = new ScrollView(context);
            LinearLayout llData = new LinearLayout(context);
            llData.setOrientation(LinearLayout.VERTICAL);

            tvTelephone = new TextView(context);
            // setTextSize with a plain number uses scaled pixels.
            tvTelephone.setTextSize(20);
            // All three rows share one LayoutParams object with 5-pixel margins on every side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 5, 5, 5);
            tvTelephone.setLayoutParams(params);
            llData.addView(tvTelephone);

            tvEmail = new TextView(context);
            tvEmail.setTextSize(20);
            tvEmail.setLayoutParams(params);
            llData.addView(tvEmail);

            tvPosition = new TextView(context);
            tvPosition.setTextSize(20);
            tvPosition.setLayoutParams(params);
            llData.addView(tvPosition);

            svSkrol.addView(llData);
            setView(svSkrol);
            setCancelable(true);
        }

    public ContactDialog(Context context) {
        super(context);
        this.context=context;
        buildGUI();
    }

    private TextView tvTelephone;
    private TextView tvEmail;
    private TextView tvPosition;

    public void setEditContact(Contact selectedContact){
        // A null contact leaves the views empty and the title unset.
        if(selectedContact!=null) {
            if (selectedContact.getPosition().length() == 0) {
                tvPosition.setVisibility(View.GONE);
            } else {
                tvPosition.setText(new StringBuilder(context.getString(R.string.Position)).append(": ").append(selectedContact.getPosition()));
            }
            if (selectedContact.getTelephone().length() == 0) {
                tvTelephone.setVisibility(View.GONE);
            } else {
                SpannableString telephone = new SpannableString(new StringBuilder(context.getString(R.string.Tel)).append(".: ").append(selectedContact.getTelephone()));
                // Linkify turns the number into a link, and LinkMovementMethod makes that link
                // respond to taps. Without the movement method, the text would only look like a
                // link.
                Linkify.addLinks(telephone, Linkify.PHONE_NUMBERS);
                tvTelephone.setText(telephone);
                tvTelephone.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if (selectedContact.getEmail().length() == 0) {
                tvEmail.setVisibility(View.GONE);
            } else {
                SpannableString email = new SpannableString(new StringBuilder(context.getString(R.string.E_mail)).append(": ").append(selectedContact.getEmail()));
                Linkify.addLinks(email, Linkify.EMAIL_ADDRESSES);
                tvEmail.setText(email);
                tvEmail.setMovementMethod(LinkMovementMethod.getInstance());

            }
            // The parts are joined with single spaces, so an empty midlename still leaves a
            // trailing space in the title.
            setTitle(new StringBuilder().append(selectedContact.getSurname()).append(" ").append(selectedContact.getName()).append(" ").append(selectedContact.getMidlename()));
        }
    }

}
