/*
 * Lets the user pick a limited number of organizations from the model's route list, put them in
 * order, and request a route through them, optionally starting or ending at a location passed in
 * the launching intent. One ListView serves two modes. The first is a multiple-choice list over
 * all route organizations. After the select button, it becomes an ordering list over the chosen
 * ones, with up and down buttons. Calculating builds a coordinate array from the start and end
 * choices plus the chosen organizations, downloads the response in DownloadTask, parses it in
 * ParserTask and shows the first route in a dialog. Both tasks and the cancel handler share the pd
 * progress dialog field.
 */
package com.welbedor.visitlist;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import api.tools.ToolsMap;

import com.welbedor.visitlist.components.DirectionsJSONParser;
import com.welbedor.visitlist.components.VibrationOnClick;
import com.welbedor.visitlist.components.WaypointsArrayAdapter;
import com.google.android.gms.maps.model.LatLng;

import data.PData;
import data.model.PModel;
import data.model.organisation.Organization;
import data.model.routes.Legs;
import data.model.routes.MyRoutes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import ui.dialogs.RouteDialog;

public class RouteActivity extends Activity {
	
	private ListView lvOrganizationInRoute;
	private PModel pModel;
	private Button bCalculateRoute;
	private ProgressDialog pd;
	private Button bOkOrganizations;
	private Button bWaypoints;
	private Spinner spinnerTravelMode;
	/**
	 * Indexed by the travel-mode spinner position; the spinner offers two labels, so positions 0
	 * and 1 select the first two entries.
	 */
	private String[] travelModes={"driving","walking","bicycling","transit"};
	private Spinner sStartPoint;
	private Spinner sEndPoint;
	private CheckBox cbOptimize;
	private ArrayAdapter<Organization> arrayAdapter;
	private WaypointsArrayAdapter waypointsArrayAdapter;
	private ImageButton ibUp;
	private ImageButton ibDown;
	/**
	 * Organizations chosen in selection mode, in the user's order. The select button fills this
	 * list, swapItems reorders it, and calculateRoute and ParserTask read it.
	 */
	private List<Organization> selectedWaypoints=new ArrayList<Organization>();
	/**
	 * Number of rows currently checked in the selection list, kept against countWayPoints; zeroed
	 * whenever the select button switches mode.
	 */
	private int countOrganizations;
	/**
	 * Upper limit on checked organizations, moved by one each time a start or end spinner reports
	 * a selection.
	 */
	private int countWayPoints=8;
	/**
	 * Stays null unless the intent carried a nonzero latitude and longitude; when null, neither
	 * spinner offers the current-location choice.
	 */
	private LatLng currentLocation;
	private String[] startPoints;
	private String[] endpoints;

	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_route);
	        Bundle b=getIntent().getExtras();
			if(b!=null){
				double latitude = b.getDouble("latitude");
				double longitude = b.getDouble("longitude");
				// A zero in either axis is taken as no location, so the extras' default of 0 for a
				// missing key leaves currentLocation null.
				if(latitude !=0 && longitude!=0){
					currentLocation= new LatLng(latitude,longitude);
				}		
			}
			// Position 1 in both spinners means current location; calculateRoute and ParserTask
			// test for that index.
			if(currentLocation != null){
				startPoints=new String[]{getString(R.string.First_organization),getString(R.string.My_current_location)};
				endpoints=new String[]{getString(R.string.Last_organization),getString(R.string.My_current_location)};
			}else{
				startPoints=new String[]{getString(R.string.First_organization)};
				endpoints=new String[]{getString(R.string.Last_organization)};
			}
			
			
			
			pModel=PData.getDefault().getPModel();
						
			lvOrganizationInRoute=(ListView)findViewById(R.id.lvOrganizationInRoute);
			bCalculateRoute=(Button)findViewById(R.id.bCalculateRoute);
			bOkOrganizations=(Button)findViewById(R.id.bOkOrganizations);
			bWaypoints=(Button)findViewById(R.id.bWaypoints);
			cbOptimize=(CheckBox)findViewById(R.id.cbOptimize);			
			spinnerTravelMode=(Spinner)findViewById(R.id.spinnerTravelMode);
			sStartPoint=(Spinner)findViewById(R.id.sStartPoint);
			sEndPoint=(Spinner)findViewById(R.id.sEndPoint);			
						
			// Label order must match travelModes, because calculateRoute indexes that array with
			// the selected position.
			String[] travelModesText={getString(R.string.By_car),getString(R.string.On_foot)};
					
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,travelModesText);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerTravelMode.setAdapter(adapter);
			
			
			
			
			ArrayAdapter<String> aStartPoint=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,startPoints);
			aStartPoint.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sStartPoint.setAdapter(aStartPoint);
			
			ArrayAdapter<String> ePoint=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,endpoints);
			ePoint.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sEndPoint.setAdapter(ePoint);
			
			
			
			
			
			
			lvOrganizationInRoute.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// The multiple-choice adapter is kept in a field because comparing it with the list's
			// current adapter is how the click and select handlers tell which mode the screen is
			// in.
			arrayAdapter=new ArrayAdapter<Organization>(this, android.R.layout.simple_list_item_multiple_choice, pModel.getArrayOrganizationsInRoute());			
			lvOrganizationInRoute.setAdapter(arrayAdapter);
			lvOrganizationInRoute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(lvOrganizationInRoute.getAdapter()==arrayAdapter){
						// The list has already toggled the row when this runs, so
						// checked.get(position) is its new state. An unchecked row lowers the
						// count; a checked row raises it unless the limit is reached, in which
						// case it is unchecked again and a toast shows. With a limit of 8 and
						// eight rows checked, a ninth tap leaves eight.
						SparseBooleanArray  checked = lvOrganizationInRoute.getCheckedItemPositions();
						if(!checked.get(position) && countOrganizations>0){
							countOrganizations--;
						}else{
							if(countOrganizations<countWayPoints){
								countOrganizations++;
							}else{
								lvOrganizationInRoute.setItemChecked(position, false);
								String message=getString(R.string.Maximum)+ " " +countWayPoints+" "+getString(R.string.points);
								showToast(RouteActivity.this, message);
							}
						}
					}else{
						// In ordering mode a tap only selects a row, so the adapter is told to
						// redraw.
						waypointsArrayAdapter.notifyDataSetChanged();
					}
					
				}
			});
			
			bOkOrganizations.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The count is zeroed on every switch, whichever way it goes.
					countOrganizations=0;
					if(lvOrganizationInRoute.getAdapter()==arrayAdapter){
						selectedWaypoints.clear();
						// The array can hold false entries for rows checked and then unchecked, so
						// only keys whose value is true are collected, in ascending position
						// order.
						SparseBooleanArray  checked = lvOrganizationInRoute.getCheckedItemPositions();
						for(int i=0; i<checked.size(); i++){
							int position=checked.keyAt(i);
							if(checked.valueAt(i)){
								selectedWaypoints.add(arrayAdapter.getItem(position));
							}
						}
						// Switching to ordering mode: swapItems later reorders selectedWaypoints
						// and notifies this adapter.
						waypointsArrayAdapter=new WaypointsArrayAdapter(RouteActivity.this, selectedWaypoints);
						lvOrganizationInRoute.setAdapter(waypointsArrayAdapter);
						bOkOrganizations.setText(getString(R.string.Cancel));
						bWaypoints.setBackgroundResource(R.drawable.btn_green);
						lvOrganizationInRoute.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
						ibUp.setVisibility(View.VISIBLE);
						ibDown.setVisibility(View.VISIBLE);
						// Start and end are locked while ordering, because calculateRoute and
						// ParserTask read their positions against the chosen list.
						sStartPoint.getSelectedView().setEnabled(false);
						sStartPoint.setEnabled(false);
						sEndPoint.getSelectedView().setEnabled(false);
						sEndPoint.setEnabled(false);
												
					}else{
						// Back to selection mode: the chosen list is emptied, so calculating now
						// works with no organizations until the user selects again.
						selectedWaypoints.clear();
						lvOrganizationInRoute.setAdapter(arrayAdapter);
						bOkOrganizations.setText(getString(R.string.Select));
						bWaypoints.setBackgroundResource(R.drawable.btn_red);
						lvOrganizationInRoute.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						ibUp.setVisibility(View.GONE);
						ibDown.setVisibility(View.GONE);
						sStartPoint.getSelectedView().setEnabled(true);
						sStartPoint.setEnabled(true);
						sEndPoint.getSelectedView().setEnabled(true);
						sEndPoint.setEnabled(true);
						
					}
				}
			});
						
			
			// Shared by both spinners: position 0 (first or last organization) raises the limit by
			// one, and any other position lowers it. The counter is never reset, so switching
			// start to current location takes 8 to 7, and switching back gives 8 again.
			AdapterView.OnItemSelectedListener  onPointListListener=new AdapterView.OnItemSelectedListener() {

		        public void onItemSelected(
		            AdapterView<?> parent, View view, int position, long id) {
		            if(position==0){
		            	countWayPoints=countWayPoints+1;
		            }else{
		            	countWayPoints=countWayPoints-1;
		            }		            	           
		        }

		        public void onNothingSelected(AdapterView<?> parent) {
		        }

		    };
			


			
			
			
			sStartPoint.setOnItemSelectedListener(onPointListListener);
			sEndPoint.setOnItemSelectedListener(onPointListListener);
		    
			bCalculateRoute.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					calculateRoute();					
				}
			});
			

			// The select listener above uses ibUp and ibDown, which are only assigned here; that
			// works because the listener runs on a later click.
			VibrationOnClick myVib = new VibrationOnClick(this);
			ibUp=(ImageButton)findViewById(R.id.ibUpOrganization);
			ibDown=(ImageButton)findViewById(R.id.ibDownOrganization);
			ibUp.setOnTouchListener(myVib);
			ibUp.setOnClickListener(new View.OnClickListener() {
                 
                @Override
                public void onClick(View v) {
                        swapItems(true);
                        
                }
        });
			ibDown.setOnTouchListener(myVib);
			ibDown.setOnClickListener(new View.OnClickListener() {
                 
                @Override
                public void onClick(View v) {
                        swapItems(false);
                        
                }
        });
	
	}
	
	/**
	 * One toast is kept for the process and reused. A new message is shown only when the previous
	 * one is off screen, so messages sent while it shows are dropped.
	 */
	private static Toast mToast;
	public static void showToast(Context cont, String message) {
        if (mToast == null) {
            mToast = Toast.makeText(cont, message, Toast.LENGTH_SHORT);
        }
        if(mToast!=null && !mToast.getView().isShown()) {      
	        mToast.setText(message);
	        mToast.show();        	
        }
    }
	
	
	
	/**
	 * Moves the checked organization one place up (true) or down (false) in selectedWaypoints and
	 * moves the check with it, so repeated presses keep moving the same row. Nothing happens with
	 * no checked row, on up at the first row, or on down at the last. Example: with four rows and
	 * row 2 checked, down swaps rows 2 and 3 and checks row 3.
	 */
	private void swapItems(boolean upBoolean) {
        SparseBooleanArray checked = lvOrganizationInRoute.getCheckedItemPositions();
        if (checked.size() > 0) {
                //first checked item position
                int firstElement = checked.keyAt(0);
                int secondElement;
                if (upBoolean && firstElement!=0) {
                        secondElement = firstElement - 1;
                        checked.clear();
                        checked.put(secondElement, true);
                        Collections.swap(selectedWaypoints, firstElement, secondElement);
                        waypointsArrayAdapter.notifyDataSetChanged();
                }else if(!upBoolean && firstElement!=selectedWaypoints.size()-1){
                        secondElement = firstElement + 1;
                        checked.clear();
                        checked.put(secondElement, true);
                        Collections.swap(selectedWaypoints, firstElement, secondElement);
                        waypointsArrayAdapter.notifyDataSetChanged();
                }
        }
}
	
	/**
	 * Start position 1 puts currentLocation first and end position 1 puts it last; each one used
	 * lowers the number of organizations required below two. Example: start at current location,
	 * end at last organization, three chosen: minPoints is 1, and the array of four holds the
	 * location at 0 and the organizations at 1 to 3.
	 */
	private void calculateRoute(){
		int minPoints=2;
		LatLng origin=null;
		LatLng destination=null;
		if(sStartPoint.getSelectedItemPosition()==1 ){
			minPoints--;
			origin=currentLocation;
		}
		if(sEndPoint.getSelectedItemPosition()==1){
			minPoints--;
			destination=currentLocation;
		}
		
		
		if(selectedWaypoints.size()>=minPoints){
			// 2 - minPoints is the number of current-location entries added, from zero to two.
			LatLng[] waypoints=new LatLng[selectedWaypoints.size()+(2-minPoints)];
			int x=0;
			if(origin!=null){
				waypoints[0]=origin;
				x++;
			}
			// The loop writes only indices x to x+size-1, so a destination placed in the last slot
			// is never overwritten.
			if(destination!=null){
				waypoints[waypoints.length-1]=destination;
			}
			for(int i=0;i<selectedWaypoints.size();i++){
				waypoints[i+x]=new LatLng(selectedWaypoints.get(i).getLatitude(),selectedWaypoints.get(i).getLongitude());
			}
						
			// Toll and highway flags come from the default shared preferences and are false when
			// never set.
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			boolean tolls = sp.getBoolean("tolls", false);
			boolean highways = sp.getBoolean("highways", false);
			String url=ToolsMap.getDirectionsUrl(tolls, highways,cbOptimize.isChecked(),travelModes[spinnerTravelMode.getSelectedItemPosition()],waypoints);
			DownloadTask downloadTask = new DownloadTask();
			downloadTask.execute(url);
		}else{
			// Reached when fewer organizations are chosen than minPoints, for example none chosen
			// with both ends on organizations.
			Toast.makeText(getBaseContext(), getString(R.string.Route_is_not_found), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.activity_route, menu);
    return true;
}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the settings item is handled; any other item returns false so default handling
		// runs.
		final int id = item.getItemId();
		switch (id) {
		case R.id.iroute_settings:
		Intent i = new Intent(RouteActivity.this, RoutePrefsActivity.class);
		startActivity(i);
		break;
		default:
		return false;
		}
		return true;
		}
	
	// Fetches data from url passed	
	private class DownloadTask extends	AsyncTask<String, Void, String> {
		
		/**
		 * Each new task replaces the activity's pd field with a fresh cancelable dialog.
		 * Cancelling it cancels this task and dismisses the dialog; ParserTask later dismisses the
		 * same field.
		 */
		public DownloadTask(){
			pd = new ProgressDialog(RouteActivity.this);
			pd.setTitle(getString(R.string.Please_wait));
			pd.setMessage(getString(R.string.Calculating_route)+"...");
			pd.setCancelable(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {				
				@Override
				public void onCancel(DialogInterface dialog) {
					DownloadTask.this.cancel(true);
					pd.dismiss();					
				}
			});
		}

		// Shows the progress dialog before downloading
		protected void onPreExecute() {
			super.onPreExecute();
			pd.show();
		}

		// Downloading data in non-ui thread
		@Override
		protected String doInBackground(String... url) {

			// For storing data from web service
			String data = "";

			// Any download failure is logged and leaves the empty string, which ParserTask then
			// fails to parse as JSON.
			try {
				// Fetching the data from web service
				data = ToolsMap.downloadUrl(url[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		// Executes in UI thread, after the execution of
		// doInBackground()
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// A cancelled download skips this method, so no parsing starts. Otherwise parsing runs
			// as a second background task, and the progress dialog stays up across both.
			ParserTask parserTask = new ParserTask();

			// Invokes the thread for parsing the JSON data
			parserTask.execute(result);
		}
	}
	
	private class ParserTask extends
			AsyncTask<String, Integer, DirectionsJSONParser> {

		@Override
		protected DirectionsJSONParser doInBackground(String...  jsonData) {

			// The parser is returned even when the text is not valid JSON, so onPostExecute
			// decides by how many routes it holds.
			DirectionsJSONParser parser = new DirectionsJSONParser();

			try {
				JSONObject jObject = new JSONObject(jsonData[0]);

				parser.parse(jObject);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return parser;
		}

		// Executes in UI thread, after the parsing process
		@Override
		protected void onPostExecute(DirectionsJSONParser parser) {
			if (parser.getRoutes().size() < 1) {
				if(pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(getBaseContext(), getString(R.string.Route_is_not_found), Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Only the first route is shown. Its address list gets the start, then the chosen
			// organizations in the order the response gives, then the end. A current-location end
			// uses the last leg's address; an organization end uses that organization's name.
			MyRoutes myRoutes = parser.getRoutes().get(0);
			List<String> adresses=myRoutes.getAdresses();
			List<Legs> legs=myRoutes.getLegs();
			// When the first organization is the start, it is not among the intermediate stops, so
			// each waypoint_order index is shifted by one. Example: with A, B, C, D, both ends on
			// organizations and order [1, 0], the addresses come out as A, C, B, D.
			int indexFirstWaypoint=0;
			if(sStartPoint.getSelectedItemPosition()!=0){
				adresses.add(legs.get(0).getStart_address());
			}else{
				adresses.add(selectedWaypoints.get(0).getName());
				indexFirstWaypoint=indexFirstWaypoint+1;
			}
			if(myRoutes.getWaypoint_order().size()!=0){
				for(int i: myRoutes.getWaypoint_order()){
					adresses.add(selectedWaypoints.get(i+indexFirstWaypoint).getName());
				}
			}
			if(sEndPoint.getSelectedItemPosition()!=0){
				adresses.add(legs.get(legs.size()-1).getEnd_address());
			}else{
				adresses.add(selectedWaypoints.get(selectedWaypoints.size()-1).getName());
			}
			
			RouteDialog routeDialog=new RouteDialog(RouteActivity.this);
			routeDialog.setRoutes(myRoutes);
			// The progress dialog is closed before the route dialog opens.
			if(pd.isShowing()) {
				pd.dismiss();
			}
			routeDialog.show();
		}
	}
	
	
		
	}
