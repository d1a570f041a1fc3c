/*
 * Screen for updating one invited guest's actual attendance and seat placement at a function,
 * keyed by the event, function and invited ids passed in the launching intent. On creation it
 * fetches the guest's current data, and the network callback routes each result by key: guest
 * details go to parseXML_ and seat options go to parseSEATOPTION_. Choosing an attendance value
 * through the option dialog resets the form, then reveals the representative, placement and spouse
 * rows that fit the guest's recorded response. Tapping a placement radio button requests either
 * empty-seat or swap-seat options, and each later dialog pick is stored as a view tag. The save
 * button gathers those tags, the radio choices and the parsed channel into one update request; a
 * successful update flags other pages for refresh and closes the screen.
 */
package com.ralrevan.emas;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Serves as the listener for its network tasks, through the five-argument callback, and for its
 * option dialogs, through the four-argument callback; the request-building fields and layout
 * fields below are shared by every request builder and handler.
 */
@SuppressLint("NewApi")
@SuppressWarnings("rawtypes")
public class PAGE_UPDATE_ACTUAL_ATTENDANCE extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener, CUSTOM_DialogListener {
	
	//0. DECLARATION
	
	Dialog loadingDialog;
	
	/**
	 * Request-building state that each request builder reassigns to fresh objects before use, so
	 * one request's parameters are never appended to another's; each task receives the list built
	 * at that moment.
	 */
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String,Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	CUSTOM_AsyncTaskMultiple aSyncTask;

	LinearLayout llSearch;
	View viewInflater;
	LayoutInflater layoutInflater;
	LayoutInflater inflater;
	
	TableLayout table_container;
	ScrollView pageScrollView;
	View footer;
	TextView empty;
	View layoutEndlessBox;
	INCLUDE_EndlessBox endlessBox;
	
	Iterator<String> aSyncIterator;
	
	/**
	 * Channel parsed from the guest-information response; it is kept because the save button later
	 * reads the protocol rank, guest rank and guest name from it.
	 */
	XMLPARSER_Channel xmlChannelMain;
	XMLPARSER_Sax xmlSaxMain;
	
	/**
	 * Values read from the launching intent in onCreate. The event, function and invited ids form
	 * the URL path of each request, and param_from decides which pages are flagged for refresh
	 * after a save.
	 */
	String param_update, param_event_id, param_function_id, param_invited_id, param_xml, 
			param_reply_raw, param_reply_mode, param_reply_mode_raw, param_representative_name, param_attend_raw, param_spouse_exist, 
			param_ag_id, param_ad_id, param_from, tempValue;

	/**
	 * Form rows that the attendance dialog callback shows or hides to match the guest's recorded
	 * response and the chosen attendance.
	 */
	RelativeLayout row_Actual_Attendance, row_Name, row_Representative_Name, row_Placement_Method, row_Insert_Into, row_Table_No, row_Guest_Table, 
			row_Spouse_Name, row_Spouse_Representative_Name, row_Spouse_Placement_Method, row_Spouse_Insert_Into, row_Spouse_Table_No, row_Spouse_Guest_Table;
	RadioGroup rdo_Placement_Method, rdo_Spouse_Placement_Method;
	RadioButton checkedRadioButton;
	
	TextView val_Actual_Attendance, val_Name, val_Representative_Name, val_Guest_Table, 
			view_Guest_Table, edt_Guest_Table, spouse_sticky, view_Placement_Method, val_Insert_Into_Table, val_Insert_Into_Order, val_Table_No,
			edit_Spouse_Name, val_Spouse_Name, val_Spouse_Representative_Name, val_Spouse_Guest_Table,
			view_Spouse_Guest_Table, edt_Spouse_Guest_Table, view_Spouse_Placement_Method, val_Spouse_Insert_Into_Table, val_Spouse_Insert_Into_Order, val_Spouse_Table_No;
	View divider_Actual_Attendance, divider_Name, divider_Representative_Name, divider_Guest_Table,
			divider_Spouse_Name, divider_Spouse_Representative_Name, divider_Spouse_Guest_Table, divider_mode_of_response, divider_representative;
	
	CUSTOM_DialogTask dialogTask;
	/**
	 * Guest details copied from the information response by parseXML_; the attendance callback
	 * trims and compares these, so it relies on parseXML_ having completed first.
	 */
	String guestResponse, guestRepresentativeName, guestRepresentativeTable, guestTable, guestSpouseName, guestSpouseId ;
	/**
	 * Becomes true only when the response flag equals 1, and nothing here sets it back to false.
	 */
	Boolean guestInvitedWithSpouse = false;
	String guestSpouseRepresentativeName, guestSpouseRepresentativeTable, guestSpouseTable;
	String guestPlacementMethodValue, guestSpousePlacementMethodValue;
	/**
	 * Kept in fields so the attendance callback can detach and reattach them around clearCheck.
	 */
	RadioGroup.OnCheckedChangeListener guestPlacementMethodListener, guestSpousePlacementMethodListener;
	
	/**
	 * Maps a table number to its seat option list. These maps are filled from swap-seat responses
	 * and read when a table is picked for insertion. Entries persist across responses, and a
	 * repeated table number overwrites the earlier option.
	 */
	SparseArray<String> sparseGuestArray = new SparseArray<String>();
	SparseArray<String> sparseSpouseArray = new SparseArray<String>();
	
	//1. ON CREATE
	
