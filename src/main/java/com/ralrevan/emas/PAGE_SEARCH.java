/*
 * Builds one search form whose fields, title and GO action depend on the uppercased "search"
 * intent extra. onCreate picks a branch per page key, inflates that page's field layout into
 * llSearch, replaces the footer with a general navigator, and wires option dialogs and date
 * sliders onto the rows. Picked values stay in the views, with readable text in each view and, for
 * picker rows, a machine value in its tag. GO reads them back per page key and starts the matching
 * results activity with string extras, for a result when a "from" extra was given.
 * onActivityResult passes a chosen result back and closes this page, and a PAGE_SEARCH_CLOSE flag
 * checked on resume also closes it.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrevan.emas.dateslider.DateSlider;
import com.ralrevan.emas.dateslider.DefaultDateSlider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements the multiple-listener callback only with an empty body; the screen is driven entirely
 * by the view listeners set up in onCreate and the GO button they feed.
 */
public class PAGE_SEARCH extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener {

	View viewInflater;
	Dialog dateTimeDialog;
	String param_page, param_from;
	/**
	 * Rows and dividers are looked up per branch, so views that do not belong to the chosen page
	 * stay null; any handler may only touch views that its own branch assigned.
	 */
	RelativeLayout row_Title, row_Code, row_Name, row_SearchBy, row_Type, row_DateRange, row_RefNo, row_Description, row_Group, row_Status, row_Ranking;
	View divider_Code, divider_Title, divider_Name, divider_SearchBy, divider_DateRange, divider_RefNo, divider_Description, divider_Group, divider_Status, divider_Ranking;
	/**
	 * For rows wired to an option dialog, GO sends both the text and the tag of these views, for
	 * example val_Type as type and type_tag; the date fields send only their tag.
	 */
	EditText val_DateRangeFrom, val_DateRangeTo, val_RefNo, val_Description, val_Ranking;
	TextView val_Code, val_Title, val_Name, val_Type, val_Group, val_Status;
	LinearLayout llSearch;
	LayoutInflater layoutInflater;
	
	/**
	 * Filled from intent extras in the branches below, with "" passed as the fallback value; only
	 * the PAGEGUEST_FUNCTIONS branch writes any of them back into the form.
	 */
	String param_search_name, param_search_title, param_search_code, param_search_date_from, param_search_date_to, param_search_status, param_search_status_tag, param_search_type, param_search_type_tag, param_search_to_be_deleted, param_search_blacklist, param_search_deceased, param_search_opposition;
	String param_search_ref_no, param_search_group, param_search_group_tag;
	String param_search_description, param_search_protocol_rank_no;
	/**
	 * Label of the selected search-by radio button; the home-group non-guest branch starts it at
	 * "EVENT", and both the type picker and GO use it to choose between event and function
	 * handling.
	 */
	String checkedRadioText;
	
	ImageView clear_DateRangeFrom, clear_DateRangeTo;
	CheckBox chk_show_deceased, chk_show_opposition, chk_show_blacklist, chk_show_to_be_deleted;
	/**
	 * The listener handed to the next date slider; each date field's click sets it just before
	 * building the dialog, so the slider writes into the field that opened it.
	 */
	DateSlider.OnDateSetListener dateSetListenerFrom, dateSetListenerTo, activeDateSetListener;
	/**
	 * Seed for the date slider, parsed from the tag of the field being edited; it is shared by
	 * both date fields and is not reset between clicks.
	 */
	Date date;
	/**
	 * Fixed yyyy-MM-dd pattern with Locale.US, so tags use the same digits and layout whatever the
	 * device locale; both the tags written and the tags parsed back rely on it.
	 */
	DateFormat dateFormat;
	
	/**
	 * Received from the caller in the function-guest branches and passed on unchanged in GO's
	 * extras.
	 */
	String param_event_id, param_function_id;
	
	RadioButton checkedRadioButton; 
	RadioGroup rdo_SearchBy;
	
