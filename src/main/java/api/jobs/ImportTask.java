/*
 * Imports organizations from a text file in the background while a horizontal progress dialog
 * counts the lines. The file is read twice: first to count lines for the progress maximum, then to
 * build one Organization per line. Each organization goes to ToolsModel.addItemData and into the
 * shared organizations list, and the fast-find list is refreshed on completion or cancel.
 */
package api.jobs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import api.tools.ToolsModel;

import com.welbedor.visitlist.R;

import data.PData;
import data.model.organisation.Organization;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Scanner;

/**
 * Imports organizations from a file with one "name;address;telephone;email" record per line.
 */
public class ImportTask extends AsyncTask<File, Void, Void> {
	Context context;
	ProgressDialog pd;
	
	public ImportTask(Context context) {
		this.context = context;
		pd = new ProgressDialog(context);
		pd.setTitle(context.getString(R.string.Please_wait));
		pd.setMessage(context.getString(R.string.Loading) + "...");
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setCancelable(true);
		// Cancelling the dialog stops the task, refreshes the organization list with an empty
		// filter and closes the dialog.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				cancel(true);
				ToolsModel.updateListOrganizationsFastFind("");
				pd.dismiss();
			}
		});
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd.show();
	}

	@Override
	protected Void doInBackground(File... params) {
		File src = params[0];
       	Scanner scanner;
		try {
			scanner = new Scanner(src);
			// The progress maximum is the file's line count, so one tick per line reaches it
			// exactly.
			pd.setMax(countLines(src));
			// A cancelled import stops before its next line.
	        while(!isCancelled() && scanner.hasNextLine()) {
	        	// String.split drops trailing empty fields, so "Acme;;" gives one field and sets
	        	// only the name; fields after the fourth are ignored.
	        	String[] words = scanner.nextLine().split(";");
	        	Organization organization = new Organization();
	        	if (words.length > 0) organization.setName(words[0]);
	        	if (words.length > 1) organization.setAddress(words[1]);
	        	if (words.length > 2) organization.setTelephone(words[2]);
	        	if (words.length > 3) organization.setEmail(words[3]);
	        	ToolsModel.addItemData(organization, context);
	        	PData.getDefault().getPModel().getArrayOrganizations().add(organization);
	        	publishProgress();
	        }
	        scanner.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
        ToolsModel.updateListOrganizationsFastFind("");
		if (pd.isShowing()) pd.dismiss();
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
		// The guard stops the bar from passing its maximum.
		if (pd.getProgress() < pd.getMax()) pd.incrementProgressBy(1);
		
	}
	
	/**
	 * Reads the whole file and returns the number of lines read, for example 2 for "a\nb"; an
	 * empty file or any error while reading gives 0.
	 */
	public int countLines(File aFile) throws IOException {
        LineNumberReader reader  = null;
        
        try {
          reader = new LineNumberReader(new FileReader(aFile));
          while ((reader.readLine()) != null) {}
          
          return reader.getLineNumber();
        } catch (Exception ex) {
          return 0;
        } finally { 
          if(reader != null) 
            reader.close();
          }
	}
}
