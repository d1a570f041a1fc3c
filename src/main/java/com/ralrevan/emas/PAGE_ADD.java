/*
 * An Android screen that shows one of four add forms (event, function, function program or lunch
 * venue), picked by the "add" intent extra, inside the inherited header layout, and posts the
 * entered values to the server when the action bar's save button is tapped. onCreate reads the
 * intent extras and the cached state, division and district option tables, then parseXML_ inflates
 * the matching layout, binds its fields, fills defaults and wires the click handlers. Save builds
 * a one-entry request list for CUSTOM_AsyncTaskMultiple, whose results come back through the first
 * callback; that callback either opens the new record's page or returns RESULT_FIRST_USER to the
 * caller. The dialog callback keeps the state, division and district pickers consistent by
 * following parent_id links in the option tables.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrevan.emas.dateslider.DateSlider;
import com.ralrevan.emas.dateslider.DefaultDateSlider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Listens both for finished background requests and for picks made in CUSTOM_DialogTask option
 * dialogs, so both callback overloads below run on this one activity.
 */
public class PAGE_ADD extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener, CUSTOM_DialogListener{

	/*********** VARIABLE **** START **************/
	// NON ANDROID VARIABLE
	
	LayoutInflater inflater;
	View viewInflater;

	LinearLayout llAdd;
	/**
	 * Picker rows: the row is the click target, and the matching val_ TextView shows the chosen
	 * option's label as its text and keeps the option's raw code in its tag, which is the value
	 * posted to the server.
	 */
	RelativeLayout row_type, row_country, row_state, row_division, row_district, row_invitation_language;
	TextView val_type, val_country, val_state, val_division, val_district, val_invitation_language;
	/**
	 * Only the fields that exist in the inflated form are bound by parseXML_; the rest stay null
	 * for the life of the screen.
	 */
	EditText 
	val_name, val_organiser, val_organiser_tel_no_office, val_organiser_fax, val_organiser_website, val_organiser_email, 
	val_contact_person_contact_person, val_contact_person_tel_no_office, val_contact_person_tel_no_mobile, val_contact_person_email,
	val_driver_name, val_driver_tel_no_home, val_driver_tel_no_mobile,
	val_private_secretary_name, val_private_secretary_email, val_private_secretary_tel_no_home, val_private_secretary_tel_no_mobile,
	val_personal_assistant_name, val_personal_assistant_email, val_personal_assistant_tel_no_home, val_personal_assistant_tel_no_mobile,
	val_email, val_tel_no_home, val_tel_no_office, val_tel_no_mobile, val_fax, val_home_address, val_postal_address,
	val_date,
	val_town, val_venue, val_venue_description, val_map_url, val_website_url, 
	val_start_time, val_end_time, 
	val_dress_code, val_guest_of_honour, 
	val_description, val_other_detail,
	val_label,
	val_program_time, val_program_description,
	val_due_days, val_manpower, val_duration, val_invitation_title, val_reply_to, val_operation_cost;
	
	
	
	/**
	 * Option lookup tables keyed by option code; the dialog callback reads each entry's "name" and
	 * "parent_id" to move up and down the state, division and district chain.
	 */
	JSONObject jsonObjCountry, jsonObjState, jsonObjDivision, jsonObjDistrict;
	
	TextView val_code;
	
	
	/**
	 * Request state shared by the save handlers; each save builds a fresh request list and
	 * parameter list before starting a task.
	 */
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();

	
	//// XML
	String param_xml, param_add, 
	param_event_id, param_function_id, param_event_type, param_event_type_raw,
	param_program_id, param_lunch_venue_id, param_invitation_title, param_invitation_reply_to;

	
	LayoutInflater layoutInflater;
	/**
	 * Fixed yyyy-MM-dd pattern in the US locale, so the date stored in val_date's tag and posted
	 * as function_date always has that shape whatever the device language.
	 */
	DateFormat dateFormat;
	
	Iterator<String> aSyncIterator;
	
	//Dialogs
	Dialog loadingDialog;
	/**
	 * Date slider dialog, recreated by each tap on the date field.
	 */
	Dialog dateTimeDialog;
	CUSTOM_DialogTask dialogTask;
	CUSTOM_AsyncTaskMultiple aSyncTask;

	View layoutEndlessBox;
	INCLUDE_EndlessBox endlessBox;
	
	/*********** VARIABLE **** END************** */
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The add form is inflated into the llData container, looked up only after the superclass
		// has run its onCreate.
		super.onCreate(savedInstanceState);
		ViewGroup VGDATA = (ViewGroup)findViewById(R.id.llData);	
	    ViewGroup.inflate(this, R.layout.page_add, VGDATA);
		
