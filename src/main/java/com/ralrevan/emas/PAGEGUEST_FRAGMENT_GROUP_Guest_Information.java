/*
 * Builds a three-tab screen for guest, decoration and contact details inside the shared header and
 * footer frame. Each tab fragment is added with no arguments. The tab1, tab2 and tab3 fields hold
 * the raw server response, and PAGEGUEST_FRAGMENT_Guest writes the same response into all three
 * and reuses tab1 instead of fetching again. pageViewControl sets the footer buttons for a given
 * tab and state. Reload finishes the activity and starts it again with the same intent, which
 * resets every held field.
 */
package com.ralrevan.emas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class PAGEGUEST_FRAGMENT_GROUP_Guest_Information extends INCLUDE_HeaderFooterFragment { 
	
	private FragmentTabHost mTabHost;
	Intent intent;
	
	/**
	 * Each field holds the last raw response text, and null means the guest fragment must fetch
	 * the data from the server.
	 */
	String tab1 = null;
	String tab2 = null;
	String tab3 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//MAIN LAYOUT 
		ViewGroup VGDATA = (ViewGroup)findViewById(R.id.llData);
		ViewGroup.inflate(this, R.layout.include_tabhost_general, VGDATA);
		
		//FOOTER LAYOUT
		ViewGroup VGFooter = (ViewGroup)findViewById(R.id.llFooterIcon);
		VGFooter.removeAllViews();
		ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
		
		//PROPERTIES
		_EXTEND_FROM		= "PAGEGUEST_FRAGMENT_GROUP_Guest_Information";
		
		//ACTIONBAR
		_ACTIONBAR.setTitle(R.string.menu_guest_information);
		_ACTIONBAR.setHomeAction(new homeAction());
		_ACTIONBAR.addAction(new reloadAction()); 
		
		//FOOTER BUTTON
		_BTN_FOOTER_ADD = 			(ImageButton) findViewById(R.id.btn_footer_add);
		_BTN_FOOTER_DELETE = 		(ImageButton) findViewById(R.id.btn_footer_delete);
		_BTN_FOOTER_EDIT = 			(ImageButton) findViewById(R.id.btn_footer_edit);
		// No action button is bound on this screen, so pageViewControl hides only six buttons.
		_BTN_FOOTER_GO = 			(Button)      findViewById(R.id.btn_footer_go);
		_BTN_FOOTER_PREVIOUS = 		(ImageButton) findViewById(R.id.btn_footer_previous);
		_BTN_FOOTER_NEXT = 			(ImageButton) findViewById(R.id.btn_footer_next);
	
		tab1 = null;
		tab2 = null;
		tab3 = null;
		
		//TAB
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Passing null args means these fragments receive no argument bundle, and the tags "tab1"
        // to "tab3" become their fragment tags.
        mTabHost.addTab(createTab("tab1", getString(R.string.tab_guest).toUpperCase(), 0), PAGEGUEST_FRAGMENT_Guest.class, null);
        mTabHost.addTab(createTab("tab2", getString(R.string.tab_decoration).toUpperCase(), 0), PAGEGUEST_FRAGMENT_Guest_Decoration.class, null);
        mTabHost.addTab(createTab("tab3", getString(R.string.tab_contact).toUpperCase(), 0), PAGEGUEST_FRAGMENT_Guest_Contact.class, null);
		
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
	        @Override
	        public void onTabChanged(String tabId) {
	   		  Log.e("", ""+tabId);
	   		  isDisableFooter(true);
	        }
	    });
		
		
	}	
	
	/**
	 * Works the same way as the function screen's createTab, but inflates the non-scrolling
	 * include_tab_general indicator.
	 */
	public TabHost.TabSpec createTab(String tag, String title, int drawable){
		View tab = LayoutInflater.from(mTabHost.getContext()).inflate(R.layout.include_tab_general, null);
			  TextView tab_text = ((TextView) tab.findViewById(R.id.tab_text));
			  tab_text.setText(title);
		if(drawable>0){
			  ((ImageView) tab.findViewById(R.id.tab_icon)).setImageResource(drawable);
			  ((ImageView) tab.findViewById(R.id.tab_icon)).setVisibility(View.VISIBLE);
		}else{
			  ((ImageView) tab.findViewById(R.id.tab_icon)).setVisibility(View.GONE);
		} 
		  return mTabHost.newTabSpec(tag).setIndicator(tab);
	}
	
	@Override
	public void onBackPressed() {	
		// The first back press closes an open menu, and otherwise the held responses are dropped
		// before the activity slides out and finishes.
		if(_MENU.isMenuShowing()){
			_MENU.toggle();
		}else{
			tab1 = null;
			tab2 = null;
			tab3 = null;
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_right ,R.anim.slide_right);
			finish();
		}
	}
	
	public void pageViewControl(){
		pageViewControl("tab1","DEFAULT");
	}
	
	/**
	 * The six bound buttons are hidden first, and only TAB3 goes further; for example,
	 * ("tab3","record_found") shows the edit button and slides the footer up, while DEFAULT
	 * disables the footer.
	 */
	public void pageViewControl(String name, String type){
		_BTN_FOOTER_ADD.setVisibility(View.GONE);
		_BTN_FOOTER_DELETE.setVisibility(View.GONE);
		_BTN_FOOTER_EDIT.setVisibility(View.GONE);
		_BTN_FOOTER_NEXT.setVisibility(View.GONE);
		_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
		_BTN_FOOTER_GO.setVisibility(View.GONE);
		
		if(name.trim().toUpperCase().equals("TAB1")){
			
		}else if(name.trim().toUpperCase().equals("TAB2")){
			
		}else if(name.trim().toUpperCase().equals("TAB3")){
			if(type.trim().toUpperCase().equals("DEFAULT")){
				isDisableFooter(true);
			}else if(type.trim().toUpperCase().equals("RECORD_FOUND")){
				_BTN_FOOTER_EDIT.setVisibility(View.VISIBLE);
				
				slideFooterFromBottom();
			}
		}else if(name.trim().toUpperCase().equals("TAB4")){
			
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
	
	private class reloadAction implements SYSTEM_ActionBar.Action {
		@Override
		public int getDrawable() {
			return R.drawable.navigation_refresh;
		}

		@Override
		public void performAction(View view) {
			// The activity restarts with the same intent and extras, so the new instance has null
			// tab fields and its fragments load their data again from the server.
			finish();
			startActivity(getIntent());
			
		}
	}  
}
