/*
 * Builds and shows single-choice option dialogs from option strings, either held by SYSTEM_Global
 * or passed in, and hands the chosen entry to a CUSTOM_DialogListener. Each search method turns
 * the option data into a JSONObject through SYSTEM_General.splitOPTIONJSon. It then places every
 * option into two parallel arrays indexed by its "order" value and preselects the entry whose key
 * matches the given current key. Row clicks only update shared selection fields. The positive
 * button reads those fields at click time and calls the listener, while the negative button only
 * dismisses. A title and button texts set beforehand apply to every later dialog built by the same
 * instance.
 */
package com.ralrevan.emas;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Builds single choice option dialogs and reports the selection to a CUSTOM_DialogListener.
 */
public class CUSTOM_DialogTask {
	/**
	 * Called by the positive button. The option dialogs pass it the dialog, the selected name, the
	 * selected key and the option type. The guest dialog passes the dialog, the key, the
	 * representative name and an empty type.
	 */
	CUSTOM_DialogListener mListener;
	Activity mActivity;

	Dialog loadingDialog;

	/**
	 * Row index checked in the guest response dialog, or -1 when nothing is checked; its positive
	 * button reads it at click time.
	 */
	int selectedChoiceCheckItems;
	/**
	 * Name and key of the checked row in the option dialogs. Both are reset to empty at the start
	 * of each search call, so a dialog opened without a match reports two empty strings unless a
	 * row is clicked.
	 */
	String selectedChoiceCheckItemsText;
	String selectedChoiceCheckItemsTag;
	String title, btnPositiveText, btnNegativeText;
	JSONObject jsonObj;
	SYSTEM_DialogBuilder.Builder builder;
	INCLUDE_EndlessBox endlessBox;

	// Constructors
	public CUSTOM_DialogTask(Activity activity, CUSTOM_DialogListener listener) {
		this.mListener = listener;
		this.mActivity = activity;

		// An empty title makes every dialog fall back to the menu_option string when it is built.
		this.title = "";
		this.btnPositiveText = this.mActivity.getString(R.string.SYSTEM_OK);
		this.btnNegativeText = this.mActivity.getString(R.string.SYSTEM_CANCEL);
	}

	public CUSTOM_DialogTask(Activity activity) {
		// The activity must implement CUSTOM_DialogListener, or this cast throws
		// ClassCastException.
		this.mListener = (CUSTOM_DialogListener) activity;
		this.mActivity = activity;

		this.title = "";
		this.btnPositiveText = this.mActivity.getString(R.string.SYSTEM_OK);
		this.btnNegativeText = this.mActivity.getString(R.string.SYSTEM_CANCEL);
	}

	// Set Dialog Title
	public void setDialogTitle(String title) {
		this.title = title;
	}

	public void setPositiveButtonText(String title) {
		this.btnPositiveText = title;
	}

	public void setNegativeButtonText(String title) {
		this.btnNegativeText = title;
	}

