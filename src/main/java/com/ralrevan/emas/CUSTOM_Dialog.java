/*
 * Static helpers that build and show Android dialogs through SYSTEM_DialogBuilder.Builder. Each
 * method replaces the shared static builder with a new one, sets the title, icon, message or items
 * and buttons, then shows the dialog at once. The JSON option picker turns an option string into
 * two parallel arrays, one of ids and one of names, both indexed by each entry's "order". It keeps
 * the tapped row in the static currentSelectedID and, on OK, writes that row's id into a
 * TextView's tag and its name into the text. All of this state is static, so every dialog opened
 * from any caller shares it.
 */
package com.ralrevan.emas;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class CUSTOM_Dialog {
	static CUSTOM_HashMap hashMap = new CUSTOM_HashMap();
	static List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	/**
	 * languageDialog sets langOptionID to the row that is active when the dialog opens (0 for
	 * "en", 1 for "bm"), and its click listener compares each tap against it.
	 */
	static int langOptionID, selectedChoiceCheckItems;
	static String temp1, temp2;
	/**
	 * Shared by every option dialog opened through searchOptionDialogWithDefaultJson. Each dialog
	 * sets it to the shown choice when it opens (-1 for none), and a tapped row replaces it.
	 */
	static int currentSelectedID = 0;
	/**
	 * Holds only the most recently built dialog, because every method overwrites it before
	 * configuring.
	 */
	static SYSTEM_DialogBuilder.Builder builder;

	/**
	 * Shows the message under an error title with a single Cancel button that only dismisses.
	 */
	public static void errorDialog(final Activity caller, String message) {
		builder = new SYSTEM_DialogBuilder.Builder(caller);
		builder.setTitle(R.string.SYSTEM_ERROR);
		builder.setIcon(R.drawable.alerts_and_states_warning);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.SYSTEM_CANCEL, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * The positive button runs the caller's listener, and Cancel only dismisses.
	 */
	public static void okCancelConfirmDialog(final Activity caller, String message,
			DialogInterface.OnClickListener listener) {
		builder = new SYSTEM_DialogBuilder.Builder(caller);
		builder.setTitle(R.string.SYSTEM_CONFIRMATION);
		builder.setIcon(R.drawable.alerts_and_states_warning);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.SYSTEM_OK, listener);
		builder.setNegativeButton(R.string.SYSTEM_CANCEL, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * Both button texts must be non-null because equals is called on them. An empty text falls
	 * back to the OK or Cancel resource string.
	 */
	public static void okCancelCustomButtonTextDialog(Activity caller, String message,
			DialogInterface.OnClickListener oklistener, DialogInterface.OnClickListener cancellistener,
			final String btnPositiveText, final String btnNegativeText) {
		builder = new SYSTEM_DialogBuilder.Builder(caller);
		builder.setTitle(R.string.SYSTEM_INFORMATION);
		builder.setIcon(R.drawable.alerts_and_states_warning);
		builder.setMessage(message);
		String btnPositive = "", btnNegative = "";
		if (btnPositiveText.equals("")) {
			btnPositive = caller.getString(R.string.SYSTEM_OK);
		} else {
			btnPositive = btnPositiveText;
		}

		if (btnNegativeText.equals("")) {
			btnNegative = caller.getString(R.string.SYSTEM_CANCEL);
		} else {
			btnNegative = btnNegativeText;
		}

		builder.setPositiveButton(btnPositive, oklistener);
		// Without a cancel listener the negative button only dismisses the dialog.
		if (cancellistener == null) {
			builder.setNegativeButton(btnNegative, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			builder.setNegativeButton(btnNegative, cancellistener);
		}

		builder.create().show();
	}

	/**
	 * Passing null selects the default OK behaviour, which logs the user out.
	 */
	public static void logoutDialog(Activity caller) {
		logoutDialog(caller, null);
	}

	public static void logoutDialog(final Activity caller, DialogInterface.OnClickListener listener) {
		builder = new SYSTEM_DialogBuilder.Builder(caller);
		builder.setTitle(R.string.menu_logout);
		builder.setIcon(R.drawable.alerts_and_states_warning);
		builder.setMessage(R.string.SYSTEM_LOGOUT);
		if (listener != null) {
			builder.setPositiveButton(R.string.SYSTEM_OK, listener);
		} else {
			// Default OK dismisses the dialog, starts PAGE_Logout and finishes the calling
			// activity, which removes it from the back stack.
			builder.setPositiveButton(R.string.SYSTEM_OK, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(caller, PAGE_Logout.class);
					caller.startActivity(intent);
					caller.finish();
				}
			});
		}

		builder.setNegativeButton(R.string.SYSTEM_CANCEL, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * The dialog has no preselected row (-1) and no OK button, so each tap goes straight to the
	 * caller's listener.
	 */
	public static void attendanceDialog(Activity caller, DialogInterface.OnClickListener listener) {
		int selectedID = -1;
		builder = new SYSTEM_DialogBuilder.Builder(caller);
		builder.setTitle(caller.getString(R.string.menu_attendance_tracker));
		builder.setIcon(R.drawable.collections_view_as_list);
		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		CharSequence[] items = caller.getResources().getStringArray(R.array.attendance);
		builder.setSingleChoiceCheckItems(items, selectedID, listener);

		builder.create().show();
	}

	public static void languageDialog(final Activity caller) {
		builder = new SYSTEM_DialogBuilder.Builder(caller);
		builder.setTitle(caller.getString(R.string.menu_language));
		builder.setIcon(R.drawable.collections_view_as_list);
		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		CharSequence[] items = caller.getResources().getStringArray(R.array.Language);
		langOptionID = 0;
		// The match ignores case, so a stored "bm" or "BM" preselects row 1 and any other value
		// preselects row 0.
		if (SYSTEM_Global.getLanguage().toUpperCase().equals("BM"))
			langOptionID = 1;
		builder.setSingleChoiceCheckItems(items, langOptionID, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Tapping the row that is already active does nothing and leaves the dialog open.
				// Tapping the other row saves the new language, relaunches the app's launch intent
				// with CLEAR_TOP and finishes this activity so the screens load again in that
				// language.
				if (which == 0) {
					if (langOptionID != 0) {
						dialog.dismiss();
						SYSTEM_Global.updateLanguage(caller.getApplicationContext(), "en");
						Intent i = caller.getBaseContext().getPackageManager()
								.getLaunchIntentForPackage(caller.getBaseContext().getPackageName());
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						caller.startActivity(i);
						caller.finish();
					}
				} else if (which == 1) {
					if (langOptionID != 1) {
						dialog.dismiss();
						SYSTEM_Global.updateLanguage(caller.getApplicationContext(), "bm");
						Intent i = caller.getBaseContext().getPackageManager()
								.getLaunchIntentForPackage(caller.getBaseContext().getPackageName());
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						caller.startActivity(i);
						caller.finish();
					}
				}
			}
		});

		builder.create().show();
	}

	public static void editDialog(Activity caller, DialogInterface.OnClickListener listener,
			CharSequence[] items_temp) {
		builder = new SYSTEM_DialogBuilder.Builder(caller);
		builder.setTitle(caller.getString(R.string.menu_option));
		builder.setIcon(R.drawable.collections_view_as_list);
		builder.setCheckORRadioOnOff(false);
		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		CharSequence[] items;
		// A null items array falls back to the Option_Edit resource array.
		if (items_temp != null) {
			items = items_temp;
		} else {
			items = caller.getResources().getStringArray(R.array.Option_Edit);
		}

		builder.setSingleChoiceCheckItems(items, -1, listener);

		builder.create().show();
	}

	/**
	 * Uses the "all" resource string as the default first entry.
	 */
	public static void searchOptionDialogJson(Activity caller, TextView objTextView, String Type) {
		searchOptionDialogWithDefaultJson(caller, objTextView, Type, caller.getString(R.string.all));
	}

	/**
	 * Shows the options for Type as a single-choice list with the TextView's current tag
	 * preselected. Taps only record a row, OK writes the row back, and Cancel leaves the TextView
	 * unchanged.
	 */
	public static void searchOptionDialogWithDefaultJson(final Activity caller, final TextView objTextView,
			String Type, String defaultText) {
		JSONObject jsonObject = new JSONObject(), tempOptionArray;
		String selectedCurrent;
		try {
			// An empty defaultText adds no default entry, so only the type's own options are
			// listed.
			if (!defaultText.equals("")) {
				// Prepend the default entry (id -1) to the option list
				String temp = defaultText + "###id###-1###PARENT_ID###0###SPLIT###";
				temp = temp + SYSTEM_Global.getOptionTypeJson(Type);
				tempOptionArray = SYSTEM_General.splitOPTIONJSon(temp);
			} else {
				tempOptionArray = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson(Type));
			}

			int selected_id = -1;
			// Both arrays are as long as the number of keys, and each entry goes to the slot named
			// by its order, so the orders must be exactly 0 to length-1. For example, three
			// options with orders 0, 1 and 2 fill arrays of length 3. An order of 3 would throw,
			// and the catch below would leave no dialog shown.
			final String[] arrayOfStringID = new String[tempOptionArray.length()];
			final String[] arrayOfStringValue = new String[tempOptionArray.length()];

			// The tag must be set; a null tag throws here and the dialog is not shown.
			selectedCurrent = objTextView.getTag().toString();

			Iterator<?> temp = tempOptionArray.keys();
			while (temp.hasNext()) {
				String key = (String) temp.next();
				JSONObject obj = (JSONObject) tempOptionArray.get(key);
				arrayOfStringValue[Integer.parseInt((String) obj.get("order"))] = (String) obj.get("name");
				arrayOfStringID[Integer.parseInt((String) obj.get("order"))] = key;

				// The key is compared with the tag after trimming and ignoring case, so a tag " a1
				// " matches key "A1". If no key matches, selected_id stays -1 and no row is
				// preselected.
				if (key.trim().toUpperCase().equals(selectedCurrent.trim().toUpperCase())) {
					selected_id = Integer.parseInt((String) obj.get("order"));
				}
			}

			// Resetting the shared field stops a tap from an earlier option dialog from being
			// applied by this dialog's OK.
			currentSelectedID = selected_id;
			builder = new SYSTEM_DialogBuilder.Builder(caller);
			builder.setTitle(caller.getString(R.string.menu_option));
			builder.setIcon(R.drawable.collections_view_as_list);
			builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton(R.string.SYSTEM_OK, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// OK applies the row last tapped, or keeps the shown choice when none was.
					// The tag gets the id and the text gets the name.
					if (currentSelectedID >= 0) {
						objTextView.setTag(arrayOfStringID[currentSelectedID]);
						objTextView.setText(arrayOfStringValue[currentSelectedID]);
					}
				}
			});

			builder.setSingleChoiceCheckItems(arrayOfStringValue, selected_id,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the index is stored here; nothing reaches the TextView until OK
							// is pressed.
							currentSelectedID = which;
						}
					});

			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
