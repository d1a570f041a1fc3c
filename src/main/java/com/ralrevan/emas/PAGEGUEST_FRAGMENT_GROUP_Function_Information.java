/*
 * Builds a two-tab screen inside the shared header and footer frame: one tab shows a function and
 * the other shows its program. onCreate places the tab host in the data area and replaces the
 * footer with the navigator layout. It reads four ids from the launching intent, puts them in one
 * bundle, and hands that bundle to both tab fragments. It also moves the tab strip into a
 * horizontal scroll view so a wide row of tabs can scroll. The reload action finds the fragment
 * for the current tab by its tag and calls its refresh. The tab1, tab2 and qrcodeTemp fields are
 * cleared on create and on back.
 */
package com.ralrevan.emas;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

public class PAGEGUEST_FRAGMENT_GROUP_Function_Information extends INCLUDE_HeaderFooterFragment { 
	
	private FragmentTabHost mTabHost;
	/**
	 * These four ids come from the intent extras event_id, function_id, ag_id and ad_id, with "0"
	 * passed as the fallback, and they are forwarded unchanged to both tabs.
	 */
	String param_event_id;
	String param_function_id;
	String param_function_ag_id;
	String param_function_ad_id;
	
	/**
	 * These are reset to null on create and on back, so a newly opened screen starts with no held
	 * tab data.
	 */
	String tab1 = null;
	String tab2 = null;
	
	/**
	 * qrcodeTemp is cleared when tab1 is reloaded or the screen is left, and qrcodeStatus starts
	 * as the string "false", not a boolean.
	 */
	Bitmap qrcodeTemp;
	String qrcodeStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//MAIN LAYOUT 
		ViewGroup VGDATA = (ViewGroup)findViewById(R.id.llData);
		ViewGroup.inflate(this, R.layout.include_tabhost_horizontal_scrolling, VGDATA);
		
