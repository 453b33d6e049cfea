package com.welbedor.visitlist.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import api.jobs.ImportTask;

import data.model.util.comparators.FileNameComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists a folder's entries by name. A tap on a folder opens it, ".." goes up, and a tap on a file
 * imports organizations from it with ImportTask.
 */
public class FileDialog {
	private static final String PARENT_DIR = "..";

	private Context context;
	private File path;

	public FileDialog(Context context, String path) {
		this.context = context;
		this.path = new File(path);
	}

	public void createFileDialog() {
		final String[] fileList = loadFileList();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(path.getPath());
		builder.setItems(fileList, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String fileChosen = fileList[which];
				File chosenFile = fileChosen.equals(PARENT_DIR) ? path.getParentFile() : new File(path, fileChosen);
				dialog.dismiss();
				if (chosenFile.isDirectory()) {
					path = chosenFile;
					createFileDialog();
				} else {
					new ImportTask(context).execute(chosenFile);
				}
			}
		});
		builder.show();
	}

	/**
	 * The folder's entries sorted by FileNameComparator, after ".." when there is a parent.
	 */
	private String[] loadFileList() {
		List<String> names = new ArrayList<String>();
		String[] list = path.list();
		if (list != null) {
			names.addAll(Arrays.asList(list));
		}
		Collections.sort(names, new FileNameComparator());
		if (path.getParentFile() != null) {
			names.add(0, PARENT_DIR);
		}
		return names.toArray(new String[names.size()]);
	}
}
