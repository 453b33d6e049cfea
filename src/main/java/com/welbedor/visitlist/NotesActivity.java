/*
 * Edits the note that the shared model marks as selected and writes the result back when the
 * screen pauses. onCreate fills the lined text field from the note. onPause compares the field
 * with the note's text, then adds, updates or deletes the note through ToolsModel and tells the
 * model's item-data controller with the matching note constant. The options menu either deletes
 * the note after a confirmation or copies the field's text to the clipboard.
 */
package com.welbedor.visitlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import api.listener.INotifyConstants;
import api.tools.ToolsModel;

import com.welbedor.visitlist.components.LinedEditText;

import data.PData;
import data.model.PModel;
import data.model.note.Note;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

public class NotesActivity extends Activity {
	private PModel pModel;
	private LinedEditText etNote;
	private Note selectedNote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notes);
		pModel = PData.getDefault().getPModel();
		etNote = (LinedEditText) findViewById(R.id.etNote);
		// The model must hold a selected note before this screen opens, and its text must not be
		// null, since onPause calls equals on it.
		selectedNote = pModel.getSelectedNote();
		etNote.setText(selectedNote.getNote());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_notes, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown items return false so the platform can handle them.
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.idelete_note:
			AlertDialog.Builder yes = new AlertDialog.Builder(this);
			yes.setMessage(getString(R.string.Are_you_sure));
			yes.setCancelable(false);
			yes.setPositiveButton(getString(R.string.Yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// An id of -1 marks a note that was never stored, so there is nothing
							// to delete; its page is emptied so that onPause does not store it. A
							// deleted note's page goes back to its text, so onPause writes nothing.
							if (selectedNote.getId() != -1) {
								ToolsModel.deleteItemData(selectedNote,
										NotesActivity.this);
								pModel.getControllerItemDatas()
										.notifyListener(selectedNote, INotifyConstants.Model_Remove_Note);
								etNote.setText(selectedNote.getNote());
							} else {
								etNote.setText("");
							}
							NotesActivity.this.finish();
						}
					});
			yes.setNegativeButton(getString(R.string.No),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			yes.show();
			break;
		case R.id.icopy_note:
			// Before Honeycomb only the text-only clipboard in android.text exists; later versions
			// take a ClipData clip from android.content.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clipboard.setText(etNote.getText().toString());
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Text", etNote.getText()
						.toString());
				clipboard.setPrimaryClip(clip);
			}
			Toast.makeText(NotesActivity.this, getString(R.string.Copied),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Writes only when the field is non-empty and differs from the stored text, so pausing
		// without edits touches nothing.
		if (etNote.getText().toString().length() != 0
				&& !(selectedNote.getNote().equals(etNote.getText().toString()))) {
			Calendar calendar = Calendar.getInstance();
			java.util.Date now = calendar.getTime();
			// The note's date becomes the moment of this save, kept as a java.sql.Timestamp.
			Timestamp currentTimestamp = new java.sql.Timestamp(now.getTime());
			selectedNote.setDate(currentTimestamp);
			selectedNote.setNote(etNote.getText().toString());
			// split drops trailing empty strings, so text made only of line separators, such as
			// two blank lines, gives an array of length 0. Such a note counts as empty: it is
			// deleted if stored, or never added.
			if (selectedNote.getNote().split(System.getProperty("line.separator")).length == 0) {
				if (selectedNote.getId() != -1) {
					ToolsModel.deleteItemData(selectedNote, this);
					pModel.getControllerItemDatas().notifyListener(selectedNote,
							INotifyConstants.Model_Remove_Note);
				}
			} else if (selectedNote.getId() == -1) {
				// A note never stored is added, and the add notice lets listening screens show it.
				ToolsModel.addItemData(selectedNote, this);
				pModel.getControllerItemDatas().notifyListener(selectedNote,
						INotifyConstants.Model_Add_Note);
			} else {
				ToolsModel.updateItemData(selectedNote, this);
				pModel.getControllerItemDatas().notifyListener(selectedNote,
						INotifyConstants.Model_Update_Note);
			}
		}else if(etNote.getText().toString().length() == 0 && selectedNote.getId() != -1){
			// Clearing the field of a stored note deletes it; clearing a new note does nothing.
			ToolsModel.deleteItemData(selectedNote, this);
			pModel.getControllerItemDatas().notifyListener(selectedNote,
					INotifyConstants.Model_Remove_Note);
		}
	}
}
