/*
 * Builds one editing screen for whichever record the intent names: a guest's contact details, an
 * event, a function, a function program entry, a lunch venue, or a function's postponed date and
 * times. onCreate reads the intent extras and loads the country, state, division and district
 * option tables. It then hands the XML extra to parseXML_, which picks a form by the "edit" extra,
 * fills it from the parsed XML or from the "ARRAY" map extra, and wires the pickers and the SAVE
 * button. Saving posts one request through CUSTOM_AsyncTaskMultiple, and the first callback turns
 * its result into an activity result or an error dialog. The second callback takes picker choices
 * and keeps the location levels consistent.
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
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Acts as listener for two things: finished background requests (the callback taking result maps)
 * and option pickers (the callback taking a DialogInterface). Both depend on fields that parseXML_
 * fills for the active mode.
 */
public class PAGE_EDIT extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener, CUSTOM_DialogListener {
			
	/**
	 * Walks the result keys inside the request callback; a field rather than a local only because
	 * the callback reuses it.
	 */
	Iterator<String> aSyncIterator;
	/**
	 * Task started by each SAVE tap; a new instance is made on every tap.
	 */
	CUSTOM_AsyncTaskMultiple aSyncTask;
	/**
	 * Request list handed to CUSTOM_AsyncTaskMultiple; each save handler clears it and then
	 * replaces it with a fresh list holding exactly one request map.
	 */
	ArrayList<HashMap<String,Object>> aSyncArrayList = new ArrayList<HashMap<String,Object>>();
	/**
	 * One request description with keys "url", "type" and "params"; the "type" value comes back as
	 * the result key in the request callback.
	 */
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	/**
	 * POST name/value pairs for the current save; every save handler rebuilds it and puts "page"
	 * first.
	 */
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	/**
	 * Program or lunch venue row passed in the "ARRAY" extra; its "id" entry becomes the last path
	 * segment of the edit URL.
	 */
	Map<String, String> ARRAY = new HashMap<String, String>();
	/**
	 * Rebuilt on every picker tap with this activity as context and listener, so choices come back
	 * through callback(DialogInterface, ...).
	 */
	CUSTOM_DialogTask dialogTask;
	/**
	 * Modal, non-cancellable spinner that is shown when SAVE is tapped and handed to the task; the
	 * request callback dismisses whatever dialog it gets back.
	 */
	Dialog loadingDialog;
	
	/**
	 * Stays "0" unless the intent passes "is_amend"; only "TRUE" (any case, trimmed) switches the
	 * function form to amend mode.
	 */
	String param_is_amend;
	
	/**
	 * param_edit is trimmed and upper-cased in onCreate, so the mode strings compared in parseXML_
	 * and the picker callback must be upper case; event and function ids default to "0".
	 */
	String param_edit, param_event_id, param_function_id, param_program_id, param_lunch_venue_id, param_xml;
	INCLUDE_EndlessBox endlessBox;
	View layoutEndlessBox, viewInflater;
	
	LinearLayout llEdit;
	LayoutInflater inflater, layoutInflater;
	
	//COUNTRY STATE DIVISION DISTRICT - START
	RelativeLayout row_country, row_state, row_division, row_district, row_type, row_invitation_language;
	/**
	 * These labels keep the shown name as text and the option id as tag; "-1" in a tag means "All"
	 * or no selection, and that tag is what gets sent to the server.
	 */
	TextView val_country, val_state, val_division, val_district, val_type, val_invitation_language;
	/**
	 * Option tables keyed by id, each entry holding "name" and "parent_id"; they stay null if
	 * loading fails in onCreate.
	 */
	JSONObject jsonObjCountry, jsonObjState, jsonObjDivision, jsonObjDistrict;
	//COUNTRY STATE DIVISION DISTRICT - END
	
	EditText val_postal_address, val_home_address,val_other_detail,
			 val_tel_no_office,val_tel_no_home,val_tel_no_mobile,val_fax,val_email,
			 
			 val_personal_assistant_name,val_personal_assistant_tel_no_home,val_personal_assistant_tel_no_mobile,val_personal_assistant_email,
			 val_private_secretary_name,val_private_secretary_tel_no_home,val_private_secretary_tel_no_mobile,val_private_secretary_email,
			 val_driver_name,val_driver_tel_no_home,val_driver_tel_no_mobile,
			 
			 val_name, val_organiser, val_organiser_tel_no_office,val_organiser_fax,val_organiser_website,val_organiser_email,val_contact_person_contact_person,
			 val_contact_person_tel_no_office,val_contact_person_tel_no_mobile,val_contact_person_email,
			 
			 val_duration,val_town,val_venue,val_map_url,val_website_url,
			 val_guest_of_honour,val_description,val_dress_code,val_reply_to,val_invitation_title,
			 val_start_time,val_end_time,val_program_time,val_program_description,
			 val_operation_cost,val_due_days,val_manpower,val_label,val_venue_description;
	
	/**
	 * Shows a readable date, while its tag holds the yyyy-MM-dd value that is actually submitted.
	 */
	TextView  val_date;
	
