/*
 * Shows one invited guest's record for one function and lets the user act on it. onCreate reads
 * the event, function and invited ids and an option from the launching intent. A barcode option
 * parses the function from tab data and opens a scanner. A manual option only parses the function.
 * Any other option renders a guest map passed in the intent. Load, delete and send requests go
 * through CUSTOM_AsyncTaskMultiple and return in the callback taking a result map, where parseXML_
 * flattens the reply into mapList and updateXML shows the boxes and footer buttons the permissions
 * allow; PDF previews come back in the callback taking a Boolean status.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Each listener interface has its own callback overload below: the one taking a result map handles
 * server replies, the one taking a tag handles option-dialog picks, and the one taking a Boolean
 * status handles downloaded preview files.
 */
public class PAGE_Guest_Function_Information extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener, CUSTOM_DialogListener, CUSTOM_AsyncLoadFileTaskListener{

	View layoutEndlessBox;
	INCLUDE_EndlessBox endlessBox;
	ADAPTER_Common pageAdapter;
	LayoutInflater inflater;
	TextView empty;
	
	/* AsyncTask Parameters */
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Request descriptor with the keys url, type and params. Each request method builds a new one
	 * and adds it as the only entry of aSyncArrayList, and its type string comes back as the
	 * result key that callback switches on.
	 */
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	/**
	 * Holds only the "page" pair: _PAGE_NAVIGATE for a load, a fixed "1" for delete and the send
	 * requests.
	 */
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	CUSTOM_AsyncTaskMultiple aSyncTask;
	Dialog loadingDialog;
	ScrollView pageView;
	
	/* AsyncFileTask Parameters */
	CUSTOM_AsyncLoadFileTask aSyncFileTask;
	
	/* Intent Parameters  */
	Intent intent;
	/**
	 * Reused for the guest search page, which is launched with request code 1 so onActivityResult
	 * can tell its result from a scan.
	 */
	Intent task;
	/**
	 * Falls back to "0" when the extra is absent, as do the other ids and the option, so later
	 * checks compare against "0" rather than null.
	 */
	String param_event_id;
	String param_function_id;
	/**
	 * Replaced by a scan or a search result; "0" or an empty value means no guest is loaded, and
	 * actionBarFilter keys the reload button on that.
	 */
	String param_invited_id;
	String param_option;
	/**
	 * XML for the function alone, parsed by updateFunctionXML in the barcode and manual options;
	 * empty when the extra is absent.
	 */
	String param_tab_data;
	
	/* UI Parameters */
	Button btn_guest_box;
	Button btn_function_box;
	Button btn_respone_box;
	Button btn_actual_attendance_box;
	TableLayout content_actual_attendance_box;
	TableLayout content_respone_box;
	TableLayout content_guest_box;
	TableLayout content_function_box;
	TextView val_function_title;
	TextView val_function_code;
	TextView val_function_type;
	TextView val_name;
	TextView val_designation_title;
	TextView val_designation_title_no;
	TextView val_ref_no;
	TextView val_group;
	TextView val_mail_to_guest;
	TextView val_mail_to_guest_date;
	TextView val_fax_to_guest;
	TextView val_fax_to_guest_date;
	TextView txt_respone_status;
	TextView txt_respone_representative;
	TextView txt_respone_date_time;
	TextView txt_actual_attendance_status;
	LinearLayout layout_guest_box;
	LinearLayout layout_function_box;
	LinearLayout layout_respone_box;
	LinearLayout layout_actual_attendance_box;
	
	// Button
	Button home;
    
    // Global Parameters
    Iterator<String> aSyncIterator;
    ArrayList<String> arrayList = new ArrayList<String>();
    List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
    /**
     * Flattened guest record with string values only. parseXML_ writes into this same map, so each
     * load overwrites the keys it sets.
     */
    Map<String, String> mapList = new HashMap<String, String>();
    boolean loading = true;
    /**
     * Becomes false once the delete or action footer button is shown and stays false in this
     * class, which decides whether the footer slides up.
     */
    boolean isControlEmpty = true;
    
