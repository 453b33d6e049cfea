/*
 * Dialog that sets the job text of an organization chosen from those without one. The constructor
 * loads that list through ToolsModel before building the views, because the spinner adapter is
 * built from it. Pressing add writes the trimmed text into the selected Organization, saves it
 * with ToolsModel.updateItemData and notifies the shared controller with Model_Add_Job. Cancel
 * only closes the dialog.
 */
package ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import api.listener.INotifyConstants;
import api.tools.ToolsModel;

import com.welbedor.visitlist.R;

import data.PData;
import data.model.organisation.Organization;
import data.model.util.comparators.OrganizationNameComparator;

import java.util.List;

public class AddJobDialog extends Dialog {
    private Context context;
    private List<Organization> organizations;

    public AddJobDialog(Context context) {
        super(context);
        this.context=context;
        organizations = ToolsModel.getArrayOrganizationsWithoutJobs(context);
        buildGUI();
    }

    private EditText etOrganizationJob;
    private Spinner sOrganizationJob;

    protected void buildGUI(){

            setContentView(R.layout.dialog_organization_job_layout);
            setTitle(context.getString(R.string.New_task));

        Button positiveButton = (Button) findViewById(R.id.bJobAdd);
            // The listener reads etOrganizationJob and sOrganizationJob, which are assigned
            // further down. This works because clicks arrive only after buildGUI has finished.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // This check comes first because an empty spinner's getSelectedItem returns null.
                // With no organizations, the dialog shows a message and closes.
                if(organizations.isEmpty()){
                    Toast.makeText(context, context.getString(R.string.List_of_organizations_is_empty),Toast.LENGTH_SHORT).show();
                    dismiss();
                } else if(etOrganizationJob.getText().toString().length()!=0){
                    Organization selectedOrganization = (Organization) sOrganizationJob.getSelectedItem();
                    selectedOrganization.setJob(etOrganizationJob.getText().toString().trim());
                    ToolsModel.updateItemData(selectedOrganization, context);
                    PData.getDefault().getPModel().getControllerItemDatas().notifyListener(selectedOrganization, INotifyConstants.Model_Add_Job);
                    dismiss();
                } else Toast.makeText(context, context.getString(R.string.Type_text),Toast.LENGTH_SHORT).show();

                }
            });

        etOrganizationJob = (EditText) findViewById(R.id.etOrganizationJob);

        sOrganizationJob = (Spinner) findViewById(R.id.sOrganizationJob);
        OrganizationNameComparator comparator = new OrganizationNameComparator();
        ArrayAdapter<Organization> adapterOrganizationJob = new ArrayAdapter<Organization>(context, android.R.layout.simple_spinner_item, organizations);
        // The adapter's items are ordered by OrganizationNameComparator, and the spinner shows
        // each one through Organization.toString.
        adapterOrganizationJob.sort(comparator);
        adapterOrganizationJob.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sOrganizationJob.setAdapter(adapterOrganizationJob);

        Button negativeButton = (Button) findViewById(R.id.bJobCancel);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                dismiss();
                }
            });
    }

}
