/*
 * Fills a sliding side menu with a profile header and the menu entries the current user is allowed
 * to see. Each constructor inflates the menu layout into the view and calls init(). init() reads
 * entries from the raw menu XML, filters them by asset ID against a permission map parsed from
 * JSON held by SYSTEM_Global, and groups the kept entries under GENERAL, ADMIN or SETTING headers.
 * The collected rows and header maps go to an ADAPTER_Section set on the list. Callers then attach
 * a click handler through setOnItemClickListener.
 */
package com.ralrevan.emas;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SYSTEM_SlideMenuListItem extends SlidingMenu {

	Context context;
	XMLPARSER_Sax xmlSax;
	XMLPARSER_Channel xmlChannel;
	XMLPARSER_Item xmlItem;
	List<HashMap<String, String>> list = new LinkedList<HashMap<String, String>>();
	ArrayList<String> arrayList = new ArrayList<String>();
	Map<String, String> mapTemp = new HashMap<String, String>();
	SYSTEM_HashMap hashMapHeader = new SYSTEM_HashMap();
	SYSTEM_HashMap hashMapIconHeader = new SYSTEM_HashMap();
	Map<String, String> map = new HashMap<String, String>();
	ADAPTER_Section adapter;
	int counter, j;
	ListView listView;
	View profileView;
	TextView slideMenuProfileName, slideMenuProfileGroup;
	boolean isMenuRequiredAdd;

	public SYSTEM_SlideMenuListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.system_slide_menu_list, this);
		init();
	}

	public SYSTEM_SlideMenuListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.system_slide_menu_list, this);
		init();
	}

	public SYSTEM_SlideMenuListItem(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.system_slide_menu_list, this);
		init();
	}

	public void init() {
		listView = (ListView)findViewById(R.id.menulist);

		//GET SLIDE MENU PROFILE
		profileView = View.inflate(context, R.layout.system_side_menu_profile, null);
		// The profile view becomes list position 0, ahead of every menu row.
		listView.addHeaderView(profileView);

		slideMenuProfileName = (TextView)findViewById(R.id.slideMenuProfileName);
		slideMenuProfileName.setText(SYSTEM_Global.getUserFullName());

		slideMenuProfileGroup = (TextView)findViewById(R.id.slideMenuProfileGroup);
		slideMenuProfileGroup.setText(SYSTEM_Global.getUserGroupName().toUpperCase());

		// The counters and collections are reset before the loop fills them.
		j = 1;
		counter = 0;
		hashMapHeader.clear();
		hashMapIconHeader.clear();
		mapTemp = new HashMap<String, String>();
		list = new LinkedList<HashMap<String, String>>();
		isMenuRequiredAdd = false;

		Map<String, String> slidingMenuPermissionhMap = new HashMap<String, String>();

		//GET JSON PERMISSION
		slidingMenuPermissionhMap = SYSTEM_General.JSONStringtoMap(SYSTEM_Global.getPermissionSlidingMenuMap());

		try{        	
			// The context must be an Activity; a failed cast, like any parse error, ends up in the
			// catch below.
			xmlSax = new XMLPARSER_Sax((Activity)context, getResources().openRawResource(R.raw.menu));
			xmlChannel = xmlSax.getXMLChannel();

			for(int i=0;i<xmlChannel.getItem().size();i++) {
				xmlItem = xmlChannel.getItem().get(i);

				isMenuRequiredAdd = false;

				//ONLY THOSE WITH PERMISSION WILL NOT BE SKIP
				if (slidingMenuPermissionhMap != null) {					
					if (xmlItem.getAssetID() == 100 && slidingMenuPermissionhMap.get("GENERAL_HOME").trim().toUpperCase().equals("TRUE")) { isMenuRequiredAdd = true; };
					if (xmlItem.getAssetID() == 101 && slidingMenuPermissionhMap.get("GENERAL_PROFILE").trim().toUpperCase().equals("TRUE")) { isMenuRequiredAdd = true; };
					if (xmlItem.getAssetID() == 102 && slidingMenuPermissionhMap.get("GENERAL_FUNCTIONS").trim().toUpperCase().equals("TRUE")) { isMenuRequiredAdd = true; };

					if (xmlItem.getAssetID() == 200 && slidingMenuPermissionhMap.get("ADMIN_TABLE_OF_PRECENDENT").trim().toUpperCase().equals("TRUE")) { isMenuRequiredAdd = true; };
					if (xmlItem.getAssetID() == 201 && slidingMenuPermissionhMap.get("ADMIN_GUEST_MASTER_LIST").trim().toUpperCase().equals("TRUE")) { isMenuRequiredAdd = true; };

					if (xmlItem.getAssetID() == 202 && slidingMenuPermissionhMap.get("ADMIN_EVENTS").trim().toUpperCase().equals("TRUE")) { isMenuRequiredAdd = true; };
					if (xmlItem.getAssetID() == 203 && slidingMenuPermissionhMap.get("ADMIN_FUNCTIONS").trim().toUpperCase().equals("TRUE")) { isMenuRequiredAdd = true; };
					if (xmlItem.getAssetID() == 204 && slidingMenuPermissionhMap.get("ADMIN_ATTENDANCE").trim().toUpperCase().equals("TRUE")) { isMenuRequiredAdd = true; };

					if (xmlItem.getAssetID() == 301 && slidingMenuPermissionhMap.get("SETTING_LANGUAGE").trim().toUpperCase().equals("TRUE")) { isMenuRequiredAdd = true; };
					if (xmlItem.getAssetID() == 302) { isMenuRequiredAdd = true; };
					if (xmlItem.getAssetID() == 303 && slidingMenuPermissionhMap.get("SETTING_LOGOUT").trim().toUpperCase().equals("TRUE")) { isMenuRequiredAdd = true; };
				} else {
					if (xmlItem.getAssetID() == 303) { isMenuRequiredAdd = true; };
				}

				if (isMenuRequiredAdd) {
					// Because put overwrites, each header title maps to the counter of the latest
					// kept item in its group; GENERAL items at 0, 1 and 2 leave "2". Every kept
					// item's counter maps to its group's icon name, and other parent names get
					// neither entry.
					if (xmlItem.getAssetParentName().equals("GENERAL")) {
						hashMapHeader.put(context.getString(R.string.menu_general).toUpperCase(), "" + counter);
						hashMapIconHeader.put("" + counter, "hardware_dock");
					} else if (xmlItem.getAssetParentName().equals("ADMIN")) {
						hashMapHeader.put(context.getString(R.string.menu_admin).toUpperCase(), "" + counter);
						hashMapIconHeader.put("" + counter, "social_person");
					} else if (xmlItem.getAssetParentName().equals("SETTING")) {
						hashMapHeader.put(context.getString(R.string.menu_setting).toUpperCase(), "" + counter);						
						hashMapIconHeader.put("" + counter, "hardware_setting");
					}

					map = new HashMap<String,String>();				
					// Row text comes from the string resource named by the asset sub-name; "id"
					// holds the asset ID as text.
					map.put("1", context.getString(getResources().getIdentifier(xmlItem.getAssetSubName(),"string" , context.getPackageName())));
					map.put("id", ""+xmlItem.getAssetID());

					// The first kept item of each parent is recorded under key counter+j. For
					// example, the first GENERAL item at counter 0 with j 1 gives "1", and the
					// first ADMIN item at counter 3 with j 2 gives "5".
					if (!mapTemp.containsValue(xmlItem.getAssetParentName())) {
						mapTemp.put(String.valueOf(counter+j), xmlItem.getAssetParentName());
						j++;
					}

					// Here counter always equals the list size, so this appends, and counter
					// doubles as the row's index.
					list.add(counter, (HashMap<String, String>) map);
					counter++;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		Log.e("hashMapIconHeader", ""+hashMapIconHeader);
		Log.e("hashMapHeader", ""+hashMapHeader);
		Log.e("list", ""+list);

		adapter = new ADAPTER_Section(context, hashMapHeader, list, R.layout.adapter_section_menu_group, R.layout.adapter_section_menu_contain, hashMapIconHeader);
		adapter.isHeaderClickable(false);
		listView.setAdapter(adapter);
	}

	/**
	 * Positions passed to the listener count the profile header as 0, so menu content starts at
	 * position 1.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		listView.setOnItemClickListener(onItemClickListener);
	}
}
