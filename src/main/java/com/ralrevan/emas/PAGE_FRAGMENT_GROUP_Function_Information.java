/*
 * Hosts a four-tab screen for one function of an event. onCreate reads event_id and function_id
 * from the launching intent, builds the header, footer and a horizontally scrolling
 * FragmentTabHost, and hands both ids to the tab fragments in one shared bundle. The reload action
 * refreshes whichever tab fragment is current, and a search action is present only while the
 * guests tab (tab4) is selected. runQRAction selects the guests tab and opens the guest screen for
 * the same ids, and restart relaunches this screen with them. pageViewControl uses footer buttons
 * looked up in onCreate, so onCreate must run first.
 */
package com.ralrevan.emas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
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

public class PAGE_FRAGMENT_GROUP_Function_Information extends INCLUDE_HeaderFooterFragment{
    Intent intent;
    /**
     * Assigned in onCreate. createTab reads its context, so it must be assigned before the first
     * createTab call.
     */
    private FragmentTabHost mTabHost;

    /**
     * Read from the launching intent in onCreate, then passed on to the tab fragments, the search
     * screen, the guest screen and the relaunch in restart.
     */
    String param_event_id;
    String param_function_id;

    //Data Tab
    String tab1 = null;
    /**
     * Per-tab text held on the activity. All four are reset in onCreate and in onBackPressed, and
     * only tab1 is read here, as the tab_data extra in runQRAction.
     */
    String tab2 = null;
    String tab3 = null;
    String tab4 = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tab host layout is inflated into the base class's llData container, so the later
        // lookups of tabs and tabhost only succeed after this line.
        ViewGroup VGDATA = (ViewGroup) findViewById(R.id.llData );
        ViewGroup.inflate(this, R.layout.include_tabhost_horizontal_scrolling, VGDATA);

        ViewGroup VGFooter = (ViewGroup) findViewById(R.id.llFooterIcon);
        // Any icons already in llFooterIcon are removed before the general navigator footer is
        // inflated, so only that footer's buttons are found below.
        VGFooter.removeAllViews();
        ViewGroup.inflate(this, R.layout.include_footer_general_navigator, VGFooter);

        // Both ids are kept as strings, with "0" passed as the default argument.
        param_event_id = SYSTEM_General.getIntentValue(getIntent(),"event_id","0");
        param_function_id = SYSTEM_General.getIntentValue(getIntent(),"function_id","0");

        _EXTEND_FROM = "PAGE_FRAGMENT_GROUP_Function_Information";

        //ActionBar
        _ACTIONBAR.setTitle(R.string.menu_function_information);
        _ACTIONBAR.setHomeAction(new homeAction());
        _ACTIONBAR.addAction(new reloadAction());

        // The footer buttons are cached in inherited fields so that pageViewControl can hide them
        // later. It relies on these assignments.
        _BTN_FOOTER_ADD = (ImageButton) findViewById(R.id.btn_footer_add);
        _BTN_FOOTER_DELETE = (ImageButton) findViewById(R.id.btn_footer_delete);
        _BTN_FOOTER_EDIT = (ImageButton) findViewById(R.id.btn_footer_edit);
        _BTN_FOOTER_GO = (Button) findViewById(R.id.btn_footer_go);
        _BTN_FOOTER_PREVIOUS = (ImageButton) findViewById(R.id.btn_footer_previous);
        _BTN_FOOTER_NEXT = (ImageButton) findViewById(R.id.btn_footer_next);
        _BTN_FOOTER_ACTION = (ImageButton) findViewById(R.id.btn_footer_action);

        // Clears the per-tab text for this new screen, matching the reset done in onBackPressed.
        tab1 = null;
        tab2 = null;
        tab3 = null;
        tab4 = null;

        _MENU.setTouchModeAbove(0);

        //Set style horizontal scrolling tab
        TabWidget tabs = (TabWidget) this.findViewById(android.R.id.tabs);
        // The parent of the TabWidget is cast to LinearLayout, so the included layout must keep
        // the tabs directly inside one.
        LinearLayout tabLinearLayout = (LinearLayout) tabs.getParent();

        HorizontalScrollView tabScrollView = new HorizontalScrollView(this);
        tabScrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        tabScrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        // The scroll view is inserted at index 0 before the tabs are removed, so it takes their
        // top position. The tabs must be detached from their old parent before addView, because a
        // view that still has a parent cannot be added elsewhere.
        tabLinearLayout.addView(tabScrollView, 0);
        tabLinearLayout.removeView(tabs);
        tabScrollView.addView(tabs);
        // Fill viewport stretches the tabs to the full width when they are narrower than the
        // screen. Wider tabs scroll sideways with no scroll bar.
        tabScrollView.setFillViewport(true);
        tabScrollView.setHorizontalScrollBarEnabled(false);

