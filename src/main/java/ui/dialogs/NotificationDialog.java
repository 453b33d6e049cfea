/*
 * Shows a notification read-only: its name as the dialog title and its description in a scrollable
 * text view. The constructor builds the layout and makes the dialog cancelable;
 * setEditNotification fills it before the builder is shown.
 */
package ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import data.model.notification.Notification;

public class NotificationDialog extends AlertDialog.Builder {

    private TextView tvDescription;

    private Context context;

    public NotificationDialog(Context context) {
        super(context);
        this.context = context;

        buildGUI();
    }

    protected void buildGUI()
    {
        ScrollView svSkrol = new ScrollView(context);
        LinearLayout llData = new LinearLayout(context);
        llData.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 10 on every side of the description.
        params.setMargins(10, 10, 10, 10);

        tvDescription = new TextView(context);
        tvDescription.setTextSize(20);
        tvDescription.setLayoutParams(params);


        llData.addView(tvDescription);
        svSkrol.addView(llData);
        setView(svSkrol);

        // Cancelable with back, since the dialog has no buttons.
        setCancelable(true);
    }

    /**
     * A null notification, or an empty name or description, leaves the matching title or text
     * untouched.
     */
    public void setEditNotification(Notification selectedNotification){

        if (selectedNotification != null) {
            if (selectedNotification.getName().length() != 0)
                setTitle(selectedNotification.getName());

            if (selectedNotification.getDescription().length() != 0)
                tvDescription.setText(selectedNotification.getDescription());
        }
    }
}