	/**
	 * Runs the one branch matching param_page; all listeners it sets read fields at click time, so
	 * they see views assigned later in the same branch.
	 */
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Puts the shared search page layout inside the llData container that the base class
		// provides.
		ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData);
		ViewGroup.inflate(this, R.layout.page_search, VGDATA);
		_EXTEND_FROM = "PAGE_Search";
		
		_ACTIONBAR.setHomeAction(new homeAction());
		// The search screen runs without the sliding menu and base footer; each branch installs
		// its own footer instead.
		this.isDisableSlidingMenu(true);
		this.isDisableFooter(true);
		
		//get intent value
		param_page = SYSTEM_General.getIntentValue(getIntent(), "search", "").toString().toUpperCase();
		// Defaults to "", which GO tests to decide between a plain start and a start for a result.
		param_from = SYSTEM_General.getIntentValue(getIntent(), "from", "");
		
		// Clears the close flag on entry, so a flag set before this page opened does not make the
		// first onResume close it at once.
		SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_SEARCH_CLOSE");
		
		llSearch = (LinearLayout) findViewById(R.id.llSearch);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		
		if(param_page.equals("PAGE_HOME_GROUP")) {
			viewInflater = layoutInflater.inflate(R.layout.include_search_home, llSearch);
			
			// Each branch empties the footer container and inflates the general navigator into it,
			// replacing whatever icons were there.
			ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
			VGFooter.removeAllViews();
			ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
			
			row_SearchBy = (RelativeLayout) findViewById(R.id.row_SearchBy);
			divider_SearchBy = findViewById(R.id.divider_SearchBy);
			
			row_Code = (RelativeLayout) findViewById(R.id.row_Code);
			val_Code = (EditText) findViewById(R.id.val_Code);
			divider_Code = findViewById(R.id.divider_Code);
			// Code and title start hidden because the search-by selection starts on events, which
			// only use the name row.
			row_Code.setVisibility(View.GONE);
			divider_Code.setVisibility(View.GONE);
			
			row_Title = (RelativeLayout) findViewById(R.id.row_Title);
			val_Title = (EditText) findViewById(R.id.val_Title);
			divider_Title = findViewById(R.id.divider_Title);
			row_Title.setVisibility(View.GONE);
			divider_Title.setVisibility(View.GONE);
			
			row_Name = (RelativeLayout) findViewById(R.id.row_Name);
			val_Name = (EditText) findViewById(R.id.val_Name);
			divider_Name = findViewById(R.id.divider_Name);
			row_Name.setVisibility(View.VISIBLE);
			divider_Name.setVisibility(View.VISIBLE);
			
			row_Type = (RelativeLayout) findViewById(R.id.row_Type);
			val_Type = (TextView) findViewById(R.id.val_Type);
			rdo_SearchBy = (RadioGroup) findViewById(R.id.rdo_SearchBy);
			
			// Guest users get a function-only form: code and title shown, name, type and the
			// search-by radio hidden, and GO then opens the guest function results.
			if(SYSTEM_Global.getUserGroupName().trim().toUpperCase().equals("GUEST")) {
				_ACTIONBAR.setTitle(R.string.menu_search_function);
				param_search_title = SYSTEM_General.getIntentValue(getIntent(), "title", "");
				param_search_code = SYSTEM_General.getIntentValue(getIntent(), "code", "");

				// Views are looked up again here as TextView so the same layout ids serve the
				// guest form.
				row_Code = (RelativeLayout) findViewById(R.id.row_Code);
				val_Code = (TextView) findViewById(R.id.val_Code);
				divider_Code = findViewById(R.id.divider_Code);
				row_Code.setVisibility(View.VISIBLE);
				
				row_Title = (RelativeLayout) findViewById(R.id.row_Title);
				val_Title = (TextView) findViewById(R.id.val_Title);
				divider_Title = findViewById(R.id.divider_Title);
				row_Title.setVisibility(View.VISIBLE);
				
				row_Name.setVisibility(View.GONE);
				divider_Name.setVisibility(View.GONE);
				row_Type.setVisibility(View.GONE);
				row_SearchBy.setVisibility(View.GONE);
				divider_SearchBy.setVisibility(View.GONE);
			} else {
				_ACTIONBAR.setTitle(R.string.menu_search_event_or_function);
				// Without this default the type picker and GO would read a null label before the
				// user touches the radio group.
				checkedRadioText = "EVENT";
				
				param_search_name = SYSTEM_General.getIntentValue(getIntent(), "name", "");
				param_search_type = SYSTEM_General.getIntentValue(getIntent(), "type", "");
				param_search_type_tag = SYSTEM_General.getIntentValue(getIntent(), "type_tag", "");
				
				// Switching the radio toggles between the event layout (name only) and the
				// function layout (title and code); the check accepts either of two label texts,
				// compared in uppercase.
				rdo_SearchBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				        @Override
				        public void onCheckedChanged(RadioGroup group, int checkedId) {
				            checkedRadioButton = (RadioButton)findViewById(checkedId);
				            checkedRadioText = checkedRadioButton.getText().toString();
				            
				            // Any label other than the two event texts is treated as a function
				            // search.
				            if(checkedRadioText.toUpperCase().equals("EVENT") || checkedRadioText.toUpperCase().equals("ACARA")) {
				            	row_Name.setVisibility(View.VISIBLE);
				            	divider_Name.setVisibility(View.VISIBLE);
				            	row_Title.setVisibility(View.GONE);
					            divider_Title.setVisibility(View.GONE);
					            row_Code.setVisibility(View.GONE);
					            divider_Code.setVisibility(View.GONE);
				            } else {
				            	row_Name.setVisibility(View.GONE);
				            	divider_Name.setVisibility(View.GONE);
				            	row_Title.setVisibility(View.VISIBLE);
					            divider_Title.setVisibility(View.VISIBLE);
					            row_Code.setVisibility(View.VISIBLE);
					            divider_Code.setVisibility(View.VISIBLE);
				            }
				        }
				    });
				
				row_Type.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The same row opens the event-type or function-type option list depending
						// on the current radio label, so a type picked for one and then switching
						// keeps the old value in val_Type.
						if(checkedRadioText.toUpperCase().equals("EVENT") || checkedRadioText.toUpperCase().equals("ACARA")) {
							CUSTOM_Dialog.searchOptionDialogJson(PAGE_SEARCH.this, val_Type, "optionjson_event_type");	
						} else {
							CUSTOM_Dialog.searchOptionDialogJson(PAGE_SEARCH.this, val_Type, "optionjson_function_type");
						}
					}
				});
			}
				
		} 
		
		else if(param_page.equals("PAGE_TABLE_PRECENDENT")) {
			_ACTIONBAR.setTitle(R.string.menu_search_table_of_precedent);
			viewInflater = layoutInflater.inflate(R.layout.include_search_table_precedent, llSearch);
			
			ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
			VGFooter.removeAllViews();
			ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
			
			param_search_description = SYSTEM_General.getIntentValue(getIntent(), "description", "");
			param_search_protocol_rank_no = SYSTEM_General.getIntentValue(getIntent(), "protocol_rank_no", "");
			param_search_type = SYSTEM_General.getIntentValue(getIntent(), "type", "");
			param_search_type_tag = SYSTEM_General.getIntentValue(getIntent(), "type_tag", "");
			
			row_Ranking = (RelativeLayout) findViewById(R.id.row_Ranking);
			val_Ranking = (EditText) findViewById(R.id.val_Ranking);
			divider_Ranking = findViewById(R.id.divider_Ranking);
			
			row_Description = (RelativeLayout) findViewById(R.id.row_Description);
			val_Description = (EditText) findViewById(R.id.val_Description);
			divider_Description = findViewById(R.id.divider_Description);
			
			row_Type = (RelativeLayout) findViewById(R.id.row_Type);
			val_Type = (TextView) findViewById(R.id.val_Type);
			
			// The type row offers protocol types; GO sends its text and tag as type and type_tag.
			row_Type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CUSTOM_Dialog.searchOptionDialogJson(PAGE_SEARCH.this, val_Type, "optionjson_protocol_type");	
				}
			});
		}
		else if(param_page.equals("PAGE_GUESTS_MASTER_LIST")) {
			_ACTIONBAR.setTitle(R.string.menu_search_guest_master_list);
			viewInflater = layoutInflater.inflate(R.layout.include_search_guest_master_list, llSearch);
			
			ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
			VGFooter.removeAllViews();
			ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
			
			param_search_name = SYSTEM_General.getIntentValue(getIntent(), "name", "");
			param_search_ref_no = SYSTEM_General.getIntentValue(getIntent(), "ref_no", "");
			param_search_group = SYSTEM_General.getIntentValue(getIntent(), "group", "");
			param_search_group_tag = SYSTEM_General.getIntentValue(getIntent(), "group_tag", "");
			param_search_status = SYSTEM_General.getIntentValue(getIntent(), "status", "");
			param_search_type_tag = SYSTEM_General.getIntentValue(getIntent(), "type_tag", "");
			param_search_opposition = SYSTEM_General.getIntentValue(getIntent(), "opposition", "");
			param_search_to_be_deleted = SYSTEM_General.getIntentValue(getIntent(), "to_be_deleted", "");
			param_search_blacklist = SYSTEM_General.getIntentValue(getIntent(), "blacklist", "");
			param_search_deceased = SYSTEM_General.getIntentValue(getIntent(), "deceased", "");
						
			row_RefNo = (RelativeLayout) findViewById(R.id.row_RefNo);
			val_RefNo = (EditText) findViewById(R.id.val_RefNo);
			divider_RefNo = findViewById(R.id.divider_RefNo);
			
			row_Name = (RelativeLayout) findViewById(R.id.row_Name);
			val_Name = (EditText) findViewById(R.id.val_Name);
			divider_Name = findViewById(R.id.divider_Name);
			
			row_Group = (RelativeLayout) findViewById(R.id.row_Group);
			val_Group = (TextView) findViewById(R.id.val_Group);
			divider_Group = findViewById(R.id.divider_Group);
			
			// Tapping the group row opens the guest-group option list, which fills val_Group that
			// GO later reads as group and group_tag.
			row_Group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CUSTOM_Dialog.searchOptionDialogJson(PAGE_SEARCH.this, val_Group, "optionjson_guest_group");	

				}
			});
			
			row_Status = (RelativeLayout)findViewById(R.id.row_Status);
			val_Status = (TextView)findViewById(R.id.val_Status);
			// Status here uses the guest status option list; GO sends it as status and status_tag.
			row_Status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					CUSTOM_Dialog.searchOptionDialogJson(PAGE_SEARCH.this, val_Status, "optionjson_guest_status");
				}
			});
			
			// Checkbox states are only read in GO, where each becomes a "1" or "0" extra.
			chk_show_deceased = (CheckBox) findViewById(R.id.chk_show_deceased);
			chk_show_opposition = (CheckBox) findViewById(R.id.chk_show_opposition);
			chk_show_blacklist = (CheckBox) findViewById(R.id.chk_show_blacklist);
			chk_show_to_be_deleted = (CheckBox) findViewById(R.id.chk_show_to_be_deleted);			
			
		} else if(param_page.equals("PAGE_EVENTS")) {	
			_ACTIONBAR.setTitle(R.string.menu_search_event);
			viewInflater = layoutInflater.inflate(R.layout.include_search_events, llSearch);
			
			ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
			VGFooter.removeAllViews();
			ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
			
			param_search_name = SYSTEM_General.getIntentValue(getIntent(), "name", "");
			param_search_type = SYSTEM_General.getIntentValue(getIntent(), "type", "");
			param_search_type_tag = SYSTEM_General.getIntentValue(getIntent(), "type_tag", "");
			
			row_Name = (RelativeLayout) findViewById(R.id.row_Name);
			val_Name = (TextView) findViewById(R.id.val_Name);
			divider_Name = findViewById(R.id.divider_Name);
			
			row_Type = (RelativeLayout) findViewById(R.id.row_Type);
			val_Type = (TextView) findViewById(R.id.val_Type);
			
			row_Type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CUSTOM_Dialog.searchOptionDialogJson(PAGE_SEARCH.this, val_Type, "optionjson_event_type");	
				}
			});
		} else if(param_page.equals("PAGE_FUNCTIONS")) {	
			_ACTIONBAR.setTitle(R.string.menu_search_function);
			viewInflater = layoutInflater.inflate(R.layout.include_search_functions, llSearch);
			
			ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
			VGFooter.removeAllViews();
			ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
			
			param_search_name = SYSTEM_General.getIntentValue(getIntent(), "name", "");
			param_search_title = SYSTEM_General.getIntentValue(getIntent(), "title", "");
			param_search_code = SYSTEM_General.getIntentValue(getIntent(), "code", "");
			param_search_date_from = SYSTEM_General.getIntentValue(getIntent(), "date_from", "");
			param_search_date_to = SYSTEM_General.getIntentValue(getIntent(), "date_to", "");
			param_search_status = SYSTEM_General.getIntentValue(getIntent(), "status", "");
			param_search_status_tag = SYSTEM_General.getIntentValue(getIntent(), "status_tag", "");
			param_search_type = SYSTEM_General.getIntentValue(getIntent(), "type", "");
			param_search_type_tag = SYSTEM_General.getIntentValue(getIntent(), "type_tag", "");
			
			row_Code = (RelativeLayout) findViewById(R.id.row_Code);
			val_Code = (EditText) findViewById(R.id.val_Code);
			divider_Code = findViewById(R.id.divider_Code);
			
			row_Title = (RelativeLayout) findViewById(R.id.row_Title);
			val_Title = (EditText) findViewById(R.id.val_Title);
			divider_Title = findViewById(R.id.divider_Title);
			
			row_Name = (RelativeLayout) findViewById(R.id.row_Name);
			val_Name = (EditText) findViewById(R.id.val_Name);
			divider_Name = findViewById(R.id.divider_Name);
			
			clear_DateRangeFrom = (ImageView) findViewById(R.id.clear_DateRangeFrom);
			clear_DateRangeTo = (ImageView) findViewById(R.id.clear_DateRangeTo);
			
			// The clear buttons reset both the visible text and the tag, since GO sends the tag,
			// not the text; val_DateRangeTo is assigned a few lines below but is set before any
			// click can run.
			clear_DateRangeTo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					val_DateRangeTo.setText("");
					val_DateRangeTo.setTag(null);
				}
			});
			
			clear_DateRangeFrom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					val_DateRangeFrom.setText("");
					val_DateRangeFrom.setTag(null);
				}
			});
			
			val_DateRangeTo = (EditText) findViewById(R.id.val_DateRangeTo);
			val_DateRangeTo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A fresh listener is built on each click; it is only used once
					// activeDateSetListener points at it below.
					dateSetListenerTo = new DateSlider.OnDateSetListener() {
						public void onDateSet(DateSlider view, Calendar selectedDate) {
							// Builds the readable text as "weekday, day month, year" from the
							// helper names, while the tag gets the yyyy-MM-dd form that GO sends.
							String dateTimeFormated = SYSTEM_General.dateWeekName(PAGE_SEARCH.this, selectedDate.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
							dateTimeFormated += selectedDate.get(Calendar.DAY_OF_MONTH) + " ";
							dateTimeFormated += SYSTEM_General.dateMonthName(PAGE_SEARCH.this, selectedDate.get(Calendar.MONTH)) + ", ";
							dateTimeFormated += selectedDate.get(Calendar.YEAR);
							val_DateRangeTo.setText(dateTimeFormated);
							val_DateRangeTo.setTag("" + dateFormat.format(selectedDate.getTime()));	
						}
					};
					
					// When the field has no tag yet, getTag() is null and the exception is
					// swallowed, so date keeps whatever value it last held.
					try {
						date = dateFormat.parse(val_DateRangeTo.getTag().toString());
					} catch (Exception e) {};
					// Must be set before onCreateDialog, which passes activeDateSetListener to the
					// slider it builds.
					activeDateSetListener = dateSetListenerTo;
					// The id 0 or 1 is not used by onCreateDialog; the active listener alone
					// decides which field is filled.
					dateTimeDialog = onCreateDialog(0);
					dateTimeDialog.show();
				}
			});
			
			val_DateRangeFrom = (EditText) findViewById(R.id.val_DateRangeFrom);
			val_DateRangeFrom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Mirrors the "to" picker but writes into val_DateRangeFrom and its tag.
					dateSetListenerFrom = new DateSlider.OnDateSetListener() {
						public void onDateSet(DateSlider view, Calendar selectedDate) {
							String dateTimeFormated = SYSTEM_General.dateWeekName(PAGE_SEARCH.this, selectedDate.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
							dateTimeFormated += selectedDate.get(Calendar.DAY_OF_MONTH) + " ";
							dateTimeFormated += SYSTEM_General.dateMonthName(PAGE_SEARCH.this, selectedDate.get(Calendar.MONTH)) + ", ";
							dateTimeFormated += selectedDate.get(Calendar.YEAR);
							val_DateRangeFrom.setText(dateTimeFormated);
							val_DateRangeFrom.setTag("" + dateFormat.format(selectedDate.getTime()));	
						}
					};
					
					try {
						date = dateFormat.parse(val_DateRangeFrom.getTag().toString());
					} catch (Exception e) {};
					activeDateSetListener = dateSetListenerFrom;
					dateTimeDialog = onCreateDialog(1);
					dateTimeDialog.show();
				}
			});
			
			row_Status = (RelativeLayout) findViewById(R.id.row_Status);
			val_Status = (TextView) findViewById(R.id.val_Status);
			row_Status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					// Function status option list; GO sends its text as status and its tag as
					// status_tag.
					CUSTOM_Dialog.searchOptionDialogJson(PAGE_SEARCH.this, val_Status, "optionjson_function_status");
				}
			});
			
			row_Type = (RelativeLayout) findViewById(R.id.row_Type);
			val_Type = (TextView) findViewById(R.id.val_Type);
			row_Type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CUSTOM_Dialog.searchOptionDialogJson(PAGE_SEARCH.this, val_Type, "optionjson_function_type");	
				}
			});

		} else if (param_page.equals("PAGEGUEST_FUNCTIONS")) {
			_ACTIONBAR.setTitle(R.string.menu_search_function);
			viewInflater = layoutInflater.inflate(R.layout.include_searchguest_functions, llSearch);
			
			ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
			VGFooter.removeAllViews();
			ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
			
			param_search_title = SYSTEM_General.getIntentValue(getIntent(), "title", "");
			param_search_code = SYSTEM_General.getIntentValue(getIntent(), "code", "");
			
			// This branch prefills title and code from the incoming extras, so a repeated search
			// starts from the previous values.
			row_Title = (RelativeLayout) findViewById(R.id.row_Title);
			val_Title = (TextView) findViewById(R.id.val_Title);
			divider_Title = findViewById(R.id.divider_Title);
			val_Title.setText(param_search_title);

			row_Code = (RelativeLayout) findViewById(R.id.row_Code);
			val_Code = (TextView) findViewById(R.id.val_Code);
			divider_Code = findViewById(R.id.divider_Code);
			val_Code.setText(param_search_code);
			
			row_Name = (RelativeLayout) findViewById(R.id.row_Name);
			val_Name = (TextView) findViewById(R.id.val_Name);
			divider_Name = findViewById(R.id.divider_Name);
			// The name row exists in this layout but is hidden; GO for this branch sends only
			// title and code.
			row_Name.setVisibility(View.GONE);
			divider_Name.setVisibility(View.GONE);
			
		} 
		// Pop up window yang ada search option pada "add guest in function".
		else if(param_page.equals("PAGE_SEARCH_GUEST_ADD_TO_FUNCTION")) {
			_ACTIONBAR.setTitle(R.string.menu_search_guest_add_to_function);
			// Fields here are name and group only, and GO forwards the event and function ids
			// unchanged.
			viewInflater = layoutInflater.inflate(R.layout.include_search_function_add_guest, llSearch);
			
			ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
			VGFooter.removeAllViews();
			ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
			
			param_event_id = SYSTEM_General.getIntentValue(getIntent(), "event_id", "");
			param_function_id = SYSTEM_General.getIntentValue(getIntent(), "function_id", "");			
			
			row_Name = (RelativeLayout) findViewById(R.id.row_Name);
			val_Name = (EditText) findViewById(R.id.val_Name);
			divider_Name = findViewById(R.id.divider_Name);
			
			row_Group = (RelativeLayout) findViewById(R.id.row_Group);
			val_Group = (TextView) findViewById(R.id.val_Group);
			divider_Group = findViewById(R.id.divider_Group);
			
			row_Group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CUSTOM_Dialog.searchOptionDialogJson(PAGE_SEARCH.this, val_Group, "optionjson_guest_group");	

				}
			});
		} 
		// Filter tetamu yang telah invited dalam fungsi tersebut.
		else if(param_page.equals("PAGE_FUNCTION_GUEST")) {
			_ACTIONBAR.setTitle(R.string.menu_search_guest_add_to_function);
			viewInflater = layoutInflater.inflate(R.layout.include_search_function_guest, llSearch);
			
			ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
			VGFooter.removeAllViews();
			ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
			
			param_event_id = SYSTEM_General.getIntentValue(getIntent(), "event_id", "");
			param_function_id = SYSTEM_General.getIntentValue(getIntent(), "function_id", "");			
			
			row_Name = (RelativeLayout) findViewById(R.id.row_Name);
			val_Name = (EditText) findViewById(R.id.val_Name);
			divider_Name = findViewById(R.id.divider_Name);
			
			row_Status = (RelativeLayout) findViewById(R.id.row_Status);
			val_Status = (TextView) findViewById(R.id.val_Status);
			divider_Status= findViewById(R.id.divider_Status);
			row_Status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Status values here come from the function-guest response option list rather
					// than the function status list.
					CUSTOM_Dialog.searchOptionDialogJson(PAGE_SEARCH.this, val_Status, "option_function_guest_response");
				}
			});
		}
		// GO is shown for every page key, but its handler only acts for the keys handled above.
		_ACTIONBAR.showButtonAction();
		_ACTIONBAR.setTextButtonAction(getString(R.string.GO));
		_ACTIONBAR.setButtonActionOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dispatch mirrors the branches in onCreate, and each branch reads only the views
				// that its onCreate branch assigned.
				if(param_page.equals("PAGE_HOME_GROUP")) {
					if(SYSTEM_Global.getUserGroupName().trim().toUpperCase().equals("GUEST")) {
						Intent i = new Intent(PAGE_SEARCH.this, PAGEGUEST_Functions_SEARCH.class);
						i.putExtra("title", "" + val_Title.getText());
						i.putExtra("code", "" + val_Code.getText());
						startActivity(i);
						overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
					} else {
						// Uses the same two-label check as the radio listener, so GO and the
						// visible rows always agree on event versus function.
						if(checkedRadioText.toUpperCase().equals("EVENT") || checkedRadioText.toUpperCase().equals("ACARA")) {
							Intent i = new Intent(PAGE_SEARCH.this, PAGE_Events_SEARCH.class);
							i.putExtra("name", "" + val_Name.getText());
							i.putExtra("type", "" + val_Type.getText());
							// Concatenating with "" turns a null tag into the text "null", so the
							// results page receives "null" when no type was picked.
							i.putExtra("type_tag", "" + val_Type.getTag());
							startActivity(i);
							overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
						} else {
							Intent i = new Intent(PAGE_SEARCH.this, PAGE_Functions_SEARCH.class);
							i.putExtra("title", "" + val_Title.getText());
							i.putExtra("code", "" + val_Code.getText());
							i.putExtra("type", "" + val_Type.getText());
							i.putExtra("type_tag", "" + val_Type.getTag());
							startActivity(i);
							overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
						}
					}
				} else if(param_page.equals("PAGEGUEST_FUNCTIONS")) {
					Intent i = new Intent(PAGE_SEARCH.this, PAGEGUEST_Functions_SEARCH.class);
					i.putExtra("title", "" + val_Title.getText());
					i.putExtra("code", "" + val_Code.getText());
					startActivity(i);
					overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
				} else if(param_page.equals("PAGE_EVENTS")) {
					Intent i = new Intent(PAGE_SEARCH.this, PAGE_Events_SEARCH.class);
					i.putExtra("name", "" + val_Name.getText());
					i.putExtra("type", "" + val_Type.getText());
					i.putExtra("type_tag", "" + val_Type.getTag());
					startActivity(i);
					overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
				} else if(param_page.equals("PAGE_GUESTS_MASTER_LIST")) {
					Intent i = new Intent(PAGE_SEARCH.this, PAGE_Guests_Master_List_SEARCH.class);
					i.putExtra("name", "" + val_Name.getText());
					i.putExtra("ref_no", "" + val_RefNo.getText());
					i.putExtra("group", "" + val_Group.getText());
					i.putExtra("group_tag", "" + val_Group.getTag());
					i.putExtra("status", "" + val_Status.getText());
					i.putExtra("status_tag", "" + val_Status.getTag());
					
					// Each checkbox maps to "1" when ticked and "0" otherwise, so all four extras
					// are always present.
					if(chk_show_opposition.isChecked()) {
						i.putExtra("opposition", "1");
					} else {
						i.putExtra("opposition", "0");
					}
					
					if(chk_show_to_be_deleted.isChecked()) {
						i.putExtra("to_be_deleted", "1");
					} else {
						i.putExtra("to_be_deleted", "0");
					}
					
					if(chk_show_blacklist.isChecked()) {
						i.putExtra("blacklist", "1");
					} else {
						i.putExtra("blacklist", "0");
					}
					
					if(chk_show_deceased.isChecked()) {
						i.putExtra("deceased", "1");
					} else {
						i.putExtra("deceased", "0");
					}
					
					startActivity(i);
					overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
				} else if (param_page.equals("PAGE_TABLE_PRECENDENT")) {
					Intent i = new Intent(PAGE_SEARCH.this, PAGE_Table_Precendent_SEARCH.class);
					i.putExtra("description", "" + val_Description.getText());
					i.putExtra("protocol_rank_no", "" + val_Ranking.getText());
					i.putExtra("type", "" + val_Type.getText());
					i.putExtra("type_tag", "" + val_Type.getTag());
					startActivity(i);
					overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
				} else if(param_page.equals("PAGE_FUNCTIONS")) {

					Intent i = new Intent(PAGE_SEARCH.this, PAGE_Functions_SEARCH.class);
					i.putExtra("name", "" + val_Name.getText());
					i.putExtra("title", "" + val_Title.getText());
					i.putExtra("code", "" + val_Code.getText());
					// Date extras come from the tags, so an unset or cleared date arrives as
					// "null", and a set one as yyyy-MM-dd.
					i.putExtra("date_from", "" + val_DateRangeFrom.getTag());
					i.putExtra("date_to", "" + val_DateRangeTo.getTag());
					i.putExtra("status", "" + val_Status.getText());
					i.putExtra("status_tag", "" + val_Status.getTag());
					i.putExtra("type", "" + val_Type.getText());
					i.putExtra("type_tag", "" + val_Type.getTag());
					
					// With a caller-supplied "from", the results page is started with request code
					// 1 so a choice made there can come back through onActivityResult.
					if(!param_from.equals("")) {
						i.putExtra("from", "" + param_from);
						startActivityForResult(i, 1);
					} else {
						startActivity(i);
					}
					
					overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
				} else if (param_page.equals("PAGE_FUNCTION_GUEST")) {

					Intent j = new Intent(PAGE_SEARCH.this, PAGE_Function_Invited_Guest_SEARCH.class);
					j.putExtra("name", "" + val_Name.getText());
					j.putExtra("status", "" + val_Status.getText());
					j.putExtra("status_tag", "" + val_Status.getTag());
					j.putExtra("event_id", param_event_id);
					j.putExtra("function_id", param_function_id);
					if(!param_from.equals("")) {
						j.putExtra("from", "" + param_from);
						// Request code 2 marks the function-guest results so onActivityResult can
						// tell the two relays apart.
						startActivityForResult(j, 2);
					}else {
						startActivity(j);
					}
					
					overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
				} else if(param_page.equals("PAGE_SEARCH_GUEST_ADD_TO_FUNCTION")) {
					Intent i = new Intent(PAGE_SEARCH.this, PAGE_Find_Guests_Add_To_Function_SEARCH.class);
					i.putExtra("name", "" + val_Name.getText());
					i.putExtra("group", "" + val_Group.getText());
					i.putExtra("group_tag", "" + val_Group.getTag());
					i.putExtra("event_id", param_event_id);
					i.putExtra("function_id", param_function_id);
					startActivity(i);
					overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
				}
			}
		});
	}

	/**
	 * Builds a date slider seeded from date and bound to activeDateSetListener; it is called
	 * directly by the date fields, and the id argument is ignored.
	 */
	protected Dialog onCreateDialog(int id) {
		Calendar calender = Calendar.getInstance();
		// setTime throws when date is still null, as on the first click with no prior pick; the
		// catch leaves the calendar at the current time.
		try { calender.setTime(date);
		} catch (Exception e) { };
		return new DefaultDateSlider(this, activeDateSetListener, calender);
	}
		
	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_SEARCH_CLOSE")) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == 1) {
			// For request 1 the page closes on any RESULT_FIRST_USER, but only sets its own result
			// when "from" names the attendance find-function flow.
			if(resultCode == RESULT_FIRST_USER) {
				if(!SYSTEM_General.getIntentValue(data, "from", "").equals("")) {
					if(data.getStringExtra("from").trim().toUpperCase().equals("PAGE_ATTENDANCE_FIND_FUNCTION")) {
						Intent returnIntent = new Intent();
						// The function result is passed on as a Serializable extra, while the
						// request-2 branch below passes its result as a String.
						returnIntent.putExtra("result", data.getSerializableExtra("result"));
						returnIntent.putExtra("from", data.getStringExtra("from"));
						setResult(RESULT_FIRST_USER, returnIntent);
					}
				}
				finish();
				overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
			}
		}
		
		if(requestCode == 2) {
			if(resultCode == RESULT_FIRST_USER) {
				if(!SYSTEM_General.getIntentValue(data, "from", "").equals("")) {
					if(data.getStringExtra("from").trim().toUpperCase().equals("PAGE_ATTENDANCE_FIND_FUNCTION_GUEST")) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra("result", data.getStringExtra("result"));
						returnIntent.putExtra("from", data.getStringExtra("from"));
						setResult(RESULT_FIRST_USER, returnIntent);
					}
					// For request 2 the page closes only when a non-empty "from" came back;
					// without one it stays open.
					finish();
					overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
				}
			}
		}
		
	}
	
	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBox,
			HashMap<String, String> infoHashMap) {
		
	}
	
	/**
	 * Back arrow for the action bar, routed through onBackPressed so it also sets RESULT_CANCELED
	 * and plays the same animation.
	 */
	private class homeAction implements SYSTEM_ActionBar.Action{
		public int getDrawable() {  
			return R.drawable.arrow_back;  
		}  
		public void performAction(View view) {
			onBackPressed();
		} 
	}
}