        //Tab Pager
        Bundle bundle = new Bundle();
        bundle.putString("event_id", param_event_id);
        bundle.putString("function_id", param_function_id);

        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup must run before addTab. Tab fragments are placed into realtabcontent through the
        // support fragment manager.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // Each tab's tag, tab1 to tab4, is also the name that onTabChanged, reloadAction and
        // runQRAction use. Tags and fragment classes must stay paired as listed. The last
        // argument, 0, makes createTab hide the icon.
        mTabHost.addTab(this.createTab("tab1", this.getString(R.string.tab_function).toUpperCase(), 0), PAGE_FRAGMENT_Function.class, bundle);
        mTabHost.addTab(this.createTab("tab2", this.getString(R.string.tab_program).toUpperCase(), 0), PAGE_FRAGMENT_Function_Program.class, bundle);
        mTabHost.addTab(this.createTab("tab3", this.getString(R.string.tab_lunch_venue).toUpperCase(), 0), PAGE_FRAGMENT_Function_Lunch_Venue.class, bundle);
        mTabHost.addTab(this.createTab("tab4", this.getString(R.string.tab_invite_guests).toUpperCase(), 0), PAGE_FRAGMENT_Function_Invited_Guests_PINNED.class, bundle);


        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // Every tab switch disables the footer first.
                isDisableFooter(true);