		//FOOTER LAYOUT
		ViewGroup VGFooter = (ViewGroup)findViewById(R.id.llFooterIcon);
		// The footer container is emptied before the navigator footer is inflated into it, so the
		// two footer layouts cannot stack up.
		VGFooter.removeAllViews();
		ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);
		
		//INITIALIZE FIELD
		param_event_id = SYSTEM_General.getIntentValue(getIntent(),"event_id","0");
		param_function_id = SYSTEM_General.getIntentValue(getIntent(),"function_id","0");
		param_function_ag_id = SYSTEM_General.getIntentValue(getIntent(),"ag_id","0");
		param_function_ad_id = SYSTEM_General.getIntentValue(getIntent(),"ad_id","0");
		
		//PROPERTIES
		_EXTEND_FROM		= "PAGEGUEST_FRAGMENT_GROUP_Function_Information";
		
		//ACTIONBAR
		_ACTIONBAR.setTitle(R.string.menu_function_information);
		_ACTIONBAR.setHomeAction(new homeAction());
		_ACTIONBAR.addAction(new reloadAction()); 
		
		//FOOTER BUTTON
		_BTN_FOOTER_ADD = 			(ImageButton) findViewById(R.id.btn_footer_add);
		_BTN_FOOTER_DELETE = 		(ImageButton) findViewById(R.id.btn_footer_delete);
		_BTN_FOOTER_EDIT = 			(ImageButton) findViewById(R.id.btn_footer_edit);
		_BTN_FOOTER_GO = 			(Button)      findViewById(R.id.btn_footer_go);
		_BTN_FOOTER_PREVIOUS = 		(ImageButton) findViewById(R.id.btn_footer_previous);
		_BTN_FOOTER_NEXT = 			(ImageButton) findViewById(R.id.btn_footer_next);
		_BTN_FOOTER_ACTION = 		(ImageButton) findViewById(R.id.btn_footer_action);
		
		tab1 = null;
		tab2 = null;
		
		qrcodeTemp = null;
		qrcodeStatus = "false";
	
		//MENU
		_MENU.setTouchModeAbove(0);
		
		//TAB
        TabWidget tabs = (TabWidget) findViewById(android.R.id.tabs);
        // The cast assumes that the tab layout places the TabWidget directly inside a
        // LinearLayout.
        LinearLayout tabLinearLayout = (LinearLayout) tabs.getParent();
 
        HorizontalScrollView tabScrollView = new HorizontalScrollView(this);
        tabScrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        tabScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The scroll view is inserted at index 0 so it takes the tab strip's place at the top,
        // ahead of the content area.
        tabLinearLayout.addView(tabScrollView, 0);
 
        // The tabs must be detached from their old parent first, because Android throws
        // IllegalStateException when a view that already has a parent is added elsewhere.
        tabLinearLayout.removeView(tabs);
        tabScrollView.addView(tabs);
        // fillViewport stretches the strip to the full width when the tabs are narrower than the
        // screen, and the hidden scroll bar keeps the strip clean.
        tabScrollView.setFillViewport(true);
        tabScrollView.setHorizontalScrollBarEnabled(false);
        

		// mTabHost must be assigned and set up before createTab is called, since createTab uses
		// its context and newTabSpec.
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        
        // Both tabs receive this same Bundle instance as their arguments.
        Bundle bundle = new Bundle();
        bundle.putString("event_id", param_event_id);
        bundle.putString("function_id", param_function_id);
        bundle.putString("ag_id", param_function_ag_id);
        bundle.putString("ad_id", param_function_ad_id);
        
        // The tags "tab1" and "tab2" are also the fragment tags that reloadAction later looks up,
        // and a drawable of 0 hides the tab icon.
        mTabHost.addTab(createTab("tab1", getString(R.string.tab_function).toUpperCase(), 0), PAGEGUEST_FRAGMENT_Function.class, bundle);
        
        
        mTabHost.addTab(createTab("tab2", getString(R.string.tab_program).toUpperCase(), 0), PAGEGUEST_FRAGMENT_Function_Program.class, bundle);
        
		// Every tab switch disables the footer, so a tab that needs footer buttons has to enable
		// them again.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
	        @Override
	        public void onTabChanged(String tabId) {
	   		  Log.e("", ""+tabId);
	            isDisableFooter(true);
	        }
	    });
		
	}	
	
	/**
	 * Inflates the indicator with no parent, sets the title, and shows the icon only when drawable
	 * is above 0; for example, the 0 passed here sets the icon to GONE.
	 */
	public TabHost.TabSpec createTab(String tag, String title, int drawable){
		View tab = LayoutInflater.from(mTabHost.getContext()).inflate(R.layout.include_tab_horizontal_scrolling, null);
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
		// When the slide menu is open, the first back press only closes it, and a later press
		// actually leaves the screen.
		if(_MENU.isMenuShowing()){
			_MENU.toggle();
		}else{
			tab1 = null;
			tab2 = null;
			
			qrcodeTemp = null;
			
			super.onBackPressed();
			// The slide_right animation is applied to both the entering and the exiting screen as
			// this one closes.
			overridePendingTransition(R.anim.slide_right ,R.anim.slide_right);
			finish();
		}
	}
	
	public void pageViewControl(){
		pageViewControl("tab1","DEFAULT");
	}
	
	/**
	 * All seven footer buttons are hidden first, and then name and type are trimmed and compared
	 * case-insensitively, so " Tab1 " matches TAB1. Each matched branch calls
	 * isDisableFooter(true), except tab2 with RECORD_FOUND, which leaves the buttons hidden.
	 */
	public void pageViewControl(String name, String type){
		_BTN_FOOTER_ADD.setVisibility(View.GONE);
		_BTN_FOOTER_DELETE.setVisibility(View.GONE);
		_BTN_FOOTER_EDIT.setVisibility(View.GONE);
		_BTN_FOOTER_NEXT.setVisibility(View.GONE);
		_BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
		_BTN_FOOTER_GO.setVisibility(View.GONE);
		_BTN_FOOTER_ACTION.setVisibility(View.GONE);
		
		if(name.trim().toUpperCase().equals("TAB1")){
			if(type.trim().toUpperCase().equals("DEFAULT")){
				isDisableFooter(true);
			}else if(type.trim().toUpperCase().equals("RECORD_FOUND")){
				isDisableFooter(true);
			}
		}else if(name.trim().toUpperCase().equals("TAB2")){
			if(type.trim().toUpperCase().equals("DEFAULT")){
				isDisableFooter(true);
			}else if(type.trim().toUpperCase().equals("RECORD_FOUND")){
			
			}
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
			// A substring check is used here, so any tag that contains "tab1" is routed to the
			// function fragment.
			String current_tab = mTabHost.getCurrentTabTag();
			
			if(current_tab.contains("tab1")){
				// FragmentTabHost adds each tab's fragment under the tab's tag, so the lookup by
				// "tab1" returns the fragment that was created for that tab.
				PAGEGUEST_FRAGMENT_Function obj = (PAGEGUEST_FRAGMENT_Function) getSupportFragmentManager().findFragmentByTag("tab1");
				obj.refresh();
				qrcodeTemp = null;
				
			}else if(current_tab.contains("tab2")){
				PAGEGUEST_FRAGMENT_Function_Program obj = (PAGEGUEST_FRAGMENT_Function_Program) getSupportFragmentManager().findFragmentByTag("tab2");
				obj.refresh();
				
			} 
		}
	}  
}
