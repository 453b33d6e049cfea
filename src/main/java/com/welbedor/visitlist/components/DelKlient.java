package com.welbedor.visitlist.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import api.listener.INotifyConstants;
import api.tools.ToolsModel;

import com.welbedor.visitlist.R;

import data.PData;
import data.model.PModel;
import data.model.organisation.Organization;

/**
 * Asks to confirm the removal of an organization. Yes deletes it (the trigger removes its visits
 * and contacts) and tells the listeners with Model_Remove_Organization; No only closes.
 */
public class DelKlient {

	private PModel pModel;

	private AlertDialog.Builder builder;

	public DelKlient() {
		initialisation();
	}

	protected void initialisation() {
		pModel = PData.getDefault().getPModel();
	}

	public void show(final Context context, final Organization organization) {
		builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.Remove_organization));
		builder.setMessage(organization.getName() + "\n" + context.getString(R.string.Are_you_sure));

		builder.setPositiveButton(context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ToolsModel.deleteItemData(organization, context);

				pModel.getControllerItemDatas().notifyListener(organization, INotifyConstants.Model_Remove_Organization);

				Toast.makeText(context, context.getString(R.string.Removed), Toast.LENGTH_SHORT).show();
			}
		});

		builder.setNegativeButton(context.getString(R.string.No), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		builder.create().show();
	}
}