	@SuppressLint({ "NewApi", "InlinedApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		//4. USER INTERFACE
		ViewGroup llData = (ViewGroup) findViewById(R.id.llData);
		// Adds the search page layout to the inherited data container; the lookups below,
		// including llSearch, depend on its views.
		ViewGroup.inflate(this, R.layout.page_search,llData);
		
		_EXTEND_FROM = "PAGE_Update";
		
		_ACTIONBAR.setHomeAction(new homeAction());
		isDisableSlidingMenu(true);
		isDisableFooter(true);
			        
		// Built but not shown here. Because this dialog is not showing, the check in init replaces
		// it with a new dialog that is shown.
		loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
		loadingDialog.setContentView(R.layout.system_dialog_loading);
		loadingDialog.setCancelable(false);
				
		//0. DECLARATION
		
		param_update = SYSTEM_General.getIntentValue(getIntent(), "update", "0").trim().toUpperCase();
		param_event_id = SYSTEM_General.getIntentValue(getIntent(), "event_id", "0");
		param_function_id = SYSTEM_General.getIntentValue(getIntent(), "function_id", "0");
		param_invited_id = SYSTEM_General.getIntentValue(getIntent(), "invited_id", "0");
		param_xml = SYSTEM_General.getIntentValue(getIntent(), "XML", "");
		param_reply_raw = SYSTEM_General.getIntentValue(getIntent(), "reply_raw", "");
		param_reply_mode = SYSTEM_General.getIntentValue(getIntent(), "reply_mode", "");
		param_reply_mode_raw = SYSTEM_General.getIntentValue(getIntent(), "reply_mode_raw", "");
		param_representative_name = SYSTEM_General.getIntentValue(getIntent(), "representative_name", "");
		param_attend_raw = SYSTEM_General.getIntentValue(getIntent(), "attend_raw", "");
		param_spouse_exist =SYSTEM_General.getIntentValue(getIntent(), "spouse_exist", "");
		param_ag_id = SYSTEM_General.getIntentValue(getIntent(), "ag_id", "0");
		param_ad_id = SYSTEM_General.getIntentValue(getIntent(), "ad_id", "0");
		param_from = SYSTEM_General.getIntentValue(getIntent(), "from", "");	
		
		llSearch = (LinearLayout) findViewById(R.id.llSearch);
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		_ACTIONBAR.setTitle(R.string.menu_update_guest_actual_attendance);
		
		// Inflates the actual-attendance form into llSearch, so the row and value lookups that
		// follow resolve against it.
		viewInflater = layoutInflater.inflate(R.layout.include_search_actual_attendance, llSearch);
		ViewGroup llFooterIcon = (ViewGroup) findViewById(R.id.llFooterIcon);
		// Clears the inherited footer icons before adding the navigator footer, so the two sets do
		// not stack.
		llFooterIcon.removeAllViews();
		ViewGroup.inflate(this, R.layout.include_footer_general_navigator, llFooterIcon);
		
		pageScrollView = (ScrollView) findViewById(R.id.pageScrollView);
		
		row_Actual_Attendance = (RelativeLayout) findViewById(R.id.row_Actual_Attendance);
		val_Actual_Attendance = (TextView) findViewById(R.id.val_Actual_Attendance);
		divider_Actual_Attendance = findViewById(R.id.divider_Actual_Attendance);
		
		row_Name = (RelativeLayout) findViewById(R.id.row_Name);
		val_Name = (TextView) findViewById(R.id.val_Name);
		divider_Name = findViewById(R.id.divider_Name);
		
		row_Representative_Name = (RelativeLayout) findViewById(R.id.row_Representative_Name);
		val_Representative_Name = (TextView) findViewById(R.id.val_Representative_Name);
		divider_Representative_Name = findViewById(R.id.divider_Representative_Name);
		
		// Placement Method
		row_Placement_Method = (RelativeLayout) findViewById(R.id.row_Placement_Method);
		view_Placement_Method = (TextView) findViewById(R.id.view_Placement_Method);
		rdo_Placement_Method = (RadioGroup) findViewById(R.id.rdo_Placement_Method);
		
		row_Insert_Into = (RelativeLayout) findViewById(R.id.row_Insert_Into);
		val_Insert_Into_Table = (TextView) findViewById(R.id.val_Insert_Into_Table);
		val_Insert_Into_Order = (TextView) findViewById(R.id.val_Insert_Into_Order);
		
		row_Table_No = (RelativeLayout) findViewById(R.id.row_Table_No);
		val_Table_No = (TextView) findViewById(R.id.val_Table_No);
		
		row_Guest_Table = (RelativeLayout) findViewById(R.id.row_Guest_Table);
		edt_Guest_Table = (TextView) findViewById(R.id.edt_Guest_Table);
		val_Guest_Table = (TextView) findViewById(R.id.val_Guest_Table);
		divider_Guest_Table = findViewById(R.id.divider_Guest_Table);
		view_Guest_Table = (TextView) findViewById(R.id.view_Guest_Table);
		
		spouse_sticky = (TextView) findViewById(R.id.spouse_sticky);
		
		row_Spouse_Name = (RelativeLayout) findViewById(R.id.row_Spouse_Name);
		edit_Spouse_Name = (TextView) findViewById(R.id.edit_Spouse_Name);
		val_Spouse_Name = (TextView) findViewById(R.id.val_Spouse_Name);
		divider_Spouse_Name = findViewById(R.id.divider_Spouse_Name);
		
		row_Spouse_Representative_Name = (RelativeLayout) findViewById(R.id.row_Spouse_Representative_Name);
		val_Spouse_Representative_Name = (TextView) findViewById(R.id.val_Spouse_Representative_Name);
		divider_Spouse_Representative_Name = findViewById(R.id.divider_Spouse_Representative_Name);
		
		// Spouse Placement Method
		row_Spouse_Placement_Method = (RelativeLayout) findViewById(R.id.row_Spouse_Placement_Method);
		view_Spouse_Placement_Method = (TextView) findViewById(R.id.view_Spouse_Placement_Method);
		rdo_Spouse_Placement_Method = (RadioGroup) findViewById(R.id.rdo_Spouse_Placement_Method);
		
		row_Spouse_Insert_Into = (RelativeLayout) findViewById(R.id.row_Spouse_Insert_Into);
		val_Spouse_Insert_Into_Table = (TextView) findViewById(R.id.val_Spouse_Insert_Into_Table);
		val_Spouse_Insert_Into_Order = (TextView) findViewById(R.id.val_Spouse_Insert_Into_Order);
		
		row_Spouse_Table_No = (RelativeLayout) findViewById(R.id.row_Spouse_Table_No);
		val_Spouse_Table_No = (TextView) findViewById(R.id.val_Spouse_Table_No);
		
		row_Spouse_Guest_Table = (RelativeLayout) findViewById(R.id.row_Spouse_Guest_Table);
		edt_Spouse_Guest_Table = (TextView) findViewById(R.id.edt_Spouse_Guest_Table);
		val_Spouse_Guest_Table = (TextView) findViewById(R.id.val_Spouse_Guest_Table);
		divider_Spouse_Guest_Table = findViewById(R.id.divider_Spouse_Guest_Table);
		view_Spouse_Guest_Table = (TextView) findViewById(R.id.view_Spouse_Guest_Table);
		
		//	CHECKED CHANGED GUEST PLACEMENT METHOD
		guestPlacementMethodListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
            	edt_Guest_Table.setText(null);
        		edt_Guest_Table.setTag(null);
        		
        		val_Insert_Into_Order.setText(null);
        		val_Insert_Into_Order.setTag(null);
        		
        		val_Insert_Into_Table.setText(null);
        		val_Insert_Into_Table.setTag(null);
        		
        		val_Table_No.setText(null);
        		val_Table_No.setTag(null);
         		
         		String option_type = "";
            	
        		if(checkedId == R.id.radio1){
        			// Representative mode is read from the label text. The attendance callback
        			// switches that label between the placement and representative placement
        			// strings, so this branch depends on the text containing either word.
        			if(view_Placement_Method.getText().toString().contains("Representative") || view_Placement_Method.getText().toString().contains("Wakil")){
        				// radio1 asks for a table list for floating placement: opt_rep_tbl in
        				// representative mode, otherwise opt_guest_tbl. connectGetSeatSetting_
        				// sends both to the empty-seat endpoint.
        				option_type = "opt_rep_tbl";
        			}
        			else{
        				option_type = "opt_guest_tbl";
        			}
            		
            		connectGetSeatSetting_(option_type);
        		}
        		else if(checkedId == R.id.radio2){
        			// radio2 asks for insertion options: rep in representative mode, otherwise the
        			// empty option type. connectGetSeatSetting_ sends both to the swap-seat
        			// endpoint.
        			if(view_Placement_Method.getText().toString().contains("Representative") || view_Placement_Method.getText().toString().contains("Wakil")){
        				option_type = "rep";
        			}
            		
            		connectGetSeatSetting_(option_type);
        		}
            }
        };
        
        //	CHECKED CHANGED SPOUSE PLACEMENT METHOD
		guestSpousePlacementMethodListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
            	edt_Spouse_Guest_Table.setText(null);
        		edt_Spouse_Guest_Table.setTag(null);
        		
        		val_Spouse_Insert_Into_Order.setText(null);
        		val_Spouse_Insert_Into_Order.setTag(null);
        		
        		val_Spouse_Insert_Into_Table.setText(null);
        		val_Spouse_Insert_Into_Table.setTag(null);
        		
        		val_Spouse_Table_No.setText(null);
        		val_Spouse_Table_No.setTag(null);
        		
        		String option_type = "";
            	