	/**
	 * Sets up the shared screen, reads the intent extras and option tables, then builds the form
	 * only when the "XML" extra is non-empty; parseXML_ must run after the extras and dateFormat
	 * are set, since its branches read them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Inflates the edit page into the base layout's data area inherited from
		// INCLUDE_HeaderFooter; llEdit is looked up below from this inflated layout.
		ViewGroup VGDATA = (ViewGroup)findViewById(R.id.llData);
		ViewGroup.inflate(this, R.layout.page_edit, VGDATA);
		
		_EXTEND_FROM = "PAGE_EDIT";
		_ACTIONBAR.setHomeAction(new homeAction());
		_ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));
		_ACTIONBAR.showButtonAction();
		// Sliding menu and footer are turned off so the form is the only navigation besides the
		// back arrow and SAVE.
		isDisableSlidingMenu(true);
		isDisableFooter(true);
		
		loadingDialog = new Dialog(PAGE_EDIT.this, R.style.ThemeDefaultDialog);
		loadingDialog.setContentView(R.layout.system_dialog_loading);
		loadingDialog.setCancelable(false);
		
		// With no "edit" extra this becomes "0", which matches no branch in parseXML_, so no form
		// or SAVE handler is built.
		param_edit = SYSTEM_General.getIntentValue(getIntent(), "edit","0").trim().toUpperCase();
		param_event_id = SYSTEM_General.getIntentValue(getIntent(), "event_id","0");
		param_function_id = SYSTEM_General.getIntentValue(getIntent(), "function_id","0");
		param_is_amend = SYSTEM_General.getIntentValue(getIntent(), "is_amend","0");
		// Empty default means "no data", and the check below then skips parseXML_ entirely.
		param_xml = SYSTEM_General.getIntentValue(getIntent(), "XML","");
		llEdit = (LinearLayout) findViewById(R.id.llEdit);
		layoutInflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		
		// Locale.US keeps digits and separators fixed for the yyyy-MM-dd strings stored in tags
		// and sent to the server, whatever the device locale.
		dateFormat 		= new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		
		// Each table goes through splitOPTIONJSon into a JSONObject keyed by option id; any
		// failure is swallowed and leaves the later tables unset, so picker callbacks that touch
		// them throw and are silently ignored.
		try {
			jsonObjCountry = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_country"));
			jsonObjState = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_country_state"));
			jsonObjDivision = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_country_state_division"));
			jsonObjDistrict = SYSTEM_General.splitOPTIONJSon(SYSTEM_Global.getOptionTypeJson("optionjson_country_state_division_district"));
		} catch (Exception e) {

		}
		
		// The XML string is the record to edit; even the program and lunch venue modes, which read
		// the "ARRAY" extra instead, are reached only when this extra is non-empty.
		if(!param_xml.equals("")){
			parseXML_(param_xml);
		}else{
			Log.e("", "START INIT()");
		}
  		
	}
	
	/**
	 * Returns RESULT_CANCELED with an empty intent so the caller knows nothing was saved; the home
	 * arrow also routes here.
	 */
	@Override
	public void onBackPressed() {				
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED,returnIntent);
		finish();	
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
		return;
	}
	
	/**
	 * Kept so that inherited calls to init() land in the two-argument overload, which does nothing
	 * here; the form is built only by parseXML_.
	 */
	@Override
	public void init(){
		init(true,null);
	}
	
	/**
	 * Empty on purpose for this screen: no endless list is loaded, and the base class hook has
	 * nothing to run.
	 */
	@Override
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView){
	}
	
	/**
	 * Builds the form for param_edit and returns true, or false if any step throws; all branches
	 * share the same shape: set title, inflate into llEdit, bind views, fill values, attach
	 * pickers, then install a SAVE handler that captures the views bound here.
	 */
	@SuppressWarnings("static-access")
	public boolean parseXML_(String result){
		
		try {

			
			// Guest contact mode: country and state pickers, address, phone and email fields, plus
			// personal assistant, private secretary and driver contacts, saved as
			// UPDATE_GUEST_PROFILE.
			if(param_edit.equals("PAGEGUEST_FRAGMENT_GUEST_CONTACT")){
				_ACTIONBAR.setTitle(R.string.menu_edit_contact);				
				
				// Passing llEdit as root attaches the inflated layout to it, so the findViewById
				// calls below resolve the new form's fields.
				viewInflater = layoutInflater.inflate(R.layout.edit_guest_page_guest_contact_information_view, llEdit);
				
				// Only this mode swaps the footer icons for the general navigator, even though
				// onCreate turned the footer off.
				ViewGroup VGFooter = (ViewGroup)findViewById(R.id.llFooterIcon);
				VGFooter.removeAllViews();
				ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
				
				//XML PARSER	
				_XML_SAX = new XMLPARSER_Sax(PAGE_EDIT.this, result);
				// The channel exposes raw ids (getCountryRaw, getStateRaw) separately from display
				// names (getCountry, getState); views show the name and keep the raw id as tag.
				_XML_CHANNEL = _XML_SAX.getXMLChannel();
				
				val_country = (TextView) findViewById(R.id.val_country);
				val_state = (TextView) findViewById(R.id.val_state);
				val_home_address = (EditText) findViewById(R.id.val_home_address);
				val_postal_address = (EditText) findViewById(R.id.val_postal_address);
				val_tel_no_office = (EditText) findViewById(R.id.val_tel_no_office);
				val_tel_no_home = (EditText) findViewById(R.id.val_tel_no_home);
				val_tel_no_mobile = (EditText) findViewById(R.id.val_tel_no_mobile);
				val_fax = (EditText) findViewById(R.id.val_fax);
				val_email = (EditText) findViewById(R.id.val_email);
				
				row_country = (RelativeLayout) findViewById(R.id.row_country);
				row_state = (RelativeLayout) findViewById(R.id.row_state);
				
				// An empty raw country or the text NULL in any case falls back to "All" with tag
				// "-1"; otherwise the name is shown and the raw id tagged.
				if(_XML_CHANNEL.getCountryRaw().trim().equals("") || _XML_CHANNEL.getCountryRaw().trim().toUpperCase().equals("NULL")){
					val_country.setText(R.string.all);
					val_country.setTag("-1");
				}else{
					val_country.setText(_XML_CHANNEL.getCountry());
					val_country.setTag(_XML_CHANNEL.getCountryRaw());
				}
				
				// Opens the country picker with the current tag as the preselected id; the choice
				// arrives in callback(DialogInterface, ...) as type optionjson_country.
				row_country.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						dialogTask = new CUSTOM_DialogTask(PAGE_EDIT.this, PAGE_EDIT.this);
						dialogTask.searchOptionDialogJson("optionjson_country", String.valueOf(val_country.getTag()));
					}
				});
				
				// Same fallback as country: missing or NULL state becomes "All" with tag "-1".
				if(_XML_CHANNEL.getStateRaw().equals("") || _XML_CHANNEL.getStateRaw().trim().toUpperCase().equals("NULL")){
					val_state.setText(R.string.all);
					val_state.setTag("-1");
				}else{
					val_state.setText(_XML_CHANNEL.getState());
					val_state.setTag(_XML_CHANNEL.getStateRaw());
				}
				
				// The state picker is narrowed to the chosen country's states when a real country
				// is set; with "-1" or an empty tag it lists every state.
				row_state.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						dialogTask = new CUSTOM_DialogTask(PAGE_EDIT.this, PAGE_EDIT.this);
						
						// String.equals is called on the tag object, so this only matches when the
						// tag is the String "-1" or ""; tags set by this class are Strings.
						if(val_country.getTag().equals("-1") || val_country.getTag().equals("")){
							dialogTask.searchOptionDialogJson("optionjson_country_state", String.valueOf(val_state.getTag()));
						}else{
							dialogTask.searchOptionDialogJson("optionjson_country_state", String.valueOf(val_state.getTag()),String.valueOf(val_country.getTag()));
						}
					}
				});
				
				val_home_address.setText(_XML_CHANNEL.getHomeAddress());
				val_postal_address.setText(_XML_CHANNEL.getPostalAddress());
				val_tel_no_office.setText(_XML_CHANNEL.getTelNoOffice());
				val_tel_no_home.setText(_XML_CHANNEL.getTelNoHome());
				val_tel_no_mobile.setText(_XML_CHANNEL.getTelNoMobile());
				val_fax.setText(_XML_CHANNEL.getFax());
				val_email.setText(_XML_CHANNEL.getEmail());
				
				val_personal_assistant_name = (EditText) findViewById(R.id.val_personal_assistant_name);
				val_personal_assistant_tel_no_home = (EditText) findViewById(R.id.val_personal_assistant_tel_no_home);
				val_personal_assistant_tel_no_mobile = (EditText) findViewById(R.id.val_personal_assistant_tel_no_mobile);
				val_personal_assistant_email = (EditText) findViewById(R.id.val_personal_assistant_email);
				
				val_personal_assistant_name.setText(_XML_CHANNEL.getPersonalAssistantName());
				val_personal_assistant_tel_no_home.setText(_XML_CHANNEL.getPersonalAssistantTelNoHome());
				val_personal_assistant_tel_no_mobile.setText(_XML_CHANNEL.getPersonalAssistantTelNoMobile());
				val_personal_assistant_email.setText(_XML_CHANNEL.getPersonalAssistantEmail());
				
				val_private_secretary_name = (EditText) findViewById(R.id.val_private_secretary_name);
				val_private_secretary_tel_no_home = (EditText) findViewById(R.id.val_private_secretary_tel_no_home);
				val_private_secretary_tel_no_mobile = (EditText) findViewById(R.id.val_private_secretary_tel_no_mobile);
				val_private_secretary_email = (EditText) findViewById(R.id.val_private_secretary_email);
				
				val_private_secretary_name.setText(_XML_CHANNEL.getPrivateSecretaryName());
				val_private_secretary_tel_no_home.setText(_XML_CHANNEL.getPrivateSecretaryTelNoHome());
				val_private_secretary_tel_no_mobile.setText(_XML_CHANNEL.getPrivateSecretaryTelNoMobile());
				val_private_secretary_email.setText(_XML_CHANNEL.getPrivateSecretaryEmail());
				
				val_driver_name = (EditText) findViewById(R.id.val_driver_name);
				val_driver_tel_no_home = (EditText) findViewById(R.id.val_driver_tel_no_home);
				val_driver_tel_no_mobile = (EditText) findViewById(R.id.val_driver_tel_no_mobile);
				
				val_driver_name.setText(_XML_CHANNEL.getDriverName());
				val_driver_tel_no_home.setText(_XML_CHANNEL.getDriverTelNoHome());
				val_driver_tel_no_mobile.setText(_XML_CHANNEL.getDriverTelNoMobile());
				
				_ACTIONBAR.showButtonAction();
				_ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));
				// SAVE collects every contact field into POST pairs; the pickers contribute their
				// tags, the text fields their current text, each turned into a String by
				// concatenating with "".
				_ACTIONBAR.setButtonActionOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						// Shown before the request is built so the user cannot edit or tap again
						// while it runs; the task receives the same dialog and it is dismissed in
						// the request callback.
						loadingDialog.show();
						
						// Clearing the old map and list, then assigning new ones, means each tap
						// sends exactly one request, never one left over from an earlier tap.
						aSyncArrayHashMap.clear();
						aSyncArrayList.clear();
						aSyncArrayList = new ArrayList<HashMap<String,Object>>();
						aSyncParams = new ArrayList<NameValuePair>();
						
						// _PAGE_NAVIGATE comes from the base class and is sent as "page" with
						// every save in this class.
						aSyncParams.add(new BasicNameValuePair("page", ""+_PAGE_NAVIGATE));
						aSyncParams.add(new BasicNameValuePair("guest_country", ""+val_country.getTag()));
						aSyncParams.add(new BasicNameValuePair("guest_state", ""+val_state.getTag()));
						aSyncParams.add(new BasicNameValuePair("guest_address", ""+val_home_address.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_postal_address", ""+val_postal_address.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_tel_office", ""+val_tel_no_office.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_tel_home", ""+val_tel_no_home.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_tel_mobile", ""+val_tel_no_mobile.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_fax", ""+val_fax.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_email", ""+val_email.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_pa_name", ""+val_personal_assistant_name.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_pa_tel_home", ""+val_personal_assistant_tel_no_home.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_pa_tel_mobile", ""+val_personal_assistant_tel_no_mobile.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_pa_email", ""+val_personal_assistant_email.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_ps_name", ""+val_private_secretary_name.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_ps_tel_home", ""+val_private_secretary_tel_no_home.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_ps_tel_mobile", ""+val_private_secretary_tel_no_mobile.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_ps_email", ""+val_private_secretary_email.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_driver_name", ""+val_driver_name.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_driver_tel_home", ""+val_driver_tel_no_home.getText()));
						aSyncParams.add(new BasicNameValuePair("guest_driver_tel_mobile", ""+val_driver_tel_no_mobile.getText()));
						
						aSyncArrayHashMap = new HashMap<String, Object>();
						// Guest profile updates use a fixed URL with no id in the path; the type
						// string is what the callback later switches on.
						aSyncArrayHashMap.put("url",SYSTEM_GetPageURL.getURL("PAGEGUEST_UPDATE_PROFILE"));
						aSyncArrayHashMap.put("type","UPDATE_GUEST_PROFILE");
						aSyncArrayHashMap.put("params", aSyncParams);
						aSyncArrayList.add(aSyncArrayHashMap);

						// "TASK_HOME" is passed through to CUSTOM_AsyncTaskMultiple; results come
						// back to this activity as a map keyed by each request's type.
						aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_EDIT.this, loadingDialog, aSyncArrayList, "TASK_HOME");
						aSyncTask.execute();
					}
				});
				
				// When the global flag says the guest must complete the profile, an information
				// dialog with the configured message is shown at once over the form; OK only
				// dismisses it.
				if(SYSTEM_Global.getGuestRequiredEditProfile().trim().toUpperCase().equals("TRUE")){
					SYSTEM_DialogBuilder.Builder builder = new SYSTEM_DialogBuilder.Builder(PAGE_EDIT.this);
					builder.setTitle(R.string.SYSTEM_INFORMATION);
					builder.setIcon(R.drawable.alerts_and_states_warning);
					builder.setMessage(SYSTEM_Global.getGuestRequiredEditProfileMessage());
					builder.setPositiveButton(R.string.SYSTEM_OK, new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int which){
						dialog.dismiss();
					}	}	);
					
					builder.create().show();
				}
				
			}else if(param_edit.equals("PAGE_FRAGMENT_EVENT")){
				// Event mode: name, type picker, organiser and contact person fields and a
				// free-text detail, saved as UPDATE_EVENT.
				_ACTIONBAR.setTitle(R.string.menu_edit_event);
				
				viewInflater = layoutInflater.inflate(R.layout.edit_page_event_information_view, llEdit);
				
				//XML PARSER	
				_XML_SAX = new XMLPARSER_Sax(PAGE_EDIT.this, result);
				_XML_CHANNEL = _XML_SAX.getXMLChannel();
				
				val_name = (EditText) findViewById(R.id.val_name);
				row_type = (RelativeLayout) findViewById(R.id.row_type);
				val_type = (TextView) findViewById(R.id.val_type);
				val_organiser = (EditText) findViewById(R.id.val_organiser);
				val_organiser_tel_no_office = (EditText) findViewById(R.id.val_organiser_tel_no_office);
				val_organiser_fax = (EditText) findViewById(R.id.val_organiser_fax);
				val_organiser_website = (EditText) findViewById(R.id.val_organiser_website);
				val_organiser_email = (EditText) findViewById(R.id.val_organiser_email);
				val_contact_person_contact_person = (EditText) findViewById(R.id.val_contact_person_contact_person);
				val_contact_person_tel_no_office = (EditText) findViewById(R.id.val_contact_person_tel_no_office);
				val_contact_person_tel_no_mobile = (EditText) findViewById(R.id.val_contact_person_tel_no_mobile);
				val_contact_person_email = (EditText) findViewById(R.id.val_contact_person_email);
				val_other_detail = (EditText) findViewById(R.id.val_other_detail);
				
				val_name.setText(_XML_CHANNEL.getName());
				
				// A missing or NULL event type falls back to the app-wide default type, shown by
				// name with its raw id as tag, instead of "All".
				if(_XML_CHANNEL.getTypeRaw().equals("") || _XML_CHANNEL.getTypeRaw().trim().toUpperCase().equals("NULL")){
					val_type.setText(SYSTEM_Global.getDefaultAddEventTypeValue());
					val_type.setTag(SYSTEM_Global.getDefaultAddEventTypeRaw());
				}else{
					val_type.setText(_XML_CHANNEL.getType());
					val_type.setTag(_XML_CHANNEL.getTypeRaw());
				}
				
				// Unlike the location pickers, CUSTOM_Dialog writes the type choice straight into
				// val_type, so this class's picker callback does not handle event types.
				row_type.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						CUSTOM_Dialog.searchOptionDialogWithDefaultJson(PAGE_EDIT.this, val_type, "optionjson_event_type", "");
					}
				});

				val_organiser.setText(_XML_CHANNEL.getOrganiser());
				val_organiser_tel_no_office.setText(_XML_CHANNEL.getOrganiserTelNoOffice());
				val_organiser_fax.setText(_XML_CHANNEL.getOrganiserFax());
				val_organiser_website.setText(_XML_CHANNEL.getOrganiserWebsite());
				val_organiser_email.setText(_XML_CHANNEL.getOrganiserEmail());
				
				val_contact_person_contact_person.setText(_XML_CHANNEL.getContactPerson());
				val_contact_person_tel_no_office.setText(_XML_CHANNEL.getContactPersonTelNoOffice());
				val_contact_person_tel_no_mobile.setText(_XML_CHANNEL.getContactPersonTelNoMobile());
				val_contact_person_email.setText(_XML_CHANNEL.getContactPersonEmail());
				
				val_other_detail.setText(_XML_CHANNEL.getDetail());
				
				_ACTIONBAR.showButtonAction();
				_ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));
				_ACTIONBAR.setButtonActionOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						loadingDialog.show();
						
						aSyncArrayHashMap.clear();
						aSyncArrayList.clear();
						aSyncArrayList = new ArrayList<HashMap<String,Object>>();
						aSyncParams = new ArrayList<NameValuePair>();
						
						aSyncParams.add(new BasicNameValuePair("page", ""+_PAGE_NAVIGATE));
						aSyncParams.add(new BasicNameValuePair("event_name", ""+val_name.getText()));
						aSyncParams.add(new BasicNameValuePair("event_type", ""+val_type.getTag()));
						aSyncParams.add(new BasicNameValuePair("event_organiser", ""+val_organiser.getText()));
						aSyncParams.add(new BasicNameValuePair("event_organiser_tel_office", ""+val_organiser_tel_no_office.getText()));
						aSyncParams.add(new BasicNameValuePair("event_organiser_fax", ""+val_organiser_fax.getText()));
						aSyncParams.add(new BasicNameValuePair("event_organiser_website", ""+val_organiser_website.getText()));
						aSyncParams.add(new BasicNameValuePair("event_organiser_email", ""+val_organiser_email.getText()));
						aSyncParams.add(new BasicNameValuePair("event_organiser_contact_person", ""+val_contact_person_contact_person.getText()));
						aSyncParams.add(new BasicNameValuePair("event_contact_person_tel_office", ""+val_contact_person_tel_no_office.getText()));
						aSyncParams.add(new BasicNameValuePair("event_contact_person_tel_mobile", ""+val_contact_person_tel_no_mobile.getText()));
						aSyncParams.add(new BasicNameValuePair("event_contact_person_email", ""+val_contact_person_email.getText()));
						aSyncParams.add(new BasicNameValuePair("event_detail", ""+val_other_detail.getText()));
						
						aSyncArrayHashMap = new HashMap<String, Object>();
						// The event id becomes a path segment: with event_id "12" the suffix
						// passed is "/12/".
						aSyncArrayHashMap.put("url",SYSTEM_GetPageURL.getURLWithParams("PAGE_EVENT_EDIT", "/"+param_event_id+"/"));
						aSyncArrayHashMap.put("type","UPDATE_EVENT");
						aSyncArrayHashMap.put("params", aSyncParams);
						aSyncArrayList.add(aSyncArrayHashMap);

						aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_EDIT.this, loadingDialog, aSyncArrayList, "TASK_HOME");
						aSyncTask.execute();
					}
				});
				
			}else if(param_edit.equals("PAGE_FRAGMENT_FUNCTION")){
				// The title reflects amend mode; the same form is used for editing and amending,
				// and the difference only shows up in the URL and request type chosen on save.
				if(!param_is_amend.trim().toUpperCase().equals("TRUE")){
					_ACTIONBAR.setTitle(R.string.menu_edit_function);
				}else{
					_ACTIONBAR.setTitle(R.string.menu_amend_function);
				}
				
				// Function mode: type, state, division, district and invitation language pickers,
				// a date slider and many text fields.
				viewInflater = layoutInflater.inflate(R.layout.edit_page_function_information_view, llEdit);
								
				//XML PARSER	
				_XML_SAX = new XMLPARSER_Sax(PAGE_EDIT.this, result);
				_XML_CHANNEL = _XML_SAX.getXMLChannel();
				
				
				
				row_type = (RelativeLayout) findViewById(R.id.row_type);
				val_type = (TextView) findViewById(R.id.val_type);
				row_state = (RelativeLayout) findViewById(R.id.row_state);
				val_state = (TextView) findViewById(R.id.val_state);
				row_division = (RelativeLayout) findViewById(R.id.row_division);
				val_division = (TextView) findViewById(R.id.val_division);
				row_district = (RelativeLayout) findViewById(R.id.row_district);
				val_district = (TextView) findViewById(R.id.val_district);
				row_invitation_language = (RelativeLayout) findViewById(R.id.row_invitation_language);
				val_invitation_language = (TextView) findViewById(R.id.val_invitation_language);
				
				// The date view is cast to EditText but is used like a label: tapping it opens the
				// slider, and its tag carries the value that is sent.
				val_date = (EditText) findViewById(R.id.val_date);
				val_guest_of_honour = (EditText) findViewById(R.id.val_guest_of_honour);
				val_town = (EditText) findViewById(R.id.val_town);
				val_venue = (EditText) findViewById(R.id.val_venue);
				val_website_url = (EditText) findViewById(R.id.val_website_url);
				val_map_url = (EditText) findViewById(R.id.val_map_url);
				val_start_time = (EditText) findViewById(R.id.val_start_time);
				val_end_time = (EditText) findViewById(R.id.val_end_time);
				val_reply_to = (EditText) findViewById(R.id.val_reply_to);
				val_dress_code = (EditText) findViewById(R.id.val_dress_code);
				val_description = (EditText) findViewById(R.id.val_description);
				
				val_name = (EditText) findViewById(R.id.val_name);
				val_due_days = (EditText) findViewById(R.id.val_due_days);
				val_manpower = (EditText) findViewById(R.id.val_manpower);
				val_duration = (EditText) findViewById(R.id.val_duration);
				val_invitation_title = (EditText) findViewById(R.id.val_invitation_title);
				val_operation_cost = (EditText) findViewById(R.id.val_operation_cost);
				
				// Same default-type fallback as the event form, using the same event-type option
				// list.
				if(_XML_CHANNEL.getTypeRaw().equals("") || _XML_CHANNEL.getTypeRaw().trim().toUpperCase().equals("NULL")){
					val_type.setText(SYSTEM_Global.getDefaultAddEventTypeValue());
					val_type.setTag(SYSTEM_Global.getDefaultAddEventTypeRaw());
				}else{
					val_type.setText(_XML_CHANNEL.getType());
					val_type.setTag(_XML_CHANNEL.getTypeRaw());
				}
				
				row_type.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						CUSTOM_Dialog.searchOptionDialogWithDefaultJson(PAGE_EDIT.this, val_type, "optionjson_event_type", "");
					}
				});
				
				// Function locations start at state; there is no country row, so the state picker
				// below is never narrowed by a parent.
				if(_XML_CHANNEL.getStateRaw().equals("") || _XML_CHANNEL.getStateRaw().trim().toUpperCase().equals("NULL")){
					val_state.setText(R.string.all);
					val_state.setTag("-1");
				}else{
					val_state.setText(_XML_CHANNEL.getState());
					val_state.setTag(_XML_CHANNEL.getStateRaw());
				}
				
				// Always lists every state; a later choice may reset division and district in the
				// picker callback.
				row_state.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						dialogTask = new CUSTOM_DialogTask(PAGE_EDIT.this, PAGE_EDIT.this);
						dialogTask.searchOptionDialogJson("optionjson_country_state", String.valueOf(val_state.getTag()));
					}
				});
				
				// Missing or NULL division starts as "All" with tag "-1".
				if(_XML_CHANNEL.getDivisionRaw().equals("") || _XML_CHANNEL.getDivisionRaw().trim().toUpperCase().equals("NULL")){
					val_division.setText(R.string.all);
					val_division.setTag("-1");
				}else{
					val_division.setText(_XML_CHANNEL.getDivision());
					val_division.setTag(_XML_CHANNEL.getDivisionRaw());
				}
				
				// Narrows divisions to the selected state unless the state tag is "-1" or empty.
				row_division.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						dialogTask = new CUSTOM_DialogTask(PAGE_EDIT.this, PAGE_EDIT.this);
						
						if(val_state.getTag().equals("-1") || val_state.getTag().equals("")){
							dialogTask.searchOptionDialogJson("optionjson_country_state_division", String.valueOf(val_division.getTag()));
						}else{
							dialogTask.searchOptionDialogJson("optionjson_country_state_division", String.valueOf(val_division.getTag()),String.valueOf(val_state.getTag()));
						}
					}
				});
				
				// Missing or NULL district starts as "All" with tag "-1".
				if(_XML_CHANNEL.getDistrictRaw().equals("") || _XML_CHANNEL.getDistrictRaw().trim().toUpperCase().equals("NULL")){
					val_district.setText(R.string.all);
					val_district.setTag("-1");
				}else{
					val_district.setText(_XML_CHANNEL.getDistrict());
					val_district.setTag(_XML_CHANNEL.getDistrictRaw());
				}
				
				// Narrows districts to the selected division unless the division tag is "-1" or
				// empty.
				row_district.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						dialogTask = new CUSTOM_DialogTask(PAGE_EDIT.this, PAGE_EDIT.this);
						
						if(val_division.getTag().equals("-1") || val_division.getTag().equals("")){
							dialogTask.searchOptionDialogJson("optionjson_country_state_division_district", String.valueOf(val_district.getTag()));
						}else{
							dialogTask.searchOptionDialogJson("optionjson_country_state_division_district", String.valueOf(val_district.getTag()),String.valueOf(val_division.getTag()));
						}
					}
				});
				
				// Language is filled only when the XML has one; otherwise the view keeps whatever
				// text and tag the layout gave it.
				if(!_XML_CHANNEL.getLang().equals("") && !_XML_CHANNEL.getLang().trim().toUpperCase().equals("NULL")){
					val_invitation_language.setText(_XML_CHANNEL.getLang());
					val_invitation_language.setTag(_XML_CHANNEL.getLangRaw());
				}
							
				// The language picker goes through the DialogTask variant with defaults, and its
				// choice returns as type optionjson_function_language.
				row_invitation_language.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						dialogTask = new CUSTOM_DialogTask(PAGE_EDIT.this, PAGE_EDIT.this);
						dialogTask.searchOptionDialogWithDefaultJson("optionjson_function_language", String.valueOf(val_invitation_language.getTag()),"","");
					}
				});
				
				val_guest_of_honour.setText(_XML_CHANNEL.getGuestHonour());
				val_town.setText(_XML_CHANNEL.getTown());
				val_venue.setText(_XML_CHANNEL.getVenue());
				val_website_url.setText(_XML_CHANNEL.getWebsiteURL());
				val_map_url.setText(_XML_CHANNEL.getMapURL());
				val_start_time.setText(_XML_CHANNEL.getTimeStart());
				val_end_time.setText(_XML_CHANNEL.getTimeEnd());
				val_reply_to.setText(_XML_CHANNEL.getInvReplyTo());
				val_dress_code.setText(_XML_CHANNEL.getDressCode());
				val_description.setText(_XML_CHANNEL.getDescription());
				
				// Only the function name is trimmed before display; the other fields are shown as
				// parsed.
				val_name.setText(_XML_CHANNEL.getName().trim());
				val_due_days.setText(_XML_CHANNEL.getDueDays());
				val_manpower.setText(_XML_CHANNEL.getManPower());
				val_duration.setText(_XML_CHANNEL.getDuration());
				val_invitation_title.setText(_XML_CHANNEL.getInvTitle());
				val_operation_cost.setText(_XML_CHANNEL.getCost());
				
				// An empty raw date leaves the view and its tag untouched, so the save handler
				// sends an empty function_date when the tag is null.
				if(!_XML_CHANNEL.getDateRaw().equals("")){				
					date_array = SYSTEM_General.dateInArrayCustom(_XML_CHANNEL.getDateRaw(), "yyyy-MM-dd");
					// Builds "<long weekday name>, <day of month> <month name>, <year>" from the
					// parsed Calendar; the weekday and month names come from SYSTEM_General, and
					// the tag keeps the machine form.
					String dateTimeFormated = SYSTEM_General.dateWeekName(this, date_array.get(Calendar.DAY_OF_WEEK), "LONG")+", ";
					dateTimeFormated = dateTimeFormated+date_array.get(Calendar.DAY_OF_MONTH)+" ";
					dateTimeFormated = dateTimeFormated+SYSTEM_General.dateMonthName(this, date_array.get(Calendar.MONTH))+", ";
					dateTimeFormated = dateTimeFormated+date_array.get(Calendar.YEAR);				
				
					val_date.setText(dateTimeFormated);
					val_date.setTag(""+dateFormat.format(date_array.getTime()));
				}
				
				// Each tap makes a new set-listener that rewrites both text and tag in the same
				// display and yyyy-MM-dd forms, then sets the slider's starting date from the
				// current tag.
				val_date.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0){
						dateSetListenerTo = new DateSlider.OnDateSetListener() {
				            public void onDateSet(DateSlider view, Calendar selectedDate) {
				            	String dateTimeFormated = SYSTEM_General.dateWeekName(PAGE_EDIT.this, selectedDate.get(Calendar.DAY_OF_WEEK), "LONG")+", ";
								dateTimeFormated = dateTimeFormated+selectedDate.get(Calendar.DAY_OF_MONTH)+" ";
								dateTimeFormated = dateTimeFormated+SYSTEM_General.dateMonthName(PAGE_EDIT.this, selectedDate.get(Calendar.MONTH))+", ";
								dateTimeFormated = dateTimeFormated+selectedDate.get(Calendar.YEAR);									
							
								val_date.setText(dateTimeFormated);
								val_date.setTag(""+dateFormat.format(selectedDate.getTime()));
				            }
				        };
				        
				        //initial date for the slider
				        try {
				            // A null tag throws here and is swallowed, leaving `date` at its
				            // earlier value; onCreateDialog then starts from that date or, if
				            // none, from now.
				            date = dateFormat.parse(val_date.getTag().toString());
				        } catch (Exception e) {

				        }
				        
					 	// onCreateDialog reads activeDateSetListener and `date`, so both must be
					 	// set before it is called; id 0 is ignored there.
					 	activeDateSetListener = dateSetListenerTo;
					 	dateTimeDialog = onCreateDialog(0);
					 	dateTimeDialog.show();
					}
				});
				
				_ACTIONBAR.showButtonAction();
				_ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));
				// Sends every function field; location and language come from tags, so "All"
				// selections go out as "-1".
				_ACTIONBAR.setButtonActionOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						loadingDialog.show();
						
						aSyncArrayHashMap.clear();
						aSyncArrayList.clear();
						aSyncArrayList = new ArrayList<HashMap<String,Object>>();
						aSyncParams = new ArrayList<NameValuePair>();
						
						aSyncParams.add(new BasicNameValuePair("page", ""+_PAGE_NAVIGATE));
						
						aSyncParams.add(new BasicNameValuePair("function_name", ""+val_name.getText()));
						aSyncParams.add(new BasicNameValuePair("function_venue", ""+val_venue.getText()));
						// Checks for null explicitly so an unset date is sent as "" rather than
						// the text "null".
						aSyncParams.add(new BasicNameValuePair("function_date", val_date.getTag() == null ? "" : ""+val_date.getTag()));
						aSyncParams.add(new BasicNameValuePair("function_type", ""+val_type.getTag()));
						aSyncParams.add(new BasicNameValuePair("function_guest_honour", ""+val_guest_of_honour.getText()));
						aSyncParams.add(new BasicNameValuePair("function_website_url", ""+val_website_url.getText()));
						aSyncParams.add(new BasicNameValuePair("function_map_url", ""+val_map_url.getText()));
						aSyncParams.add(new BasicNameValuePair("function_cost", ""+val_operation_cost.getText()));
						aSyncParams.add(new BasicNameValuePair("function_duration", ""+val_duration.getText()));
						aSyncParams.add(new BasicNameValuePair("function_manpower", ""+val_manpower.getText()));
						aSyncParams.add(new BasicNameValuePair("function_inv_title", ""+val_invitation_title.getText()));
						aSyncParams.add(new BasicNameValuePair("function_inv_reply_to", ""+val_reply_to.getText()));
						aSyncParams.add(new BasicNameValuePair("function_due_days", ""+val_due_days.getText()));
						aSyncParams.add(new BasicNameValuePair("function_dress_code", ""+val_dress_code.getText()));
						aSyncParams.add(new BasicNameValuePair("function_description", ""+val_description.getText()));
						
						aSyncParams.add(new BasicNameValuePair("function_state", ""+val_state.getTag()));
						aSyncParams.add(new BasicNameValuePair("function_division", ""+val_division.getTag()));
						aSyncParams.add(new BasicNameValuePair("function_district", ""+val_district.getTag()));
						aSyncParams.add(new BasicNameValuePair("function_town", ""+val_town.getText()));
						aSyncParams.add(new BasicNameValuePair("function_lang", ""+val_invitation_language.getTag()));
						aSyncParams.add(new BasicNameValuePair("function_time_start", ""+val_start_time.getText()));
						aSyncParams.add(new BasicNameValuePair("function_time_end", ""+val_end_time.getText()));
												
						aSyncArrayHashMap = new HashMap<String, Object>();
						
						// Edit mode posts to the function edit URL as UPDATE_FUNCTION; amend mode
						// adds action=AMEND and posts to the postpone/amend URL as AMEND_FUNCTION.
						// Both use the suffix "/event_id/function_id/", e.g. "/12/7/".
						if(!param_is_amend.trim().toUpperCase().equals("TRUE")){
							aSyncArrayHashMap.put("url",SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_EDIT", "/"+param_event_id+"/"+param_function_id+"/"));
							aSyncArrayHashMap.put("type","UPDATE_FUNCTION");
							aSyncArrayHashMap.put("params", aSyncParams);
							aSyncArrayList.add(aSyncArrayHashMap);
						}else{
							aSyncParams.add(new BasicNameValuePair("action", "AMEND"));
							aSyncArrayHashMap.put("url",SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_POSTPONE_AMEND", "/"+param_event_id+"/"+param_function_id+"/"));
							aSyncArrayHashMap.put("type","AMEND_FUNCTION");
							aSyncArrayHashMap.put("params", aSyncParams);
							aSyncArrayList.add(aSyncArrayHashMap);
						}
						
						aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_EDIT.this, loadingDialog, aSyncArrayList, "TASK_HOME");
						aSyncTask.execute();
					}
				});
				
			}else if(param_edit.equals("PAGE_FUNCTION_PROGRAM")){
				// Program mode takes its values from the "ARRAY" extra, not from the XML, and
				// saves "time" and "desc".
				_ACTIONBAR.setTitle(R.string.menu_edit_program);
				
				viewInflater = layoutInflater.inflate(R.layout.edit_page_function_program, llEdit);
				// An unchecked cast of the serializable extra; a missing extra leaves ARRAY null
				// and the next get throws, which makes parseXML_ return false.
				ARRAY = (Map<String, String>) getIntent().getSerializableExtra("ARRAY");
				
				val_program_time = (EditText) findViewById(R.id.val_program_time);
				val_program_description = (EditText) findViewById(R.id.val_program_description);
				
				val_program_time.setText(ARRAY.get("time")); 
				val_program_description.setText(ARRAY.get("detail"));
				
				_ACTIONBAR.showButtonAction();
				_ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));
				_ACTIONBAR.setButtonActionOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						loadingDialog.show();
						
						aSyncArrayHashMap.clear();
						aSyncArrayList.clear();
						aSyncArrayList = new ArrayList<HashMap<String,Object>>();
						aSyncParams = new ArrayList<NameValuePair>();
						
						aSyncParams.add(new BasicNameValuePair("page", ""+_PAGE_NAVIGATE));
						aSyncParams.add(new BasicNameValuePair("time", ""+val_program_time.getText()));
						aSyncParams.add(new BasicNameValuePair("desc", ""+val_program_description.getText()));
													
						aSyncArrayHashMap = new HashMap<String, Object>();
						
						// Path is event, function, then the row's own id, e.g. "/12/7/3/" for ids
						// 12, 7 and 3.
						aSyncArrayHashMap.put("url",SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_PROGRAM_EDIT", "/"+param_event_id+"/"+param_function_id+"/"+ARRAY.get("id")+"/"));
						aSyncArrayHashMap.put("type","UPDATE_FUNCTION_PROGRAM");
						aSyncArrayHashMap.put("params", aSyncParams);
						aSyncArrayList.add(aSyncArrayHashMap);
						
						aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_EDIT.this, loadingDialog, aSyncArrayList, "TASK_HOME");
						aSyncTask.execute();
					}
				});
				
			}else if(param_edit.equals("PAGE_FUNCTION_LUNCH_VENUE")){
				// Lunch venue mode also reads "ARRAY", using its keys venue, label, description
				// and id.
				_ACTIONBAR.setTitle(R.string.menu_edit_lunch_venue);
				
				viewInflater = layoutInflater.inflate(R.layout.edit_page_function_lunch_venue, llEdit);
				ARRAY = (Map<String, String>) getIntent().getSerializableExtra("ARRAY");
				
				val_venue = (EditText) findViewById(R.id.val_venue);
				val_label = (EditText) findViewById(R.id.val_label);
				val_venue_description = (EditText) findViewById(R.id.val_venue_description);
				
				val_venue.setText(ARRAY.get("venue")); 
				val_label.setText(ARRAY.get("label")); 
				val_venue_description.setText(ARRAY.get("description"));
				
				_ACTIONBAR.showButtonAction();
				_ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));
				_ACTIONBAR.setButtonActionOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						loadingDialog.show();
						
						aSyncArrayHashMap.clear();
						aSyncArrayList.clear();
						aSyncArrayList = new ArrayList<HashMap<String,Object>>();
						aSyncParams = new ArrayList<NameValuePair>();
						
						aSyncParams.add(new BasicNameValuePair("page", ""+_PAGE_NAVIGATE));
						// The server field names differ from the view names: venue goes as
						// "location" and label as "name".
						aSyncParams.add(new BasicNameValuePair("location", ""+val_venue.getText()));
						aSyncParams.add(new BasicNameValuePair("name", ""+val_label.getText()));
						aSyncParams.add(new BasicNameValuePair("description", ""+val_venue_description.getText()));
													
						aSyncArrayHashMap = new HashMap<String, Object>();
						
						aSyncArrayHashMap.put("url",SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_LUNCH_VENUE_EDIT", "/"+param_event_id+"/"+param_function_id+"/"+ARRAY.get("id")+"/"));
						aSyncArrayHashMap.put("type","UPDATE_FUNCTION_LUNCH_VENUE");
						aSyncArrayHashMap.put("params", aSyncParams);
						aSyncArrayList.add(aSyncArrayHashMap);
						
						aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_EDIT.this, loadingDialog, aSyncArrayList, "TASK_HOME");
						aSyncTask.execute();
					}
				});
				
			}else if(param_edit.equals("PAGE_FRAGMENT_FUNCTION_POSTPONE")){
				// Postpone mode edits only the date and start and end times of an existing
				// function and sends action=POSTPONE.
				_ACTIONBAR.setTitle(R.string.menu_postpone_function);
				
				viewInflater = layoutInflater.inflate(R.layout.edit_postpone_page_function_information_pview, llEdit);
				
				//XML PARSER	
				_XML_SAX = new XMLPARSER_Sax(PAGE_EDIT.this, result);
				_XML_CHANNEL = _XML_SAX.getXMLChannel();
				
				val_date = (EditText) findViewById(R.id.val_date);
				val_start_time = (EditText) findViewById(R.id.val_start_time);
				val_end_time = (EditText) findViewById(R.id.val_end_time);
				
				val_start_time.setText(_XML_CHANNEL.getTimeStart());
				val_end_time.setText(_XML_CHANNEL.getTimeEnd());
				
				// Same date display and tag setup as the function form, so the slider and save
				// handler treat both forms alike.
				if(!_XML_CHANNEL.getDateRaw().equals("")){
					
					date_array = SYSTEM_General.dateInArrayCustom(_XML_CHANNEL.getDateRaw(), "yyyy-MM-dd");
					String dateTimeFormated = SYSTEM_General.dateWeekName(this, date_array.get(Calendar.DAY_OF_WEEK), "LONG")+", ";
					dateTimeFormated = dateTimeFormated+date_array.get(Calendar.DAY_OF_MONTH)+" ";
					dateTimeFormated = dateTimeFormated+SYSTEM_General.dateMonthName(this, date_array.get(Calendar.MONTH))+", ";
					dateTimeFormated = dateTimeFormated+date_array.get(Calendar.YEAR);				
				
					val_date.setText(dateTimeFormated);
					val_date.setTag(""+dateFormat.format(date_array.getTime()));
				}
				
				// Same slider flow as the function form; the chosen date replaces both the shown
				// text and the tag that is sent.
				val_date.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0){
						dateSetListenerTo = new DateSlider.OnDateSetListener() {
				            public void onDateSet(DateSlider view, Calendar selectedDate) {
				            	String dateTimeFormated = SYSTEM_General.dateWeekName(PAGE_EDIT.this, selectedDate.get(Calendar.DAY_OF_WEEK), "LONG")+", ";
								dateTimeFormated = dateTimeFormated+selectedDate.get(Calendar.DAY_OF_MONTH)+" ";
								dateTimeFormated = dateTimeFormated+SYSTEM_General.dateMonthName(PAGE_EDIT.this, selectedDate.get(Calendar.MONTH))+", ";
								dateTimeFormated = dateTimeFormated+selectedDate.get(Calendar.YEAR);									
							
								val_date.setText(dateTimeFormated);
								val_date.setTag(""+dateFormat.format(selectedDate.getTime()));
				            }
				        };
				        
				        //initial date for the slider
				        try {
				            date = dateFormat.parse(val_date.getTag().toString());
				        } catch (Exception e) {

				        }
				        
					 	activeDateSetListener = dateSetListenerTo;
					 	dateTimeDialog = onCreateDialog(0);
					 	dateTimeDialog.show();
					}
				});
				
				_ACTIONBAR.showButtonAction();
				_ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));
				_ACTIONBAR.setButtonActionOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						loadingDialog.show();
						
						aSyncArrayHashMap.clear();
						aSyncArrayList.clear();
						aSyncArrayList = new ArrayList<HashMap<String,Object>>();
						aSyncParams = new ArrayList<NameValuePair>();
						
						aSyncParams.add(new BasicNameValuePair("page", ""+_PAGE_NAVIGATE));
						aSyncParams.add(new BasicNameValuePair("function_date", val_date.getTag() == null ? "" : ""+val_date.getTag()));
						aSyncParams.add(new BasicNameValuePair("function_time_start", ""+val_start_time.getText()));
						aSyncParams.add(new BasicNameValuePair("function_time_end", ""+val_end_time.getText()));
						aSyncParams.add(new BasicNameValuePair("action", "POSTPONE"));
												
						// Reuses the request map cleared at the start of this handler rather than
						// making a new one, then adds it as the only entry of the fresh list.
						aSyncArrayHashMap.put("url",SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_POSTPONE_AMEND", "/"+param_event_id+"/"+param_function_id+"/"));
						aSyncArrayHashMap.put("type","POSTPONE_FUNCTION");
						aSyncArrayHashMap.put("params", aSyncParams);
						aSyncArrayList.add(aSyncArrayHashMap);
						
						aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_EDIT.this, loadingDialog, aSyncArrayList, "TASK_HOME");
						aSyncTask.execute();
					}
				});
			}
			
		} catch (Exception e) {
			// Any failure while building a form lands here; whatever views were already filled
			// stay on screen.
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	//DATE - START
	DateFormat dateFormat;
	/**
	 * Starting date for the next slider, set from the date view's tag just before the dialog is
	 * created.
	 */
	Date date;
	/**
	 * Calendar parsed from the XML's raw date, used only to build the initial display text and
	 * tag.
	 */
	Calendar date_array;
	DateSlider.OnDateSetListener dateSetListenerFrom;
    DateSlider.OnDateSetListener dateSetListenerTo;
    /**
     * The listener passed to the next DefaultDateSlider; the click handlers set it just before
     * calling onCreateDialog.
     */
    DateSlider.OnDateSetListener activeDateSetListener;
    /**
     * Holds the most recent slider dialog; a new one is created on every tap.
     */
    Dialog dateTimeDialog;
    
    /**
     * Builds a DefaultDateSlider that starts at `date`; the id argument is ignored.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	Calendar initialDateValue = Calendar.getInstance();
        try {
        	// Calendar.setTime dereferences its argument, so a null `date` throws here and the
        	// caught exception leaves the calendar at the current time.
        	initialDateValue.setTime(date);
        } catch (Exception e) {

        }
    	return new DefaultDateSlider(PAGE_EDIT.this, activeDateSetListener, initialDateValue);
    }
	//DATE - END
	
	@Override
	public void callback(HashMap<String,String> resultHashMap, String type,
			 Dialog dialog, INCLUDE_EndlessBox endlessBox, HashMap<String,String> infoHashMap){
		
		// Keys are the request "type" values set when saving; since each save sends one request,
		// only one key is normally handled.
		aSyncIterator = resultHashMap.keySet().iterator();
		// Dismisses the dialog passed back by the task, which is the loading dialog given to it,
		// before any result dialog or navigation.
		dialog.dismiss();
		
		while(aSyncIterator.hasNext()){
			String result_key = aSyncIterator.next();
			String result = resultHashMap.get(result_key);

			// Server errors are detected case-insensitively by upper-casing the result; the split
			// regex is also case-insensitive. For "server_fail##split##Name required" the dialog
			// shows "Name required", and the loop stops.
			if(result.toUpperCase().contains("SERVER_FAIL##SPLIT##")){
				String[] result_error_array = result.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(this, ""+result_error_array[1].trim());
				break;
			} else {
				// Success handling is chosen by the request type; the result body is read only for
				// postpone and amend.
				if(result_key.toUpperCase().equals("UPDATE_GUEST_PROFILE")){
					// When the guest was forced to complete the profile, the flag and message are
					// cleared so the prompt will not be shown again, and the app moves on to the
					// pinned home page without finishing this activity.
					if(SYSTEM_Global.getGuestRequiredEditProfile().trim().toUpperCase().equals("TRUE")){
						SYSTEM_Global.setGuestRequiredEditProfile("");
						SYSTEM_Global.setGuestRequiredEditProfileMessage("");
						Intent intent = new Intent(PAGE_EDIT.this, PAGE_Home_Group_PINNED.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
					}else{
						// RESULT_FIRST_USER tells the caller a save succeeded so it can reload; a
						// back press gives RESULT_CANCELED instead.
						Intent returnIntent = new Intent();
						setResult(RESULT_FIRST_USER,returnIntent);
						finish();	
						overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
					}
				}else if(result_key.toUpperCase().equals("UPDATE_EVENT")){
					Intent returnIntent = new Intent();
					setResult(RESULT_FIRST_USER,returnIntent);
					finish();	
					overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
				}else if(result_key.toUpperCase().equals("UPDATE_FUNCTION")){
					Intent returnIntent = new Intent();
					setResult(RESULT_FIRST_USER,returnIntent);
					finish();	
					overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
				}else if(result_key.toUpperCase().equals("UPDATE_FUNCTION_PROGRAM")){
					Intent returnIntent = new Intent();
					setResult(RESULT_FIRST_USER,returnIntent);
					finish();	
					overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
				}else if(result_key.toUpperCase().equals("UPDATE_FUNCTION_LUNCH_VENUE")){
					Intent returnIntent = new Intent();
					setResult(RESULT_FIRST_USER,returnIntent);
					finish();	
					overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
				}else if(result_key.toUpperCase().equals("POSTPONE_FUNCTION")){
					
					// Postponing changes function listings, so these four pages are marked for
					// refresh before returning.
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_FRAGMENT_Event_Functions");
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Functions_SEARCH");
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Functions");
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Home_Group_PINNED");
					// This split is case-sensitive, unlike the error check; element 1 is taken as
					// the function id, e.g. "OK##SPLIT##45" yields "45".
					String[] array = result.split("##SPLIT##");
					
					Intent i = new Intent( PAGE_EDIT.this, PAGE_FRAGMENT_GROUP_Function_Information.class );
		  			i.putExtra("event_id", ""+param_event_id);
		  			// The function id passed back is the one from the server response, not
		  			// param_function_id, so the caller opens the function the server returns.
		  			i.putExtra("function_id", ""+array[1].trim());
		  			i.putExtra("option", "POSTPONE_FUNCTION");
		  			setResult(RESULT_FIRST_USER,i);
					finish();	
					overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
				}else if(result_key.toUpperCase().equals("AMEND_FUNCTION")){
					
					// Amending marks the same four pages for refresh as postponing.
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_FRAGMENT_Event_Functions");
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Functions_SEARCH");
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Functions");
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Home_Group_PINNED");
					String[] array = result.split("##SPLIT##");
					
					Intent i = new Intent( PAGE_EDIT.this, PAGE_FRAGMENT_GROUP_Function_Information.class );
		  			i.putExtra("event_id", ""+param_event_id);
		  			// As with postpone, the second segment of the response becomes the function id
		  			// the caller receives, e.g. "OK##SPLIT##45" gives "45".
		  			i.putExtra("function_id", ""+array[1].trim());
		  			i.putExtra("option", "AMEND_FUNCTION");
		  			setResult(RESULT_FIRST_USER,i);
					finish();	
					overridePendingTransition(R.anim.push_down_in, R.anim.push_down_in);
				}else{
					// A result key this screen does not know is reported as a generic retrieval
					// error and ends the loop.
					CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
					break;
				}
			}
		}
	}
	
	/**
	 * Receives choices from the location and language pickers opened by this screen and keeps
	 * parent and child levels consistent; only the guest contact and function modes react, and any
	 * exception, such as an unloaded option table, is swallowed.
	 */
	@Override
	public void callback(DialogInterface dialog, String text, String tag, String type) {
		try{
			// Guest contact mode links country and state: a new country clears a state that
			// belongs to another country, and a new state sets its parent country.
			if(param_edit.equals("PAGEGUEST_FRAGMENT_GUEST_CONTACT")){
				dialog.dismiss();
				// Types are compared trimmed and upper-cased, so the lowercase option keys passed
				// to the pickers match these constants.
				if(type.trim().toUpperCase().equals("OPTIONJSON_COUNTRY")){
					val_country.setText(text);
					val_country.setTag(tag);
					// Reads the current state tag; a null tag throws here and is swallowed, after
					// the country itself has already been updated.
					String temp = val_state.getTag().toString();
					if(!temp.equals("")){
						if(jsonObjState.has(temp)){
							// Compares the state's parent_id object with the country tag using
							// equals, so the state is kept only when its recorded parent equals
							// the new country's id.
							if(!((JSONObject)jsonObjState.get(temp)).get("parent_id").equals(val_country.getTag())){
								val_state.setText(R.string.all);
								val_state.setTag("-1");
							}
						}
					}
				}else if(type.trim().toUpperCase().equals("OPTIONJSON_COUNTRY_STATE")){
					val_state.setText(text);
					val_state.setTag(tag);
					// Picking a state also sets the country to that state's parent when the parent
					// is found in the country table; otherwise the country is left unchanged.
					if(jsonObjState.has(tag)){
						String parentID = (String) jsonObjState.getJSONObject(tag).get("parent_id");
						if(jsonObjCountry.has(parentID)){
							val_country.setText((String) jsonObjCountry.getJSONObject(parentID).get("name"));
							val_country.setTag(parentID);
						}
					}
				}
				
			}else if(param_edit.equals("PAGE_FRAGMENT_FUNCTION")){
				// Function mode has three levels (state, division, district) plus the language
				// picker, which needs no cascading.
				dialog.dismiss();
				if(type.trim().toUpperCase().equals("OPTIONJSON_COUNTRY_STATE")){
					val_state.setText(text);
					val_state.setTag(tag);
					// A new state clears both division and district when the current division's
					// parent is a different state, because the district sits below that division.
					String temp = val_division.getTag().toString();
					if(!temp.equals("")){
						if(jsonObjDivision.has(temp)){
							if(!((JSONObject)jsonObjDivision.get(temp)).get("parent_id").equals(val_state.getTag())){
								val_division.setText(R.string.all);
								val_division.setTag("-1");
								val_district.setText(R.string.all);
								val_district.setTag("-1");
							}
						}
					}
				}else if(type.trim().toUpperCase().equals("OPTIONJSON_COUNTRY_STATE_DIVISION")){
					val_division.setText(text);
					val_division.setTag(tag);
					// A new division pulls its parent into the state view, then checks the
					// district below it.
					if(jsonObjDivision.has(tag)){
						String parentID = (String) jsonObjDivision.getJSONObject(tag).get("parent_id");
						if(jsonObjState.has(parentID)){
							val_state.setText((String) jsonObjState.getJSONObject(parentID).get("name"));
							val_state.setTag(parentID);
						}
					}
					// Clears the district when its parent is not the newly chosen division.
					String temp = val_district.getTag().toString();
					if(!temp.equals("")){
						if(jsonObjDistrict.has(temp)){
							if(!((JSONObject)jsonObjDistrict.get(temp)).get("parent_id").equals(val_division.getTag())){
								val_district.setText(R.string.all);
								val_district.setTag("-1");
							}
						}
					}
				}else if(type.trim().toUpperCase().equals("OPTIONJSON_COUNTRY_STATE_DIVISION_DISTRICT")){
					val_district.setText(text);
					val_district.setTag(tag);
					// A new district first sets its parent division, and then, in the next block,
					// that division's parent state, so all three levels agree.
					if(jsonObjDistrict.has(tag)){
						String parentID = (String) jsonObjDistrict.getJSONObject(tag).get("parent_id");
						if(jsonObjDivision.has(parentID)){
							val_division.setText((String) jsonObjDivision.getJSONObject(parentID).get("name"));
							val_division.setTag(parentID);
						}
					}
					// Uses the division tag as it stands after the step above, so the state
					// follows even when the district's parent was not found.
					if(jsonObjDivision.has((String)val_division.getTag())){	
						String parentID = (String) jsonObjDivision.getJSONObject((String)val_division.getTag()).get("parent_id");				
						if(jsonObjState.has(parentID)){
							val_state.setText((String) jsonObjState.getJSONObject(parentID).get("name"));
							val_state.setTag(parentID);
						}
					}
				}else if(type.trim().toUpperCase().equals("OPTIONJSON_FUNCTION_LANGUAGE")){
					// Language has no parent level; only the shown text and tag change.
					val_invitation_language.setText(text);
					val_invitation_language.setTag(tag);
				}
			}
		}catch (Exception e) {
		}
	}

	/**
	 * Back arrow in the action bar; it goes through onBackPressed so it also returns
	 * RESULT_CANCELED.
	 */
	@SuppressWarnings("deprecation")
	private class homeAction implements SYSTEM_ActionBar.Action {
		
		@Override
		public void performAction(View view) {
			// Reuses the back-press path so both exits share the same result code and transition
			// animation.
			onBackPressed();
		}
		@Override
		public int getDrawable() {
			return R.drawable.arrow_back;
		}

	}
	
}