    // CUSTOM_Dialog
    CUSTOM_DialogTask dialogTask;
    /**
     * Option list for the action dialog, rebuilt on every updateXML from the four send and preview
     * permissions.
     */
    String optionjson_custom_send = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// START INCLUDE_HEADERINCLUDE_FOOTER PageView
		ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData);
		// The page body is inflated into the shared llData container supplied by the header/footer
		// layout.
		ViewGroup.inflate(this, R.layout.page_guest_function_information_view, VGDATA);
		
		ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
		// The default footer icons are removed first so that only the general navigator layout
		// remains.
		VGFooter.removeAllViews();
		ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);

    	_EXTEND_FROM = "PAGE_Guest_Function_Information";
        _ACTIONBAR.setTitle(R.string.menu_guest_function_information);
        _ACTIONBAR.setHomeAction(new homeAction());
        _ACTIONBAR.addAction(new qrAction());
    	
		_BTN_FOOTER_ADD 				= (ImageButton) findViewById(R.id.btn_footer_add);
		_BTN_FOOTER_DELETE 				= (ImageButton) findViewById(R.id.btn_footer_delete);
		_BTN_FOOTER_EDIT 				= (ImageButton) findViewById(R.id.btn_footer_edit);
		_BTN_FOOTER_GO 					= (Button) 		findViewById(R.id.btn_footer_go);
		_BTN_FOOTER_PREVIOUS 			= (ImageButton) findViewById(R.id.btn_footer_previous);
		_BTN_FOOTER_NEXT 				= (ImageButton) findViewById(R.id.btn_footer_next);
		_BTN_FOOTER_ACTION				= (ImageButton) findViewById(R.id.btn_footer_action);
		
		// For Checking Purpose whether need to refresh at onResume
		SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Guest_Function_Information"); 

		// Parameters
		param_event_id 					= SYSTEM_General.getIntentValue(getIntent(), "event_id", "0");
		// Every id extra defaults to "0" when missing.
		param_function_id 				= SYSTEM_General.getIntentValue(getIntent(), "function_id", "0");
		param_invited_id 				= SYSTEM_General.getIntentValue(getIntent(), "invited_id", "0");
		param_option 					= SYSTEM_General.getIntentValue(getIntent(), "option", "0");
		param_tab_data 					= SYSTEM_General.getIntentValue(getIntent(), "tab_data", "");
		
		// UI Parameters
		val_function_title				= (TextView) 			findViewById(R.id.val_function_title);
		val_function_code				= (TextView) 			findViewById(R.id.val_function_code);
		val_function_type				= (TextView) 			findViewById(R.id.val_function_type);
		val_name						= (TextView) 			findViewById(R.id.val_name);
		val_designation_title			= (TextView) 			findViewById(R.id.val_designation_title);
		val_designation_title_no		= (TextView) 			findViewById(R.id.val_designation_title_no);
		val_ref_no						= (TextView) 			findViewById(R.id.val_ref_no);
		val_group						= (TextView) 			findViewById(R.id.val_group);
		val_mail_to_guest				= (TextView) 			findViewById(R.id.val_mail_to_guest);
		val_fax_to_guest				= (TextView) 			findViewById(R.id.val_fax_to_guest);
		val_mail_to_guest_date			= (TextView) 			findViewById(R.id.val_mail_to_guest_date);
		val_fax_to_guest_date			= (TextView) 			findViewById(R.id.val_fax_to_guest_date);
		txt_respone_status 				= (TextView) 			findViewById(R.id.txt_respone_status);
		txt_respone_representative 		= (TextView) 			findViewById(R.id.txt_respone_representative);
		txt_respone_date_time 			= (TextView) 			findViewById(R.id.txt_respone_date_time);
		txt_actual_attendance_status 	= (TextView) 			findViewById(R.id.txt_actual_attendance_status);
		layout_guest_box 				= (LinearLayout) 		findViewById(R.id.layout_guest_box);
		layout_function_box 			= (LinearLayout) 		findViewById(R.id.layout_function_box);
		layout_respone_box 				= (LinearLayout) 		findViewById(R.id.layout_respone_box);
		layout_actual_attendance_box	= (LinearLayout) 		findViewById(R.id.layout_actual_attendance_box);
		btn_guest_box					= (Button) 				findViewById(R.id.btn_guest_box);
		btn_function_box 				= (Button) 				findViewById(R.id.btn_function_box);
		btn_respone_box					= (Button) 				findViewById(R.id.btn_respone_box);
		btn_actual_attendance_box		= (Button) 				findViewById(R.id.btn_actual_attendance_box);
		content_actual_attendance_box 	= (TableLayout) 		findViewById(R.id.content_actual_attendance_box);
		content_respone_box 			= (TableLayout) 		findViewById(R.id.content_respone_box);
		content_guest_box 				= (TableLayout) 		findViewById(R.id.content_guest_box);
		content_function_box 			= (TableLayout) 		findViewById(R.id.content_function_box);
		
		// The box headers are not clickable themselves; the buttons inside them carry the actions.
		layout_guest_box.setClickable(false);
		layout_function_box.setClickable(false);
		layout_respone_box.setClickable(false);
		layout_actual_attendance_box.setClickable(false);
		
		// All content boxes and their buttons start hidden; updateFunctionXML and updateXML reveal
		// only what the data and permissions allow.
		content_actual_attendance_box.setVisibility(View.GONE);
		content_respone_box.setVisibility(View.GONE);
		content_guest_box.setVisibility(View.GONE);
		content_function_box.setVisibility(View.GONE);
		
		btn_actual_attendance_box.setVisibility(View.GONE);
		btn_respone_box.setVisibility(View.GONE);
		btn_guest_box.setVisibility(View.GONE);
		btn_function_box.setVisibility(View.GONE);
		
		// UI Parameters
		empty 					= (TextView) findViewById(R.id.empty);
		pageView 				= (ScrollView) findViewById(R.id.pageView);
		
		// Asks for confirmation and then deletes whatever param_invited_id holds at click time,
		// which may have been replaced by a scan or search since onCreate.
		_BTN_FOOTER_DELETE.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				CUSTOM_Dialog.okCancelConfirmDialog(PAGE_Guest_Function_Information.this, getString(R.string.SYSTEM_DELETE_RECORD),  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						delete(param_invited_id);			
					};
				});
			}
		});
		
		// Only the guest search button is visible from the start. Its "from" extra is the value
		// onActivityResult expects back for a guest pick.
		btn_guest_box.setVisibility(View.VISIBLE);
		btn_guest_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				task = new Intent(PAGE_Guest_Function_Information.this, PAGE_SEARCH.class);
				task.putExtra("search", "PAGE_FUNCTION_GUEST");
				task.putExtra("from", "PAGE_ATTENDANCE_FIND_FUNCTION_GUEST");
				task.putExtra("event_id", param_event_id);
				task.putExtra("function_id", param_function_id);
				// Request code 1 routes the search page's answer to the second branch of
				// onActivityResult.
				startActivityForResult(task, 1);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
			}
		});
		
		// Shows the scroll view and hides every footer button before any data arrives; updateXML
		// later shows the buttons it needs.
		pageViewControl("RECORD_FOUND");

		// The option is trimmed and upper-cased, so "2d_barcode" and " 2D_Barcode " both take this
		// path.
		if (param_option.trim().toUpperCase().equals("2D_BARCODE")) {
			try {
				// updateFunctionXML catches its own exceptions, so the catch below is reached
				// mainly when the scanner intent cannot be started.
				updateFunctionXML(param_tab_data);
				
				// Once Function Able to retrieve
				// Scan Guest QRCODE
				Intent data = new Intent("la.droid.qr.scan");
				// Restricts the external scanner to these one- and two-dimensional formats; its
				// result carries the event, function and invited ids.
				data.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE");
				data.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
				// Request code 0 sends the scan result to the QR branch of onActivityResult.
				startActivityForResult(data, 0);
				
			} catch (Exception e) {
				// No activity handled the scan action, so the scanner's store listing is opened
				// instead.
				Uri marketUri = Uri.parse("market://details?id=la.droid.qr");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
				startActivity(marketIntent);		
			}
		} 
		else if (param_option.trim().toUpperCase().equals("MANUAL")){
			// Manual entry shows only the function; the guest is chosen afterwards through the
			// guest search button.
			updateFunctionXML(param_tab_data);
		}
		else {
			// A guest map passed directly by the caller. If the extra is missing, updateXML throws
			// on the null map, catches it and switches to the empty view.
			mapList = (Map<String, String>) getIntent().getSerializableExtra("ARRAY");
			updateXML(mapList);
			// Replaced after updateXML so that a later parseXML_ has a map to write into.
			if (mapList == null) {
				mapList = new HashMap<String, String>();
			}
		}
		
		actionBarFilter();

	}
	
	@Override	
    public void onBackPressed() {
		
    	// An open side menu takes the back press first; only a closed menu leaves the page, with
    	// its own slide animation.
    	if(_MENU.isMenuShowing()){
        	_MENU.toggle();
    	} else {
    		super.onBackPressed();
    		overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
    		finish();
    	}
    }
	
	/**
	 * Runs after every parse attempt. The reload action is offered only once a real invited id is
	 * known, and the action-count guard keeps repeated calls from adding the reload button again
	 * and again.
	 */
	public void actionBarFilter(){
		
		if( ! param_invited_id.equals("0") && ! param_invited_id.equals("")){
			if( _ACTIONBAR.getActionCount() <= 1){
				_ACTIONBAR.addAction(new reloadAction());
			}
		} else {
			_ACTIONBAR.removeAction(new reloadAction());
		}
		
	}
    
	@Override
	public void init(){
		// Always runs and passes no endless box, which makes init show the blocking loading
		// dialog.
		init(true, null);
	}
	
	@Override
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView) {

		// With isRun false nothing is requested.
		if(isRun){
			
			/* Loading Dialog */
			if(endlessBoxView == null){
				// A dialog that is still showing, such as the one handed over after a send, is
				// reused rather than stacked.
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.show();
				} else {
					loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
			    	loadingDialog.setContentView(R.layout.system_dialog_loading);
			    	loadingDialog.setCancelable(false);
			    	loadingDialog.show();
				}
			}
			
			// New lists and a new descriptor are built for every request, so earlier task objects
			// are not shared with this one.
			aSyncArrayList = new ArrayList<HashMap<String, Object>>();
			aSyncParams = new ArrayList<NameValuePair>();
			aSyncParams.add(new BasicNameValuePair("page", "" +_PAGE_NAVIGATE));
			aSyncArrayHashMap = new HashMap<String, Object>();		
			// For invited id 56 the path suffix is "/56/". A scan or search changes
			// param_invited_id before this runs.
			aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_GET_ATTENDANCE" ,  "/"+param_invited_id+"/"));			
			// The callback matches this type as its result key and then parses the reply with
			// parseXML_.
			aSyncArrayHashMap.put("type", "GET_INFORMATION");
			aSyncArrayHashMap.put("params", aSyncParams); 
			aSyncArrayList.add(aSyncArrayHashMap);
			
			// The endless box, when one is given, replaces the dialog as the progress indicator in
			// callback.
			aSyncTask 	= new CUSTOM_AsyncTaskMultiple(this, this,  loadingDialog, aSyncArrayList, "TASK_HOME", endlessBoxView);
			aSyncTask.execute();
		}
	}

	public void refresh(){
		// Requests the page that is currently shown again, instead of the next one.
		_PAGE_NAVIGATE = _PAGE_CURRENT;
		init();
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the scanner and request code 1 is the guest search page; other codes
		// fall through untouched.
		super.onActivityResult(requestCode, resultCode, data);
		/* QR CODE */
		if (requestCode == 0) {
			// A cancelled scan is ignored and the page keeps its current guest.
			if (resultCode == RESULT_OK) {
				try {
					// The two wrapper markers are stripped and the rest is split on "/". For
					// example "12/34/56" gives event 12, function 34 and invited 56.
					String[] resultArray = data.getStringExtra("la.droid.qr.result").replace("@$8!", "").replace("!8$@", "").split("/");
				
					// The scanned function must match the one already shown. Otherwise the guest
					// code belongs to another function and is refused.
					if (param_function_id.equals(resultArray[1].trim())) {
						
						// Tag Reference
						// resultArray[0] -> Event ID
						// resultArray[1] -> Function ID
						// resultArray[2] -> Invited ID
						
						param_event_id 		= resultArray[0].trim();
						param_function_id 	= resultArray[1].trim();
						param_invited_id 	= resultArray[2].trim();
						// Loads the scanned guest with a blocking loading dialog.
						init();
						
					} else {
						CUSTOM_Dialog.errorDialog(PAGE_Guest_Function_Information.this, getString(R.string.SYSTEM_ERROR_INVALID_QRCODE_INFORMATION));
					}
				} catch (Exception e) {
					// Covers null data, a missing result extra and a payload with fewer than three
					// segments, all reported as a parse failure.
					CUSTOM_Dialog.errorDialog(PAGE_Guest_Function_Information.this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
				}
			} 
		} 
		
		/* From Activity */
		if (requestCode == 1) {
			// The search page answers with RESULT_FIRST_USER and a non-empty "from" extra.
			// Anything else, including a plain back, is ignored.
			if ((resultCode == RESULT_FIRST_USER) && ! SYSTEM_General.getIntentValue(data, "from", "").equals("")) {
				if (data.getStringExtra("from").trim().toUpperCase().equals("PAGE_ATTENDANCE_FIND_FUNCTION")) {
					// A function pick returns a whole map and is rendered directly without a
					// server call.
					updateXML((Map<String, String>) data.getSerializableExtra("result"));
				} else if (data.getStringExtra("from").trim().toUpperCase().equals("PAGE_ATTENDANCE_FIND_FUNCTION_GUEST") && ! SYSTEM_General.getIntentValue(data, "result", "").equals("")){
					// A guest pick returns only the invited id, so the record is reloaded from the
					// server.
					param_invited_id = SYSTEM_General.getIntentValue(data, "result", "");
					refresh();
				}
			}
		}
	}
	
	/**
	 * Deletes the given invited guest from the current event and function. The reply arrives in
	 * callback under the key DELETE_GUEST.
	 */
	public void delete(String id){
		
		/* Loading Dialog */

		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.show();
		} else {
			loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
	    	loadingDialog.setContentView(R.layout.system_dialog_loading);
	    	loadingDialog.setCancelable(false);
	    	loadingDialog.show();
		}
		
		// The previous descriptor and list are emptied before new ones are built, so they no
		// longer hold the earlier request's entries.
		aSyncArrayHashMap.clear();		
		aSyncArrayList.clear();
		
		aSyncArrayList = new ArrayList<HashMap<String, Object>>();
		aSyncParams = new ArrayList<NameValuePair>();
		aSyncParams.add(new BasicNameValuePair("page", "1"));
		aSyncArrayHashMap = new HashMap<String, Object>();		
		// For event 12, function 34 and id 56 the path suffix is "/12/34/56/".
		aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_INVITED_GUEST_DELETE" ,  "/"+param_event_id+"/"+param_function_id+"/"+id+"/"));			
		aSyncArrayHashMap.put("type", "DELETE_GUEST");
		aSyncArrayHashMap.put("params", aSyncParams); 
		aSyncArrayList.add(aSyncArrayHashMap);
		
		// No endless box is passed here, so progress is always shown by the loading dialog.
		aSyncTask 	= new CUSTOM_AsyncTaskMultiple(PAGE_Guest_Function_Information.this, PAGE_Guest_Function_Information.this,  loadingDialog, aSyncArrayList, "DELETE_GUEST");
		aSyncTask.execute();
		
	}
	
	/**
	 * Asks the server to email the invitation to the current guest. Its callback keeps the loading
	 * dialog open and reloads the record so the mail status updates.
	 */
	public void sentByEmail(){

		/* Loading Dialog */
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.show();
		} else {
			loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
	    	loadingDialog.setContentView(R.layout.system_dialog_loading);
	    	loadingDialog.setCancelable(false);
	    	loadingDialog.show();
		}				
		
		aSyncArrayHashMap.clear();		
		aSyncArrayList.clear();
		
		aSyncArrayList = new ArrayList<HashMap<String, Object>>();
		aSyncParams = new ArrayList<NameValuePair>();
		aSyncParams.add(new BasicNameValuePair("page", "1"));
		aSyncArrayHashMap = new HashMap<String, Object>();		
		// Uses the event, function and invited ids as they stand, so the guest that was last
		// loaded is the one mailed.
		aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_SEND_EMAIL_ALL",  "/"+param_event_id+"/"+param_function_id+"/"+param_invited_id+"/"));			
		aSyncArrayHashMap.put("type", "SEND_BY_EMAIL");
		aSyncArrayHashMap.put("params", aSyncParams); 
		aSyncArrayList.add(aSyncArrayHashMap);
		
		aSyncTask 	= new CUSTOM_AsyncTaskMultiple(PAGE_Guest_Function_Information.this, PAGE_Guest_Function_Information.this,  loadingDialog, aSyncArrayList, "SEND_BY_EMAIL");
		aSyncTask.execute();
		
	}
	
	/**
	 * Fax counterpart of sentByEmail: same dialog handling and request shape, with its own URL key
	 * and the type SEND_BY_FAX.
	 */
	public void sentByFax(){

		/* Loading Dialog */
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.show();
		} else {
			loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
	    	loadingDialog.setContentView(R.layout.system_dialog_loading);
	    	loadingDialog.setCancelable(false);
	    	loadingDialog.show();
		}				
		
		aSyncArrayHashMap.clear();		
		aSyncArrayList.clear();
		
		aSyncArrayList = new ArrayList<HashMap<String, Object>>();
		aSyncParams = new ArrayList<NameValuePair>();
		aSyncParams.add(new BasicNameValuePair("page", "1"));
		aSyncArrayHashMap = new HashMap<String, Object>();		
		aSyncArrayHashMap.put("url", SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_SEND_FAX_ALL",  "/"+param_event_id+"/"+param_function_id+"/"+param_invited_id+"/"));			
		aSyncArrayHashMap.put("type", "SEND_BY_FAX");
		aSyncArrayHashMap.put("params", aSyncParams); 
		aSyncArrayList.add(aSyncArrayHashMap);
		
		aSyncTask 	= new CUSTOM_AsyncTaskMultiple(PAGE_Guest_Function_Information.this, PAGE_Guest_Function_Information.this,  loadingDialog, aSyncArrayList, "SEND_BY_FAX");
		aSyncTask.execute();
		
	}

	
    @Override
    public void onResume(){
    	
        super.onResume();
        
        // onCreate cleared this flag, so it is set only when another page asked for a refresh
        // while this one was in the background; removing it also clears it.
        if (SYSTEM_Global.removeTempPageRequiredToRefresh("PAGE_Guest_Function_Information")){
        	refresh();
        }
        
    }
    
	/**
	 * Copies every field of the parsed channel into mapList as a string and renders it.
	 * String.valueOf turns a null getter value into the text "null", which updateXML checks for
	 * beside empty text.
	 */
	public boolean parseXML_(String result) {
		
		try {			
			_XML_SAX 		= new XMLPARSER_Sax(this, result);
			_XML_CHANNEL 	= _XML_SAX.getXMLChannel();
			
			mapList.put("id", String.valueOf(_XML_CHANNEL.getID()));
			mapList.put("guest_rank", String.valueOf(_XML_CHANNEL.getGuestRankNo()));
			mapList.put("protocol_rank", String.valueOf(_XML_CHANNEL.getProtocolRankNo()));
			mapList.put("mail_to_guest", String.valueOf(_XML_CHANNEL.getMailToGuest()));
			mapList.put("mail_to_guest_date_raw", String.valueOf(_XML_CHANNEL.getMailToGuestDateRaw()));
			mapList.put("fax_to_guest", String.valueOf(_XML_CHANNEL.getFaxToGuest()));
			mapList.put("fax_to_guest_date_raw", String.valueOf(_XML_CHANNEL.getFaxToGuestDateRaw()));
			mapList.put("reply", String.valueOf(_XML_CHANNEL.getReply()));
			mapList.put("reply_raw", String.valueOf(_XML_CHANNEL.getReplyRaw()));
			mapList.put("attend_raw", String.valueOf(_XML_CHANNEL.getAttendRaw()));
			mapList.put("attend", String.valueOf(_XML_CHANNEL.getAttend()));
			mapList.put("group", String.valueOf(_XML_CHANNEL.getGroup()));
			mapList.put("name", String.valueOf(_XML_CHANNEL.getName()));
			mapList.put("designation", String.valueOf(_XML_CHANNEL.getTitle()));
			mapList.put("ref_no", String.valueOf(_XML_CHANNEL.getRefNo()));
			mapList.put("ref_type", String.valueOf(_XML_CHANNEL.getRefType()));
			// Status is not read from the reply and is always stored empty.
			mapList.put("status_raw", String.valueOf(""));
			mapList.put("status", String.valueOf(""));
			mapList.put("opposition", String.valueOf(_XML_CHANNEL.getOpposition()));
			mapList.put("blacklist", String.valueOf(_XML_CHANNEL.getBlacklist()));
			mapList.put("to_be_deleted", String.valueOf(_XML_CHANNEL.getToBeDeleted()));
			mapList.put("deceased", String.valueOf(_XML_CHANNEL.getDeceased()));
			mapList.put("reply_from_guest_date_raw", String.valueOf(_XML_CHANNEL.getReplyFromGuestDateRaw()));
			mapList.put("invited_with_spouse", String.valueOf(_XML_CHANNEL.getInvitedWithSpouse()));
			mapList.put("representative_name", String.valueOf(_XML_CHANNEL.getRepresentativeName()));
			mapList.put("permission_update_guest_response", String.valueOf(_XML_CHANNEL.getPermissionUpdateGuestResponse()));
			mapList.put("permission_view_guest_response", String.valueOf(_XML_CHANNEL.getPermissionViewGuestResponse()));
			mapList.put("permission_update_actual_attendance", String.valueOf(_XML_CHANNEL.getPermissionUpdateActualAttendance()));
			mapList.put("permission_view_actual_attendance", String.valueOf(_XML_CHANNEL.getPermissionViewActualAttendance()));
			mapList.put("function_title", String.valueOf(_XML_CHANNEL.getFunctionName()) );
			// Built from the event id and the code exactly as the channel returns them.
			mapList.put("function_code", String.valueOf(_XML_CHANNEL.getEventID() + _XML_CHANNEL.getCode()) );
			// Trimmed and upper-cased here. A null type throws, and parseXML_ then returns false.
			mapList.put("function_type", String.valueOf(_XML_CHANNEL.getType().trim().toUpperCase()));
			mapList.put("invited_id", String.valueOf(_XML_CHANNEL.getInvitedID()));
			mapList.put("reply_mode", String.valueOf(_XML_CHANNEL.getReplyMode()));
			mapList.put("reply_mode_raw", String.valueOf(_XML_CHANNEL.getReplyModeRaw()));
			mapList.put("spouse_exist", String.valueOf(_XML_CHANNEL.getSpouseExist()));
			mapList.put("permission_guest_delete", String.valueOf(_XML_CHANNEL.getPermissionGuestDelete()));
			mapList.put("permission_email", String.valueOf(_XML_CHANNEL.getPermissionEmail()));
			mapList.put("permission_email_preview", String.valueOf(_XML_CHANNEL.getPermissionEmailPreview()));
			mapList.put("permission_fax", String.valueOf(_XML_CHANNEL.getPermissionFax()));
			mapList.put("permission_fax_preview", String.valueOf(_XML_CHANNEL.getPermissionFaxPreview()));
			mapList.put("table_arrangement_exist", String.valueOf(_XML_CHANNEL.getTableArrangementExist()));
			mapList.put("guest_name", String.valueOf(_XML_CHANNEL.getGuestsName()));
			mapList.put("guest_id", String.valueOf(_XML_CHANNEL.getGuestId()));
			mapList.put("guest_tbl", String.valueOf(_XML_CHANNEL.getGuestTbl()));
			mapList.put("spouse_name", String.valueOf(_XML_CHANNEL.getSpouseName()));
			mapList.put("spouse_tbl", String.valueOf(_XML_CHANNEL.getSpouseTbl()));
			mapList.put("guest_representative_name", String.valueOf(_XML_CHANNEL.getGuestRepresentativeName()));
			mapList.put("guest_representative_tbl", String.valueOf(_XML_CHANNEL.getGuestRepresentativeTbl()));
			mapList.put("spouse_representative_name", String.valueOf(_XML_CHANNEL.getSpouseRepresentativeName()));
			mapList.put("spouse_representative_tbl", String.valueOf(_XML_CHANNEL.getSpouseRepresentativeTbl()));

			// updateXML reports its own failure only through its return value, which is not
			// checked here. parseXML_ returns false only when parsing or reading the channel
			// throws.
			updateXML(mapList);
		}
		catch (Exception e) {
			actionBarFilter();
			return false;
		}
		
		actionBarFilter();
		return true;
	}
	
	public boolean updateFunctionXML(String tabData){

		try {
			// Parses only the function part carried in tab data; no guest fields are read.
			_XML_SAX 		= new XMLPARSER_Sax(this, tabData);
			_XML_CHANNEL 	= _XML_SAX.getXMLChannel();
		
			// The function title comes from getName here, while in a guest reply parseXML_ uses
			// getFunctionName.
			val_function_title.setText(_XML_CHANNEL.getName());
			val_function_code.setText(_XML_CHANNEL.getEventID() + _XML_CHANNEL.getCode());
			val_function_code.setVisibility(View.VISIBLE);
			val_function_type.setText(_XML_CHANNEL.getType().toUpperCase());
			val_function_type.setVisibility(View.VISIBLE);
			
			// A readable function enables the guest search button, so the user can pick a guest
			// for it.
			btn_guest_box.setVisibility(View.VISIBLE);
			btn_guest_box.setEnabled(true);
			
			// Display Reference Data
			content_function_box.setVisibility(View.VISIBLE);
			content_guest_box.setVisibility(View.GONE);
			// Response and attendance boxes stay hidden until a guest is loaded.
			layout_respone_box.setVisibility(View.GONE);
			layout_actual_attendance_box.setVisibility(View.GONE);
			
		} catch (Exception e) {
			
			// On a parse failure the search button stays visible but disabled, so no guest can be
			// picked without a function.
			btn_guest_box.setVisibility(View.VISIBLE);
			btn_guest_box.setEnabled(false);
			
			content_function_box.setVisibility(View.GONE);
			content_guest_box.setVisibility(View.GONE);
			layout_respone_box.setVisibility(View.GONE);
			layout_actual_attendance_box.setVisibility(View.GONE);
			
			e.printStackTrace();
			actionBarFilter();
			return false;
		}

		actionBarFilter();
		return true;
	}
	
	public boolean updateXML(final Map<String, String> map){
		
		try {
		
			// A null map or any missing key throws a NullPointerException here or below, which the
			// catch turns into the empty view.
			val_function_title.setText(map.get("function_title"));
			// Code and type are shown only when non-empty and are never hidden again here, so an
			// earlier value stays visible if a later map has none.
			if(! map.get("function_code").equals("")){
				val_function_code.setText(map.get("function_code"));
				val_function_code.setVisibility(View.VISIBLE);
			}
			if(! map.get("function_type").equals("")){
				val_function_type.setText(map.get("function_type"));
				val_function_type.setVisibility(View.VISIBLE);
			}
			val_name.setText(map.get("name"));
			val_designation_title.setText(map.get("designation"));
			// Protocol rank 3 and guest rank 7 give "P3 . G7".
			val_designation_title_no.setText("P"+map.get("protocol_rank")+" . G"+map.get("guest_rank"));
			val_designation_title_no.setVisibility(View.VISIBLE);
			val_group.setText(map.get("group"));
			// Reference number and type are joined with no separator.
			val_ref_no.setText(map.get("ref_no") + map.get("ref_type"));
					
			// Flags compare as trimmed upper-case "TRUE", so "true" and " True " both count.
			if (map.get("mail_to_guest").trim().toUpperCase().equals("TRUE")) {
				val_mail_to_guest.setText(R.string.yes);
				// The raw date becomes "<weekday>, <day> <month>, <year>" with localized weekday
				// and month names. With no date, the date line keeps whatever visibility it had.
				if (! map.get("mail_to_guest_date_raw").equals("")){
					Calendar dateArrayGuest = SYSTEM_General.dateInArray(map.get("mail_to_guest_date_raw"));
					String dateTimeFormated = SYSTEM_General.dateWeekName(this, dateArrayGuest.get(Calendar.DAY_OF_WEEK), "LONG")+ ", ";
					dateTimeFormated += dateArrayGuest.get(Calendar.DATE) + " ";
					dateTimeFormated += SYSTEM_General.dateMonthName(this, dateArrayGuest.get(Calendar.MONTH)) + ", ";
					dateTimeFormated += dateArrayGuest.get(Calendar.YEAR);
					val_mail_to_guest_date.setText(getString(R.string.sended_at)+ " " + dateTimeFormated);
					val_mail_to_guest_date.setVisibility(View.VISIBLE);
				}
			} else {
				val_mail_to_guest.setText(R.string.no);
				val_mail_to_guest_date.setVisibility(View.GONE);
			}
			
			if (map.get("fax_to_guest").trim().toUpperCase().equals("TRUE")) {
				val_fax_to_guest.setText(R.string.yes);
				if (! map.get("fax_to_guest_date_raw").equals("")){
					// Same date formatting as the mail date.
					Calendar dateArrayGuest = SYSTEM_General.dateInArray(map.get("fax_to_guest_date_raw"));
					String dateTimeFormated = SYSTEM_General.dateWeekName(this, dateArrayGuest.get(Calendar.DAY_OF_WEEK), "LONG")+ ", ";
					dateTimeFormated += dateArrayGuest.get(Calendar.DATE) + " ";
					dateTimeFormated += SYSTEM_General.dateMonthName(this, dateArrayGuest.get(Calendar.MONTH)) + ", ";
					dateTimeFormated += dateArrayGuest.get(Calendar.YEAR);
					val_fax_to_guest_date.setText(getString(R.string.sended_at)+ " " + dateTimeFormated);
					val_fax_to_guest_date.setVisibility(View.VISIBLE);
				}
			} else {
				val_fax_to_guest.setText(R.string.no);
				val_fax_to_guest_date.setVisibility(View.GONE);
			}
			
			// The response rows are hidden before the permission check, so details of a previously
			// shown guest do not linger when the new guest lacks them.
			txt_respone_date_time.setVisibility(View.GONE);
			txt_respone_representative.setVisibility(View.GONE);
			layout_respone_box.setVisibility(View.GONE);
			
			if (map.get("permission_view_guest_response").trim().toUpperCase().equals("TRUE")) {
				layout_respone_box.setVisibility(View.VISIBLE);
				txt_respone_status.setVisibility(View.VISIBLE);
				
				// The reply date is parsed with the pattern yyyy-MM-dd HH:mm:ss. It is skipped
				// when empty or the text "null" that parseXML_ stores for a missing value.
				if (! map.get("reply_from_guest_date_raw").trim().equals("") && ! map.get("reply_from_guest_date_raw").trim().equals("null")) {
					Calendar dateArray = SYSTEM_General.dateInArrayCustom(map.get("reply_from_guest_date_raw"), "yyyy-MM-dd HH:mm:ss");
					String dateTimeFormated = SYSTEM_General.dateWeekName(this, dateArray.get(Calendar.DAY_OF_WEEK), "LONG")+ ", ";
					dateTimeFormated += dateArray.get(Calendar.DATE) + " ";
					dateTimeFormated += SYSTEM_General.dateMonthName(this, dateArray.get(Calendar.MONTH)) + ", ";
					dateTimeFormated += dateArray.get(Calendar.YEAR);
					String repliedString  = getString(R.string.replied_at) + " " + dateTimeFormated;
					txt_respone_date_time.setText(repliedString);
					txt_respone_date_time.setVisibility(View.VISIBLE);
				} 
				
				// Four known reply codes map to localized upper-case labels. Any other code,
				// including none, shows the pending RSVP text.
				if (map.get("reply_raw").trim().toUpperCase().equals("ATTENDING")) {
					txt_respone_status.setText(getString(R.string.ATTENDING).toUpperCase());
				} 
				else if (map.get("reply_raw").trim().toUpperCase().equals("ATTENDING_WITH_SPOUSE")) {
					txt_respone_status.setText(getString(R.string.ATTENDING_WITH_SPOUSE).toUpperCase());
				} 
				else if (map.get("reply_raw").trim().toUpperCase().equals("NOT_ATTENDING")) {
					txt_respone_status.setText(getString(R.string.NOT_ATTENDING).toUpperCase());
				} 
				else if (map.get("reply_raw").trim().toUpperCase().equals("REPRESENTATIVE")) {
					txt_respone_status.setText(getString(R.string.REPRESENTATIVE).toUpperCase());
					
					// A representative reply shows the representative's name only when one was
					// given.
					if (! map.get("representative_name").trim().equals("")) {
						txt_respone_representative.setText(map.get("representative_name"));
						txt_respone_representative.setVisibility(View.VISIBLE);
					} else { 
						txt_respone_representative.setVisibility(View.GONE);
					}
				}
				else {
					txt_respone_status.setText(getString(R.string.Pending_RSVP));
				}
				// The listener captures this map, so the update page receives the reply values
				// that were current when the record was rendered.
				if (map.get("permission_update_guest_response").trim().toUpperCase().equals("TRUE")) {
		        	btn_respone_box.setVisibility(View.VISIBLE);
					btn_respone_box.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(PAGE_Guest_Function_Information.this, PAGE_UPDATE.class);
							i.putExtra("event_id", param_event_id);
							i.putExtra("function_id", param_function_id);
							i.putExtra("invited_id", param_invited_id);
							i.putExtra("reply_raw", map.get("reply_raw"));
							i.putExtra("reply_mode", map.get("reply_mode"));
							i.putExtra("reply_mode_raw", map.get("reply_mode_raw"));
							if(map.get("reply_raw").trim().toUpperCase().equals("REPRESENTATIVE")){
								i.putExtra("representative_name", map.get("representative_name"));
							} else {
		        				i.putExtra("representative_name", map.get(""));
	        				}
							i.putExtra("update", "PAGE_Attendance_Guest_Respone");	        					
							startActivity(i);
							overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
						}
					});
		        }
		    }
				
			// Every attendance row and table line is hidden first; the branches below reveal only
			// those with data.
			layout_actual_attendance_box.setVisibility(View.GONE);
			content_actual_attendance_box.setVisibility(View.GONE);
			btn_actual_attendance_box.setVisibility(View.GONE);
			((TableLayout)findViewById(R.id.content_actual_name_box)).setVisibility(View.GONE);
			((TableLayout)findViewById(R.id.content_actual_rep_name_box)).setVisibility(View.GONE);
			((TableLayout)findViewById(R.id.content_actual_spouse_name_box)).setVisibility(View.GONE);
			((TableLayout)findViewById(R.id.content_actual_rep_spouse_name_box)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.val_actual_table)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.val_actual_rep_table)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.val_actual_spouse_table)).setVisibility(View.GONE);
			((TextView)findViewById(R.id.val_actual_rep_spouse_table)).setVisibility(View.GONE);
			
			// Without the view permission the whole attendance box stays hidden.
			if (map.get("permission_view_actual_attendance").trim().toUpperCase().equals("TRUE")) {
				layout_actual_attendance_box.setVisibility(View.VISIBLE);
				// Table arrangement is flagged by the text "1".
				if (map.get("table_arrangement_exist").trim().toUpperCase().equals("1")) {
					content_actual_attendance_box.setVisibility(View.GONE);
					// With a table arrangement the details are read-only and shown only to users
					// who cannot update. Users who can update see just the update button.
					if(! map.get("permission_update_actual_attendance").trim().toUpperCase().equals("TRUE")){
						content_actual_attendance_box.setVisibility(View.VISIBLE);
						txt_actual_attendance_status.setText(map.get("attend").toUpperCase());
						
						// Each name and table row appears only when its value is neither empty nor
						// "null", whatever its case.
						if(! map.get("guest_name").trim().equals("") && ! map.get("guest_name").trim().equalsIgnoreCase("null")){
							((TableLayout)findViewById(R.id.content_actual_name_box)).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.val_actual_name)).setText(map.get("guest_name"));
						}						
						if(! map.get("guest_representative_name").trim().equals("") && ! map.get("guest_representative_name").trim().equalsIgnoreCase("null")){
							((TableLayout)findViewById(R.id.content_actual_rep_name_box)).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.val_actual_rep_name)).setText(map.get("guest_representative_name"));
						}
						if(! map.get("spouse_name").trim().equals("") && ! map.get("spouse_name").trim().equalsIgnoreCase("null")){
							((TableLayout)findViewById(R.id.content_actual_spouse_name_box)).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.val_actual_spouse_name)).setText(map.get("spouse_name"));
						}
						if(! map.get("spouse_representative_name").trim().equals("") && ! map.get("spouse_representative_name").trim().equalsIgnoreCase("null")){
							((TableLayout)findViewById(R.id.content_actual_rep_spouse_name_box)).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.val_actual_rep_spouse_name)).setText(map.get("spouse_representative_name"));
						}
						
						if(! map.get("guest_tbl").trim().equals("") && ! map.get("guest_tbl").trim().equalsIgnoreCase("null")){
							((TextView)findViewById(R.id.val_actual_table)).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.val_actual_table)).setText(getString(R.string.guests_table) + " " + map.get("guest_tbl"));
						}
						if(! map.get("guest_representative_tbl").trim().equals("") && ! map.get("guest_representative_tbl").trim().equalsIgnoreCase("null")){
							((TextView)findViewById(R.id.val_actual_rep_table)).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.val_actual_rep_table)).setText(getString(R.string.guests_table) + " " + map.get("guest_representative_tbl"));
						}
						if(! map.get("spouse_tbl").trim().equals("") && ! map.get("spouse_tbl").trim().equalsIgnoreCase("null")){
							((TextView)findViewById(R.id.val_actual_spouse_table)).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.val_actual_spouse_table)).setText(getString(R.string.guests_table) + " " + map.get("spouse_tbl"));
						}
						if(! map.get("spouse_representative_tbl").trim().equals("") && ! map.get("spouse_representative_tbl").trim().equalsIgnoreCase("null")){
							((TextView)findViewById(R.id.val_actual_rep_spouse_table)).setVisibility(View.VISIBLE);
							((TextView)findViewById(R.id.val_actual_rep_spouse_table)).setText(getString(R.string.guests_table) + " " + map.get("spouse_representative_tbl"));
						}
					}
					
				}else{
					// Without a table arrangement, the status alone is shown to every user who may
					// view attendance.
					content_actual_attendance_box.setVisibility(View.VISIBLE);
					txt_actual_attendance_status.setText(map.get("attend").toUpperCase());
				}
				
				// The update button opens a different page depending on the table arrangement
				// flag.
				if (map.get("permission_update_actual_attendance").trim().toUpperCase().equals("TRUE")) {
		        	btn_actual_attendance_box.setVisibility(View.VISIBLE);
		        	btn_actual_attendance_box.setOnClickListener(new View.OnClickListener() {
		        		@Override
		        		public void onClick(View v) {
		        			
		        			Intent i;
		        				// "1" opens the table-aware attendance page; any other value opens
		        				// the generic update page.
		        				if(map.get("table_arrangement_exist").trim().toUpperCase().equals("1")){
		        					i = new Intent(PAGE_Guest_Function_Information.this, PAGE_UPDATE_ACTUAL_ATTENDANCE.class);
		        				}else{
		        					i = new Intent(PAGE_Guest_Function_Information.this, PAGE_UPDATE.class);
		        				}
		        				i.putExtra("event_id", 		param_event_id);
								i.putExtra("function_id", 	param_function_id);
								i.putExtra("invited_id", 	param_invited_id);
								i.putExtra("attend", 		map.get("attend"));
								i.putExtra("attend_raw", 	map.get("attend_raw"));
								i.putExtra("spouse_exist", 	map.get("spouse_exist"));
								i.putExtra("update", 		"PAGE_Attendance_Actual_Attendance");
								
								startActivity(i);
								overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
		        		}
		        	});
		        }
			}
			
			// Shows the record and hides all footer buttons; the permission checks below then
			// reveal delete and action.
			pageViewControl("RECORD_FOUND");
			content_respone_box.setVisibility(View.VISIBLE);
			content_guest_box.setVisibility(View.VISIBLE);
			content_function_box.setVisibility(View.VISIBLE);
			
			// The delete button is revealed only with this permission; pageViewControl hid it just
			// above.
			if (map.get("permission_guest_delete").trim().toUpperCase().equals("TRUE")) {
				_BTN_FOOTER_DELETE.setVisibility(View.VISIBLE);
				isControlEmpty = false;
			}
			
			// Send by option (Email/Fax)
			optionjson_custom_send = "";
			// Each permitted option adds one entry of the form "<label>###id###<tag>###SPLIT###".
			// The tag is what the dialog callback later receives, for example SEND_BY_EMAIL.
			if (map.get("permission_email").trim().toUpperCase().equals("TRUE")) {
				optionjson_custom_send += getString(R.string.option_send_by_email)+"###id###SEND_BY_EMAIL###SPLIT###";
			}
			if (map.get("permission_fax").trim().toUpperCase().equals("TRUE")) {
				optionjson_custom_send += getString(R.string.option_send_by_fax)+"###id###SEND_BY_FAX###SPLIT###";
			}
			if (map.get("permission_email_preview").trim().toUpperCase().equals("TRUE")) {
				optionjson_custom_send += getString(R.string.option_preview_email)+"###id###PREVIEW_EMAIL###SPLIT###";
			}
			if (map.get("permission_fax_preview").trim().toUpperCase().equals("TRUE")) {
				optionjson_custom_send += getString(R.string.option_preview_fax)+"###id###PREVIEW_FAX###SPLIT###";
			}
			
			// With no permitted option the action button is hidden, although its listener is still
			// set below.
			if (! optionjson_custom_send.trim().equals("")) {
				_BTN_FOOTER_ACTION.setVisibility(View.VISIBLE);
				isControlEmpty = false;
			} else {
				_BTN_FOOTER_ACTION.setVisibility(View.GONE);
			}
			_BTN_FOOTER_ACTION.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogTask = new CUSTOM_DialogTask(PAGE_Guest_Function_Information.this, PAGE_Guest_Function_Information.this);
					// The type passed here returns upper-cased in the tag callback as
					// OPTIONJSON_CUSTOM_SEND.
					dialogTask.searchOptionDialogCustomValueJson("optionjson_custom_send", "-1", optionjson_custom_send);
				}
			});
			
			// The footer slides up only when at least one of delete or action is available.
			if (! isControlEmpty) {
				slideFooterFromBottom();
			}
			
		} catch (Exception e) {
			// Any failure while rendering switches to the empty view with the footer disabled.
			pageViewControl();
			actionBarFilter();
			e.printStackTrace();
			return false;
		}
		actionBarFilter();
		return true;

	}
	
	public void pageViewControl() {
		// DEFAULT means the empty state.
		pageViewControl("DEFAULT");
	}

	/**
	 * Always hides all seven footer buttons first. A name other than DEFAULT or RECORD_FOUND
	 * changes nothing else.
	 */
	public void pageViewControl(String name) {
		
		_BTN_FOOTER_ADD.setVisibility(View.GONE);
		_BTN_FOOTER_DELETE.setVisibility(View.GONE);
		_BTN_FOOTER_EDIT.setVisibility(View.GONE);
		_BTN_FOOTER_ACTION.setVisibility(View.GONE);
		_BTN_FOOTER_NEXT.setVisibility(View.GONE);
		_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
		_BTN_FOOTER_GO.setVisibility(View.GONE);
		
		// The empty state also disables the footer through isDisableFooter.
		if (name.trim().toUpperCase().equals("DEFAULT")){
			empty.setVisibility(View.VISIBLE);
			pageView.setVisibility(View.GONE);
			isDisableFooter(true);
		} else if (name.trim().toUpperCase().equals("RECORD_FOUND")) {
			pageView.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void callback(HashMap<String, String> resultHashMap, String type, Dialog dialog, INCLUDE_EndlessBox endlessBoxView, HashMap<String, String> infoHashMap) {
		
		// Results are keyed by the type placed in each request descriptor.
		aSyncIterator = resultHashMap.keySet().iterator();
		
		// With an endless box there is no blocking dialog. Otherwise the dialog is dismissed here,
		// except for the send types.
		if(endlessBoxView != null){
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		} else if( ! type.toUpperCase().equals("SEND_BY_EMAIL") && ! type.toUpperCase().equals("SEND_BY_FAX")) {
			// Send actions keep the loading dialog for the refresh that follows
			dialog.dismiss();
		}
		
		while(aSyncIterator.hasNext()){
			
			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);

			// A server failure arrives as "SERVER_FAIL##SPLIT##<message>", checked without regard
			// to case. It stops processing and dismisses the dialog even for the send types.
			if(resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")){
				// The case-insensitive split with limit -1 keeps a trailing empty part, so
				// "SERVER_FAIL##SPLIT##Not found" gives "Not found" at index 1 and an empty
				// message still has an index 1.
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1);
				if (dialog != null) {
					dialog.dismiss();
				}
				CUSTOM_Dialog.errorDialog(this, "" + resultErrorArray[1].trim());
				break;
			} 
			else if (resultKey.toUpperCase().equals("GET_INFORMATION")){
				// A successful parse does not break, so any later results in the map would still
				// be handled.
				if (parseXML_(resultInfo) == false) {
					CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_PARSE_INFORMATION));
					break;
				} 
			} 
			else if (resultKey.toUpperCase().equals("DELETE_GUEST")){
				// Flags the two guest list pages so they reload in their onResume, then leaves
				// this page, which no longer has a guest to show.
				SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_FRAGMENT_Function_Invited_Guests");
				SYSTEM_Global.addTempPageRequiredToRefresh("PAGE_Function_Invited_Guest_SEARCH");
				
				onBackPressed();
				break;
			}
			else if (resultKey.toUpperCase().equals("SEND_BY_EMAIL")) {
				// The still-open dialog is handed to loadingDialog, so init finds it showing and
				// reuses it until the reload reply dismisses it.
				loadingDialog = dialog;
				refresh();
				break;
			}
			else if (resultKey.toUpperCase().equals("SEND_BY_FAX")) {
				loadingDialog = dialog;
				refresh();
				break;
			}
			else {
				// Any unrecognised result key is shown as a retrieval error.
				CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				break;
			}
			
		}
		
	}
	
	/**
	 * Back arrow in the action bar; it takes the same path as the hardware back key, including
	 * closing the side menu first.
	 */
	private class homeAction implements SYSTEM_ActionBar.Action {

		public int getDrawable() {
			return R.drawable.arrow_back;
		}

		public void performAction(View view) {
			onBackPressed();
		}
	
	}
	
	/**
	 * Offered by actionBarFilter only once an invited id is known; it reloads the current page.
	 */
	private class reloadAction implements SYSTEM_ActionBar.Action {

		public int getDrawable() {
			return R.drawable.navigation_refresh;
		}

		public void performAction(View view) {
			refresh();
		}

	}
	/**
	 * Starts a fresh scan from the action bar. The result goes through the same request code 0
	 * branch, so the scanned function must still match the one shown.
	 */
	private class qrAction implements SYSTEM_ActionBar.Action {

		public int getDrawable() {
			return R.drawable.qr_code;
		}

		public void performAction(View view) {
			
			try {
				// Scan Guest QRCODE
				Intent data = new Intent("la.droid.qr.scan");
				data.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE");
				data.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
				startActivityForResult(data, 0);
				
			} catch (Exception e) {
				Uri marketUri = Uri.parse("market://details?id=la.droid.qr");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
				startActivity(marketIntent);		
			}
		}

	}

	/**
	 * Receives the option picked in the action dialog. The tag is the text between ###id### and
	 * ###SPLIT### in optionjson_custom_send.
	 */
	@Override
	public void callback(final DialogInterface dialog, final String text, final String tag, final String type) {
		try {
			// Picks from any other dialog type are ignored.
			if (type.trim().toUpperCase().equals("OPTIONJSON_CUSTOM_SEND")) {
				if (tag.trim().toUpperCase().equals("SEND_BY_EMAIL")) {
					
					// Sending asks for confirmation first; the request starts only on OK.
					CUSTOM_Dialog.okCancelConfirmDialog(this, getString(R.string.SYSTEM_CONFIRM_SENT_EMAIL_INVITATION), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface innerDialog, int which) {
							// Both the option dialog and the confirmation dialog are closed before
							// the request starts.
							dialog.dismiss();
							innerDialog.dismiss();
							sentByEmail();
						}
					});
					
				} else if (tag.trim().toUpperCase().equals("PREVIEW_EMAIL")) {
					/* Loading Dialog */
					if(loadingDialog != null && loadingDialog.isShowing()){
						// Previews download a PDF instead of calling the XML API, and the reply
						// comes back in the callback taking a Boolean status.
						loadingDialog.show();
					} else {
						loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
				    	loadingDialog.setContentView(R.layout.system_dialog_loading);
				    	loadingDialog.setCancelable(false);
				    	loadingDialog.show();
					}
					
					// The storage directory is created before the download, because the file is
					// written into it.
					SYSTEM_Global.generateExternalStorageFileDirectory();
					// The tag is passed as the task type so the file callback can tell an email
					// preview from a fax preview.
					aSyncFileTask = new CUSTOM_AsyncLoadFileTask(this, loadingDialog, "email_preview.pdf", tag);
					aSyncFileTask.setListener(this);
					aSyncFileTask.execute(new String[]{SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_PREVIEW_EMAIL" ,  "/"+param_event_id+"/"+param_function_id+"/"+param_invited_id+"/")});
				}
				else if (tag.trim().toUpperCase().equals("SEND_BY_FAX")) {
					// Same confirmation flow as email, ending in sentByFax.
					CUSTOM_Dialog.okCancelConfirmDialog(this, getString(R.string.SYSTEM_CONFIRM_SENT_FAX_INVITATION), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface innerDialog, int which) {
							dialog.dismiss();
							innerDialog.dismiss();
							sentByFax();
						}
					});
					
				} else if (tag.trim().toUpperCase().equals("PREVIEW_FAX")) {
					/* Loading Dialog */
					if(loadingDialog != null && loadingDialog.isShowing()){
						loadingDialog.show();
					} else {
						loadingDialog = new Dialog(this, R.style.ThemeDefaultDialog);
				    	loadingDialog.setContentView(R.layout.system_dialog_loading);
				    	loadingDialog.setCancelable(false);
				    	loadingDialog.show();
					}
					
					SYSTEM_Global.generateExternalStorageFileDirectory();
					// Saved under its own name, so the fax and email previews do not overwrite
					// each other.
					aSyncFileTask = new CUSTOM_AsyncLoadFileTask(this, loadingDialog, "fax_preview.pdf", tag);
					aSyncFileTask.setListener(this);
					// The fax preview is fetched from the PDF generation URL, not a fax-specific
					// preview URL.
					aSyncFileTask.execute(new String[]{SYSTEM_GetPageURL.getURLWithParams("PAGE_FUNCTION_GENERATE_PDF" ,  "/"+param_event_id+"/"+param_function_id+"/"+param_invited_id+"/")});
				}
			}
		} 
		catch (Exception e) {
			
		}
	}

	@Override
	public void callback(Boolean status, Dialog dialog, String fileName, String type) {
		// The loading dialog is closed before anything else, on success and failure alike.
		dialog.dismiss();
		
		if (type.trim().toUpperCase().equals("PREVIEW_FAX")) {
			if (status) {
				// The file sits in the app's directory under external storage, under the name
				// given when the task was created.
				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SYSTEM_Global.getExternalStrageFilesDirectory() + "/" + fileName);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/pdf");
				// With no history, the viewer does not stay in the back stack after the user
				// leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			} else {
				CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_DOWNLOAD_FAIL));
			}

		} 
		else if (type.trim().toUpperCase().equals("PREVIEW_EMAIL")) {
			// Same handling as the fax preview: open the downloaded PDF or report a download
			// failure.
			if (status) {
				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SYSTEM_Global.getExternalStrageFilesDirectory() + "/" + fileName);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/pdf");
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			} else {
				CUSTOM_Dialog.errorDialog(this, getString(R.string.SYSTEM_DOWNLOAD_FAIL));
			}
		}
	}

}
