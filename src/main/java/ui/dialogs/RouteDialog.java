package ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import api.tools.ToolsFormat;

import com.welbedor.visitlist.R;
import com.welbedor.visitlist.RouteActivity;

import data.model.routes.Legs;
import data.model.routes.MyRoutes;

public class RouteDialog extends Dialog {

	private Context context;

	private TextView tvRouteDuration;
	private TextView tvRouteDistance;
	private TextView tvCopyrightsGoogle;
	private TextView tvRouteSummary;
	private TextView tvRouteWarnings;
	private Button positiveButton;

	public RouteDialog(Context context) {
		super(context);
		this.context = context;
		buildGUI();
	}

	protected void buildGUI() {
		setContentView(R.layout.dialog_route_layout);
		setTitle(context.getString(R.string.Route_information));

		// This button gets its listener only in setRoutes, so before that call, or after a call
		// with null, it does nothing.
		positiveButton = (Button) findViewById(R.id.bRouteShow);

		Button negativeButton = (Button) findViewById(R.id.bRouteCancel);

		negativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		tvRouteDuration = (TextView) findViewById(R.id.tvRouteDuration);
		tvRouteDistance = (TextView) findViewById(R.id.tvRouteDistance);
		tvCopyrightsGoogle = (TextView) findViewById(R.id.tvCopyrightsGoogle);
		tvRouteSummary = (TextView) findViewById(R.id.tvRouteSummary);
		tvRouteWarnings = (TextView) findViewById(R.id.tvRouteWarnings);
	}

	/**
	 * The dialog's context must be a RouteActivity, because the show button casts it in order to
	 * set the result and finish.
	 */
	public void setRoutes(MyRoutes myRoutes) {
		if (myRoutes!=null) {
			positiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					Intent intent = new Intent();
					((RouteActivity) context).setResult(Activity.RESULT_OK, intent);
					((RouteActivity) context).finish();
				}
			});

			long distance = 0;
			StringBuilder strDuration = new StringBuilder(context.getString(R.string.Duration) + ": ");
			long duration = 0;
			// Distance and duration are summed over every leg; for example, leg distances of 1200
			// and 800 give 2000, which is passed to formatDistance.
			for (Legs legs : myRoutes.getLegs()) {
				distance = distance + legs.getDistance().getValue();
				duration = duration + legs.getDuration().getValue();
			}
			// The summed duration is multiplied by 1000 before formatting, so leg durations of 600
			// and 300 give 900, passed on as 900000.
			strDuration.append(ToolsFormat.formatHMSM(duration * 1000, context));
			tvRouteDistance.setText(ToolsFormat.formatDistance(distance, context));
			tvRouteDuration.setText(strDuration.toString());
			tvCopyrightsGoogle.setText(myRoutes.getCopyrights());
			tvRouteSummary.setText(context.getString(R.string.Through) + ": " + myRoutes.getSummary());
			// With no warnings, the warnings view keeps whatever text the layout gave it.
			if (myRoutes.getWarnings().size() > 0) {
				// strip the brackets of the list's string form
				String warnings = myRoutes.getWarnings().toString();
				tvRouteWarnings.setText(warnings.substring(1, warnings.length() - 1));
			}
		}
	}
}
