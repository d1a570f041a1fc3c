/*
 * Builds a custom-styled dialog from one inflated layout. The Builder setters only record the
 * title, message, buttons, listeners and list items. create() writes them into the layout's views,
 * hides the parts left unset and wraps the layout in a new dialog. The layout is inflated once in
 * the Builder constructor and reused, so setExtraPanel can inflate into it before create(). Button
 * and list clicks go to DialogInterface listeners with the created dialog as the first argument,
 * and the Builder keeps the last created dialog so dismiss() and setCancelable() can reach it
 * later.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Adds no behaviour to Dialog beyond its constructors; all content setup happens in the nested
 * Builder.
 */
public class SYSTEM_DialogBuilder extends Dialog {

	public SYSTEM_DialogBuilder(final Context context, int theme) {
		super(context, theme);
	}
	public SYSTEM_DialogBuilder(final Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title, positiveButtonText, negativeButtonText, message;
		/**
		 * selecteddItem is shared by both item setters, so whichever setter ran last decides the
		 * preselected row; any value below 0 means no row is preselected.
		 */
		private int icon, selecteddItem;
		int extraPage;
		private View contentView;
		View layout;
		LayoutInflater inflater;
		private boolean selectorOnOff;
		private boolean cancelable = true;
		private SYSTEM_DialogBuilder createdDialog;

		/**
		 * OnClickListener resolves to DialogInterface.OnClickListener through Dialog, so each
		 * listener receives the dialog plus a button constant or a list position.
		 */
		OnClickListener positiveButtonClickListener, negativeButtonClickListener, singleChoiceRadioItemsClickListener, singleChoiceCheckItemsClickListener;
		private CharSequence[] singleChoiceRadioItems;
		private CharSequence[] singleChoiceCheckItems;
		ViewGroup extraPanel;
		public Builder(final Context context) {
			this.context = context;
			// With true, rows use the radio or check row layouts; with false, both item kinds use
			// the plain row layout.
			selectorOnOff = true;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent so that create() can attach it to the dialog window with
			// its own layout parameters.
			layout = inflater.inflate(R.layout.system_dialog_builder, null);
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = context.getText(message).toString();
			return this;
		}

		public Builder setIcon(int icon) {
			this.icon = icon;
			return this;
		}

		public Builder setTitle(int title) {
			this.title = context.getText(title).toString();
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setCheckORRadioOnOff(boolean selectorOnOff) {
			this.selectorOnOff = selectorOnOff;
			return this;
		}

		public Builder setSingleChoiceRadioItems(CharSequence[] items, int selecteddItem, OnClickListener listener) {
			this.singleChoiceRadioItems = items;
			this.selecteddItem = selecteddItem;
			this.singleChoiceRadioItemsClickListener = listener;
			return this;
		}

		public Builder setSingleChoiceCheckItems(CharSequence[] items, int selecteddItem, OnClickListener listener) {
			this.singleChoiceCheckItems = items;
			this.selecteddItem = selecteddItem;
			this.singleChoiceCheckItemsClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = context.getText(positiveButtonText).toString();
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = context.getText(negativeButtonText).toString();
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Only a positive layout id is inflated, and it is appended into extraPanel of the shared
		 * layout; the whole layout is returned so the caller can look up views of the inflated
		 * page.
		 */
		public View setExtraPanel(int extraPage) {
			this.extraPage = extraPage;
			if (this.extraPage>0) {
				extraPanel = (ViewGroup) layout.findViewById(R.id.extraPanel);
				ViewGroup.inflate(context, extraPage, extraPanel);
			}
			return layout;
		}

		/**
		 * Does nothing unless setExtraPanel was given a positive id, because extraPanel is only
		 * looked up there.
		 */
		public void setExtraPageVisiblity(boolean status) {
			if (this.extraPage>0) {
				if (status) {
					extraPanel.setVisibility(View.VISIBLE);
				} else {
					extraPanel.setVisibility(View.GONE);
				}
			}
		}

		
		public SYSTEM_DialogBuilder create() {

			final SYSTEM_DialogBuilder dialog = new SYSTEM_DialogBuilder(context, R.style.ThemeDialogCustom);
			// Window features must be requested before any content is added, so this has to stay
			// ahead of addContentView.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			// Attaching the layout here is what lets dialog.findViewById locate the list view
			// further down.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.alertTitle)).setText(title);
			((ImageView) layout.findViewById(R.id.icon)).setImageResource(icon);

			// A null text hides the button entirely; text without a listener shows a button that
			// does nothing when clicked.
			if (positiveButtonText!=null) {
				((Button) layout.findViewById(R.id.button1)).setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// The click does not dismiss the dialog by itself; the listener must
							// call dismiss if it wants that.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				layout.findViewById(R.id.button1).setVisibility(View.GONE);
			}

			if (negativeButtonText!=null) {
				((Button) layout.findViewById(R.id.button2)).setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.button2)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				layout.findViewById(R.id.button2).setVisibility(View.GONE);
			}

			// The third button is hidden in every case.
			layout.findViewById(R.id.button3).setVisibility(View.GONE);

			// A message takes priority over contentView; contentView replaces everything in
			// contentPanel, and with neither set the whole scroll area is hidden.
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.contentPanel)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.contentPanel)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				((ScrollView) layout.findViewById(R.id.scrollView)).setVisibility(View.GONE);
			}
			if (singleChoiceRadioItems != null) {
				((ListView) layout.findViewById(R.id.listView)).setVisibility(View.VISIBLE);

				final ListView modeList = (ListView) dialog.findViewById(R.id.listView);
				
				ArrayAdapter<CharSequence> modeAdapter;
				if (selectorOnOff) {
					modeAdapter = new ArrayAdapter<CharSequence>(context, R.layout.adapter_choice_radio_row, R.id.textView1, singleChoiceRadioItems);
				} else {
					modeAdapter = new ArrayAdapter<CharSequence>(context, R.layout.adapter_choice_row, R.id.textView1, singleChoiceRadioItems);
				}
				
				modeAdapter.setNotifyOnChange(true);
				modeList.setAdapter(modeAdapter);
				modeList.setItemsCanFocus(false);
				modeList.setFadingEdgeLength(4);

				modeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				// For example, selecteddItem 2 checks the third row and scrolls it into view.
				if (selecteddItem>-1) {
					modeList.setItemChecked(selecteddItem, true);
					modeList.setSelected(true);
					modeList.smoothScrollToPosition(selecteddItem);
				}

				if (singleChoiceRadioItemsClickListener != null) {
					modeList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The clicked row's position is passed as the listener's which
							// argument.
							singleChoiceRadioItemsClickListener.onClick(dialog, position);
						}
					});
				}
			}
			// Repeats the radio setup with the check-row layout on the same list view; if both
			// item arrays are set, this adapter replaces the radio one.
			if (singleChoiceCheckItems != null) {

				((ListView) layout.findViewById(R.id.listView)).setVisibility(View.VISIBLE);

				final ListView modeList = (ListView) dialog.findViewById(R.id.listView);
				
				ArrayAdapter<CharSequence> modeAdapter;
				if (selectorOnOff) {
					modeAdapter = new ArrayAdapter<CharSequence>(context, R.layout.adapter_choice_check_row, R.id.textView1, singleChoiceCheckItems);
				} else {
					modeAdapter = new ArrayAdapter<CharSequence>(context, R.layout.adapter_choice_row, R.id.textView1, singleChoiceCheckItems);
				}
				
				modeAdapter.setNotifyOnChange(true);
				modeList.setAdapter(modeAdapter);
				modeList.setItemsCanFocus(false);
				modeList.setFadingEdgeLength(4);

				modeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				if (selecteddItem>-1) {
					modeList.setItemChecked(selecteddItem, true);
					modeList.setSelected(true);
					modeList.smoothScrollToPosition(selecteddItem);
				}

				if (singleChoiceCheckItemsClickListener != null) {
					modeList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							singleChoiceCheckItemsClickListener.onClick(dialog, position);
						}
					});
				}
			}
			dialog.setContentView(layout);
			// Applies any cancelable value recorded by setCancelable before create() was called.
			dialog.setCancelable(cancelable);
			// A later create() replaces this reference, so dismiss and setCancelable then act only
			// on the newest dialog.
			createdDialog = dialog;

			return dialog;
		}

		/**
		 * Does nothing if create() has not been called yet.
		 */
		public void dismiss() {
			if (createdDialog != null) {
				createdDialog.dismiss();
			}
		}

		/**
		 * The value is stored for the next create() and also applied at once to an already created
		 * dialog.
		 */
		public void setCancelable(boolean b) {
			cancelable = b;
			if (createdDialog != null) {
				createdDialog.setCancelable(b);
			}
		}
		
	}
}
