/*
 * Hosts a five-tab screen for one guest. onCreate reads guest_id from the launching intent, builds
 * the header, footer and a horizontally scrolling FragmentTabHost, and gives the tab fragments the
 * id in one shared bundle. Besides per-tab text, the activity holds temporary profile bitmaps and
 * picture lists for the guest and the spouse. Reloading the guest tab clears the guest's set, and
 * reloading the spouse tab clears the spouse's set. onBackPressed closes the side menu if it is
 * open, otherwise it clears tab text and bitmaps before leaving.
 */
package com.ralrevan.emas;

import android.content.Intent;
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

public class PAGE_FRAGMENT_GROUP_Guest_Information extends INCLUDE_HeaderFooterFragment {
    Intent intent;
    /**
     * Assigned in onCreate before any createTab call, because createTab inflates with its context.
     */
    private FragmentTabHost mTabHost;

    /**
     * Read once in onCreate, written to the error log, and passed to every tab fragment.
     */
    String param_guest_id;

    //Data Tab
    String tab1 = null;
    /**
     * Per-tab text. All five are reset in onCreate and in onBackPressed.
     */
    String tab2 = null;
    String tab3 = null;
    String tab4 = null;
    String tab5 = null;

    /**
     * Temporary profile images for the guest and the spouse. Reloading the matching tab, or
     * leaving the screen, sets them back to null.
     */
    Bitmap imgProfileTemp = null;
    Bitmap imgProfileSpouseTemp = null;