        		// Spouse mapping: radioSpouse1 gives opt_spouse_rep_tbl or opt_spouse_tbl (empty
        		// seats), and radioSpouse2 gives spouse_rep or spouse (swap seats), chosen by
        		// whether the spouse label reads as representative.
        		if(checkedId == R.id.radioSpouse1){
        			if(view_Spouse_Placement_Method.getText().toString().contains("Representative") || view_Spouse_Placement_Method.getText().toString().contains("Wakil")){
        				option_type = "opt_spouse_rep_tbl";
        			}
        			else{
        				option_type = "opt_spouse_tbl";
        			}
            		
            		connectGetSeatSetting_(option_type);
        		}
        		else if(checkedId == R.id.radioSpouse2){
        			if(view_Spouse_Placement_Method.getText().toString().contains("Representative") || view_Spouse_Placement_Method.getText().toString().contains("Wakil")){
        				option_type = "spouse_rep";
        			}
        			else{
        				option_type = "spouse";
        			}
            		
            		connectGetSeatSetting_(option_type);
        		}
            }
        };
		
		// Attached only after both listeners exist; the attendance callback detaches and
		// reattaches these same instances.
		rdo_Placement_Method.setOnCheckedChangeListener(guestPlacementMethodListener);
		rdo_Spouse_Placement_Method.setOnCheckedChangeListener(guestSpousePlacementMethodListener);


		// Stays hidden until parseXML_ succeeds with the guest information.
		pageScrollView.setVisibility(View.GONE);
		
		// Every conditional row starts hidden; only the attendance dialog callback reveals them.
		viewVisible(View.GONE, row_Representative_Name, divider_Representative_Name, row_Placement_Method, row_Insert_Into, row_Table_No, row_Guest_Table, divider_Guest_Table,
				spouse_sticky, row_Spouse_Name, divider_Spouse_Name, row_Spouse_Representative_Name, divider_Spouse_Representative_Name, row_Spouse_Placement_Method, 
				row_Spouse_Insert_Into, row_Spouse_Table_No, row_Spouse_Guest_Table, divider_Spouse_Guest_Table);
						
		// Starts the guest-information request; its result returns through the network callback
		// under the key GET_INFORMATION.
		init();
				
		_ACTIONBAR.setTextButtonAction(getString(R.string.SAVE));
		
		//UPDATE ATTENDANCE AND SEAT LIST
		_ACTIONBAR.setButtonActionOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Fresh lists, so parameters left from an earlier seat or information request are
				// not carried into the update.
				aSyncArrayList = new ArrayList<HashMap<String,Object>>();
				aSyncParams = new ArrayList<NameValuePair>();
				
				aSyncParams.add(new BasicNameValuePair("page", _PAGE_NAVIGATE+""));
				
				// Option keys travel in tags, not in the display text; a null tag becomes the text
				// null through string concatenation.
				aSyncParams.add(new BasicNameValuePair("attend_status", val_Actual_Attendance.getTag()+""));
				
				aSyncParams.add(new BasicNameValuePair("representative_name", val_Representative_Name.getText()+""));
				// The spouse name is sent only while the editable field is visible, which the
				// attendance callback arranges when no spouse id was returned.
				if(edit_Spouse_Name.getVisibility() == View.VISIBLE)
					aSyncParams.add(new BasicNameValuePair("spouse_name", edit_Spouse_Name.getText()+""));
				
				// Spouse id comes from parseXML_ and is sent whatever the attendance choice.
				aSyncParams.add(new BasicNameValuePair("spouse_id", guestSpouseId+""));
				aSyncParams.add(new BasicNameValuePair("spouse_rep_name", val_Spouse_Representative_Name.getText()+""));
				
				aSyncParams.add(new BasicNameValuePair("protocol_rank", xmlChannelMain.getProtocolRankNo()+""));
				aSyncParams.add(new BasicNameValuePair("guest_rank", xmlChannelMain.getGuestRankNo()+""));
				aSyncParams.add(new BasicNameValuePair("guest_name", xmlChannelMain.getGuestName()+""));
				
				// Guest side. In non-representative mode rep_insert_mode is sent empty and the
				// guest fields carry the choice; representative mode mirrors this with the rep
				// fields. Example: a representative label with radio2 checked sends
				// guest_insert_mode empty, rep_insert_mode INSERT, and the order and table-number
				// tags as rep_seat_location and rep_seat_selection. With no radio checked, only
				// the empty mode key is added for that side.
				if(!view_Placement_Method.getText().toString().contains("Representative") && !view_Placement_Method.getText().toString().contains("Wakil")){
					aSyncParams.add(new BasicNameValuePair("rep_insert_mode", ""));
					
					if(rdo_Placement_Method.getCheckedRadioButtonId() == R.id.radio1){
						aSyncParams.add(new BasicNameValuePair("guest_insert_mode", "FLOATING"));
						// FLOATING sends the table chosen through edt_Guest_Table; an unset tag is
						// sent as an empty string.
						aSyncParams.add(new BasicNameValuePair("opt_guest_tbl", edt_Guest_Table.getTag() != null ? edt_Guest_Table.getTag()+"" : ""));
						aSyncParams.add(new BasicNameValuePair("opt_rep_tbl", ""));
					}
					else if(rdo_Placement_Method.getCheckedRadioButtonId() == R.id.radio2){
						aSyncParams.add(new BasicNameValuePair("guest_insert_mode", "INSERT"));
						
						// INSERT sends the order tag as the seat location and the table-number tag
						// as the seat selection, and blanks the rep counterparts.
						aSyncParams.add(new BasicNameValuePair("seat_location", val_Insert_Into_Order.getTag() != null ? val_Insert_Into_Order.getTag()+"" : ""));
						aSyncParams.add(new BasicNameValuePair("seat_selection", val_Table_No.getTag() != null ? val_Table_No.getTag()+"" : ""));
						
						aSyncParams.add(new BasicNameValuePair("rep_seat_location", ""));
						aSyncParams.add(new BasicNameValuePair("rep_seat_selection", ""));
					}
				}
				else{
					aSyncParams.add(new BasicNameValuePair("guest_insert_mode", ""));
					
					if(rdo_Placement_Method.getCheckedRadioButtonId() == R.id.radio1){
						aSyncParams.add(new BasicNameValuePair("rep_insert_mode", "FLOATING"));
						aSyncParams.add(new BasicNameValuePair("opt_guest_tbl", ""));
						aSyncParams.add(new BasicNameValuePair("opt_rep_tbl",  edt_Guest_Table.getTag() != null ? edt_Guest_Table.getTag()+"" : ""));
					}
					else if(rdo_Placement_Method.getCheckedRadioButtonId() == R.id.radio2){
						aSyncParams.add(new BasicNameValuePair("rep_insert_mode", "INSERT"));
						
						aSyncParams.add(new BasicNameValuePair("seat_location", ""));
						aSyncParams.add(new BasicNameValuePair("seat_selection", ""));
						
						aSyncParams.add(new BasicNameValuePair("rep_seat_location", val_Insert_Into_Order.getTag() != null ? val_Insert_Into_Order.getTag()+"" : ""));
						aSyncParams.add(new BasicNameValuePair("rep_seat_selection", val_Table_No.getTag() != null ? val_Table_No.getTag()+"" : ""));
					}
				}
				
				// Spouse side follows the same pattern, using the spouse label and radioSpouse ids
				// with spouse-prefixed keys.
				if(!view_Spouse_Placement_Method.getText().toString().contains("Representative") && !view_Spouse_Placement_Method.getText().toString().contains("Wakil")){
					aSyncParams.add(new BasicNameValuePair("spouse_rep_insert_mode", ""));
					
					if(rdo_Spouse_Placement_Method.getCheckedRadioButtonId() == R.id.radioSpouse1){
						aSyncParams.add(new BasicNameValuePair("spouse_insert_mode", "FLOATING"));
						aSyncParams.add(new BasicNameValuePair("opt_spouse_tbl", edt_Spouse_Guest_Table.getTag() != null ? edt_Spouse_Guest_Table.getTag()+"" : ""));
						aSyncParams.add(new BasicNameValuePair("opt_spouse_rep_tbl", ""));
					}
					else if(rdo_Spouse_Placement_Method.getCheckedRadioButtonId() == R.id.radioSpouse2){
						aSyncParams.add(new BasicNameValuePair("spouse_insert_mode", "INSERT"));
						
						aSyncParams.add(new BasicNameValuePair("spouse_seat_location", val_Spouse_Insert_Into_Order.getTag() != null ? val_Spouse_Insert_Into_Order.getTag()+"" : ""));
						aSyncParams.add(new BasicNameValuePair("spouse_seat_selection", val_Spouse_Table_No.getTag() != null ? val_Spouse_Table_No.getTag()+"" : ""));
						
						aSyncParams.add(new BasicNameValuePair("spouse_rep_seat_location", ""));
						aSyncParams.add(new BasicNameValuePair("spouse_rep_seat_selection", ""));
					}
				}
				else{
					aSyncParams.add(new BasicNameValuePair("spouse_insert_mode", ""));
					
					if(rdo_Spouse_Placement_Method.getCheckedRadioButtonId() == R.id.radioSpouse1){
						aSyncParams.add(new BasicNameValuePair("spouse_rep_insert_mode", "FLOATING"));
						aSyncParams.add(new BasicNameValuePair("opt_spouse_tbl", ""));
						aSyncParams.add(new BasicNameValuePair("opt_spouse_rep_tbl",  edt_Spouse_Guest_Table.getTag() != null ? edt_Spouse_Guest_Table.getTag()+"" : ""));
					}
					else if(rdo_Spouse_Placement_Method.getCheckedRadioButtonId() == R.id.radioSpouse2){
						aSyncParams.add(new BasicNameValuePair("spouse_rep_insert_mode", "INSERT"));
						
						aSyncParams.add(new BasicNameValuePair("spouse_seat_location", ""));
						aSyncParams.add(new BasicNameValuePair("spouse_seat_selection", ""));
						
						aSyncParams.add(new BasicNameValuePair("spouse_rep_seat_location", val_Spouse_Insert_Into_Order.getTag() != null ? val_Spouse_Insert_Into_Order.getTag()+"" : ""));
						aSyncParams.add(new BasicNameValuePair("spouse_rep_seat_selection", val_Spouse_Table_No.getTag() != null ? val_Spouse_Table_No.getTag()+"" : ""));
					}
				}
				
				aSyncArrayHashMap = new HashMap<String, Object>();
				// The URL path carries the event, function and invited ids; the type key is what
				// the callback uses to recognise the update result.
				aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_UPDATE_ATTENDANCE_SEAT", 
						"/" + param_event_id + "/" + param_function_id + "/" + param_invited_id + "/"));
				aSyncArrayHashMap.put("type", "UPDATE_ATTENDANCE_SEAT");
				aSyncArrayHashMap.put("params", aSyncParams);
				aSyncArrayList.add(aSyncArrayHashMap);
				
				// The result is handled in the network callback under the UPDATE_ATTENDANCE_SEAT
				// key, which flags pages for refresh and closes the screen.
				aSyncTask = new CUSTOM_AsyncTaskMultiple(PAGE_UPDATE_ACTUAL_ATTENDANCE.this, loadingDialog, aSyncArrayList, "UPDATE_ATTENDANCE_SEAT");
				aSyncTask.execute();
			}
		});
	}
	
	//2. WHEN BACK
		
	@Override
	public void onBackPressed() {
		// Returns RESULT_CANCELED with an empty intent to the launching screen; the action bar
		// home action also comes through here.
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
		overridePendingTransition(R.anim.push_down_in,R.anim.push_down_in);
	}	
	
	/**
	 * Parameterless entry used by onCreate; it always runs the fetch with the loading dialog
	 * rather than an endless box.
	 */
	@SuppressLint("NewApi")
	@Override
	public void init() {
		init(true, null);
	}
	
	/**
	 * Does nothing when isRun is false. A loading dialog is created and shown only when no endless
	 * box is given and no dialog is already showing, so repeated calls reuse a visible dialog. The
	 * request carries the inherited page number and is typed GET_INFORMATION, the key the network
	 * callback hands to parseXML_.
	 */
	public void init(boolean isRun, final INCLUDE_EndlessBox endlessBoxView) {
		if(isRun){
			if(endlessBoxView == null && (loadingDialog == null || !loadingDialog.isShowing())){
				loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
		
			aSyncArrayList = new ArrayList<HashMap<String,Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			
			aSyncParams.add(new BasicNameValuePair("page", _PAGE_NAVIGATE+""));
			
			aSyncArrayHashMap = new HashMap<String, Object>();
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_GET_ATTENDANCE_SEAT", 
					"/" + param_event_id + "/" + param_function_id + "/" + param_invited_id + "/")+"");
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
			
			aSyncTask = new CUSTOM_AsyncTaskMultiple(this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();
		}
	}
	
	/**
	 * Short form used by the radio listeners; it always runs and shows the loading dialog.
	 */
	public void connectGetSeatSetting_(String optionType) {
		connectGetSeatSetting_(true, null, optionType);
	}
	
	/**
	 * Picks the endpoint from the option type, ignoring case. The four table types opt_guest_tbl,
	 * opt_rep_tbl, opt_spouse_tbl and opt_spouse_rep_tbl go to the empty-seat URL; the empty type,
	 * rep, spouse and spouse_rep go to the swap-seat URL. Every branch uses type GET_GUEST_SEAT,
	 * so all results reach parseSEATOPTION_. A type outside these lists leaves url and type unset.
	 */
	public void connectGetSeatSetting_(boolean isRun, final INCLUDE_EndlessBox endlessBoxView, String optionType) {
		if(isRun){
			if(endlessBoxView == null && (loadingDialog == null || !loadingDialog.isShowing())){
				loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
				loadingDialog.setContentView(R.layout.system_dialog_loading);
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
		
			aSyncArrayList = new ArrayList<HashMap<String,Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			
			// The option type itself is sent as the name parameter.
			aSyncParams.add(new BasicNameValuePair("name", optionType));
			
			aSyncArrayHashMap = new HashMap<String, Object>();
		
			if(optionType.equalsIgnoreCase("opt_guest_tbl") || optionType.equalsIgnoreCase("opt_rep_tbl")){
				aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_GET_EMPTY_SEAT", 
						"/" + param_event_id + "/" + param_function_id + "/")+"");
				aSyncArrayHashMap.put("type", "GET_GUEST_SEAT");
			}
			else if(optionType.equalsIgnoreCase("opt_spouse_tbl") || optionType.equalsIgnoreCase("opt_spouse_rep_tbl")){
				aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_GET_EMPTY_SEAT", 
						"/" + param_event_id + "/" + param_function_id + "/")+"");
				aSyncArrayHashMap.put("type", "GET_GUEST_SEAT");
			}
			else if(optionType.equalsIgnoreCase("") || optionType.equalsIgnoreCase("rep")){
				aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_GET_SWAP_SEAT", 
						"/" + param_event_id + "/" + param_function_id + "/")+"");
				aSyncArrayHashMap.put("type", "GET_GUEST_SEAT");
			}
			else if(optionType.equalsIgnoreCase("spouse") || optionType.equalsIgnoreCase("spouse_rep")){
				aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_GET_SWAP_SEAT", 
						"/" + param_event_id + "/" + param_function_id + "/")+"");
				aSyncArrayHashMap.put("type", "GET_GUEST_SEAT");
			}
			
			aSyncArrayHashMap.put("params", aSyncParams);
			aSyncArrayList.add(aSyncArrayHashMap);
			
			aSyncTask = new CUSTOM_AsyncTaskMultiple(this, loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();
		}
	}
	
	/**
	 * Parses the guest-information response, stores the guest fields the attendance callback
	 * needs, fills the name and default attendance, and wires the attendance row to its option
	 * dialog. Any exception raised while reading, such as from a null channel value, returns false
	 * and keeps the page hidden; the network callback then shows a parse error.
	 */
	@SuppressWarnings("deprecation")
	public boolean parseXML_(String response) {
		boolean returnValue = true;
		
		xmlSaxMain = new XMLPARSER_Sax(this, response);
		// Stored in a field rather than a local because the save button reads ranks and name from
		// this channel later.
		xmlChannelMain = xmlSaxMain.getXMLChannel();
		
		try {
			guestResponse = xmlChannelMain.getResponse();			
			guestRepresentativeTable = xmlChannelMain.getRepresentativeTbl();
			guestRepresentativeName = xmlChannelMain.getRepresentativeName();
			guestTable = xmlChannelMain.getGuestTbl();
			guestSpouseRepresentativeTable = xmlChannelMain.getSpouseRepresentativeTbl();
			guestSpouseRepresentativeName = xmlChannelMain.getSpouseRepresentativeName();
			guestSpouseTable = xmlChannelMain.getSpouseTbl();
			guestSpouseName = xmlChannelMain.getSpouseName();
			guestSpouseId = xmlChannelMain.getspouseId();
			
			// Only the exact string 1 sets the spouse flag; a null value throws into the catch.
			if(xmlChannelMain.getInvitedWithSpouse().equals("1"))
				guestInvitedWithSpouse = true;
			
			val_Name.setText(xmlChannelMain.getName()+"");
			
			// Preselects the attendance option whose key matches the server default, with the key
			// as tag and the name as text.
			setOptionDefaultValue(val_Actual_Attendance, xmlChannelMain.getOptionAttendance(), xmlChannelMain.getOptionAttendanceDefault());
			// The dialog's pick returns through the four-argument callback with type
			// option_actual_attendance, which rebuilds the rest of the form.
			row_Actual_Attendance.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogTask = new CUSTOM_DialogTask(PAGE_UPDATE_ACTUAL_ATTENDANCE.this, PAGE_UPDATE_ACTUAL_ATTENDANCE.this);
					dialogTask.searchOptionDialogCustomValueJson("option_actual_attendance", val_Actual_Attendance.getTag()+"", xmlChannelMain.getOptionAttendance()+"");
				}
			});
			
			// Reached only when every read above succeeded, so the action button appears only once
			// xmlChannelMain is populated.
			_ACTIONBAR.showButtonAction();
			pageScrollView.setVisibility(View.VISIBLE);
		}
		catch (Exception e) {
			returnValue = false;
			pageScrollView.setVisibility(View.GONE);
			// the empty view is never bound on this page
			if(empty != null)
				empty.setVisibility(View.VISIBLE);
		}
		
		return returnValue;
	}
	
	/**
	 * Parses the option list into a JSON object of key to order and name, places each option at
	 * its order index, and when a key equals defaultValue sets the key as tag and the name as
	 * text. Example: A with order 0 and name Front, plus B with order 1 and name Back, with
	 * default A, gives tag A and text Front. With no match the view keeps its text and tag.
	 */
	public void setOptionDefaultValue(TextView textView, String list, String defaultValue){
		try{
			JSONObject jsonObj = SYSTEM_General.splitOPTIONJSon(list);
			String optionJson[] = new String[jsonObj.length()];
			String optionJsonName[] = new String[jsonObj.length()];
			
			Iterator<?> keys = jsonObj.keys();
			
			while( keys.hasNext() ) {
			    String key = (String) keys.next();
			    JSONObject optionObj = (JSONObject) jsonObj.get(key);
			    // Order must be a numeric string between 0 and the option count minus one;
			    // anything else throws, and the empty catch below swallows it, stopping the loop
			    // partway.
			    optionJsonName[Integer.parseInt((String) optionObj.get("order"))] = (String) optionObj.get("name");
			    optionJson[Integer.parseInt((String) optionObj.get("order"))] = key;
			    
			    if(key.equals(defaultValue+"")){
			    	textView.setTag(optionJson[Integer.parseInt((String) optionObj.get("order"))]);
			    	textView.setText(optionJsonName[Integer.parseInt((String) optionObj.get("order"))]);
				}
			}
		}
		catch(Exception e){
			
		}
	}
	
	/**
	 * Builds seat pickers from a GET_GUEST_SEAT response. When the channel reports an option table
	 * type, the matching side gets a floating-table picker and its insert rows are hidden.
	 * Otherwise the channel name picks the side that receives insertion pickers and a table-number
	 * map. A response with neither a table type nor a name changes nothing and still returns true;
	 * exceptions such as a non-numeric table number return false.
	 */
	public boolean parseSEATOPTION_(String response) {
		boolean returnValue = true;
		
		XMLPARSER_Sax xmlSax = new XMLPARSER_Sax(this, response);
		final XMLPARSER_Channel xmlChannel = xmlSax.getXMLChannel();
		
		try {
			if(xmlChannel.getOptionTblType() != null){
				if(xmlChannel.getOptionTblType().equalsIgnoreCase("opt_guest_tbl") || xmlChannel.getOptionTblType().equalsIgnoreCase("opt_rep_tbl")){
					// The option list is captured when parsed; a later response replaces this
					// listener with one that holds its own list.
					final String option = xmlChannel.getOptionTbl();
					edt_Guest_Table.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialogTask = new CUSTOM_DialogTask(PAGE_UPDATE_ACTUAL_ATTENDANCE.this, PAGE_UPDATE_ACTUAL_ATTENDANCE.this);
							dialogTask.searchOptionDialogCustomValueJson("option_floating_table_guest", edt_Guest_Table.getTag()+"", option+"");
						}
					});
					
					// Shows the editable table picker and hides the fixed table value and every
					// insert row, since floating and insert placement exclude each other.
					viewVisible(View.VISIBLE, row_Guest_Table, edt_Guest_Table);
					viewVisible(View.GONE, val_Guest_Table);
					viewVisible(View.GONE, row_Insert_Into, val_Insert_Into_Table, val_Insert_Into_Order, row_Table_No);
				}
				else if(xmlChannel.getOptionTblType().equalsIgnoreCase("opt_spouse_tbl") || xmlChannel.getOptionTblType().equalsIgnoreCase("opt_spouse_rep_tbl")){
					final String option = xmlChannel.getOptionTbl();
					edt_Spouse_Guest_Table.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialogTask = new CUSTOM_DialogTask(PAGE_UPDATE_ACTUAL_ATTENDANCE.this, PAGE_UPDATE_ACTUAL_ATTENDANCE.this);
							dialogTask.searchOptionDialogCustomValueJson("option_floating_table_spouse", edt_Spouse_Guest_Table.getTag()+"", option+"");
						}
					});
					
					// Spouse counterpart of the floating picker layout, leaving the guest rows
					// untouched.
					viewVisible(View.VISIBLE, row_Spouse_Guest_Table, edt_Spouse_Guest_Table);
					viewVisible(View.GONE, val_Spouse_Guest_Table);
					viewVisible(View.GONE, row_Spouse_Insert_Into, val_Spouse_Insert_Into_Table, val_Spouse_Insert_Into_Order, row_Spouse_Table_No);
				}
			}
			else{
				if(xmlChannel.getName() != null){
					// Names matched ignoring case: the empty name or rep fill the guest side, and
					// spouse or spouse_rep fill the spouse side, matching the option types sent by
					// connectGetSeatSetting_.
					if(xmlChannel.getName().equalsIgnoreCase("") || xmlChannel.getName().equalsIgnoreCase("rep")){
						if(xmlChannel.getItem().size() > 0){
							for(int i = 0; i < xmlChannel.getItem().size(); i++){
								XMLPARSER_Item xmlItem = xmlChannel.getItem().get(i);
								// Each item maps its table number to the seat options for that
								// table, read when the user later picks a table to insert into.
								sparseGuestArray.put(Integer.parseInt(xmlItem.getTableNo()), xmlItem.getOption());
							}
						}
						
						// Table choices for insertion; a pick returns through the dialog callback
						// as option_table_insert_guest.
						final String option = xmlChannel.getToTableNo();
						val_Insert_Into_Table.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialogTask = new CUSTOM_DialogTask(PAGE_UPDATE_ACTUAL_ATTENDANCE.this, PAGE_UPDATE_ACTUAL_ATTENDANCE.this);
								dialogTask.searchOptionDialogCustomValueJson("option_table_insert_guest", val_Insert_Into_Table.getTag()+"", option+"");
							}
						});
						
						final String options = xmlChannel.getSeatLocation();
						// The order picker starts on the option keyed A when the seat-location
						// list contains it.
						setOptionDefaultValue(val_Insert_Into_Order, options, "A");
						val_Insert_Into_Order.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialogTask = new CUSTOM_DialogTask(PAGE_UPDATE_ACTUAL_ATTENDANCE.this, PAGE_UPDATE_ACTUAL_ATTENDANCE.this);
								dialogTask.searchOptionDialogCustomValueJson("option_table_order_guest", val_Insert_Into_Order.getTag()+"", options+"");
							}
						});
						
						// Shows the insert rows and hides the floating picker; the table-number
						// row stays hidden until a table is picked.
						viewVisible(View.VISIBLE, row_Insert_Into, val_Insert_Into_Table, val_Insert_Into_Order);
						viewVisible(View.GONE, row_Guest_Table, edt_Guest_Table);
					}
					else if(xmlChannel.getName().equalsIgnoreCase("spouse") || xmlChannel.getName().equalsIgnoreCase("spouse_rep")){
						if(xmlChannel.getItem().size() > 0){
							for(int i = 0; i < xmlChannel.getItem().size(); i++){
								XMLPARSER_Item xmlItem = xmlChannel.getItem().get(i);
								// Spouse tables go into their own map, so guest and spouse lookups
								// never mix.
								sparseSpouseArray.put(Integer.parseInt(xmlItem.getTableNo()), xmlItem.getOption());
							}
						}
						
						final String option = xmlChannel.getToTableNo();
						val_Spouse_Insert_Into_Table.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialogTask = new CUSTOM_DialogTask(PAGE_UPDATE_ACTUAL_ATTENDANCE.this, PAGE_UPDATE_ACTUAL_ATTENDANCE.this);
								dialogTask.searchOptionDialogCustomValueJson("option_table_insert_spouse", val_Spouse_Insert_Into_Table.getTag()+"", option+"");
							}
						});
						
						final String options = xmlChannel.getSeatLocation();
						setOptionDefaultValue(val_Spouse_Insert_Into_Order, options, "A");
						val_Spouse_Insert_Into_Order.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialogTask = new CUSTOM_DialogTask(PAGE_UPDATE_ACTUAL_ATTENDANCE.this, PAGE_UPDATE_ACTUAL_ATTENDANCE.this);
								dialogTask.searchOptionDialogCustomValueJson("option_table_order_spouse", val_Spouse_Insert_Into_Order.getTag()+"", options+"");
							}
						});
						
						// Spouse insert rows shown in place of the spouse floating picker.
						viewVisible(View.VISIBLE, row_Spouse_Insert_Into, val_Spouse_Insert_Into_Table, val_Spouse_Insert_Into_Order);
						viewVisible(View.GONE, row_Spouse_Guest_Table, edt_Spouse_Guest_Table);
					}
				}
			}
		}
		catch (Exception e) {
			// Any failure, including parseInt on a table number, reports false so the callback
			// shows a parse error.
			returnValue = false;
		}
		
		return returnValue;
	}
	
	/**
	 * Dismisses the loading dialog, then handles each result by key. A value containing the server
	 * failure marker, in any letter case, shows the text after the marker and stops.
	 * GET_INFORMATION and GET_GUEST_SEAT are parsed, and a parse failure shows an error and stops.
	 * UPDATE_ATTENDANCE_SEAT counts as success, and any other key shows a retrieval error and
	 * stops. The failure check runs first, so a failed update never closes the page.
	 */
	@Override 																											
	public void callback(final HashMap<String, String> result, final String type, final Dialog dialog, final INCLUDE_EndlessBox endless, final HashMap<String, String> info) {
		aSyncIterator = result.keySet().iterator();
		dialog.dismiss();
		while (aSyncIterator.hasNext()) {
			String aSyncIteratorKey = aSyncIterator.next();
			String aSyncIteratorValue = result.get(aSyncIteratorKey);
			
			if(aSyncIteratorValue.toUpperCase().contains("SERVER_FAIL##SPLIT##")){
				// Splits ignoring case, with limit -1. For SERVER_FAIL##SPLIT##Seat taken,
				// splits[1] is Seat taken; with nothing after the marker, splits[1] is an empty
				// string.
				String[] splits = aSyncIteratorValue.split("(?i)##SPLIT##", -1);
				CUSTOM_Dialog.errorDialog(this, splits[1].trim()+"");
				break;
			}
			else if(aSyncIteratorKey.toUpperCase().equals("GET_INFORMATION")){
				// Success needs no further step here because parseXML_ has already updated the
				// page.
				if(parseXML_(aSyncIteratorValue));
				else{
					CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
			}
			else if(aSyncIteratorKey.toUpperCase().equals("GET_GUEST_SEAT")){
				if(parseSEATOPTION_(aSyncIteratorValue));
				else{
					CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				}
			}
			else if(aSyncIteratorKey.toUpperCase().equals("UPDATE_ATTENDANCE_SEAT")){
				Log.e("UPDATE_ATTENDANCE_SEAT", aSyncIteratorValue+"");
				// param_from decides which screens are flagged for refresh: PAGE_ATTENDANCE,
				// ignoring case, flags only the attendance page, and any other origin flags the
				// three invited-guest pages.
				if(param_from.toUpperCase().equals("PAGE_ATTENDANCE")){
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Attendance");
				}
				else{
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_FRAGMENT_Function_Invited_Guests");
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Function_Invited_Guest_SEARCH");
					SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Guest_Function_Information");
				}
				
				// Closes the screen once the refresh flags are recorded, with the same animation
				// as the back path.
				finish();
				overridePendingTransition(R.anim.push_down_in,R.anim.push_down_in);
			}
			else{
				CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}
		}
	}
	

	/**
	 * Applies one visibility constant to each view in order; despite the parameter name, callers
	 * pass both VISIBLE and GONE. A null view in the list throws.
	 */
	public void viewVisible(int isGone, View... viewArray) {
        for(View view:viewArray){
            view.setVisibility(isGone);
        }
    }
	
	/**
	 * Handles picks from every option dialog on this page, dispatched by type. Most branches
	 * dismiss the dialog and store the pick as display name and tag; the save button sends the
	 * tag. Any exception is caught and ignored, so changes made before it remain.
	 */
	@Override
	public void callback(final DialogInterface dialog, final String name, final String tag, String type) {
		try{
			if(type.equals("option_actual_attendance")){
				// A new attendance choice first resets the whole layout: all conditional rows
				// hidden, both placement groups unchecked, labels back to non-representative
				// wording, and every picker's text and tag cleared.
				viewVisible(View.GONE, row_Representative_Name, divider_Representative_Name, row_Placement_Method, row_Insert_Into, row_Table_No, row_Guest_Table, divider_Guest_Table,
						spouse_sticky, row_Spouse_Name, divider_Spouse_Name, row_Spouse_Representative_Name, divider_Spouse_Representative_Name, row_Spouse_Placement_Method, 
						row_Spouse_Insert_Into, row_Spouse_Table_No, row_Spouse_Guest_Table, divider_Spouse_Guest_Table);
				
				// The listener is detached during clearCheck so the clearing does not run it; it
				// is reattached so later user taps still request seat options.
				rdo_Placement_Method.setOnCheckedChangeListener(null);
				rdo_Placement_Method.clearCheck();
				rdo_Placement_Method.setOnCheckedChangeListener(guestPlacementMethodListener);
				
				rdo_Spouse_Placement_Method.setOnCheckedChangeListener(null);
				rdo_Spouse_Placement_Method.clearCheck();
				rdo_Spouse_Placement_Method.setOnCheckedChangeListener(guestSpousePlacementMethodListener);
				
				view_Guest_Table.setText(R.string.guests_table);
				view_Spouse_Guest_Table.setText(R.string.guests_table);
				view_Placement_Method.setText(R.string.placement_method);
				view_Spouse_Placement_Method.setText(R.string.placement_method);
				
				edt_Guest_Table.setText(null);
				edt_Guest_Table.setTag(null);
				
				val_Insert_Into_Order.setText(null);
				val_Insert_Into_Order.setTag(null);
				
				val_Insert_Into_Table.setText(null);
				val_Insert_Into_Table.setTag(null);
				
				val_Table_No.setText(null);
				val_Table_No.setTag(null);
				
				edt_Spouse_Guest_Table.setText(null);
				edt_Spouse_Guest_Table.setTag(null);
				
				val_Spouse_Insert_Into_Order.setText(null);
				val_Spouse_Insert_Into_Order.setTag(null);
				
				val_Spouse_Insert_Into_Table.setText(null);
				val_Spouse_Insert_Into_Table.setTag(null);
				
				val_Spouse_Table_No.setText(null);
				val_Spouse_Table_No.setTag(null);
				
				dialog.dismiss();
				
				// Stored after the reset, so the chosen attendance tag survives for the save
				// button's attend_status.
				val_Actual_Attendance.setText(name);
				val_Actual_Attendance.setTag(tag);
				
				// The layout now depends on the recorded response, matched ignoring case in
				// English or Malay, and on the chosen attendance tag. A null guestResponse throws
				// into the outer catch, leaving the form reset.
				if(guestResponse.equalsIgnoreCase("representative") || guestResponse.equalsIgnoreCase("wakil")){					
					// Tag 1 for a representative response reveals the representative name. An
					// existing representative table is shown read-only; otherwise the placement
					// row switches to representative wording. Spouse representative rows follow
					// only when the guest was invited with a spouse.
					if(tag.trim().equalsIgnoreCase("1")){ 
						viewVisible(View.VISIBLE, row_Representative_Name, divider_Representative_Name);
						
						if( ! guestRepresentativeName.trim().equals(""))
							val_Representative_Name.setText(guestRepresentativeName);
						
						if(! guestRepresentativeTable.trim().equals("")){
							view_Guest_Table.setText(R.string.representatives_table);
							val_Guest_Table.setText(guestRepresentativeTable);
							viewVisible(View.VISIBLE, row_Guest_Table, divider_Guest_Table, val_Guest_Table);
							viewVisible(View.GONE, edt_Guest_Table);
						}
						else{
							// This label switch is what puts the placement listener and the save
							// button into representative mode.
							view_Placement_Method.setText(R.string.representative_placement_method);
							viewVisible(View.VISIBLE, row_Placement_Method);
						}
						
						if(guestInvitedWithSpouse){
							view_Spouse_Placement_Method.setText(R.string.representative_placement_method);
							
							viewVisible(View.VISIBLE, spouse_sticky);
							viewVisible(View.VISIBLE, row_Spouse_Representative_Name, divider_Spouse_Representative_Name);
							viewVisible(View.VISIBLE, row_Spouse_Placement_Method);
						}
					}
					else if(tag.trim().equalsIgnoreCase("real_1")){
						// real_1 and real_2 offer placement with the non-representative label
						// restored by the reset; real_2 adds the spouse placement row.
						viewVisible(View.VISIBLE, row_Placement_Method);
					}
					else if(tag.trim().equalsIgnoreCase("real_2")){
						viewVisible(View.VISIBLE, spouse_sticky);
						
						viewVisible(View.VISIBLE, row_Placement_Method);
						
						viewVisible(View.VISIBLE, row_Spouse_Placement_Method);
					}
				}
				else if(guestResponse.equalsIgnoreCase("pending rsvp") || guestResponse.equalsIgnoreCase("rsvp")){
					// For pending or plain RSVP responses: tag 1 is the guest alone, tag 2 adds
					// the spouse, and tag 3 sends a representative.
					if(tag.trim().equalsIgnoreCase("1")){ 
						// An existing table is shown as a fixed value instead of offering
						// placement.
						if(! guestTable.trim().equals("")){
							val_Guest_Table.setText(guestTable);
							viewVisible(View.VISIBLE, row_Guest_Table, divider_Guest_Table, val_Guest_Table);
							viewVisible(View.GONE, edt_Guest_Table);	
						}
						else{
							viewVisible(View.VISIBLE, row_Placement_Method);
						}
					}
					else if(tag.trim().equalsIgnoreCase("2")){ 
						if(! guestTable.trim().equals("")){
							val_Guest_Table.setText(guestTable);
							viewVisible(View.VISIBLE, row_Guest_Table, divider_Guest_Table, val_Guest_Table);
							viewVisible(View.GONE, edt_Guest_Table);
						}
						else{
							viewVisible(View.VISIBLE, row_Placement_Method);
						}
						
						viewVisible(View.VISIBLE, spouse_sticky);
						
						viewVisible(View.VISIBLE, row_Spouse_Placement_Method);
						
						// A known spouse id shows the spouse name read-only and keeps the editable
						// field hidden, so no spouse_name is sent.
						if(! guestSpouseId.trim().equals("")){
							val_Spouse_Name.setText(guestSpouseName+"");
							viewVisible(View.VISIBLE, row_Spouse_Name, val_Spouse_Name, divider_Spouse_Name);
							viewVisible(View.GONE, edit_Spouse_Name);
						}
					}
					else if(tag.trim().equalsIgnoreCase("3")){
						// Representative wording on the guest label makes the listener request rep
						// or opt_rep_tbl and makes the save button fill the rep fields.
						view_Placement_Method.setText(R.string.representative_placement_method);
						
						if( ! guestRepresentativeName.trim().equals(""))
							val_Representative_Name.setText(guestRepresentativeName);
						
						viewVisible(View.VISIBLE, row_Representative_Name, divider_Representative_Name);
						viewVisible(View.VISIBLE, row_Placement_Method);
						
						if(guestInvitedWithSpouse){
							view_Spouse_Placement_Method.setText(R.string.representative_placement_method);
							
							viewVisible(View.VISIBLE, spouse_sticky);
							viewVisible(View.VISIBLE, row_Spouse_Representative_Name, divider_Spouse_Representative_Name);
							viewVisible(View.VISIBLE, row_Spouse_Placement_Method);
						}
					}
				}
				else if(guestResponse.equalsIgnoreCase("attend with spouse") || guestResponse.equalsIgnoreCase("hadir dengan pasangan")){
					// Attend-with-spouse responses use the same tags 1 to 3 but also check a
					// spouse table, plus tag 4 for the spouse alone.
					if(tag.trim().equalsIgnoreCase("1")){ 
						if(! guestTable.trim().equals("")){
							val_Guest_Table.setText(guestTable);
							viewVisible(View.VISIBLE, row_Guest_Table, divider_Guest_Table, val_Guest_Table);
							viewVisible(View.GONE, edt_Guest_Table);
						}
						else{
							viewVisible(View.VISIBLE, row_Placement_Method);
						}
					}
					else if(tag.trim().equalsIgnoreCase("2")){ 
						if(! guestTable.trim().equals("")){
							val_Guest_Table.setText(guestTable);
							viewVisible(View.VISIBLE, row_Guest_Table, divider_Guest_Table, val_Guest_Table);
							viewVisible(View.GONE, edt_Guest_Table);
						}
						else{
							viewVisible(View.VISIBLE, row_Placement_Method);
						}
						
						// An existing spouse table is shown read-only; otherwise the spouse
						// placement row is offered.
						if(! guestSpouseTable.trim().equals("")){
							val_Spouse_Guest_Table.setText(guestSpouseTable);
							viewVisible(View.VISIBLE, row_Spouse_Guest_Table, divider_Spouse_Guest_Table, val_Spouse_Guest_Table);
							viewVisible(View.GONE, edt_Spouse_Guest_Table);
						}
						else{
							viewVisible(View.VISIBLE, row_Spouse_Placement_Method);
						}
						
						if(! guestSpouseId.trim().equals("")){
							val_Spouse_Name.setText(guestSpouseName+"");
							viewVisible(View.VISIBLE, row_Spouse_Name, val_Spouse_Name, divider_Spouse_Name);
							viewVisible(View.GONE, edit_Spouse_Name);
						}
						
						viewVisible(View.VISIBLE, spouse_sticky);
					}
					else if(tag.trim().equalsIgnoreCase("3")){
						view_Placement_Method.setText(R.string.representative_placement_method);
						
						if( ! guestRepresentativeName.trim().equals(""))
							val_Representative_Name.setText(guestRepresentativeName);
						
						viewVisible(View.VISIBLE, row_Representative_Name, divider_Representative_Name);
						viewVisible(View.VISIBLE, row_Placement_Method);
						
						if(guestInvitedWithSpouse){
							view_Spouse_Placement_Method.setText(R.string.representative_placement_method);
							
							viewVisible(View.VISIBLE, spouse_sticky);
							viewVisible(View.VISIBLE, row_Spouse_Representative_Name, divider_Spouse_Representative_Name);
							viewVisible(View.VISIBLE, row_Spouse_Placement_Method);
						}
					} 
					else if(tag.trim().equalsIgnoreCase("4")){
						// Tag 4 seats the spouse alone, so no guest placement rows appear.
						if(! guestSpouseTable.trim().equals("")){
							val_Spouse_Guest_Table.setText(guestSpouseTable);
							viewVisible(View.VISIBLE, row_Spouse_Guest_Table, divider_Spouse_Guest_Table, val_Spouse_Guest_Table);
							viewVisible(View.GONE, edt_Spouse_Guest_Table);
						}
						else{
							viewVisible(View.VISIBLE, row_Spouse_Placement_Method);
						}
						
						if(! guestSpouseId.trim().equals("")){
							val_Spouse_Name.setText(guestSpouseName+"");
							viewVisible(View.VISIBLE, row_Spouse_Name, val_Spouse_Name, divider_Spouse_Name);
							viewVisible(View.GONE, edit_Spouse_Name);
						}
						else{
							// Hides the fixed name, then shows the row with the editable field;
							// the net effect is the spouse row with an editable name, which makes
							// the save button send spouse_name.
							viewVisible(View.GONE, row_Spouse_Name, val_Spouse_Name);
							viewVisible(View.VISIBLE, row_Spouse_Name, edit_Spouse_Name, divider_Spouse_Name);
						}
						
						viewVisible(View.VISIBLE, spouse_sticky);
					}
				}
				else if(guestResponse.equalsIgnoreCase("attend") || guestResponse.equalsIgnoreCase("hadir")){
					// Example: response attend, tag 2 and an empty guestTable show the guest
					// placement row, the spouse header and the spouse placement row; the spouse
					// name row appears only when guestSpouseId is non-empty.
					if(tag.trim().equalsIgnoreCase("1")){ 
						if(! guestTable.trim().equals("")){
							val_Guest_Table.setText(guestTable);
							viewVisible(View.VISIBLE, row_Guest_Table, divider_Guest_Table, val_Guest_Table);
							viewVisible(View.GONE, edt_Guest_Table);
						}
						else{
							viewVisible(View.VISIBLE, row_Placement_Method);
						}
					}
					else if(tag.trim().equalsIgnoreCase("2")){
						if(! guestTable.trim().equals("")){
							val_Guest_Table.setText(guestTable);
							viewVisible(View.VISIBLE, row_Guest_Table, divider_Guest_Table, val_Guest_Table);
							viewVisible(View.GONE, edt_Guest_Table);
						}
						else{
							viewVisible(View.VISIBLE, row_Placement_Method);
						}
						
						viewVisible(View.VISIBLE, spouse_sticky);
						
						viewVisible(View.VISIBLE, row_Spouse_Placement_Method);
						
						if(! guestSpouseId.trim().equals("")){
							val_Spouse_Name.setText(guestSpouseName+"");
							viewVisible(View.VISIBLE, row_Spouse_Name, val_Spouse_Name, divider_Spouse_Name);
							viewVisible(View.GONE, edit_Spouse_Name);
						}
					}
					else if(tag.trim().equalsIgnoreCase("3")){
						view_Placement_Method.setText(R.string.representative_placement_method);
						
						if( ! guestRepresentativeName.trim().equals(""))
							val_Representative_Name.setText(guestRepresentativeName);
						
						viewVisible(View.VISIBLE, row_Representative_Name, divider_Representative_Name);
						viewVisible(View.VISIBLE, row_Placement_Method);
						
						if(guestInvitedWithSpouse){
							view_Spouse_Placement_Method.setText(R.string.representative_placement_method);
							
							viewVisible(View.VISIBLE, spouse_sticky);
							viewVisible(View.VISIBLE, row_Spouse_Representative_Name, divider_Spouse_Representative_Name);
							viewVisible(View.VISIBLE, row_Spouse_Placement_Method);
						}
					}
				}
				else if(guestResponse.equalsIgnoreCase("not attending") || guestResponse.equalsIgnoreCase("tidak hadir")){
					// Not-attending responses follow the same tag layout as attend.
					if(tag.trim().equalsIgnoreCase("1")){
						if(! guestTable.trim().equals("")){
							val_Guest_Table.setText(guestTable);
							viewVisible(View.VISIBLE, row_Guest_Table, divider_Guest_Table, val_Guest_Table);
							viewVisible(View.GONE, edt_Guest_Table);
						}
						else{
							viewVisible(View.VISIBLE, row_Placement_Method);
						}
					}
					else if(tag.trim().equalsIgnoreCase("2")){
						if(! guestTable.trim().equals("")){
							val_Guest_Table.setText(guestTable);
							viewVisible(View.VISIBLE, row_Guest_Table, divider_Guest_Table, val_Guest_Table);
							viewVisible(View.GONE, edt_Guest_Table);
						}
						else{
							viewVisible(View.VISIBLE, row_Placement_Method);
						}
						
						viewVisible(View.VISIBLE, spouse_sticky);
						
						viewVisible(View.VISIBLE, row_Spouse_Placement_Method);
						
						if(! guestSpouseId.trim().equals("")){
							val_Spouse_Name.setText(guestSpouseName+"");
							viewVisible(View.VISIBLE, row_Spouse_Name, val_Spouse_Name, divider_Spouse_Name);
							viewVisible(View.GONE, edit_Spouse_Name);
						}
					}
					else if(tag.trim().equalsIgnoreCase("3")){
						view_Placement_Method.setText(R.string.representative_placement_method);
						
						if( ! guestRepresentativeName.trim().equals(""))
							val_Representative_Name.setText(guestRepresentativeName);
						
						viewVisible(View.VISIBLE, row_Representative_Name, divider_Representative_Name);
						viewVisible(View.VISIBLE, row_Placement_Method);
						
						if(guestInvitedWithSpouse){
							view_Spouse_Placement_Method.setText(R.string.representative_placement_method);
							
							viewVisible(View.VISIBLE, spouse_sticky);
							viewVisible(View.VISIBLE, row_Spouse_Representative_Name, divider_Spouse_Representative_Name);
							viewVisible(View.VISIBLE, row_Spouse_Placement_Method);
						}
					}
				}
			}
			else if(type.equals("option_floating_table_guest")){
				// Floating table pick for the guest; the save button sends this tag as
				// opt_guest_tbl or opt_rep_tbl.
				dialog.dismiss();
				
				edt_Guest_Table.setText(name);
				edt_Guest_Table.setTag(tag);
			}
			else if(type.equals("option_floating_table_spouse")){
				dialog.dismiss();
				
				edt_Spouse_Guest_Table.setText(name);
				edt_Spouse_Guest_Table.setTag(tag);
			}
			else if(type.equals("option_table_order_guest")){
				// Seat order pick; the save button sends it as the seat location in INSERT mode.
				dialog.dismiss();
				
				val_Insert_Into_Order.setText(name);
				val_Insert_Into_Order.setTag(tag);
			}
			else if(type.equals("option_table_order_spouse")){
				dialog.dismiss();
				
				val_Spouse_Insert_Into_Order.setText(name);
				val_Spouse_Insert_Into_Order.setTag(tag);
			}
			else if(type.equals("option_table_insert_guest")){
				// Stores the chosen table, then looks up its seat options in sparseGuestArray. The
				// tag must be a numeric table number; otherwise parseInt throws into the catch
				// after name and tag are set, leaving the table-number row hidden. A table with no
				// stored options gives null, which reaches the dialog as the text null.
				dialog.dismiss();
				
				val_Insert_Into_Table.setText(name);
				val_Insert_Into_Table.setTag(tag);
				
				final String option = sparseGuestArray.get(Integer.parseInt(tag));
				
				// Rebinds the table-number picker to this table's options each time a table is
				// chosen.
				val_Table_No.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialogTask = new CUSTOM_DialogTask(PAGE_UPDATE_ACTUAL_ATTENDANCE.this, PAGE_UPDATE_ACTUAL_ATTENDANCE.this);
						dialogTask.searchOptionDialogCustomValueJson("option_table_no_guest", val_Table_No.getTag()+"", option+"");
					}
				});
				
				viewVisible(View.VISIBLE, row_Table_No);
			}
			else if(type.equals("option_table_insert_spouse")){
				dialog.dismiss();
				
				val_Spouse_Insert_Into_Table.setText(name);
				val_Spouse_Insert_Into_Table.setTag(tag);
				
				// Spouse lookup uses its own map, filled from the spouse swap-seat response.
				final String option = sparseSpouseArray.get(Integer.parseInt(tag));
				
				val_Spouse_Table_No.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialogTask = new CUSTOM_DialogTask(PAGE_UPDATE_ACTUAL_ATTENDANCE.this, PAGE_UPDATE_ACTUAL_ATTENDANCE.this);
						dialogTask.searchOptionDialogCustomValueJson("option_table_no_spouse", val_Spouse_Table_No.getTag()+"", option+"");
					}
				});
				
				viewVisible(View.VISIBLE, row_Spouse_Table_No);
			}
			else if(type.equals("option_table_no_guest")){
				// Final table-number pick; the save button sends this tag as the seat selection.
				dialog.dismiss();
				
				val_Table_No.setText(name);
				val_Table_No.setTag(tag);
			}
			else if(type.equals("option_table_no_spouse")){
				dialog.dismiss();
				
				val_Spouse_Table_No.setText(name);
				val_Spouse_Table_No.setTag(tag);
			}
		}
		catch(Exception e){
			
		}
	}
	
	//10. OTHER CLASS
	
	private class homeAction implements SYSTEM_ActionBar.Action {
        /**
         * Back-arrow drawable for the action bar home action.
         */
        @Override
        public int getDrawable() {
            return R.drawable.arrow_back;
        }
        
        @Override
        public void performAction(View view) {
        	// Routes the home action through onBackPressed, so it cancels the same way as the
        	// system back key.
        	onBackPressed();
        }
    }
}
