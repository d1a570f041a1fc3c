/*
 * Shows one guest designation record on a read-only page. onCreate inflates the detail layout into
 * the header-footer frame, takes the string map passed as the "ARRAY" extra and hands it to
 * updateXML, which fills the text fields and chooses which rank and status views are visible. The
 * footer is switched off and the home action goes back. init, parseXML and callback follow the
 * shared async-listener shape. callback accepts only a result keyed
 * GET_GUEST_DESIGNATION_INFORMATION and reports any other key as an error, while parseXML parses
 * nothing and reports success.
 */
package com.ralrevan.emas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class PAGE_Guest_Designation_Information extends INCLUDE_HeaderFooter implements CUSTOM_AsyncTaskMultipleListener{

	Intent intent;
	LayoutInflater inflater;
	View layoutEndlessBox;
	ListView pageListView;
	ADAPTER_Common pageAdapter;
	TextView empty;
	Button home;
	
	INCLUDE_EndlessBox endlessBox;
	
	Dialog loadingDialog;
	
	CUSTOM_AsyncTaskMultiple aSyncTask;
	ArrayList<HashMap<String, Object>> aSyncArrayList = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> aSyncArrayHashMap = new HashMap<String, Object>();
	ArrayList<NameValuePair> aSyncParams = new ArrayList<NameValuePair>();
	Iterator<String> aSyncIterator;
	
	ArrayList<String> arrayList = new ArrayList<String>();
	List<HashMap<String, String>> dataList = new LinkedList<HashMap<String, String>>();
	/**
	 * Replaced in onCreate by the map from the "ARRAY" extra, so its empty initial value is not
	 * what updateXML reads.
	 */
	Map<String, String> mapList = new HashMap<String, String>();
	
	boolean loading = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The detail layout must be inflated into llData before updateXML runs, because updateXML
		// looks up its views by id.
		ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData);    	
        ViewGroup.inflate(this, R.layout.page_guest_designation_information_view, VGDATA);
		
        _EXTEND_FROM = "PAGE_Guest_Designation_Information";
		
		_ACTIONBAR.setTitle(R.string.menu_guest_designation_information);
		_ACTIONBAR.setHomeAction(new homeAction());
		
		isDisableFooter(true);
		
		// The cast is unchecked: whoever starts this page must put a Map<String, String> under
		// "ARRAY". If the extra is absent this yields null, and updateXML then fails inside its
		// try and returns false.
		mapList = (Map<String, String>) getIntent().getSerializableExtra("ARRAY");
		updateXML(mapList);
		
	}

	@Override
	public void onBackPressed() {
		// A back press with the side menu open only closes the menu. Otherwise the page is closed
		// with a slide-right transition.
		if(_MENU.isMenuShowing()){
			_MENU.toggle();
		}
		else{
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
			finish();
		}
	}
	
	private class homeAction implements SYSTEM_ActionBar.Action {
        @Override
        public int getDrawable() {
            return R.drawable.arrow_back;
        }

        @Override
        public void performAction(View view) {
        	onBackPressed();
        }
    }	
	
	public void init(){
		
		init(true, null);
	}
	
	public void init(boolean isRun, INCLUDE_EndlessBox endlessBoxView){
		
		// With isRun false nothing happens. With true, parseXML is handed an empty string and its
		// result is ignored.
		if(isRun){
			parseXML("");
		}
	}
	
	public boolean parseXML(String result){
		
		boolean success = true; // flag to indicate whether task went ok
		return success;
	}

	public void callback(
			HashMap<String, String> resultHashMap, // contains result return from do in background
			String type, // contains type set in CUSTOM_AsyncTaskMultiple array
			Dialog dialog, // contains loading dialog
			INCLUDE_EndlessBox endlessBoxView, // contains the endlessBoxView
			HashMap<String, String> infoHashMap
		){
		
		// The loading indicator is cleared before any result is examined, so it goes away whether
		// or not an error dialog follows.
		aSyncIterator = resultHashMap.keySet().iterator();
		
		if(endlessBoxView != null){
			endlessBoxView.setBoxShown(true);
			endlessBoxView.setText("");
			endlessBoxView.setLoadMoreButtonShown(true);
		}
		else{
			// Reached when no endless box was passed, so the caller must have supplied a dialog
			// here.
			dialog.dismiss();
		}
		
		while (aSyncIterator.hasNext()) {
			String resultKey = aSyncIterator.next();
			String resultInfo = resultHashMap.get(resultKey);
			
			// The marker is matched and split case-insensitively. For
			// example, "SERVER_FAIL##SPLIT## Timeout " shows "Timeout".
			if (resultInfo.toUpperCase().contains("SERVER_FAIL##SPLIT##")) {
				String[] resultErrorArray = resultInfo.split("(?i)##SPLIT##", -1); 
				CUSTOM_Dialog.errorDialog(PAGE_Guest_Designation_Information.this, "" + resultErrorArray[1].trim());
				break;
			}
			
			// A successful designation result takes no further action, since the page is filled
			// from the intent extra in onCreate.
			if( resultKey.toUpperCase().equals("GET_GUEST_DESIGNATION_INFORMATION") ){
				
			}
			else{
				CUSTOM_Dialog.errorDialog(PAGE_Guest_Designation_Information.this, getString(R.string.SYSTEM_ERROR_RETRIEVING_INFORMATION));
				// break stops at the first error, so at most one error dialog is shown per
				// callback.
				break;
			}
			
		}
		
	}
	
	public boolean updateXML(Map<String, String> map){
		boolean success = false;
		try{
			
			TextView
			val_position = (TextView) findViewById(R.id.val_position),
			val_designation_title = (TextView) findViewById(R.id.val_designation_title),
			val_table_of_precedent = (TextView) findViewById(R.id.val_table_of_precedent),
			val_table_of_precedent_box = (TextView) findViewById(R.id.val_table_of_precedent_box),
			val_table_of_precedent_deleted = (TextView) findViewById(R.id.val_table_of_precedent_deleted),
			val_guest_ranking_no = (TextView) findViewById(R.id.val_guest_ranking_no),
			val_guest_ranking_no_box = (TextView) findViewById(R.id.val_guest_ranking_no_box),
			val_main_designation = (TextView) findViewById(R.id.val_main_designation),
			val_agency = (TextView) findViewById(R.id.val_agency),
			val_address = (TextView) findViewById(R.id.val_address),
			val_telephone_no = (TextView) findViewById(R.id.val_telephone_no),
			val_fax = (TextView) findViewById(R.id.val_fax);
			
			val_position.setText(map.get("position"));
			val_designation_title.setText(map.get("designation_name"));
			
			// All three precedence views start hidden, and each is shown only by its own branch
			// below, so stale views from a previous record do not stay visible.
			val_table_of_precedent.setVisibility(View.GONE);
			val_table_of_precedent_box.setVisibility(View.GONE);
			val_table_of_precedent_deleted.setVisibility(View.GONE);

			// The deleted flag is trimmed and compared case-insensitively: " true " counts as
			// deleted and shows only the deleted label. Any other value, including "false" or an
			// empty string, shows the rank box and description if they are not blank.
			if(!map.get("deleted").trim().toUpperCase().equals("TRUE")){
				if(!map.get("protocol_rank").trim().toUpperCase().equals("")){
					// A protocol_rank of "3" is shown as "P3".
					val_table_of_precedent_box.setText("P" + map.get("protocol_rank"));
					val_table_of_precedent_box.setVisibility(View.VISIBLE);
				}
				
				if(!map.get("description").trim().toUpperCase().equals("")){
					val_table_of_precedent.setText(map.get("description"));
					val_table_of_precedent.setVisibility(View.VISIBLE);
				}
				
			}
			else{
				val_table_of_precedent_deleted.setText(R.string.deleted);
				val_table_of_precedent_deleted.setVisibility(View.VISIBLE);
			}
			
			
			/* Guest Ranking No */
			if(!map.get("guest_rank").trim().toUpperCase().equals("")){
				// A guest_rank of "5" shows "G5" in the box and hides the plain guest-rank view. A
				// blank rank does the reverse, leaving the plain view with whatever text its
				// layout gives it.
				val_guest_ranking_no_box.setText("G" + map.get("guest_rank"));
				val_guest_ranking_no_box.setVisibility(View.VISIBLE);
				val_guest_ranking_no.setVisibility(View.GONE);
			}
			else{
				val_guest_ranking_no_box.setVisibility(View.GONE);
				val_guest_ranking_no.setVisibility(View.VISIBLE);
			}
			
			
			// Only the trimmed, case-insensitive value "TRUE" shows yes. Any other string shows
			// no.
			if(map.get("main_designation").trim().toUpperCase().equals("TRUE")){
				val_main_designation.setText(R.string.yes);
			}
			else{
				val_main_designation.setText(R.string.no);
			}

			val_agency.setText(map.get("agency"));
			val_address.setText(map.get("address"));
			val_telephone_no.setText(map.get("telephone_no"));
			val_fax.setText(map.get("fax"));

			// Reached only if every lookup succeeded. A key missing from the map makes get return
			// null, trim throws, and the method returns false with the fields set so far left in
			// place.
			success = true;
		}catch(Exception ex){
			
		}
		
		return success;
	}

}
