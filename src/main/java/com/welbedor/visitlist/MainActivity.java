/*
 * Runs the main screen: a list of notes for the category picked in a spinner, a quick-note field
 * with voice input, and buttons that open the other screens. Notes are loaded through ToolsModel
 * into the model's find list that the list adapter shows, and a copy goes into
 * pModel.getArrayNotes(). In onStart and onResume the activity makes itself the model's only item
 * listener, and changeModel then applies note and category add, remove and update events to both
 * lists. A two-child ViewSwitcher flips on horizontal flings or the Notepad button, and its index
 * is kept in view and saved across recreation. Categories with a password load notes or start a
 * new note only after the typed password's hash matches the stored value.
 */
package com.welbedor.visitlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import api.find.IFindItem;
import api.listener.IListener;
import api.listener.INotifyConstants;
import api.tools.MD5Hash;
import api.tools.ToolsFormat;
import api.tools.ToolsModel;

import com.welbedor.visitlist.components.NotesArrayAdapter;
import com.welbedor.visitlist.components.VibrationOnClick;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import data.PData;
import data.item_data.ItemData;
import data.model.PModel;
import data.model.category.Category;
import data.model.note.Note;
import data.model.util.comparators.NotesTimeComparator;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ui.dialogs.NewCategory;

public class MainActivity extends Activity implements OnGestureListener,
		OnClickListener, IListener<ItemData>, IFindItem
{
	/**
	 * Set in onCreate only when the activity is being recreated; the spinner's first selection
	 * callback reads it and clears it.
	 */
	private boolean configChanging;
	/**
	 * The model's shared category list, cleared and refilled in onCreate. Index 0 holds a default
	 * category with id 0, so the menu code treats spinner position 0 as not editable or removable.
	 */
	private List<Category> arrayCategories;
	private ArrayAdapter<Category> adapterCategories;
	/**
	 * The category whose notes are listed. The spinner listener sets it, and its blocked flag
	 * records whether the password was refused. It stays null until the spinner's first selection
	 * callback.
	 */
	private Category selectedCategory;
	private NotesTimeComparator comparator;
	private PModel pModel;
	/**
	 * The model's find list, which the adapter displays. pModel.getArrayNotes() is kept as a
	 * parallel copy and changed in step with it.
	 */
	private List<Note> arrayNotes;
	private ArrayAdapter<Note> adapter;
	private ListView lvNotes;
	// для голосового набора
	private static final int check = 111;
	/**
	 * Shows speech recognition candidates; tapping one copies its text into etQuickNote.
	 */
	private ListView lv;
	private VibrationOnClick myVib;
	private EditText etQuickNote;
	// для быстрого поиска
	private EditText etFindNotes;
	// текст для поиска
	private String textFind = "";
	/**
	 * These intents are built once in onCreate and reused by every click. Each click on a list
	 * button puts a new "action" value on the same listOrganizationActivity object.
	 */
	private Intent calendarActivity;
	private Intent listOrganizationActivity;
	private Intent noteActivity;
	// для голосового поиска заметок
	private static final int checkFindNotes = 222;
	private Spinner sCategories;
	private ViewSwitcher switcher;
	// номер представления
	private int view;
	// контекстное меню
		private Note selectedNote;
		// состояния экрана
		@Override
		public void onSaveInstanceState(Bundle outState)
		{
			super.onSaveInstanceState(outState);
			// onCreate reads this back and calls showNext once when it is 1, because a rebuilt
			// switcher starts on its first child.
			outState.putInt("view", view);
		}

	/**
	 * Builds the screen in order: model and intents, notes list, search field, category spinner,
	 * button and list listeners, then the restored switcher position. The notes list stays empty
	 * until the spinner reports its first selection.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		pModel = PData.getDefault().getPModel();
		// создаем экземпляр класса для вибрации
		myVib = new VibrationOnClick(this);
		// жесты
		gesturedetector = new GestureDetector(this, this);
		switcher = (ViewSwitcher) findViewById(R.id.vsSMS);
		listOrganizationActivity = new Intent(this, OrganizationActivity.class);
		noteActivity = new Intent(this, NotesActivity.class);
		calendarActivity = new Intent(this, CalendarActivity.class);
		// настраиваем представление
		lvNotes = (ListView) findViewById(R.id.lvListNotes);
		// Both note lists are emptied so that nothing from an earlier screen shows before a
		// category is loaded.
		arrayNotes = pModel.getArrayNotesFind();
		arrayNotes.clear();
		pModel.getArrayNotes().clear();
		adapter = new NotesArrayAdapter(this, arrayNotes);
		comparator = new NotesTimeComparator();
		// The header is added with isSelectable false. ListView then wraps the adapter, so
		// getItemAtPosition in the click listeners already accounts for the header row.
		View header = View.inflate(this, R.layout.header_notes_layout, null);
		lvNotes.addHeaderView(header, null, false);
		lvNotes.setAdapter(adapter);
		lvNotes.setDivider(new ColorDrawable(Color.GRAY));
		lvNotes.setDividerHeight(1);
		// Enables the context menu for the notes list; the long-click listener below also opens it
		// explicitly.
		registerForContextMenu(lvNotes);
		// поле для быстрого поиска
		etFindNotes = (EditText) findViewById(R.id.etFindNotes);
		etFindNotes.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3)
			{
			}

			@Override
			public void afterTextChanged(Editable arg0)
			{
				// Every edit runs a fast search, including text set by code, such as a phrase
				// picked in the voice search dialog.
				textFind = etFindNotes.getText().toString();
				doFindFast(textFind);
			}
		});
		// настраиваем слушатели событий для кнопок
		ImageButton addNote = (ImageButton) findViewById(R.id.ibAddNote);
		ImageButton findNotes = (ImageButton) findViewById(R.id.ibFindNotes);
		Button bCalendar = (Button) findViewById(R.id.bCalendar);
		Button day = (Button) findViewById(R.id.day);
		Button bAllOrganizations = (Button) findViewById(R.id.bAllOrganizations);
		Button zadaniya = (Button) findViewById(R.id.zadaniya);
		Button bMap = (Button) findViewById(R.id.bMap);
		Button bNotifications = (Button) findViewById(R.id.bNotifications);
		Button bNotepad = (Button) findViewById(R.id.bNotepad);
		// настройка спинера
		sCategories = (Spinner) findViewById(R.id.spinnerCategories);
		// Clearing first stops a recreated activity from adding the default category and the
		// stored ones a second time.
		arrayCategories = pModel.getArrayCategories();
		arrayCategories.clear();
		Category defaultCategory = new Category();
		defaultCategory.setId(0L);
		defaultCategory.setName(getString(R.string.Default));
		arrayCategories.add(defaultCategory);
		arrayCategories.addAll(ToolsModel
				.getArrayCategories(MainActivity.this));
		adapterCategories = new ArrayAdapter<Category>(MainActivity.this,
				android.R.layout.simple_spinner_item, arrayCategories);
		adapterCategories
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sCategories.setAdapter(adapterCategories);
		sCategories.setPrompt(getString(R.string.Categories));
		// Marks the first selection after recreation, so a restored protected category is not
		// prompted for again.
		if (savedInstanceState != null)
			configChanging = true;
		// выбираем spinner
		sCategories.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The category is read from the adapter by position. For example, with a restored
				// selection at position 2 and a non-empty password, the category is only marked
				// blocked and its notes stay unloaded. Without a password, it falls through and
				// loads normally.
				final Category category = (Category) parent
						.getItemAtPosition(position);
				if (position != 0 && configChanging)
				{
					// The selection restored after a configuration change asks for no password:
					// a protected category stays blocked, another one shows its notes
					configChanging = false;
					if (category.getPass().length() != 0)
					{
						selectedCategory = category;
						selectedCategory.setBlocked(true);
						return;
					}
				}
				// Landing on the default category also ends the restore phase, so later choices
				// follow the normal password check.
				if (position == 0)
					configChanging = false;
				// An empty password means no protection, so notes load at once and are sorted with
				// the comparator.
				if (category.getPass().length() == 0)
				{
					selectedCategory = category;
					arrayNotes.clear();
					arrayNotes.addAll(ToolsModel.getArrayNotes((int) category
							.getId(), MainActivity.this));
					pModel.getArrayNotes().clear();
					pModel.getArrayNotes().addAll(arrayNotes);
					adapter.sort(comparator);
				}
				else
				{
					// The dialog cannot be dismissed by back or outside touches; Yes compares
					// hashes and Cancel restores the previous choice.
					AlertDialog.Builder yes = new AlertDialog.Builder(
							MainActivity.this);
					yes.setTitle(getString(R.string.Type_password));
					yes.setCancelable(false);
					final EditText etNewPass = new EditText(MainActivity.this);
					etNewPass.setSingleLine(true);
					etNewPass.setHint(getString(R.string.Type_password));
					etNewPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					yes.setView(etNewPass);
					yes.setPositiveButton(getString(R.string.Yes),
							new DialogInterface.OnClickListener()
							{
								public void onClick(
										DialogInterface dialog, int which)
								{
									try
									{
										// Hashes the typed text with MD5Hash.getHash and compares
										// it to the category's stored password string. Both
										// checked exceptions only print a stack trace, which
										// leaves the list unchanged.
										if (MD5Hash.getHash(
												etNewPass.getText()
														.toString()).equals(
												category.getPass()))
										{
											selectedCategory = category;
											selectedCategory.setBlocked(false);
											arrayNotes.clear();
											arrayNotes
													.addAll(ToolsModel
															.getArrayNotes(
																	(int) category
																			.getId(),
																	MainActivity.this));
											pModel.getArrayNotes().clear();
											pModel.getArrayNotes().addAll(
													arrayNotes);
											adapter.sort(comparator);
										}
										else
										{
											// A wrong password keeps the category selected but
											// blocked and empties both lists. Adding a note to it
											// later goes through the password prompt in onClick.
											selectedCategory = category;
											selectedCategory.setBlocked(true);
											arrayNotes.clear();
											pModel.getArrayNotes().clear();
											adapter.notifyDataSetChanged();
											Toast.makeText(
													MainActivity.this,
													getString(R.string.Incorrect_password),
													Toast.LENGTH_SHORT).show();
										}
									}
									catch (NoSuchAlgorithmException e)
									{
										e.printStackTrace();
									}
									catch (UnsupportedEncodingException e)
									{
										e.printStackTrace();
									}
								}
							});
					yes.setNegativeButton(getString(R.string.Cancel),
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int which)
								{
									// Moves the spinner back to the category that was shown
									// before. That fires onItemSelected again for it, so it
									// reloads or asks for its password once more.
									sCategories.setSelection(arrayCategories
											.indexOf(selectedCategory));
									dialog.cancel();
								}
							});
					yes.show();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
		Button bSaveNote = (Button) findViewById(R.id.bSaveNote);
		Button bSlider = (Button) findViewById(R.id.handle);
		etQuickNote = (EditText) findViewById(R.id.etQuickNote);

		// Alpha 170 of 255 gives a partly transparent orange handle.
		bSlider.setBackgroundColor(Color.argb(170, 255, 127, 0));
		// для голосового набора
		lv = (ListView) findViewById(R.id.lvVoice);

		Button bAddNoteVoice = (Button) findViewById(R.id.bAddNoteVoice);
		// установка слушателей
		addNote.setOnTouchListener(this.myVib);
		findNotes.setOnTouchListener(this.myVib);
		addNote.setOnClickListener(this);
		findNotes.setOnClickListener(this);
		bCalendar.setOnClickListener(this);
		bAllOrganizations.setOnClickListener(this);
		day.setOnClickListener(this);
		zadaniya.setOnClickListener(this);
		bMap.setOnClickListener(this);
		bNotifications.setOnClickListener(this);
		bNotepad.setOnClickListener(this);
		bAddNoteVoice.setOnClickListener(this);
		lvNotes.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3)
			{
				// Hands the tapped note to the note screen through the model.
				Note note = (Note) parent.getItemAtPosition(position);
				pModel.setSelectedNote(note);
				startActivity(noteActivity);
			}
		});
		lv.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3)
			{
				String selectedItem = parent.getItemAtPosition(position)
						.toString();
				etQuickNote.setText(selectedItem);
			}
		});
		// долгое нажатие для контекстного меню
		lvNotes.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View arg1,
					int position, long arg3)
			{
				// The note is stored before showContextMenu because onCreateContextMenu reads its
				// done state. Returning true keeps the long press from also counting as a click.
				myVib.makeVibrationOnLongClick();
				selectedNote = (Note) parent.getItemAtPosition(position);
				parent.showContextMenu();
				return true;
			}
		});
		// Кнопка сохранить быструю заметку
		bSaveNote.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Проверка пустая заметка или нет?
				boolean empty = true;
				// String.split drops trailing empty strings, so text of only line breaks counts as
				// empty. For example, "\n\n" splits into zero parts and shows the Type_text toast,
				// while "a\n" splits into ["a"] and is saved.
				if (etQuickNote.getText().toString().length() != 0)
				{
					if (etQuickNote.getText().toString()
							.split(System.getProperty("line.separator")).length != 0)
					{
						empty = false;
					}
				}
				if (empty)
				{
					Toast.makeText(MainActivity.this,
							getString(R.string.Type_text), Toast.LENGTH_SHORT)
							.show();
				}
				else
				{
					// Провера сделана
					// узнаем время заметки
					Calendar calendar = Calendar.getInstance();
					Date now = calendar.getTime();
					Timestamp currentTimestamp = new java.sql.Timestamp(
							now.getTime());
					// создаем заметку и сохраняем ее
					Note quickNote = new Note();
					quickNote.setDate(currentTimestamp);
					quickNote.setNote(etQuickNote.getText().toString());
					// After storing the note, the model notifies its listeners with
					// Model_Add_Note. Because this activity is registered, changeModel adds the
					// note to the adapter and to the model list and then sorts.
					ToolsModel.addItemData(quickNote, MainActivity.this);
					pModel.getControllerItemDatas().notifyListener(quickNote,
							INotifyConstants.Model_Add_Note);
					etQuickNote.setText("");
					Toast.makeText(MainActivity.this,
							getString(R.string.Saved), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// Выбираем отображение
		if (savedInstanceState != null)
		{
			// Only value 1 needs a step, because the switcher begins on child 0.
			view = savedInstanceState.getInt("view");
			if (view == 1)
				switcher.showNext();
		}
	}

	/**
	 * Handles two request codes. Quick-note voice results fill lv. Search voice results open a
	 * pick list. Other codes, and results other than RESULT_OK, go only to super.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// если это сервис распознования речи
		if (requestCode == check && resultCode == RESULT_OK)
		{
			// получаем список сказанных слов
			ArrayList<String> thingsYouSaid = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Each new result replaces the earlier candidate list.
			lv.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, thingsYouSaid));
		}
		// если запрос с активности поиска заметок
		else if (requestCode == checkFindNotes && resultCode == RESULT_OK)
		{
			// получаем список сказанных слов
			final ArrayList<String> thingsYouSaid = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			AlertDialog.Builder findDialog = new AlertDialog.Builder(this);
			// This local adapter and the local textFind below shadow the fields of the same names.
			// The notes adapter is not touched here.
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, thingsYouSaid);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					String textFind = adapter.getItem(which);
					// Setting the text triggers the search field's watcher, which runs doFindFast
					// with the chosen phrase.
					etFindNotes.setText(textFind);
				}
			};
			findDialog.setAdapter(adapter, listener);
			findDialog.setCancelable(true);
			AlertDialog alertDialog = findDialog.create();
			// The list view exists only after create, so the background is set between create and
			// show.
			alertDialog.getListView().setBackgroundColor(Color.DKGRAY);
			alertDialog.show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// регистрируем контроллер
		pModel.getControllerItemDatas().clear();
		pModel.getControllerItemDatas().add(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// регистрируем контроллер
		pModel.getControllerItemDatas().clear();
		pModel.getControllerItemDatas().add(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The model forgets the screen once it is gone.
		pModel.getControllerItemDatas().remove(this);
	}

	// контекстное меню
	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v,
			android.view.ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// включаем контекстное меню из файла ресурсов
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.notes_context_menu, menu);
		MenuItem item = menu.findItem(R.id.iNoteDone);
		// The Done item's title flips to match the long-pressed note's current state.
		item.setTitle(selectedNote.isDone() ? getString(R.string.Not_done)
				: getString(R.string.Done));
		MenuItem iNoteMove = menu.findItem(R.id.iNoteMove);
		// The move dialog lists every category except the current one. With only the default
		// category there would be no target, so the item is hidden.
		if (arrayCategories.size() < 2)
			iNoteMove.setVisible(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// включаем меню из файла ресурсов
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main, menu);
		return (true);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if (menu != null)
		{
			final MenuItem item = menu.findItem(R.id.iCategories);
			// The categories menu appears only on switcher child 1. There, edit and remove stay
			// hidden while the default category at position 0 is selected.
			if (view == 0)
				item.setVisible(false);
			else
			{
				item.setVisible(true);
				MenuItem iEditCategory = menu.findItem(R.id.iEditCategory);
				MenuItem iRemoveCategory = menu.findItem(R.id.iRemoveCategory);
				if (sCategories.getSelectedItemPosition() == 0)
				{
					iEditCategory.setVisible(false);
					iRemoveCategory.setVisible(false);
				}
				else
				{
					iEditCategory.setVisible(true);
					iRemoveCategory.setVisible(true);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Unknown items return false so the framework can handle them.
		boolean result = true;
		switch (item.getItemId())
		{
		case R.id.iSettings:
			Intent i = new Intent(MainActivity.this, PrefsActivity.class);
			startActivity(i);
			break;
		case R.id.iAddCategory:
			NewCategory newCategory = new NewCategory(MainActivity.this);
			// Passing null here, and selectedCategory in the edit case, is the only difference
			// between creating and editing through NewCategory.
			newCategory.setEditCategory(null);
			newCategory.showDialog();
			break;
			case R.id.iEditCategory:
				NewCategory editCategory = new NewCategory(MainActivity.this);
				editCategory.setEditCategory(selectedCategory);
				editCategory.showDialog();
				break;
		case R.id.iRemoveCategory:
			AlertDialog.Builder removeCategoryDialog = new AlertDialog.Builder(
					MainActivity.this);
			removeCategoryDialog
					.setTitle(getString(R.string.Remove_category));
			removeCategoryDialog.setCancelable(true);
			removeCategoryDialog.setMessage(getString(R.string.All_entries_in_the_category)
					+ " "
					+ selectedCategory.getName()
					+ " "
					+ getString(R.string.will_be_deleted));
			removeCategoryDialog.setPositiveButton(getString(R.string.Yes),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							// A plain ArrayAdapter works on the list it was given, so remove also
							// takes the category out of arrayCategories, the model's list.
							// setSelection(0) then switches to the default category, and the
							// spinner listener reloads its notes.
							ToolsModel.deleteItemData(selectedCategory,
									MainActivity.this);
							adapterCategories.remove(selectedCategory);
							adapterCategories.notifyDataSetChanged();
							sCategories.setSelection(0);
							Toast.makeText(MainActivity.this,
									getString(R.string.Removed),
									Toast.LENGTH_SHORT).show();
						}
					});
			removeCategoryDialog.setNegativeButton(getString(R.string.Cancel),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					});
			removeCategoryDialog.show();
			break;
		default:
			result = false;
			break;
		}
		return (result);
	}

	// contexual menu and its events
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item)
	{
		boolean result = true;
		switch (item.getItemId())
		{
		case R.id.edit_note:
			// Edit opens the same note screen as a tap, with the long-pressed note.
			pModel.setSelectedNote(selectedNote);
			startActivity(noteActivity);

			break;
		case R.id.remove_note:
			AlertDialog.Builder yes = new AlertDialog.Builder(MainActivity.this);
			yes.setMessage(getString(R.string.Are_you_sure));
			yes.setCancelable(false);
			yes.setPositiveButton(getString(R.string.Yes),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							// The note is deleted from storage, then from the displayed list and
							// the model copy, so the two lists stay equal.
							ToolsModel.deleteItemData(selectedNote,
									MainActivity.this);
							adapter.remove(selectedNote);
							adapter.notifyDataSetChanged();
							pModel.getArrayNotes().remove(selectedNote);
						}
					});
			yes.setNegativeButton(getString(R.string.No),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					});
			yes.show();
			break;
		case R.id.iNoteDone:
			// Inverts the done flag, saves it, and redraws the row.
			selectedNote.setDone(!selectedNote.isDone() ? true : false);
			ToolsModel.updateItemData(selectedNote, MainActivity.this);
			adapter.notifyDataSetChanged();
			break;
		case R.id.iNoteMove:
			// A copy is made so that removing the current category leaves only move targets,
			// without changing the spinner's list.
			List<Category> categories = new ArrayList<Category>();
			categories.addAll(arrayCategories);
			categories.remove(selectedCategory);
			AlertDialog.Builder noteMoveDialog = new AlertDialog.Builder(
					MainActivity.this);
			final ArrayAdapter<Category> noteMoveAdapter = new ArrayAdapter<Category>(
					this, android.R.layout.simple_list_item_1, categories);
			noteMoveDialog.setTitle(getString(R.string.Move_in_the_category));
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// which indexes the filtered list, not arrayCategories.
					Category category = noteMoveAdapter.getItem(which);
					selectedNote.setCategoryId(category.getId());
					ToolsModel.updateItemData(selectedNote, MainActivity.this);
					// The moved note no longer belongs to the shown category, so it leaves both
					// lists.
					pModel.getArrayNotes().remove(selectedNote);
					adapter.remove(selectedNote);
					adapter.notifyDataSetChanged();
					Toast.makeText(MainActivity.this,
							getString(R.string.Moved), Toast.LENGTH_SHORT)
							.show();
				}
			};
			noteMoveDialog.setAdapter(noteMoveAdapter, listener);
			noteMoveDialog.setCancelable(true);
			AlertDialog alertDialog = noteMoveDialog.create();
			alertDialog.getListView().setBackgroundColor(Color.DKGRAY);
			alertDialog.show();
			break;
		// Copy note text
		case R.id.iNote_Copy:
			// Before HONEYCOMB only the android.text clipboard exists; later versions use ClipData
			// with the label "Text".
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(selectedNote.getNote().toString());
			}
			else
			{
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Text", selectedNote
						.getNote().toString());
				clipboard.setPrimaryClip(clip);
			}
			Toast.makeText(MainActivity.this, getString(R.string.Copied),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			result = super.onContextItemSelected(item);
		}
		return (result);
	}

	// жесты
	private GestureDetector gesturedetector=null ;
	/**
	 * Both thresholds are in pixels: distance in pixels, velocity in pixels per second.
	 */
	private int SWIPE_MIN_VELOCITY=100;
	private int SWIPE_MIN_DISTANCE=100;
	@Override
	public boolean onDown(MotionEvent arg0)
	{
		return false;
	}

	        @Override
	 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
	// For example, a fling from x 400 to x 150 at velocity -900 gives distance 250 and speed 900.
	// Both exceed 100 and the finger moved left, so previousView runs. The same fling to the right
	// calls nextView instead.
	float ev1X=e1.getX();
	float ev2X=e2.getX();
	float xdistance=Math.abs(ev1X-ev2X);
	float xvelocity=Math.abs(velocityX);
	if(xvelocity>SWIPE_MIN_VELOCITY && xdistance>SWIPE_MIN_DISTANCE)
	{
	if(ev1X>ev2X)
	{
	previousView();
	}
	else
	{
	nextView();
	}
	return true;
	}
	return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0)
	{

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
	         float arg3)
	{
	return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0)
	{
	return false;
	}
	
	/**
	 * A ViewSwitcher has at most two children and wraps, so showPrevious and showNext both flip
	 * the screen. They differ only in animation, and view is toggled to match.
	 */
	private void previousView()
	{
		switcher.setInAnimation(this, R.anim.in_animation1);
		switcher.setOutAnimation(this, R.anim.out_animation1);
		switcher.showPrevious();
		if (view == 0) view = 1; else view = 0;
	}
	
	private void nextView()
	{
		switcher.setInAnimation(this, R.anim.in_animation);
		switcher.setOutAnimation(this, R.anim.out_animation);
		switcher.showNext();
		if (view == 0) view = 1; else view = 0;
	}
	
	/**
	 * Each touch reaches the gesture detector before any child view. When a fling is recognized,
	 * the event becomes ACTION_CANCEL, so the view under the finger does not also take it as a
	 * tap. The other callbacks return false.
	 */
	@Override
	   public boolean dispatchTouchEvent(MotionEvent ev)
	   {
	   if(gesturedetector.onTouchEvent(ev)){
	   ev.setAction(MotionEvent.ACTION_CANCEL);
	   }
	   return super.dispatchTouchEvent(ev);
	   }

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bAllOrganizations:
				listOrganizationActivity.putExtra("action", "all");
			startActivity(listOrganizationActivity);
			break;
			
			case R.id.day:
				listOrganizationActivity.putExtra("action", "day");
			Calendar calendar = Calendar.getInstance();
			// Today's date goes in the "day" extra, formatted yyyy-MM-dd.
			listOrganizationActivity.putExtra("day", ToolsFormat
					.getSimpleDateFormatString(calendar.getTime(), "yyyy-MM-dd"));
			startActivity(listOrganizationActivity);
			break;
			
			case R.id.zadaniya:
				listOrganizationActivity.putExtra("action", "job");
			startActivity(listOrganizationActivity);
			break;
			
			case R.id.bCalendar:
			startActivity(calendarActivity);
			break;
			
			case R.id.bMap:
				// The map opens only when Play services report SUCCESS. Otherwise the library's
				// error dialog is shown with request code 10, which onActivityResult passes on to
				// super.
				int status = GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(getBaseContext());
				// если версия сервиса корректна то запускаем карту
				if (status == ConnectionResult.SUCCESS)
				{
					Intent mapActivity = new Intent(MainActivity.this,
							MapViewActivity.class);
					mapActivity.putExtra("action", "map");
					mapActivity.putExtra("title", getString(R.string.Map));
					startActivity(mapActivity);
				}
				else
				{
					// если версия сервиса нет или не корректна выводим диалог для
					// обновления
					int requestCode = 10;
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
							MainActivity.this, requestCode);
					dialog.show();
				}
			break;
			
			case R.id.bNotifications:
				Intent notificationsActivity = new Intent(MainActivity.this,
						NotificationsActivity.class);
				startActivity(notificationsActivity);
				break;
				
			case R.id.bNotepad:
				// The Notepad button flips the switcher the same way a leftward fling does.
				previousView();
				break;
				
			case R.id.bAddNoteVoice:
				Intent i = new Intent(
						RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				// свободный разбор речи
				i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
				// Подпись у сервиса распознавания
				i.putExtra(RecognizerIntent.EXTRA_PROMPT,
						getString(R.string.Say));
				// запускаем сервис распознавания
				try
				{
					startActivityForResult(i, check);
				}
				catch (ActivityNotFoundException a)
				{
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.Your_device_doesnt_support_Speech_to_Text),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.ibFindNotes:
				// The find button opens the options menu.
				openOptionsMenu();
				break;
			case R.id.ibAddNote:
				// A blocked category needs its password before a note can be added. A match
				// unlocks it, reloads its notes and opens the editor with a new note. A mismatch
				// shows a toast. The return skips the plain path below.
				if (selectedCategory.isBlocked())
				{
					AlertDialog.Builder yes = new AlertDialog.Builder(MainActivity.this);
					yes.setTitle(getString(R.string.Type_password));
					yes.setCancelable(false);
					final EditText etNewPass = new EditText(MainActivity.this);
					etNewPass.setSingleLine(true);
					etNewPass.setHint(getString(R.string.Type_password));
					etNewPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					yes.setView(etNewPass);
					yes.setPositiveButton(getString(R.string.Yes),
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									try
									{
										if (MD5Hash.getHash(
												etNewPass.getText().toString()).equals(
												selectedCategory.getPass()))
										{
											selectedCategory.setBlocked(false);
											arrayNotes.clear();
											arrayNotes.addAll(ToolsModel.getArrayNotes(
													(int) selectedCategory.getId(), MainActivity.this));
											pModel.getArrayNotes().clear();
											pModel.getArrayNotes().addAll(arrayNotes);
											adapter.sort(comparator);
											Note note = new Note();
											note.setCategoryId(selectedCategory.getId());
											pModel.setSelectedNote(note);
											startActivity(noteActivity);
										}
										else
										{
											Toast.makeText(
													MainActivity.this,
													getString(R.string.Incorrect_password),
													Toast.LENGTH_SHORT).show();
										}
									}
									catch (NoSuchAlgorithmException e)
									{
										e.printStackTrace();
									}
									catch (UnsupportedEncodingException e)
									{
										e.printStackTrace();
									}
								}
							});
					yes.setNegativeButton(getString(R.string.Cancel),
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.cancel();
								}
							});
					yes.show();
					return;
				}
				// A new, empty note tied to the shown category is handed to the note screen
				// through the model.
				Note note = new Note();
				note.setCategoryId(selectedCategory.getId());
				pModel.setSelectedNote(note);
				startActivity(noteActivity);
				break;
		}
	}

	@Override
	public void doFind(String textFind)
	{
		// Only records the text; unlike doFindFast, it does not refresh the list.
		this.textFind = textFind;

	}

	@Override
	public void doFindFast(String textFind)
	{
		this.textFind = textFind;
		// ToolsModel filters the notes with this text; the search field's watcher calls this on
		// every edit.
		ToolsModel.updateListNotesFastFind(textFind);
	}

	@Override
	public String getFindText()
	{
		return textFind;
	}

	/**
	 * Applies model notifications to the lists shown here. Note add and remove change both the
	 * adapter and the model copy. Updates only redraw and re-sort. A new category is appended
	 * straight to the spinner's list.
	 */
	@Override
	public void changeModel(ItemData object, int typeChange)
	{
		if (typeChange == INotifyConstants.Model_Remove_Note)
		{
			adapter.remove((Note) object);
			adapter.notifyDataSetChanged();
			pModel.getArrayNotes().remove(object);
		}
		else if (typeChange == INotifyConstants.Model_Add_Note)
		{
			// The new note is added whatever category is shown, then the list is re-sorted with
			// the comparator.
			adapter.add((Note) object);
			adapter.notifyDataSetChanged();
			adapter.sort(comparator);
			pModel.getArrayNotes().add((Note) object);
		}
		else if (typeChange == INotifyConstants.Model_Update_Note)
		{
			adapter.notifyDataSetChanged();
			adapter.sort(comparator);
		}
		else if (typeChange == INotifyConstants.Model_Update_Notes)
		{
			adapter.notifyDataSetChanged();
			adapter.sort(comparator);
		}
		else if (typeChange == INotifyConstants.Model_Add_Category)
		{
			// The category goes straight into arrayCategories, the spinner adapter's own list, so
			// notifyDataSetChanged is enough to show it.
			arrayCategories.add((Category) object);
			adapterCategories.notifyDataSetChanged();
		}
		else if (typeChange == INotifyConstants.Model_Update_Category)
		{
			adapterCategories.notifyDataSetChanged();
		}
	}
}