                // Only the guests tab gets the search action, inserted at position 0 ahead of
                // reload. On any other tab, a count above 1 means search sits at position 0,
                // because reload is otherwise the only action. With reload alone, nothing is
                // removed.
                if(s.equals("tab4")){
                    _ACTIONBAR.addAction(new searchAction(), 0);
                }else{
                    //If search icon exists
                    if(_ACTIONBAR.getActionCount()>1)_ACTIONBAR.removeActionAt(0);
                }
            }
        });
    }

    /**
     * Builds a tab spec with a custom indicator that shows the title, and shows the icon only when
     * drawable is a positive resource id. A value of 0 or less sets the icon to GONE, so it takes
     * no space.
     */
    public TabHost.TabSpec createTab(String tag, String title, int drawable)
    {
        // Inflated with no parent. The tab host attaches the indicator when the spec is added.
        View tab = LayoutInflater.from(mTabHost.getContext()).inflate(R.layout.include_tab_horizontal_scrolling, null);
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

    /**
     * Back arrow in the action bar. It goes through onBackPressed, so the side-menu check and
     * cleanup there still apply.
     */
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
            // The current tag is matched in order against tab1 to tab4, and the fragment
            // registered under that tag is refreshed. FragmentTabHost tags each tab's fragment
            // with the tab tag, so each cast matches the class added for that tag in onCreate.
            String current_tab = mTabHost.getCurrentTabTag();
            if (current_tab.contains("tab1")) {
                PAGE_FRAGMENT_Function obj = (PAGE_FRAGMENT_Function) getSupportFragmentManager().findFragmentByTag("tab1");
                obj.refresh();
            } else if (current_tab.contains("tab2")){
                PAGE_FRAGMENT_Function_Program obj = (PAGE_FRAGMENT_Function_Program) getSupportFragmentManager().findFragmentByTag("tab2");
                obj.refresh();
            } else if (current_tab.contains("tab3")){
                PAGE_FRAGMENT_Function_Lunch_Venue obj = (PAGE_FRAGMENT_Function_Lunch_Venue) getSupportFragmentManager().findFragmentByTag("tab3");
                obj.refresh();
            } else if (current_tab.contains("tab4")){
                PAGE_FRAGMENT_Function_Invited_Guests_PINNED obj = (PAGE_FRAGMENT_Function_Invited_Guests_PINNED) getSupportFragmentManager().findFragmentByTag("tab4");
                obj.refresh();
            }
        }
    }

    private class searchAction implements SYSTEM_ActionBar.Action {
        @Override
        public int getDrawable() {
            return R.drawable.action_search;
        }

        @Override
        public void performAction(View view) {
            // Opens the search screen with PAGE_FUNCTION_GUEST as the search value, plus both ids.
            // The slide-up animation is applied on entry.
            Intent i = new Intent(PAGE_FRAGMENT_GROUP_Function_Information.this, PAGE_SEARCH.class);
            i.putExtra("search","PAGE_FUNCTION_GUEST");
            i.putExtra("event_id", param_event_id);
            i.putExtra("function_id",param_function_id);
            startActivity(i);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
        }
    }

    @Override
    public void runQRAction(String option)
    {
        // The option is trimmed and upper-cased, so " 2d_barcode " takes the barcode branch. Any
        // other non-null value takes the manual branch, not only "Manual". A null option throws
        // before either branch. Both branches select tab4 first, so the guests tab is showing when
        // the user comes back.
        if (option.toUpperCase().trim().equals("2D_BARCODE")) {
            mTabHost.setCurrentTabByTag("tab4");

            Intent i = new Intent(PAGE_FRAGMENT_GROUP_Function_Information.this, PAGE_Guest_Function_Information.class);
            i.putExtra("event_id", param_event_id);
            i.putExtra("function_id",param_function_id);
            // The extra is sent as the mixed-case "2D_Barcode", not the upper-case form compared
            // above.
            i.putExtra("option","2D_Barcode");
            i.putExtra("tab_data",tab1);

            startActivity(i);
            overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
        } else {
            //TAB 4
            mTabHost.setCurrentTabByTag("tab4");

            Intent i = new Intent(PAGE_FRAGMENT_GROUP_Function_Information.this, PAGE_Guest_Function_Information.class);
            i.putExtra("event_id", param_event_id);
            i.putExtra("function_id",param_function_id);
            i.putExtra("option","Manual");
            i.putExtra("tab_data",tab1);


            startActivity(i);
            overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
        }
    }

    @Override
    public void onBackPressed()
    {
        // A back press while the side menu is open only closes the menu. The screen is left only
        // when the menu is hidden.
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

            // super.onBackPressed runs before the slide_right transition override and the explicit
            // finish.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
            finish();
        }
    }

    /**
     * Relaunches this screen with the same two ids. finish ends this instance, and the new one
     * rebuilds every tab in its own onCreate.
     */
    public void restart(){
        finish();

        Intent j = new Intent(PAGE_FRAGMENT_GROUP_Function_Information.this, PAGE_FRAGMENT_GROUP_Function_Information.class);
        j.putExtra("event_id", param_event_id);
        j.putExtra("function_id", param_function_id);
        startActivity(j);
    }

    /**
     * Default entry point, equal to tab1 in the DEFAULT state.
     */
    public void pageViewControl(){
        pageViewControl("tab1","DEFAULT");
    }

    /**
     * Hides all seven footer buttons. For names TAB1 to TAB4 with type DEFAULT or RECORD_FOUND,
     * compared after trim and upper-casing so "tab2" matches, it also disables the footer. Any
     * other name or type only hides the buttons.
     */
    public void pageViewControl(String name, String type){
        _BTN_FOOTER_ADD.setVisibility(View.GONE);
        _BTN_FOOTER_DELETE.setVisibility(View.GONE);
        _BTN_FOOTER_EDIT.setVisibility(View.GONE);
        _BTN_FOOTER_NEXT.setVisibility(View.GONE);
        _BTN_FOOTER_PREVIOUS.setVisibility(View.GONE);
        _BTN_FOOTER_GO.setVisibility(View.GONE);
        _BTN_FOOTER_ACTION.setVisibility(View.GONE);

        if(name.trim().toUpperCase().equals("TAB1")) {
            if (type.trim().toUpperCase().equals("DEFAULT")) {
                isDisableFooter(true);
            } else if (type.trim().toUpperCase().equals("RECORD_FOUND")) {
                isDisableFooter(true);
            }
        } else if(name.trim().toUpperCase().equals("TAB2")) {
            if (type.trim().toUpperCase().equals("DEFAULT")) {
                isDisableFooter(true);
            } else if (type.trim().toUpperCase().equals("RECORD_FOUND")) {
                isDisableFooter(true);
            }
        } else if(name.trim().toUpperCase().equals("TAB3")) {
            if (type.trim().toUpperCase().equals("DEFAULT")) {
                isDisableFooter(true);
            } else if (type.trim().toUpperCase().equals("RECORD_FOUND")) {
                isDisableFooter(true);
            }
        } else if(name.trim().toUpperCase().equals("TAB4")) {
            if (type.trim().toUpperCase().equals("DEFAULT")) {
                isDisableFooter(true);
            } else if (type.trim().toUpperCase().equals("RECORD_FOUND")) {
                isDisableFooter(true);
            }
        }
    }
}
