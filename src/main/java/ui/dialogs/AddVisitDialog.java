/*
 * Dialog that schedules a visit to an organization on a given day. The constructor parses the day
 * from the date string, takes the current hour and minute as the default time and loads all
 * organizations. buildGUI then wires a spinner of organizations, a time button that opens a
 * 24-hour TimePickerDialog, and add and cancel buttons. The Calendar field is the shared state:
 * the time listener updates its hour and minute, and the add button turns it into the new Visit's
 * Timestamp. The add button then adds the visit to the organization's list, saves it through
 * ToolsModel.addItemData and notifies the controller with Model_Add_Visit.
 */
package ui.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import api.listener.INotifyConstants;
import api.tools.ToolsFormat;
import api.tools.ToolsModel;

import com.welbedor.visitlist.R;

import data.PData;
import data.model.organisation.Organization;
import data.model.util.comparators.OrganizationNameComparator;
import data.model.visit.Visit;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

public class AddVisitDialog extends Dialog {
    private Context context;
    private Calendar calendar;
    private List<Organization> organizations;


    public AddVisitDialog(Context context, String date) {
        super(context);
        this.context = context;
        calendar=Calendar.getInstance();
        // date is expected as yyyy-MM-dd...
        int mYear=Integer.parseInt(date.substring(0,4));
        // Characters 5-6 hold the month and 8-9 the day. The month is 1-based in the text, so "03"
        // becomes Calendar.MONTH 2 below, because Calendar months start at 0. Shorter or
        // non-numeric text throws StringIndexOutOfBoundsException or NumberFormatException.
        int mMonth=Integer.parseInt(date.substring(5,7));
        int mDay=Integer.parseInt(date.substring(8,10));
        // Hour and minute are read before the date fields change, so the default time is the
        // current time of day. Seconds and milliseconds also stay from the current time and end up
        // in the visit's Timestamp.
        myHour = calendar.get(Calendar.HOUR_OF_DAY);
        myMinute = calendar.get(Calendar.MINUTE);
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth-1);
        calendar.set(Calendar.DAY_OF_MONTH, mDay);
        organizations = ToolsModel.getArrayOrganizations(context);
        buildGUI();
    }

    private Spinner sOrganizationVisit;
    private Button bVisitTime;

    protected void buildGUI(){

        setContentView(R.layout.dialog_organization_visit_layout);
        setTitle(context.getString(R.string.New_visit));

        Button positiveButton = (Button) findViewById(R.id.bVisitAdd);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check comes first because an empty spinner has no selected item to read.
                if(organizations.isEmpty()){
                    Toast.makeText(context, context.getString(R.string.List_of_organizations_is_empty),Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    Organization selectedOrganization = (Organization) sOrganizationVisit.getSelectedItem();
                        Visit visit = new Visit();
                        visit.setDate(new Timestamp(calendar.getTimeInMillis()));
                        visit.setOrganisation_ID(selectedOrganization.getId());
                        // The visit goes into the organization's own visit list as well as
                        // storage, so the object passed to the listener matches the stored data.
                        selectedOrganization.getVisits().add(visit);
                        ToolsModel.addItemData(visit,context);
                        PData.getDefault().getPModel().getControllerItemDatas().notifyListener(selectedOrganization, INotifyConstants.Model_Add_Visit);
                        dismiss();
                }

            }
        });
        bVisitTime = (Button) findViewById(R.id.bVisitTime);
        bVisitTime.setText(new StringBuilder(context.getString(R.string.Visit_time)).append(": ").append(ToolsFormat.getSimpleDateFormatString(calendar.getTime(),"HH:mm")));
        bVisitTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TimePickerDialog.OnTimeSetListener myCallBack = new TimeSetListener();
                // The last argument true selects a 24-hour picker, which matches the HH:mm label.
                TimePickerDialog tpd = new TimePickerDialog(context,
                        myCallBack, myHour, myMinute, true);
                tpd.updateTime(myHour, myMinute);
                tpd.show();
            }
        });

        sOrganizationVisit = (Spinner) findViewById(R.id.sOrganizationVisit);
        OrganizationNameComparator comparator = new OrganizationNameComparator();
        ArrayAdapter<Organization> adapterOrganizationVisit = new ArrayAdapter<Organization>(context, android.R.layout.simple_spinner_item, organizations);
        adapterOrganizationVisit.sort(comparator);
        adapterOrganizationVisit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sOrganizationVisit.setAdapter(adapterOrganizationVisit);

        Button negativeButton = (Button) findViewById(R.id.bVisitCancel);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                dismiss();
                }
            });

    }

    private int myHour;
    private int myMinute;

    private class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            // The picker opens at the chosen time next time.
            myHour = hourOfDay;
            myMinute = minute;
            bVisitTime.setText(new StringBuilder(context.getString(R.string.Visit_time)).append(": ").append(ToolsFormat.getSimpleDateFormatString(calendar.getTime(),"HH:mm")));
        }
    }

}