	/*
	 * Guest function response dialog; the representative panel is shown
	 * when the representative option is selected.
	 */
	public void searchGuesFunctionResponeDialog(String defaultKey,
			String representativeName) {
		try {
			String tempJsonString = "";
			// A spouse flag of "true" in any letter case, with surrounding spaces ignored, picks
			// the spouse option set; any other value picks the single set.
			if (SYSTEM_Global.getUserSpouseAvailable().trim().toUpperCase()
					.equals("TRUE"))
				tempJsonString = SYSTEM_Global
						.getOptionTypeJson("optionjson_function_guest_response_spouse");
			else
				tempJsonString = SYSTEM_Global
						.getOptionTypeJson("optionjson_function_guest_response_single");

			JSONObject tempOptionArray = SYSTEM_General
					.splitOPTIONJSon(tempJsonString);
			String selected_name = null;
			int selected_id = -1;
			String[] arrayOfStringID = new String[tempOptionArray.length()];
			String[] arrayOfStringValue = new String[tempOptionArray.length()];
			// Each option lands at the index given by its "order" field, so orders must be numeric
			// and run from 0 to the option count minus one. A non-numeric or out-of-range order
			// throws, and the catch below then prints a stack trace and shows no dialog. Two
			// options with the same order leave the later one in that slot and a null slot
			// elsewhere; for example, orders 0, 0, 2 leave slot 1 empty.
			for (@SuppressWarnings("unchecked")
			Iterator<String> itr = tempOptionArray.keys(); itr.hasNext();) {
				String key = itr.next();
				JSONObject obj = (JSONObject) tempOptionArray.get(key);
				arrayOfStringValue[Integer
						.parseInt((String) obj.get("order"))] = (String) obj.get("name");
				arrayOfStringID[Integer.parseInt((String) obj.get("order"))] = key;
				// The key match ignores case and surrounding spaces, so defaultKey "
				// representative " matches key "REPRESENTATIVE", and that option's order becomes
				// the preselected row.
				if (key.trim().toUpperCase()
						.equals(defaultKey.trim().toUpperCase())) {
					selected_name = key;
					selected_id = Integer
							.parseInt((String) obj.get("order"));
				}
			}
			builder = new SYSTEM_DialogBuilder.Builder(mActivity);
			if (!title.equals(""))
				builder.setTitle(title);
			else
				builder.setTitle(mActivity.getString(R.string.menu_option));
			builder.setIcon(R.drawable.collections_view_as_list);

			// The representative panel is added as the builder's extra panel and its name field is
			// filled up front, so the positive button later reads whatever text the user left in
			// it.
			final TextView val_Name = (TextView) builder
					.setExtraPanel(R.layout.system_dialog_extra_panel_representative)
					.findViewById(R.id.val_Name);
			val_Name.setText(representativeName);

			selectedChoiceCheckItems = selected_id;

			// The panel is forced visible here only when the matched key is exactly
			// "REPRESENTATIVE"; otherwise it keeps the builder's default.
			if (null != selected_name && selected_name.equals("REPRESENTATIVE"))
				builder.setExtraPageVisiblity(true);

			builder.setNegativeButton(btnNegativeText,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setPositiveButton(btnPositiveText,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// With no row checked the key is sent as an empty string. The
							// representative name is sent whether or not the panel is visible, and
							// the type argument is empty.
							mListener.callback(dialog, ""
									+ (selectedChoiceCheckItems >= 0 ? arrayOfStringID[selectedChoiceCheckItems] : ""),
									val_Name.getText() + "", "");
						}
					});
			builder.setSingleChoiceCheckItems(arrayOfStringValue,
					selected_id, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Visibility follows the row index, not the key: clicking the row at
							// index 3 shows the panel and any other row hides it. The option whose
							// order is 3 therefore decides which row reveals it.
							if (which == 3)
								builder.setExtraPageVisiblity(true);
							else
								builder.setExtraPageVisiblity(false);
							selectedChoiceCheckItems = which;
						}
					});
			Dialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Default Option Dialog Function by OPTION TYPE
	public void searchOptionDialogJson(String Type, String selectedCurrent) {
		// Adds the localized "all" string as an extra leading choice and applies no parent filter.
		searchOptionDialogWithDefaultJson(Type, selectedCurrent,
				mActivity.getString(R.string.all), "");
	}

	// Option Dialog Function by OPTION TYPE And Filter By Parent ID
	public void searchOptionDialogJson(String Type, String selectedCurrent,
			String filterByParentID) {
		searchOptionDialogWithDefaultJson(Type, selectedCurrent,
				mActivity.getString(R.string.all), filterByParentID);
	}

	// Option Dialog function with Default Json by Type
	public void searchOptionDialogWithDefaultJson(final String Type,
			String selectedCurrent, String defaultText, String filterByParentID) {
		JSONObject tempOptionArray = new JSONObject();
		selectedChoiceCheckItemsText = "";
		selectedChoiceCheckItemsTag = "";
		try {
			// A non-empty defaultText is placed in front of the type's option string as one more
			// entry carrying id -1 and PARENT_ID 0, so it becomes a selectable choice alongside
			// the real options. A non-empty filter id is passed on to splitOPTIONJSon.
			if (!defaultText.equals("")) {
				if (!filterByParentID.equals(""))
					jsonObj = SYSTEM_General
							.splitOPTIONJSon(defaultText
									+ ""
									+ "###id###-1###PARENT_ID###0###SPLIT###"
									+ SYSTEM_Global.getOptionTypeJson(Type),
									filterByParentID);
				else
					jsonObj = SYSTEM_General
							.splitOPTIONJSon(defaultText
									+ ""
									+ "###id###-1###PARENT_ID###0###SPLIT###"
									+ SYSTEM_Global.getOptionTypeJson(Type));

				tempOptionArray = jsonObj;
			} else {
				if (!filterByParentID.equals(""))
					jsonObj = SYSTEM_General.splitOPTIONJSon(
							SYSTEM_Global.getOptionTypeJson(Type),
									filterByParentID);
				else
					jsonObj = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global
							.getOptionTypeJson(Type));

				tempOptionArray = jsonObj;
			}
			// An empty result shows the SYSTEM_INVALID error dialog instead of an option list.
			if (tempOptionArray.length() > 0) {
				int selected_id = -1;
				String[] arrayOfStringID = new String[tempOptionArray.length()];
				String[] arrayOfStringValue = new String[tempOptionArray
				                                         .length()];
				
				for (@SuppressWarnings("unchecked")
				Iterator<String> itr = tempOptionArray.keys(); itr.hasNext();) {
					final String key = itr.next();
					JSONObject obj = (JSONObject) tempOptionArray.get(key);
					arrayOfStringValue[Integer.parseInt((String) obj
							.get("order"))] = (String) obj.get("name");
					arrayOfStringID[Integer.parseInt((String) obj
							.get("order"))] = key;

					// Besides setting the preselected row, a match preloads the name and key, so
					// pressing the positive button without touching the list returns the current
					// value. For example, keys "A" and "B" with orders 0 and 1 and selectedCurrent
					// "b" preselect row 1 and report key "B" with its name.
					if (key.trim().toUpperCase()
							.equals(selectedCurrent.trim().toUpperCase())) {

						selected_id = Integer.parseInt((String) obj
								.get("order"));
						selectedChoiceCheckItemsText = arrayOfStringValue[selected_id];
						selectedChoiceCheckItemsTag = arrayOfStringID[selected_id];
					}
				}
				builder = new SYSTEM_DialogBuilder.Builder(mActivity);
				if (!title.equals(""))
					builder.setTitle(title);
				else
					builder.setTitle(mActivity.getString(R.string.menu_option));

				builder.setIcon(R.drawable.collections_view_as_list);
				builder.setNegativeButton(btnNegativeText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.setPositiveButton(btnPositiveText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Reports the name, key and option type of the last checked row,
								// or two empty strings when nothing was preselected or clicked.
								mListener.callback(dialog,
										selectedChoiceCheckItemsText,
										selectedChoiceCheckItemsTag, Type);
							}
						});
				builder.setSingleChoiceCheckItems(arrayOfStringValue,
						selected_id, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only the shared fields change here; the listener is not called
								// until the positive button is pressed.
								selectedChoiceCheckItemsTag = arrayOfStringID[which];
								selectedChoiceCheckItemsText = arrayOfStringValue[which];

							}
						});
				Dialog alert = builder.create();
				alert.show();
			} else {
				CUSTOM_Dialog.errorDialog(mActivity,
						mActivity.getString(R.string.SYSTEM_INVALID));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Option Dialog Function with Custom Json Value
	public void searchOptionDialogCustomValueJson(String Type,
			String selectedCurrent, String jsonString) {
		// Follows the same flow as the type-based dialog, but the options come from the caller's
		// JSON string and no default entry is added.
		searchOptionDialogWithDefaultCustomValueJson(Type, selectedCurrent,
				jsonString, "");
	}

	// Option Dialog Function and Default Value with Custom Json Value
	public void searchOptionDialogWithDefaultCustomValueJson(final String Type,
			String selectedCurrent, String jsonString, String filterByParentID) {
		JSONObject tempOptionArray = new JSONObject();
		selectedChoiceCheckItemsText = "";
		selectedChoiceCheckItemsTag = "";
		try {
			if (!filterByParentID.equals(""))
				jsonObj = SYSTEM_General.splitOPTIONJSon(jsonString,
						filterByParentID);
			else
				jsonObj = SYSTEM_General.splitOPTIONJSon(jsonString);

			tempOptionArray = jsonObj;

			// An empty parse result shows the SYSTEM_INVALID error dialog rather than an empty
			// list.
			if (tempOptionArray.length() > 0) {
				int selected_id = -1;
				String[] arrayOfStringID = new String[tempOptionArray.length()];
				String[] arrayOfStringValue = new String[tempOptionArray
				                                         .length()];
				
				for (@SuppressWarnings("unchecked")
				Iterator<String> itr = tempOptionArray.keys(); itr.hasNext();) {
					final String key = itr.next();
					JSONObject obj = (JSONObject) tempOptionArray.get(key);
					arrayOfStringValue[Integer.parseInt((String) obj
							.get("order"))] = (String) obj.get("name");
					arrayOfStringID[Integer.parseInt((String) obj
							.get("order"))] = key;

					if (key.trim().toUpperCase()
							.equals(selectedCurrent.trim().toUpperCase())) {

						selected_id = Integer.parseInt((String) obj
								.get("order"));
						selectedChoiceCheckItemsText = arrayOfStringValue[selected_id];
						selectedChoiceCheckItemsTag = arrayOfStringID[selected_id];
					}
				}
				builder = new SYSTEM_DialogBuilder.Builder(mActivity);
				if (!title.equals(""))
					builder.setTitle(title);
				else
					builder.setTitle(mActivity.getString(R.string.menu_option));

				builder.setIcon(R.drawable.collections_view_as_list);
				builder.setNegativeButton(btnNegativeText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.setPositiveButton(btnPositiveText,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mListener.callback(dialog,
										selectedChoiceCheckItemsText,
										selectedChoiceCheckItemsTag, Type);
							}
						});
				builder.setSingleChoiceCheckItems(arrayOfStringValue,
						selected_id, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								selectedChoiceCheckItemsTag = arrayOfStringID[which];
								selectedChoiceCheckItemsText = arrayOfStringValue[which];
							}
						});
				Dialog alert = builder.create();
				alert.show();
			} else {
				CUSTOM_Dialog.errorDialog(mActivity,
						mActivity.getString(R.string.SYSTEM_INVALID));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
