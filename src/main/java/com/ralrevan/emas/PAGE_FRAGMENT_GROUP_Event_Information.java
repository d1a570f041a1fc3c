/*
 * Hosts three tabs for one event, for its details, invited guests and functions, inside the header
 * and footer shell of INCLUDE_HeaderFooterFragment. onCreate inflates the tab host and a navigator
 * footer, then adds one fragment per tab, each given a bundle holding only event_id. The tab1 to
 * tab3 strings serve as per-tab cache slots and are cleared when the activity is created and when
 * it is left with back. Tab fragments call pageViewControl to reset the footer, and the reload
 * action finds the fragment of the current tab by its tag and calls its refresh.
 */
package com.ralrevan.emas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class PAGE_FRAGMENT_GROUP_Event_Information extends INCLUDE_HeaderFooterFragment 
{

	Intent intent;
	Bundle bundle;
	private FragmentTabHost mTabHost;
	
	String param_open_page
			,param_event_id
			,param_function_id;
	
	/**
	 * Per-tab cache slots; null means nothing is cached for that tab.
	 */
	String tab1=null;
	String tab2=null;
	String tab3=null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The tab layout goes into the data area, and the footer area is emptied before the
		// navigator footer is inflated into it.
		ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData);
		ViewGroup.inflate(this, R.layout.include_tabhost_general, VGDATA);
		
		ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
		VGFooter.removeAllViews();
		ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
		
		
		param_open_page = SYSTEM_General.getIntentValue(getIntent(), "open_page", "");
		param_event_id = SYSTEM_General.getIntentValue(getIntent(), "event_id", "0");
		
		_EXTEND_FROM = "PAGE_FRAGMENT_GROUP_Event_Information";
		
		_ACTIONBAR.setTitle(R.string.menu_event_information);
		_ACTIONBAR.setHomeAction(new homeAction());
		_ACTIONBAR.addAction(new reloadAction());
		
		
		/*********** FOOTER **********/
		//FOOTER - ITEM
		_BTN_FOOTER_ADD = (ImageButton) findViewById(R.id.btn_footer_add);
		_BTN_FOOTER_DELETE = (ImageButton) findViewById(R.id.btn_footer_delete);
		_BTN_FOOTER_EDIT = (ImageButton) findViewById(R.id.btn_footer_edit);
		_BTN_FOOTER_GO = (Button) findViewById(R.id.btn_footer_go);
		_BTN_FOOTER_PREVIOUS = (ImageButton) findViewById(R.id.btn_footer_previous);
		_BTN_FOOTER_NEXT = (ImageButton) findViewById(R.id.btn_footer_next);
		
		// Starts each new instance with empty caches so the tabs load afresh.
		tab1=null;
		tab2=null;
		tab3=null;
		
		// One bundle is shared by all three tabs and carries only event_id.
		bundle = new Bundle();
		bundle.putString("event_id", param_event_id);
		
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab; realtabcontent is the container that receives the tab
		// fragments.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		// The tags "tab1" to "tab3" are what the reload action uses to look the fragments up; a
		// drawable of 0 means no icon.
		mTabHost.addTab(createTab("tab1", getString(R.string.tab_event).toUpperCase(), 0), PAGE_FRAGMENT_Event.class, bundle);
		mTabHost.addTab(createTab("tab2", getString(R.string.tab_invite_guests).toUpperCase(), 0), PAGE_FRAGMENT_Event_Invited_Guests.class, bundle);
		mTabHost.addTab(createTab("tab3", getString(R.string.tab_functions).toUpperCase(), 0), PAGE_FRAGMENT_Event_Functions.class, bundle);

		// Every tab switch calls isDisableFooter(true).
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){

			@Override
			public void onTabChanged(String tabId) {
				isDisableFooter(true);
				
			}
			
		});
	}
	
	/**
	 * Builds a custom tab indicator whose icon is shown only for a positive drawable id and hidden
	 * otherwise.
	 */
	public TabHost.TabSpec createTab(String tag, String title, int drawable) 
	{

		View tab = LayoutInflater.from(mTabHost.getContext()).inflate(R.layout.include_tab_general, null);
		((TextView) tab.findViewById(R.id.tab_text)).setText(title);
			
		if(drawable>0){
			((ImageView) tab.findViewById(R.id.tab_icon)).setImageResource(drawable);
			((ImageView) tab.findViewById(R.id.tab_icon)).setVisibility(View.VISIBLE);
		}else{
			((ImageView) tab.findViewById(R.id.tab_icon)).setVisibility(View.GONE);
		}
		
		return mTabHost.newTabSpec(tag).setIndicator(tab);
	}
	
	/**
	 * Left empty, so an intent delivered to a running instance is ignored and getIntent keeps
	 * returning the original one.
	 */
	@Override
	public void onNewIntent(Intent intent) 
	{

	}
	
	
	@Override
	public void onBackPressed() 
	{
		// Back first closes an open side menu; otherwise it clears the caches and finishes with a
		// slide animation.
		if (_MENU.isMenuShowing()) 
		{
			_MENU.toggle();
		} 
		
		else 
		{
			
			tab1=null;
			tab2=null;
			tab3=null;
			
			super.onBackPressed();
			
			overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
			finish();
		}
		
	}
	
	
	
	/**
	 * With no arguments, the footer is reset to the default state of the first tab.
	 */
	public void pageViewControl(){
		pageViewControl("tab1", "DEFAULT");
	}
	
	
	public void pageViewControl(String name , String type){
		
		// All six footer buttons are hidden on every call, so callers must show the ones they need
		// after calling.
		_BTN_FOOTER_ADD.setVisibility(View.GONE);
		_BTN_FOOTER_DELETE.setVisibility(View.GONE);
		_BTN_FOOTER_EDIT.setVisibility(View.GONE);
		_BTN_FOOTER_NEXT.setVisibility(View.GONE);
		_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
		
		_BTN_FOOTER_GO.setVisibility(View.GONE);
		
		// Names and types are matched case-insensitively; DEFAULT also disables the footer, while
		// RECORD_FOUND and unknown names only hide the buttons.
		if(name.trim().toUpperCase().equals("TAB1")){

					if(type.trim().toUpperCase().equals("DEFAULT")){
							
						isDisableFooter(true);
						
					} else if(type.trim().toUpperCase().equals("RECORD_FOUND")){ //Fetch at least one record
						
					} 
			
		}
		else if(name.trim().toUpperCase().equals("TAB2")){
			
			if(type.trim().toUpperCase().equals("DEFAULT")){
				
				isDisableFooter(true);
				
			} else if(type.trim().toUpperCase().equals("RECORD_FOUND")){ //Fetch at least one record
				
			} 
	
		}
		else if(name.trim().toUpperCase().equals("TAB3")){
			
			if(type.trim().toUpperCase().equals("DEFAULT")){
				
				isDisableFooter(true);
				
			} else if(type.trim().toUpperCase().equals("RECORD_FOUND")){ //Fetch at least one record
				
			}
		}
		
	}
	
	//ACTION BAR - ITEM
	private class homeAction implements SYSTEM_ActionBar.Action	{
		@Override
		public int getDrawable() 
		{
			return R.drawable.arrow_back;
		}

		@Override
		public void performAction(View view) 
		{
			onBackPressed();
		}
	}//END

	//ACTION BAR - ITEM
	private class reloadAction implements SYSTEM_ActionBar.Action	{
		@Override
		public int getDrawable() 
		{
			return R.drawable.navigation_refresh;
		}

		@Override
		public void performAction(View view) 
		{
			// Matched with contains on the tag of the current tab, and the fragment found for that
			// tag is cast to its tab's class before refresh is called.
			String current_tab = mTabHost.getCurrentTabTag();
			
			if(current_tab.contains("tab1")){ //EVENT DETAILS
				
				PAGE_FRAGMENT_Event obj = (PAGE_FRAGMENT_Event) getSupportFragmentManager().findFragmentByTag("tab1");
				obj.refresh();
					
			} else if(current_tab.contains("tab2")){ //EVENT INVITED GUESTS
				
				PAGE_FRAGMENT_Event_Invited_Guests obj =(PAGE_FRAGMENT_Event_Invited_Guests) getSupportFragmentManager().findFragmentByTag("tab2");
				obj.refresh();
					
			} else if(current_tab.contains("tab3")){ //EVENT FUNCTIONS
				
				PAGE_FRAGMENT_Event_Functions obj =(PAGE_FRAGMENT_Event_Functions) getSupportFragmentManager().findFragmentByTag("tab3");
				obj.refresh();
					
			} 
			
		}//end performAction
	}//END

	
}
