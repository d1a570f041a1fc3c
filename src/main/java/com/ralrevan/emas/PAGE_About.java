/*
 * Shows a bare about screen with the app's version name, hiding the sliding menu, the footer and
 * the action bar.
 */
package com.ralrevan.emas;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PAGE_About extends INCLUDE_HeaderFooter{
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //ADD VIEW
        ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData);
        ViewGroup.inflate(this, R.layout.page_about, VGDATA);
        
    	//ACTIONBAR
        _ACTIONBAR.setTitle(R.string.menu_login);
		_ACTIONBAR.setHomeAction(new homeAction());
		
		//disable menu
		isDisableSlidingMenu(true);
   		isDisableFooter(true);
	    _ACTIONBAR.setVisibility(View.GONE);	        
		
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		// The version name is shown with a "V " prefix.
		textView1.setText("V "+SYSTEM_General.getAppVersionName(PAGE_About.this));
    }
    
    /**
     * Back closes an open sliding menu first, otherwise leaves with the slide-right animation.
     */
    @Override
	public void onBackPressed() {
		//Show or hide menu
		if (_MENU.isMenuShowing()) {
			_MENU.toggle();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
			finish();
		}
	}
    
    /*menu*/
    private class homeAction implements SYSTEM_ActionBar.Action {
		@Override
		public int getDrawable() {
			return R.drawable.device_access_accounts;
		}
		/**
		 * The home action does nothing when tapped.
		 */
		@Override
		public void performAction(View view) {
		}
	}
}