    /**
     * Picture list and selected index for the guest. Reloading tab1 resets them to null and 0.
     */
    String[] picturesArrayTemp;
    int selectedPictureID = 0;
    /**
     * The same pair for the spouse, reset when tab2 is reloaded.
     */
    String[] picturesSpouseArrayTemp;
    int selectedPictureSpouseID = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData );
        // The tabs layout must go into the base class's llData container before the tabs and
        // tabhost lookups below can succeed.
        ViewGroup.inflate(this, R.layout.include_tabhost_horizontal_scrolling, VGDATA);

        ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon );
        VGFooter.removeAllViews();
        // The general navigator footer replaces whatever the base layout put in llFooterIcon.
        ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);

        // guest_id is kept as a string, with "0" passed as the default argument.
        param_guest_id = SYSTEM_General.getIntentValue(getIntent(),"guest_id","0");

        Log.e("param_guest_id", ""+param_guest_id);

        _EXTEND_FROM = "PAGE_FRAGMENT_GROUP_Guest_Information";

        _ACTIONBAR.setTitle(R.string.menu_guest_information);
        _ACTIONBAR.setHomeAction(new homeAction());
        _ACTIONBAR.addAction(new reloadAction());

        // Footer buttons are cached for pageViewControl, which expects these fields to be set.
        _BTN_FOOTER_ADD = (ImageButton) findViewById(R.id.btn_footer_add);
        _BTN_FOOTER_DELETE = (ImageButton) findViewById(R.id.btn_footer_delete);
        _BTN_FOOTER_EDIT = (ImageButton) findViewById(R.id.btn_footer_edit);
        _BTN_FOOTER_GO = (Button) findViewById(R.id.btn_footer_go);
        _BTN_FOOTER_PREVIOUS = (ImageButton) findViewById(R.id.btn_footer_previous);
        _BTN_FOOTER_NEXT = (ImageButton) findViewById(R.id.btn_footer_next);

        // Resets all temporary data, so the new screen starts without images, picture lists,
        // selections or tab text.
        tab1 = null;
        tab2 = null;
        tab3 = null;
        tab4 = null;
        tab5 = null;
        imgProfileTemp = null;
        imgProfileSpouseTemp = null;

        picturesArrayTemp = null;
        selectedPictureID = 0;
        picturesSpouseArrayTemp = null;
        selectedPictureSpouseID = 0;

        _MENU.setTouchModeAbove(0);

        //Set style horizontal scrolling tab
        TabWidget tabs = (TabWidget) this.findViewById(android.R.id.tabs);
        LinearLayout tabLinearLayout = (LinearLayout) tabs.getParent();

        HorizontalScrollView tabScrollView = new HorizontalScrollView(this);
        tabScrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        tabScrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        // The scroll view takes index 0 before the tabs are detached and moved into it. Detaching
        // first is required, because a view that has a parent cannot be added to another.
        tabLinearLayout.addView(tabScrollView, 0);
        tabLinearLayout.removeView(tabs);
        tabScrollView.addView(tabs);
        tabScrollView.setFillViewport(true);
        tabScrollView.setHorizontalScrollBarEnabled(false);

        // The same bundle with guest_id goes to all five tab fragments.
        Bundle bundle = new Bundle();
        bundle.putString("guest_id", param_guest_id);

        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // reloadAction finds fragments by the tags tab1 to tab5, so each tag and fragment class
        // must stay paired as listed. Passing 0 hides every icon.
        mTabHost.addTab(this.createTab("tab1", this.getString(R.string.tab_guest).toUpperCase(), 0), PAGE_FRAGMENT_Guest.class, bundle);
        mTabHost.addTab(this.createTab("tab2", this.getString(R.string.tab_spouse).toUpperCase(), 0), PAGE_FRAGMENT_Guest_Spause.class, bundle);
        mTabHost.addTab(this.createTab("tab3", this.getString(R.string.tab_designation).toUpperCase(), 0), PAGE_FRAGMENT_Guest_Designation.class, bundle);
        mTabHost.addTab(this.createTab("tab4", this.getString(R.string.tab_decoration).toUpperCase(), 0), PAGE_FRAGMENT_Guest_Decoration.class, bundle);
        mTabHost.addTab(this.createTab("tab5", this.getString(R.string.tab_contact).toUpperCase(), 0), PAGE_FRAGMENT_Guest_Contact.class, bundle);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                Log.e("", ""+s);

                // Each tab switch disables the footer. The new tag is only logged.
                isDisableFooter(true);
            }
        });
    }

    /**
     * Builds a tab spec from the include_tab_general layout, with the title text. The icon is
     * shown for a positive drawable id and set to GONE otherwise. Every call here passes 0.
     */
    public TabHost.TabSpec createTab(String tag, String title, int drawable)
    {
        View tab = LayoutInflater.from(mTabHost.getContext()).inflate(R.layout.include_tab_general, null);
        ((TextView)tab.findViewById(R.id.tab_text)).setText(title);
        //Icon
        if(drawable>0) {
            ((ImageView)tab.findViewById(R.id.tab_icon)).setImageResource(drawable);
            ((ImageView)tab.findViewById(R.id.tab_icon)).setVisibility(View.VISIBLE);
        }else{
            ((ImageView)tab.findViewById(R.id.tab_icon)).setVisibility(View.GONE);
        }

        return mTabHost.newTabSpec(tag).setIndicator(tab);
    }

    @Override
    public void onBackPressed()
    {
        // An open side menu is closed first. Only a later back press clears the temporary data and
        // leaves the screen.
        if(_MENU.isMenuShowing())
        {
            _MENU.toggle();
        }
        else
        {
            //Clear temp data
            tab1 = null;
            tab2 = null;
            tab3 = null;
            tab4 = null;
            tab5 = null;
            imgProfileTemp = null;
            imgProfileSpouseTemp = null;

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
            // Routed through onBackPressed, so the menu check and cleanup apply to the home arrow
            // too.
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
            // Refreshes the fragment registered under the current tab's tag. For tab1 it also
            // drops the guest's cached image, picture list and selection. For tab2 it drops the
            // spouse's. The reloaded tab starts again from index 0.
            String current_tab = mTabHost.getCurrentTabTag();

            if (current_tab.contains("tab1")) {
                PAGE_FRAGMENT_Guest obj = (PAGE_FRAGMENT_Guest) getSupportFragmentManager().findFragmentByTag("tab1");
                obj.refresh();
                imgProfileTemp = null;

                picturesArrayTemp = null;
                selectedPictureID = 0;

            } else if (current_tab.contains("tab2")){
                PAGE_FRAGMENT_Guest_Spause obj = (PAGE_FRAGMENT_Guest_Spause) getSupportFragmentManager().findFragmentByTag("tab2");
                obj.refresh();
                imgProfileSpouseTemp = null;

                picturesSpouseArrayTemp = null;
                selectedPictureSpouseID = 0;
            } else if (current_tab.contains("tab3")){
                PAGE_FRAGMENT_Guest_Designation obj = (PAGE_FRAGMENT_Guest_Designation) getSupportFragmentManager().findFragmentByTag("tab3");
                obj.refresh();
            } else if (current_tab.contains("tab4")){
                PAGE_FRAGMENT_Guest_Decoration obj = (PAGE_FRAGMENT_Guest_Decoration) getSupportFragmentManager().findFragmentByTag("tab4");
                obj.refresh();
            } else if (current_tab.contains("tab5")){
                PAGE_FRAGMENT_Guest_Contact obj = (PAGE_FRAGMENT_Guest_Contact) getSupportFragmentManager().findFragmentByTag("tab5");
                obj.refresh();
            }
        }
    }

    /**
     * Default entry point, equal to tab1 in the DEFAULT state.
     */
    public void pageViewControl(){
        pageViewControl("tab1","DEFAULT");
    }

    /**
     * Hides the six footer buttons assigned in onCreate. name is compared after trim and
     * upper-casing.
     */
    public void pageViewControl(String name, String type){
        _BTN_FOOTER_ADD.setVisibility(View.GONE);
        _BTN_FOOTER_DELETE.setVisibility(View.GONE);
        _BTN_FOOTER_EDIT.setVisibility(View.GONE);
        _BTN_FOOTER_NEXT.setVisibility(View.GONE);
        _BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
        _BTN_FOOTER_GO.setVisibility(View.GONE);

        if(name.trim().toUpperCase().equals("TAB1")||name.trim().toUpperCase().equals("TAB2")||name.trim().toUpperCase().equals("TAB3")||name.trim().toUpperCase().equals("TAB4")||name.trim().toUpperCase().equals("TAB4")) {
        }
    }
}