	    _EXTEND_FROM				= "PAGE_ADD";
	    _ACTIONBAR.setHomeAction(new homeAction());
	    _ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));
	    _ACTIONBAR.showButtonAction();
		// The add screen has no sliding menu and no footer, only the back arrow and the save
		// button in the action bar.
		isDisableSlidingMenu(true);
		isDisableFooter(true);
		
		// Non-cancelable loading dialog: it is shown when save is tapped, handed to the async
		// task, and dismissed at the start of the result callback.
		loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
        loadingDialog.setContentView(R.layout.system_dialog_loading);
        loadingDialog.setCancelable(false);
	    
        // Trimmed and upper-cased so the exact comparisons in parseXML_ and the dialog callback
        // still match, e.g. " page_events" becomes "PAGE_EVENTS"; the fallback "0" matches no
        // branch, so no form is inflated.
        param_add					= SYSTEM_General.getIntentValue(getIntent(), 	"add", "0").trim().toUpperCase();
        // Both ids fall back to "0" and are placed into the request URL paths of the function,
        // program and lunch venue forms.
        param_event_id				= SYSTEM_General.getIntentValue(getIntent(), 	"event_id", "0");
        param_function_id			= SYSTEM_General.getIntentValue(getIntent(), 	"function_id", "0");
        // Caller-supplied type label and raw code, used as the function form's default type
        // instead of the global default used by the event form.
        param_event_type			= SYSTEM_General.getIntentValue(getIntent(), 	"event_type", "");
        param_event_type_raw		= SYSTEM_General.getIntentValue(getIntent(), 	"event_type_raw", "");
        // Prefills for the function form's invitation title and reply-to fields.
        param_invitation_title		= SYSTEM_General.getIntentValue(getIntent(), 	"invitation_title", "");
        param_invitation_reply_to	= SYSTEM_General.getIntentValue(getIntent(), 	"invitation_reply_to", "");
        
    	llAdd = (LinearLayout)findViewById(R.id.llAdd);
		
    	layoutInflater		= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	dateFormat 			= new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    	
    	// The four tables load in order, so if one call throws, that table and every table after
    	// it stay null and the catch hides the failure.
    	try{
    		jsonObjCountry 				= SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_country"));
    		jsonObjState 				= SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_country_state"));
    		jsonObjDivision 			= SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_country_state_division"));
    		jsonObjDistrict 			= SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_country_state_division_district"));
    	}catch(Exception er){
    	}
		
		// The argument is not read by parseXML_; the form is chosen from param_add alone.
		parseXML_("");
	}
	
	@Override
	public void onBackPressed(){
		// RESULT_CANCELED lets the calling screen tell a back-out apart from a successful program
		// or lunch venue save, which returns RESULT_FIRST_USER.
		Intent returnIntent = new Intent();
		this.setResult(RESULT_CANCELED, returnIntent);        
		finish();
		this.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
	}
	
	@Override
	public void init(){
		// Both init overloads are empty here, so this call has no effect.
		this.init(true, null);		
	}
	
	@Override
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView){
	}
	
	/********* PARSE XML **** START *****************/
	@SuppressWarnings("deprecation")
	public boolean parseXML_(String result){
		// Inflates and wires the form for param_add. Returns true whenever no exception is thrown,
		// including when param_add matches none of the four names and nothing is shown; returns
		// false only after an exception has been printed.
		try{
			if(param_add.equals("PAGE_EVENTS")){
				
				_ACTIONBAR.setTitle(R.string.menu_add_event);
				// Inflating with llAdd as root attaches the form to the screen, which is why the
				// plain findViewById calls that follow can find its fields.
				viewInflater = layoutInflater.inflate(R.layout.edit_page_event_information_view, llAdd);
				
				val_name = (EditText)findViewById(R.id.val_name);
				
				row_type = (RelativeLayout)findViewById(R.id.row_type);
				val_type = (TextView)findViewById(R.id.val_type);
				
				val_organiser = (EditText)findViewById(R.id.val_organiser);
				val_organiser_tel_no_office = (EditText)findViewById(R.id.val_organiser_tel_no_office);
				val_organiser_fax = (EditText)findViewById(R.id.val_organiser_fax);
				val_organiser_website = (EditText)findViewById(R.id.val_organiser_website);
				val_organiser_email = (EditText)findViewById(R.id.val_organiser_email);
	
				val_contact_person_contact_person = (EditText)findViewById(R.id.val_contact_person_contact_person);
				val_contact_person_tel_no_office = (EditText)findViewById(R.id.val_contact_person_tel_no_office);
				val_contact_person_tel_no_mobile = (EditText)findViewById(R.id.val_contact_person_tel_no_mobile);
				val_contact_person_email = (EditText)findViewById(R.id.val_contact_person_email);
	
				val_other_detail = (EditText)findViewById(R.id.val_other_detail);
				
				//DEFAULT
				val_type.setText(SYSTEM_Global.getDefaultAddEventTypeValue());
				// The tag holds the raw type code that is posted as event_type, while the text
				// shows the readable label.
				val_type.setTag(SYSTEM_Global.getDefaultAddEventTypeRaw());
				
				//ACTION
				row_type.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This picker is given val_type itself, so its pick does not pass through
						// this activity's dialog callback, which handles only the function form's
						// pickers.
						CUSTOM_Dialog.searchOptionDialogWithDefaultJson(PAGE_ADD.this, val_type, "optionjson_event_type", "");
					}
				}); 
	
			 	// Each branch sets its own save listener, replacing the one set in onCreate's
			 	// path, so the button posts only the fields of the form that was inflated.
			 	_ACTIONBAR.showButtonAction();
			 	_ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));
			    _ACTIONBAR.setButtonActionOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Shown before the request is built; the async callback dismisses it
						// whether the save succeeded or failed.
						loadingDialog.show();
						
						// Fresh lists are created on every tap so values from an earlier tap are
						// not carried into this request.
						aSyncArrayHashMap.clear();
						aSyncArrayList.clear();
						aSyncArrayList = new  ArrayList<HashMap<String, Object>>();
						aSyncParams = new  ArrayList<NameValuePair>();
						
						// Prefixing with "" turns each Editable or tag into a String; a null tag
						// becomes the text "null".
						aSyncParams.add(new BasicNameValuePair("page", 							"" + _PAGE_NAVIGATE));
						aSyncParams.add(new BasicNameValuePair("event_name", 					"" + val_name.getText()));
						aSyncParams.add(new BasicNameValuePair("event_type", 					"" + val_type.getTag()));
						aSyncParams.add(new BasicNameValuePair("event_organiser", 				"" + val_organiser.getText()));
						aSyncParams.add(new BasicNameValuePair("event_organiser_tel_office", 	"" + val_organiser_tel_no_office.getText()));
						aSyncParams.add(new BasicNameValuePair("event_organiser_fax", 			"" + val_organiser_fax.getText()));
						aSyncParams.add(new BasicNameValuePair("event_organiser_website", 		"" + val_organiser_website.getText()));
						aSyncParams.add(new BasicNameValuePair("event_organiser_email", 		"" + val_organiser_email.getText()));
						aSyncParams.add(new BasicNameValuePair("event_organiser_contact_person","" + val_contact_person_contact_person.getText()));
						aSyncParams.add(new BasicNameValuePair("event_contact_person_tel_office", "" + val_contact_person_tel_no_office.getText()));
						aSyncParams.add(new BasicNameValuePair("event_contact_person_tel_mobile", "" + val_contact_person_tel_no_mobile.getText()));
						aSyncParams.add(new BasicNameValuePair("event_contact_person_email", 	"" + val_contact_person_email.getText()));
						aSyncParams.add(new BasicNameValuePair("event_detail", 					"" + val_other_detail.getText()));
						
						aSyncArrayHashMap = new HashMap<String, Object>();
						// The "type" string is what the result callback matches against the result
						// key to decide where to go next.
						aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURL("PAGE_EVENT_ADD"));
						aSyncArrayHashMap.put("type", "ADD_EVENT");
						aSyncArrayHashMap.put("params", aSyncParams);
						aSyncArrayList.add(aSyncArrayHashMap);
						
						// The task is given the loading dialog and the request list and reports
						// back through callback(HashMap, ...).
						aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_ADD.this, loadingDialog, aSyncArrayList, "TASK_HOME");
						aSyncTask.execute();
					}
				});
			}else if(param_add.equals("PAGE_FUNCTIONS")){
				
				_ACTIONBAR.setTitle(R.string.menu_add_function);
				// Function form: most fields are free text, while type, state, division, district
				// and language come from option pickers and post their tag codes.
				viewInflater = layoutInflater.inflate(R.layout.edit_page_function_information_view, llAdd);
				
				row_type = (RelativeLayout)findViewById(R.id.row_type);
				val_type = (TextView)findViewById(R.id.val_type);
	
				row_state = (RelativeLayout)findViewById(R.id.row_state);
				val_state = (TextView)findViewById(R.id.val_state);
	
				row_division = (RelativeLayout)findViewById(R.id.row_division);
				val_division = (TextView)findViewById(R.id.val_division);
				
				row_district = (RelativeLayout)findViewById(R.id.row_district);
				val_district = (TextView)findViewById(R.id.val_district);
				
				row_invitation_language = (RelativeLayout)findViewById(R.id.row_invitation_language);
				val_invitation_language = (TextView)findViewById(R.id.val_invitation_language);
				
				val_date = (EditText)findViewById(R.id.val_date);
				val_guest_of_honour = (EditText)findViewById(R.id.val_guest_of_honour);
				val_town = (EditText)findViewById(R.id.val_town);
				val_venue = (EditText)findViewById(R.id.val_venue);
				
				val_website_url = (EditText)findViewById(R.id.val_website_url);
				val_map_url = (EditText)findViewById(R.id.val_map_url);
				val_start_time = (EditText)findViewById(R.id.val_start_time);
				val_end_time = (EditText)findViewById(R.id.val_end_time);
				val_reply_to = (EditText)findViewById(R.id.val_reply_to);
				val_dress_code = (EditText)findViewById(R.id.val_dress_code);
				val_description = (EditText)findViewById(R.id.val_description);
	
				val_name = (EditText)findViewById(R.id.val_name);
				val_due_days = (EditText)findViewById(R.id.val_due_days);
				val_manpower = (EditText)findViewById(R.id.val_manpower);
				val_duration = (EditText)findViewById(R.id.val_duration);
				val_invitation_title = (EditText)findViewById(R.id.val_invitation_title);
				val_operation_cost = (EditText)findViewById(R.id.val_operation_cost);
				
				// Numeric fields start at "0" so they post a number even when the user leaves them
				// untouched.
				val_due_days.setText("0");
				val_manpower.setText("0");
				val_duration.setText("0");
				val_operation_cost.setText("0");
				
				val_invitation_title.setText(param_invitation_title);
				
				val_reply_to.setText(param_invitation_reply_to);
				
				//DEFAULT
				val_type.setText(param_event_type);
				// Type defaults to the label and code passed in by the calling screen.
				val_type.setTag(param_event_type_raw);

				row_type.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CUSTOM_Dialog.searchOptionDialogWithDefaultJson(PAGE_ADD.this, val_type, "optionjson_event_type", "");
					}
				}); 
				
				val_state.setText(SYSTEM_Global.getDefaultAddFunctionStateValue());
				val_state.setTag(SYSTEM_Global.getDefaultAddFunctionStateRaw());
				
				row_state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picks from this dialog come back through callback(DialogInterface, ...)
						// with the option key as the caller name.
						dialogTask = new CUSTOM_DialogTask(PAGE_ADD.this, PAGE_ADD.this);
						dialogTask.searchOptionDialogJson("optionjson_country_state", String.valueOf(val_state.getTag()));
					}
				});
				
				val_division.setText(SYSTEM_Global.getDefaultAddFunctionDivisionValue());
				val_division.setTag(SYSTEM_Global.getDefaultAddFunctionDivisionRaw());
				
				row_division.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogTask = new CUSTOM_DialogTask(PAGE_ADD.this, PAGE_ADD.this);
						// A state tag of "-1" (all) or "" lists every division; otherwise the
						// state code is passed as the extra argument so only that state's
						// divisions are offered.
						if(val_state.getTag().equals("-1") || val_state.getTag().equals("")){
							dialogTask.searchOptionDialogJson("optionjson_country_state_division", String.valueOf(val_division.getTag()));
						}else{
							dialogTask.searchOptionDialogJson("optionjson_country_state_division", String.valueOf(val_division.getTag()), String.valueOf(val_state.getTag()));
						}
					}
				});
				
				Log.e("","" + SYSTEM_Global.getDefaultAddFunctionDistrictValue());
				
				val_district.setText(SYSTEM_Global.getDefaultAddFunctionDistrictValue());
				val_district.setTag(SYSTEM_Global.getDefaultAddFunctionDistrictRaw());
				
				row_district.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogTask = new CUSTOM_DialogTask(PAGE_ADD.this, PAGE_ADD.this);						
						// Same rule one level down: with no specific division chosen all districts
						// are listed, otherwise only those under the chosen division.
						if(val_division.getTag().equals("-1") || val_division.getTag().equals("")){
							dialogTask.searchOptionDialogJson("optionjson_country_state_division_district", String.valueOf(val_district.getTag()));
						}else{
							dialogTask.searchOptionDialogJson("optionjson_country_state_division_district", String.valueOf(val_district.getTag()), String.valueOf(val_division.getTag()));
						}
					}
				});	
				
				//DEFAULT
				val_invitation_language.setText(SYSTEM_Global.getDefaultAddFunctionLanguageValue());
				val_invitation_language.setTag(SYSTEM_Global.getDefaultAddFunctionLanguageRaw());
				
				row_invitation_language.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogTask = new CUSTOM_DialogTask(PAGE_ADD.this, PAGE_ADD.this);
						// Language picks also return through the dialog callback and only set the
						// language label and tag.
						dialogTask.searchOptionDialogWithDefaultJson("optionjson_function_language", String.valueOf(val_invitation_language.getTag()), "", "");
					}
				});
				
				val_date.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// A new listener is built on every tap. It shows the date as weekday name,
						// day of month, month name and year, and stores the yyyy-MM-dd form in the
						// tag, which is what the save handler posts.
						dateSetListenerTo = new DateSlider.OnDateSetListener(){              
		                    @Override
		                    public void onDateSet(DateSlider view, Calendar selectedDate) {
		                    	String dateTimeFormated = "";
		                		dateTimeFormated = dateTimeFormated + SYSTEM_General.dateWeekName(PAGE_ADD.this, selectedDate.get(Calendar.DAY_OF_WEEK), "LONG") + ", ";
		                		dateTimeFormated = dateTimeFormated + selectedDate.get(Calendar.DAY_OF_MONTH) + " ";
		                		dateTimeFormated = dateTimeFormated + SYSTEM_General.dateMonthName(PAGE_ADD.this, selectedDate.get(Calendar.MONTH)) + ", ";
		                		dateTimeFormated = dateTimeFormated + selectedDate.get(Calendar.YEAR);								
								
								val_date.setText(dateTimeFormated);
								val_date.setTag("" + dateFormat.format(selectedDate.getTime()));			
		                    }
		                };
		                
		                try{
							// Reopens the slider on the previously picked date. On the first tap
							// the tag is null, toString throws and is caught, so date keeps its
							// earlier value, which is null until a pick has been made.
							date = dateFormat.parse(val_date.getTag().toString());
		                }catch(Exception er){
		                }
		                
		                // Must be set before onCreateDialog runs, because that method hands
		                // activeDateSetListener to the slider.
		                activeDateSetListener = dateSetListenerTo;
		                
		                // onCreateDialog is called directly rather than through showDialog, so a
		                // new slider is built on every tap.
		                dateTimeDialog = onCreateDialog(0);
		                dateTimeDialog.show();	
					}
				});
				
				
				
	
				_ACTIONBAR.showButtonAction();
			 	_ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));
			    _ACTIONBAR.setButtonActionOnClickListener(new View.OnClickListener() {
					
			    	@Override
					public void onClick(View v) {
						
						loadingDialog.show();
						
						aSyncArrayHashMap.clear();
						aSyncArrayList.clear();
						aSyncArrayList = new  ArrayList<HashMap<String, Object>>();
						aSyncParams = new  ArrayList<NameValuePair>();
			
						aSyncParams.add(new BasicNameValuePair("page", 							"" + _PAGE_NAVIGATE));
						aSyncParams.add(new BasicNameValuePair("function_name", 				"" + val_name.getText()));
						aSyncParams.add(new BasicNameValuePair("function_venue", 				"" + val_venue.getText()));
						// Guarded so an unpicked date posts "" rather than the text "null".
						aSyncParams.add(new BasicNameValuePair("function_date", 				val_date.getTag() == null ? "" : "" + val_date.getTag()));
						aSyncParams.add(new BasicNameValuePair("function_type", 				"" + val_type.getTag()));
						aSyncParams.add(new BasicNameValuePair("function_guest_honour", 		"" + val_guest_of_honour.getText()));
						aSyncParams.add(new BasicNameValuePair("function_website_url", 			"" + val_website_url.getText()));
						aSyncParams.add(new BasicNameValuePair("function_map_url", 				"" + val_map_url.getText()));
						aSyncParams.add(new BasicNameValuePair("function_cost", 				"" + val_operation_cost.getText()));
						aSyncParams.add(new BasicNameValuePair("function_duration", 			"" + val_duration.getText()));
						aSyncParams.add(new BasicNameValuePair("function_manpower", 			"" + val_manpower.getText()));
						aSyncParams.add(new BasicNameValuePair("function_inv_title", 			"" + val_invitation_title.getText()));
						aSyncParams.add(new BasicNameValuePair("function_inv_reply_to", 		"" + val_reply_to.getText()));
						aSyncParams.add(new BasicNameValuePair("function_due_days",				"" + val_due_days.getText()));
						aSyncParams.add(new BasicNameValuePair("function_dress_code",			"" + val_dress_code.getText()));
						aSyncParams.add(new BasicNameValuePair("function_description",			"" + val_description.getText()));
						aSyncParams.add(new BasicNameValuePair("function_state", 				"" + val_state.getTag()));
						aSyncParams.add(new BasicNameValuePair("function_division", 			"" + val_division.getTag()));
						aSyncParams.add(new BasicNameValuePair("function_district", 			"" + val_district.getTag()));
						aSyncParams.add(new BasicNameValuePair("function_town", 				"" + val_town.getText()));
						aSyncParams.add(new BasicNameValuePair("function_lang", 				"" + val_invitation_language.getTag()));
						aSyncParams.add(new BasicNameValuePair("function_time_start", 			"" + val_start_time.getText()));
						aSyncParams.add(new BasicNameValuePair("function_time_end", 			"" + val_end_time.getText()));
						// Country and venue coordinates are always posted empty from this form.
						aSyncParams.add(new BasicNameValuePair("function_country", 				""));
						aSyncParams.add(new BasicNameValuePair("function_venue_lat", 			""));
						aSyncParams.add(new BasicNameValuePair("function_venue_lng", 			""));

						aSyncArrayHashMap = new HashMap<String, Object>();
						// The event id becomes a path segment, e.g. param_event_id "12" gives
						// "/12/" after the page URL.
						aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_ADD", "/" + param_event_id + "/"));
						aSyncArrayHashMap.put("type", "ADD_FUNCTION");
						aSyncArrayHashMap.put("params", aSyncParams);
						aSyncArrayList.add(aSyncArrayHashMap);
						
						aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_ADD.this, loadingDialog, aSyncArrayList, "TASK_HOME");
						aSyncTask.execute();
					}
				});
	
			}else if(param_add.equals("PAGE_FUNCTION_PROGRAM")){
				
				_ACTIONBAR.setTitle(R.string.menu_add_program);
				// Program form: only a time and a description, posted under the event and the
				// function.
				viewInflater = layoutInflater.inflate(R.layout.edit_page_function_program, llAdd);
				
				val_program_time = (EditText)findViewById(R.id.val_program_time);
				val_program_description = (EditText)findViewById(R.id.val_program_description);
				
				_ACTIONBAR.showButtonAction();
			 	_ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));
			    _ACTIONBAR.setButtonActionOnClickListener(new View.OnClickListener() {
					
			    	@Override
					public void onClick(View v) {
						
						loadingDialog.show();
						
						aSyncArrayHashMap.clear();
						aSyncArrayList.clear();
						aSyncArrayList = new  ArrayList<HashMap<String, Object>>();
						aSyncParams = new  ArrayList<NameValuePair>();
			
						aSyncParams.add(new BasicNameValuePair("page", 							"" + _PAGE_NAVIGATE));
						aSyncParams.add(new BasicNameValuePair("time", 							"" + val_program_time.getText()));
						aSyncParams.add(new BasicNameValuePair("desc", 							"" + val_program_description.getText()));

						aSyncArrayHashMap = new HashMap<String, Object>();
						// Both ids become path segments, e.g. event "12" and function "34" give
						// "/12/34/".
						aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_PROGRAM_ADD", "/" + param_event_id + "/" + param_function_id + "/"));
						aSyncArrayHashMap.put("type", "ADD_FUNCTION_PROGRAM");
						aSyncArrayHashMap.put("params", aSyncParams);
						aSyncArrayList.add(aSyncArrayHashMap);
						
						aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_ADD.this, loadingDialog, aSyncArrayList, "TASK_HOME");
						aSyncTask.execute();
					}
				});
	
			}else if(param_add.equals("PAGE_FUNCTION_LUNCH_VENUE")){
				
				_ACTIONBAR.setTitle(R.string.menu_add_lunch_venue);
				// Lunch venue form: location, label and description, posted under the event and
				// the function.
				viewInflater = layoutInflater.inflate(R.layout.edit_page_function_lunch_venue, llAdd);
				
				val_venue = (EditText)findViewById(R.id.val_venue);
				val_label = (EditText)findViewById(R.id.val_label);
				val_venue_description = (EditText)findViewById(R.id.val_venue_description);
				
				_ACTIONBAR.showButtonAction();
			 	_ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));
			    _ACTIONBAR.setButtonActionOnClickListener(new View.OnClickListener() {
					
			    	@Override
					public void onClick(View v) {
						
						loadingDialog.show();
						
						aSyncArrayHashMap.clear();
						aSyncArrayList.clear();
						aSyncArrayList = new  ArrayList<HashMap<String, Object>>();
						aSyncParams = new  ArrayList<NameValuePair>();
			
						aSyncParams.add(new BasicNameValuePair("page", 							"" + _PAGE_NAVIGATE));
						// The venue field is sent as "location" and the label field as "name".
						aSyncParams.add(new BasicNameValuePair("location", 						"" + val_venue.getText()));
						aSyncParams.add(new BasicNameValuePair("name", 							"" + val_label.getText()));
						aSyncParams.add(new BasicNameValuePair("description", 					"" + val_venue_description.getText()));

						aSyncArrayHashMap = new HashMap<String, Object>();
						aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_LUNCH_VENUE_ADD", "/" + param_event_id + "/" + param_function_id + "/"));
						aSyncArrayHashMap.put("type", "ADD_FUNCTION_LUNCH_VENUE");
						aSyncArrayHashMap.put("params", aSyncParams);
						aSyncArrayList.add(aSyncArrayHashMap);
						
						aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_ADD.this, loadingDialog, aSyncArrayList, "TASK_HOME");
						aSyncTask.execute();
					}
				});
	
			}
		
		return true;
		}catch(Exception er){
			// Any failure while building the form is printed and reported as false; the screen
			// stays open with whatever was built so far.
			er.printStackTrace();
		}return false;
	}
	/********* PARSE XML **** END *****************/
	
	
	/********* SEARCH DATE AND TIME **** START **********/
	Date date;

	DateSlider.OnDateSetListener dateSetListenerFrom;
	DateSlider.OnDateSetListener dateSetListenerTo;
	/**
	 * The listener the next slider will call; set by the date field's click handler just before
	 * the slider is created.
	 */
	DateSlider.OnDateSetListener activeDateSetListener;
	
    /**
     * Ignores id and always builds a date slider starting at the last picked date. When date is
     * null, Calendar.setTime throws, the catch swallows it, and the slider starts at the current
     * time.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
    	Calendar calender = Calendar.getInstance();
    	
    	try{
    		calender.setTime(date);
    	}catch(Exception er){
    	}
    	
    	return new DefaultDateSlider(this, activeDateSetListener, calender);
    }
	
	/**
	 * Handles the results of the save request. The loading dialog is dismissed first, then each
	 * result is examined by key; every save puts exactly one request in the list, so one result is
	 * expected.
	 */
	@Override 
	/* CALLBACK - ASyncTaskMultiple Listener */
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog loadingDialog, INCLUDE_EndlessBox endlessBox, HashMap<String,String> activeHashMap){
		aSyncIterator = resultHashMap.keySet().iterator();
    	loadingDialog.dismiss();
    	
    	while(aSyncIterator.hasNext()){
    		String resultKey  = aSyncIterator.next();
    		String resultInfo = resultHashMap.get(resultKey);

			// The failure marker is checked case-insensitively, and the split uses an inline
			// case-insensitive flag with limit -1 so empty pieces are kept; e.g.
			// "server_fail##split##Name required" shows "Name required". The break stops looking
			// at further results.
			if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##") ){
				String[] resultErrorArray = resultInfo .split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(PAGE_ADD.this, "" + resultErrorArray[1].trim());
				break;
			}else{
	    		// Keys are upper-cased before matching the type strings set in the save handlers.
	    		if(resultKey.toUpperCase().equals("ADD_EVENT")){
	    			// Marks the event list pages so they reload when shown again, since a new
	    			// event now exists.
	    			SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Events_SEARCH");
	    			SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Events");
	    			
	    			// A success reply carries the new id after the marker, e.g. "OK##SPLIT##57"
	    			// opens the event page with event_id "57"; unlike the failure check, this
	    			// split is case-sensitive.
	    			String[] array				= resultInfo.split("##SPLIT##");
					Intent i					= new Intent(this, PAGE_FRAGMENT_GROUP_Event_Information.class);
					i.putExtra("event_id", "" + array[1].trim());
					startActivity(i);
			        // Finishing the form keeps back navigation from the new page from returning to
			        // a filled-in form.
			        finish();
			        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
			        
			        
	    		}else if(resultKey.toUpperCase().equals("ADD_FUNCTION")){
	    			// A new function changes the event's function list, the function lists and the
	    			// pinned home group, so all of these are marked for reload.
	    			SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_FRAGMENT_Event_Functions");
	    			SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Functions_SEARCH");
	    			SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Functions");	
	    			SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Home_Group_PINNED");	    			
	    			
	    			String[] array				= resultInfo.split("##SPLIT##");
					Intent i					= new Intent(this, PAGE_FRAGMENT_GROUP_Function_Information.class);
					i.putExtra("event_id", 	"" + param_event_id);
					// The event id comes from the intent and the new function id from the reply.
					i.putExtra("function_id", 	"" + array[1].trim());
					startActivity(i);
			        finish();
			        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
	    		}else if(resultKey.toUpperCase().equals("ADD_FUNCTION_PROGRAM")){
	    			Intent returnIntent = new Intent();
	    			// Program and lunch venue saves return RESULT_FIRST_USER to the screen that
	    			// opened this form instead of opening a new page.
	    			this.setResult(RESULT_FIRST_USER, returnIntent);        
	    			finish();
	    			this.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
	    		}else if(resultKey.toUpperCase().equals("ADD_FUNCTION_LUNCH_VENUE")){
	    			Intent returnIntent = new Intent();
	    			this.setResult(RESULT_FIRST_USER, returnIntent);        
	    			finish();
	    			this.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
	    		}else{
					// Any other key means an unexpected result; an error dialog is shown and the
					// loop stops.
					CUSTOM_Dialog.errorDialog(PAGE_ADD.this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
	    			break;		    			
	    		}
			}
    	}	
	}
	
	
	/* CALLBACK - Dialog Listener */
	@Override
	public void callback(DialogInterface dialog, String text, String valCode, String caller){
		// Applies an option picked in a CUSTOM_DialogTask dialog. Only the function form is
		// handled; for any other form the method does nothing, which includes leaving the dialog
		// open.
		try{
			if(param_add.equals("PAGE_FUNCTIONS")){
				dialog.dismiss();
				
				// The caller name is the option key, trimmed and upper-cased before comparing.
				if(caller.trim().toUpperCase().equals("OPTIONJSON_COUNTRY_STATE")){
					
					val_state.setText(text);
					val_state.setTag(valCode);
					//DIVISION
					String temp = val_division.getTag().toString();
					
					// When the current division belongs to a different state, division and
					// district are both reset to all ("-1"); e.g. division "7" with parent_id "2"
					// and a newly picked state "3" clears both. An empty division tag skips the
					// check.
					if(!temp.equals("")){
						if(jsonObjDivision.has(temp)){
							JSONObject jsonChildObject =  jsonObjDivision.getJSONObject(temp);
							
							if(!jsonChildObject.get("parent_id").equals(val_state.getTag())){
								val_division.setText(R.string.all);
								val_division.setTag("-1");
								
								val_district.setText(R.string.all);
								val_district.setTag("-1");
							}
						}
					}

				
				}else if(caller.trim().toUpperCase().equals("OPTIONJSON_COUNTRY_STATE_DIVISION")){
					
					// Picking a division also sets the state to that division's parent, then
					// clears the district if it no longer belongs to the picked division.
					val_division.setText(text);
					val_division.setTag(valCode);
					
					//STATE
					if(jsonObjDivision.has(valCode)){
						// Only done when the code is in the table; otherwise the state is left as
						// it was.
						JSONObject jsonChildObject =  jsonObjDivision.getJSONObject(valCode);
						String parentID = (String)jsonChildObject.get("parent_id");
						
						if(jsonObjState.has(parentID)){
							jsonChildObject =  jsonObjState.getJSONObject(parentID);
							val_state.setText((String)jsonChildObject.get("name"));
							val_state.setTag(parentID);
						}
					}
					
					//DISTRICT
					String temp = val_district.getTag().toString();

					// The district tag is compared against the division tag just set, so a
					// district under another division falls back to all ("-1").
					if(!temp.equals("")){
						if(jsonObjDistrict.has(temp)){
							JSONObject jsonChildObject2 =  jsonObjDistrict.getJSONObject(temp);
							
							if(!jsonChildObject2.get("parent_id").equals(val_division.getTag())){
								val_district.setText(R.string.all);
								val_district.setTag("-1");
							}
						}					
					}
					
				}else if(caller.trim().toUpperCase().equals("OPTIONJSON_COUNTRY_STATE_DIVISION_DISTRICT")){
					
					// Picking a district fills in both levels above it: first the parent division,
					// then that division's parent state.
					val_district.setText(text);
					val_district.setTag(valCode);
					
					//DIVISION
					if(jsonObjDistrict.has(valCode)){
						JSONObject jsonChildObject =  jsonObjDistrict.getJSONObject(valCode);
						String parentID = (String)jsonChildObject.get("parent_id");
						
						if(jsonObjDivision.has(parentID)){
							jsonChildObject =  jsonObjDivision.getJSONObject(parentID);
							val_division.setText((String)jsonChildObject.get("name"));
							val_division.setTag(parentID);
						}
					}
					
					//State
					String temp = val_division.getTag().toString();
					// Reads the division tag after the step above may have changed it, so the
					// state follows the district's own division.
					if(jsonObjDivision.has(temp)){
						JSONObject jsonChildObject =  jsonObjDivision.getJSONObject(temp);
						String parentID = (String)jsonChildObject.get("parent_id");
						
						if(jsonObjState.has(parentID)){
							jsonChildObject =  jsonObjState.getJSONObject(parentID);
							val_state.setText((String)jsonChildObject.get("name"));
							val_state.setTag(parentID);
						}
					}
					
				}else if(caller.trim().toUpperCase().equals("OPTIONJSON_FUNCTION_LANGUAGE")){
					// The language label and code are stored as picked, with no checks.
					val_invitation_language.setText(text);
					val_invitation_language.setTag(valCode);
				}
			}
		}catch(Exception er){
			
		}
	}
	
	
	/**
	 * Back arrow in the action bar; it runs onBackPressed, so it finishes the form with
	 * RESULT_CANCELED just like the hardware back button.
	 */
	private class homeAction implements SYSTEM_ActionBar.Action{
		@Override
		public int getDrawable() {
			return R.drawable.arrow_back;
		}

		@Override
		public void performAction(View view) {
			onBackPressed();
		}
	}
}
