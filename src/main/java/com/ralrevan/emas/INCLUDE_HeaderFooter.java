/*
 * Base activity that builds the shared screen frame: an action bar, a footer, a tooltip strip and
 * a left sliding menu whose items open the app's pages. onCreate inflates the layout and measures
 * the screen through updateDisplayMetrics. It then sizes the menu from those measurements and
 * wires the menu's item clicks, and onConfigurationChanged repeats the sizing after rotation. Most
 * menu items close the menu first and defer their navigation to a one-shot OnClosedListener,
 * comparing _EXTEND_FROM with a page name to choose between reloading the current activity and
 * starting another. The remaining methods hide, show and animate the footer, action bar and
 * tooltips through shared Animation fields, and the collapse/expand pair uses busy flags so a call
 * made mid-animation is ignored.
 */
package com.ralrevan.emas;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Calendar;

public class INCLUDE_HeaderFooter extends Activity
{
	//VIEW
	
		Intent       _INTENT;
		/**
		 * _LL_FOOTER is the container whose visibility isDisableFooter switches; _LL_FOOTERICON is
		 * the row that the slideFooter methods move.
		 */
		LinearLayout _LL_FOOTER,_LL_FOOTERICON,_LL_DATA;
		LinearLayout _LLTOOLTIPS,_LLTOOLTIPSGROUP;
		ImageButton  _BTN_FOOTER_ACTION,_BTN_FOOTER_NEXT,_BTN_FOOTER_PREVIOUS;
		ImageButton  _BTN_FOOTER_ADD,_BTN_FOOTER_EDIT,_BTN_FOOTER_DELETE;
		Button       _BTN_FOOTER_GO;
		
	//STRING
	
		String       _EXTEND_FROM="";
		String       _PAGE_PERMISSION_ADD,_PAGE_PERMISSION_CANCEL,_PAGE_PERMISSION_DELETE;
		String       _PAGE_PERMISSION_EDIT,_PAGE_PERMISSION_READ;
		
	//INTEGER
	
		int          _PAGE_CURRENT,_PAGE_TOTAL,_PAGE_NAVIGATE;
		/**
		 * _WIDTH and _HEIGHT hold the display size in pixels minus a margin derived from
		 * _MENU_WIDTH, recomputed by updateDisplayMetrics; _MENU_WIDTH itself comes from an
		 * integer resource.
		 */
		int          _WIDTH,_HEIGHT,_MENU_WIDTH;
		int          _SCROLLING_LAST_VISIBLE_ITEM=0;
		/**
		 * _TODAY_MONTH comes from Calendar.MONTH and is zero-based, so January is 0, while
		 * _TODAY_DAY and _TODAY_YEAR are the plain calendar values.
		 */
		int          _TODAY_YEAR,_TODAY_MONTH,_TODAY_DAY;
		
	//FLOAT 
	
		float       	  _DENSITY;
		
	//BOOLEAN
	
		Boolean      _IS_SCROLLING_1=false;
		/**
		 * _IS_SCROLLING_1 guards the footer animation and _IS_SCROLLING_2 the action bar one; each
		 * is true from an animation's start until its end.
		 */
		Boolean      _IS_SCROLLING_2=false;
		Boolean      _IS_SCROLLING_DOWN;
		
	//CALENDAR
	
		Calendar      _TODAY_DATE_ARRAY;
		
	//ANIMATION

		AnimationSet _ANIMATION_SET;
		AnimationSet _ANIMATIONSET_SCROLLING_1;
		AnimationSet _ANIMATIONSET_SCROLLING_2;
		
		/**
		 * Four shared translations built once in onCreate; the _ANIMATION_* methods reuse them, so
		 * each call replaces the listener that the previous call of the same method set.
		 */
		Animation    _ANIMATION_RIGHT;
		Animation    _ANIMATION_LEFT;
		Animation    _ANIMATION_BOTTOM;
		Animation    _ANIMATION_TOP;
		Animation    _ANIMATION_SCROLLING_1;
		Animation    _ANIMATION_SCROLLING_2;
		
		/**
		 * Heights recorded when the footer (1) or the action bar (2) collapses and handed back to
		 * the matching expand animation; both stay 0 until the first collapse.
		 */
		int          _HEIGHT_SCROLLING_1=0,_HEIGHT_SCROLLING_2=0;
		
	//FINAL
	
	public static final int  EXPAND = 0,COLLAPSE = 1; //TYPE ANIMATION
			
	//CUSTOM

	SlidingMenu _MENU;									//SLIDING MENU
	View _VIEW;
	
	View _ACTIONBAR_DIVIDER;
	SYSTEM_ActionBar _ACTIONBAR;
	SYSTEM_SlideMenuListItem _LAYOUT_SLIDEMENU;           //LINEAR LAYOUT LIKE LISTVIEW
	XMLPARSER_Channel _XML_CHANNEL;                       //XML PARSER	
	XMLPARSER_Sax _XML_SAX;                               //XML PARSER	
	XMLPARSER_Item _XML_ITEM;                             //XML PARSER	
	SYSTEM_DialogBuilder.Builder _BUILDER;                //DIALOG BUILDER
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout has to be set before the findViewById calls below, which return null for
		// views not yet in the content.
		setContentView(R.layout.include_header_footer);
		
		//INITIATION.COMPONENT						
		_INTENT=getIntent();
		
		_LL_FOOTER=(LinearLayout)findViewById(R.id.llFooter);
		_LL_FOOTERICON=(LinearLayout)findViewById(R.id.llFooterIcon);
		
		_LL_DATA=(LinearLayout)findViewById(R.id.llData);
		_LLTOOLTIPS=(LinearLayout)findViewById(R.id.actionbarToolTips);
		_LLTOOLTIPSGROUP=(LinearLayout)findViewById(R.id.actionbarToolTipsGroup);
		
		_ACTIONBAR=(SYSTEM_ActionBar)findViewById(R.id.actionbar);
		_ACTIONBAR_DIVIDER=findViewById(R.id.actionbarDivider);
		
		// Loaded before updateDisplayMetrics runs, because that method subtracts a margin computed
		// from it.
		_MENU_WIDTH=getResources().getInteger(R.integer.slidemenu_width); 
		
		updateDisplayMetrics();                              
		
		//INITIALIZATION			
		_TODAY_DATE_ARRAY=Calendar.getInstance();
		_TODAY_DAY=_TODAY_DATE_ARRAY.get(Calendar.DATE);
		_TODAY_YEAR=_TODAY_DATE_ARRAY.get(Calendar.YEAR);
		_TODAY_MONTH=_TODAY_DATE_ARRAY.get(Calendar.MONTH);
		
		_PAGE_CURRENT=1;
		_PAGE_TOTAL=1;
		_PAGE_NAVIGATE=1;
		
		// Offsets are fractions of the animated view's own size: LEFT comes in from one width to
		// the right, RIGHT moves out by one width to the right, BOTTOM rises from one height
		// below, and TOP drops by one height.
		_ANIMATION_LEFT=new TranslateAnimation(Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f);
		_ANIMATION_RIGHT=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f);
		_ANIMATION_BOTTOM=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f);
		_ANIMATION_TOP=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f);		
		_MENU=new SlidingMenu(this);
		_MENU.setMode(SlidingMenu.LEFT);
		_MENU.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		_MENU.setShadowWidthRes(R.dimen.shadow_width);
		_MENU.setShadowDrawable(R.drawable.shadow);
		
		//MENU OFFSET DEPENDS ON ORIENTATION
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)		
		if(_WIDTH>_HEIGHT)_MENU.setBehindOffset(_WIDTH);
		else _MENU.setBehindOffset(_HEIGHT);
		else
		if(_WIDTH>_HEIGHT)_MENU.setBehindOffset(_HEIGHT);
		else _MENU.setBehindOffset(_WIDTH);
		
		// The behind offset just set is the larger of _WIDTH and _HEIGHT in landscape and the
		// smaller otherwise; each else pairs with the nearest open if, so the outer else is the
		// non-landscape case. Example: 1080x1920 pixels, _MENU_WIDTH 40 and density 3 give _WIDTH
		// 920 and _HEIGHT 1760, so portrait uses 920.
		_MENU.setBehindScrollScale(0.1f);
		_MENU.setFadeDegree(0.35f);
		// attachToActivity and setMenu both run before the list is looked up, so the side menu is
		// part of the window when findViewById searches it.
		_MENU.attachToActivity(this,SlidingMenu.SLIDING_WINDOW);
		_MENU.setMenu(R.layout.system_side_menu);
				
		_LAYOUT_SLIDEMENU=(SYSTEM_SlideMenuListItem)findViewById(R.id.layoutSlideMenu);
		
		_LAYOUT_SLIDEMENU.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// Item ids act as commands. For page items, the trimmed, upper-cased _EXTEND_FROM
				// (empty unless an extending activity sets it) is compared with the page name. A
				// match means that page is already showing, so the menu closes and the activity
				// restarts itself; otherwise the menu closes and the target activity starts. Each
				// action waits for the close through an OnClosedListener registered right after
				// toggle.
				if(id==100)
				{
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_HOME_GROUP"))
					{
										
						_MENU.toggle();
						
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								// Finishing and then starting the same Intent reloads the page
								// instead of leaving two copies of it open.
								INCLUDE_HeaderFooter.this.finish();
								startActivity(getIntent());
							}
						});
						
						
					}
					else
					{
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								
								// Cleared first so that later openings and closings of the menu do
								// not repeat this navigation.
								_MENU.setOnClosedListener(null);
								
								_INTENT=new Intent(INCLUDE_HeaderFooter.this,PAGE_Home_Group_PINNED.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_right,R.anim.slide_right);
								
								// Only the home item finishes this activity after leaving, with
								// the slide_right transition; the other page items start their
								// target and leave this activity in place beneath it.
								finish();
								
								
							}
						});
						
						
					}
				}				
				else if(id==101)
				{
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGEGUEST_FRAGMENT_GROUP_GUEST_INFORMATION"))
					{
										
						_MENU.toggle();
						
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								INCLUDE_HeaderFooter.this.finish();
								startActivity(getIntent());
								
								_MENU.setOnClosedListener(null);																
							}
						});
						
						
					}
					else
					{
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								
								_MENU.setOnClosedListener(null);
								
								_INTENT=new Intent(INCLUDE_HeaderFooter.this,PAGEGUEST_FRAGMENT_GROUP_Guest_Information.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_left,R.anim.slide_left);
								
							}
						});
						
						
					}
				}
				else if(id==102)
				{
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGEGUEST_FUNCTIONS"))
					{
										
						_MENU.toggle();
						
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								INCLUDE_HeaderFooter.this.finish();
								startActivity(getIntent());
								
								_MENU.setOnClosedListener(null);																
							}
						});
						
						
					}
					else
					{
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								
								_MENU.setOnClosedListener(null);
								
								_INTENT=new Intent(INCLUDE_HeaderFooter.this,PAGEGUEST_Functions.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_left,R.anim.slide_left);
								
							}
						});
						
						
					}
				}
				else if(id==200)
				{
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_TABLE_PRECENDENT"))
					{
										
						_MENU.toggle();
						
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								INCLUDE_HeaderFooter.this.finish();
								startActivity(getIntent());
								
								_MENU.setOnClosedListener(null);																
							}
						});
						
						
					}
					else
					{
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								
								_MENU.setOnClosedListener(null);
								
								_INTENT=new Intent(INCLUDE_HeaderFooter.this,PAGE_Table_Precendent.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_left,R.anim.slide_left);
								
							}
						});
						
						
					}
				}
				else if(id==201)
				{
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_GUESTS_MASTER_LIST"))
					{
										
						_MENU.toggle();
						
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								INCLUDE_HeaderFooter.this.finish();
								startActivity(getIntent());
								
								_MENU.setOnClosedListener(null);																
							}
						});
						
						
					}
					else
					{
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								
								_MENU.setOnClosedListener(null);
								
								_INTENT=new Intent(INCLUDE_HeaderFooter.this,PAGE_Guests_Master_List.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_left,R.anim.slide_left);
								
							}
						});
						
						
					}
				}
				else if(id==202)
				{
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_EVENTS"))
					{
										
						_MENU.toggle();
						
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								INCLUDE_HeaderFooter.this.finish();
								startActivity(getIntent());
								
								_MENU.setOnClosedListener(null);																
							}
						});
						
						
					}
					else
					{
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								
								_MENU.setOnClosedListener(null);
								
								_INTENT=new Intent(INCLUDE_HeaderFooter.this,PAGE_Events.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_left,R.anim.slide_left);
								
							}
						});
						
						
					}
				}
				else if(id==203)
				{
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_FUNCTIONS"))
					{
										
						_MENU.toggle();
						
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								INCLUDE_HeaderFooter.this.finish();
								startActivity(getIntent());
								
								_MENU.setOnClosedListener(null);																
							}
						});
						
						
					}
					else
					{
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								
								_MENU.setOnClosedListener(null);
								
								_INTENT=new Intent(INCLUDE_HeaderFooter.this,PAGE_Functions.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_left,R.anim.slide_left);
								
							}
						});
						
						
					}
				}
				else if(id==204)
				{
					// Already on this page, so the item only closes the menu.
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_GUEST_FUNCTION_INFORMATION"))
					{									
						_MENU.toggle();																		
					}																																
					else
					{
					
						// The menu stays open until the user picks an option. The dialog's which
						// index chooses the input mode: 0 is 2D_Barcode and 1 is Manual, while any
						// other index only dismisses the dialog and toggles the menu.
						CUSTOM_Dialog.attendanceDialog(INCLUDE_HeaderFooter.this, new DialogInterface.OnClickListener() 
						{
							
							@Override
							public void onClick(DialogInterface dialog, final int which) 
							{
								// Dismiss and toggle run for every choice; the listener registered
								// next fires once the menu has finished closing.
								dialog.dismiss();
								_MENU.toggle();
																							
								if(which==0)
								{
									_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
									{
										
										@Override
										public void onClosed() 
										{
																																			
											_MENU.setOnClosedListener(null);
											
											// On the function information pages the input runs in
											// place through runQRAction, which has an empty body
											// in this class and, being public, can be overridden
											// by an extending activity. On other pages
											// PAGE_Attendance opens with the chosen mode in the
											// option extra.
											if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_FRAGMENT_GROUP_FUNCTION_INFORMATION") || _EXTEND_FROM.trim().toUpperCase().equals("PAGE_GUEST_FUNCTION_INFORMATION"))
											{
												runQRAction("2D_Barcode");
											}
											else
											{
												_INTENT=new Intent(INCLUDE_HeaderFooter.this,PAGE_Attendance.class);
												_INTENT.putExtra("option", "2D_Barcode");
												startActivity(_INTENT);
												overridePendingTransition(R.anim.slide_left,R.anim.slide_left);
											}
																						
										}
									});
									
								}
								else if(which==1)
								{
									_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
									{
										
										@Override
										public void onClosed() 
										{
											
											_MENU.setOnClosedListener(null);
											
											if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_FRAGMENT_GROUP_FUNCTION_INFORMATION") || _EXTEND_FROM.trim().toUpperCase().equals("PAGE_GUEST_FUNCTION_INFORMATION"))
											{
												runQRAction("Manual");
											}
											else
											{
												_INTENT=new Intent(INCLUDE_HeaderFooter.this,PAGE_Attendance.class);
												_INTENT.putExtra("option", "Manual");
												startActivity(_INTENT);
												overridePendingTransition(R.anim.slide_left,R.anim.slide_left);
											}
											
											
										}
									});
								}
								
							}
						});
						
										
					}
				}
				else if(id==300)
				{
										
					
				}
				else if(id==301)
				{
					// Opens the language dialog without closing the menu.
					CUSTOM_Dialog.languageDialog(INCLUDE_HeaderFooter.this);
				}
				else if(id==302)
				{
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_ABOUT"))
					{
										
						_MENU.toggle();
						
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								INCLUDE_HeaderFooter.this.finish();
								startActivity(getIntent());
								
								_MENU.setOnClosedListener(null);																
							}
						});
						
						
					}
					else
					{
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() 
						{
							
							@Override
							public void onClosed() 
							{
								
								_MENU.setOnClosedListener(null);
								
								_INTENT=new Intent(INCLUDE_HeaderFooter.this,PAGE_About.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_left,R.anim.slide_left);
								
							}
						});
						
						
					}
				}
				else if(id==303)
				{
					// Logout is left to the dialog, and the menu is not toggled here.
					CUSTOM_Dialog.logoutDialog(INCLUDE_HeaderFooter.this);
				}
			}
			
		});

	}
	
	public void init()
	{
		
	}
	
	public void init(boolean isRun,INCLUDE_EndlessBox endless)
	{
		
	}

	public void runQRAction(String typeOfInput)
	{
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		// Margins are recomputed first because rotation swaps the display width and height, and
		// then the same larger/smaller rule as onCreate applies. Continuing the example, landscape
		// gives _WIDTH 1760 and _HEIGHT 920, so the offset becomes 1760.
		updateDisplayMetrics();                              
		
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			
            if(_WIDTH>_HEIGHT)_MENU.setBehindOffset(_HEIGHT);
			else _MENU.setBehindOffset(_WIDTH);
            
            _MENU.refreshDrawableState();
            
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            
            if(_WIDTH>_HEIGHT)_MENU.setBehindOffset(_WIDTH);
			else _MENU.setBehindOffset(_HEIGHT);
            
            _MENU.refreshDrawableState();
        }		
	}
	
	/**
	 * Reads the raw display size in pixels and reduces each side by _MENU_WIDTH plus a
	 * density-scaled share of it; _DENSITY comes from the resources' metrics.
	 */
	public void updateDisplayMetrics()
	{
		Display display= getWindowManager().getDefaultDisplay(); 
		DisplayMetrics displaymetrics= new DisplayMetrics();
						 
						 
		display.getMetrics(displaymetrics);
		_DENSITY = getResources().getDisplayMetrics().density;
		_HEIGHT = displaymetrics.heightPixels;
		_WIDTH = displaymetrics.widthPixels;
		
						 Log.e("density",_DENSITY+"");
						// At density 1 or more the extra share is _MENU_WIDTH*density; below 1 it
						// is _MENU_WIDTH*(1-density). Example with _MENU_WIDTH 40: density 3
						// removes 160 pixels and density 0.75 removes 50. _MENU_WIDTH must already
						// be loaded, which onCreate ensures by reading it first.
						if(_DENSITY>=1) 
						{
							_HEIGHT = (int)(displaymetrics.heightPixels - (_MENU_WIDTH+(_MENU_WIDTH*_DENSITY)) );	
							_WIDTH = (int)(displaymetrics.widthPixels - (_MENU_WIDTH+(_MENU_WIDTH*_DENSITY)) );	
						}
						else 
						{
												
							_HEIGHT = (int)(displaymetrics.heightPixels - (_MENU_WIDTH+(_MENU_WIDTH*(1-_DENSITY))) );					
							_WIDTH = (int)(displaymetrics.widthPixels - (_MENU_WIDTH+(_MENU_WIDTH*(1-_DENSITY))) );	
						}
	}
	
	/**
	 * true sets TOUCHMODE_NONE so swiping no longer opens the menu; false restores the full-screen
	 * swiping that onCreate sets.
	 */
	public void isDisableSlidingMenu(Boolean status)
	{
		if(status)_MENU.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		else _MENU.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}
	
	/**
	 * GONE takes the footer out of layout so the content can use its space; the collapse and
	 * expand methods below test for exactly the VISIBLE and GONE states set here.
	 */
	public void isDisableFooter(Boolean status)
	{
		if(status)_LL_FOOTER.setVisibility(View.GONE);
		else _LL_FOOTER.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Runs a 600 ms SYSTEM_CollapseExpandAnimation on the footer. Collapse starts only when the
	 * footer is VISIBLE and expand only when it is GONE, and neither starts while _IS_SCROLLING_1
	 * is true, so repeated calls do not stack animations.
	 */
	public void collapseExpandFooter(int type)
	{
		if(type==COLLAPSE)
		{
			if(_LL_FOOTER.getVisibility()==View.VISIBLE && _IS_SCROLLING_1!=true)
			{
				SYSTEM_CollapseExpandAnimation anim = new SYSTEM_CollapseExpandAnimation(_LL_FOOTER,600,COLLAPSE);
				// The height measured for collapsing is saved so that the next expand can restore
				// the same height.
				_HEIGHT_SCROLLING_1=anim.getHeight();
							
				anim.setAnimationListener(new Animation.AnimationListener() 
				{
					
					@Override
					public void onAnimationStart(Animation aniamtion) 
					{
						_IS_SCROLLING_1=true;
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) 
					{
						
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) 
					{
						_IS_SCROLLING_1=false;
					}
				});
				
				_LL_FOOTER.startAnimation(anim);
			}
		}
		else
		{
			if(_LL_FOOTER.getVisibility()==View.GONE && _IS_SCROLLING_1!=true)
			{
			SYSTEM_CollapseExpandAnimation anim = new SYSTEM_CollapseExpandAnimation(_LL_FOOTER,600,EXPAND);
			// Uses the height saved by the last collapse, which is still 0 if the footer was never
			// collapsed through this method.
			anim.setHeight(_HEIGHT_SCROLLING_1);
			
			anim.setAnimationListener(new Animation.AnimationListener() 
			{
				
				@Override
				public void onAnimationStart(Animation aniamtion) 
				{
					_IS_SCROLLING_1=true;
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) 
				{
					
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) 
				{
					_IS_SCROLLING_1=false;
					
					
				}
			});
			
			_LL_FOOTER.startAnimation(anim);
			}
		}
	}
	
	/**
	 * Same scheme as collapseExpandFooter but for the action bar, with its own flag and saved
	 * height, so the two bars can animate independently.
	 */
	public void collapseExpandActionBar(int type)
	{
		if(type==COLLAPSE)
		{
			if(_ACTIONBAR.getVisibility()==View.VISIBLE && _IS_SCROLLING_2!=true)
			{
				SYSTEM_CollapseExpandAnimation anim = new SYSTEM_CollapseExpandAnimation(_ACTIONBAR,600,COLLAPSE);
				_HEIGHT_SCROLLING_2=anim.getHeight();
							
				anim.setAnimationListener(new Animation.AnimationListener() 
				{
					
					@Override
					public void onAnimationStart(Animation aniamtion) 
					{
						_IS_SCROLLING_2=true;
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) 
					{
						
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) 
					{
						_IS_SCROLLING_2=false;
					}
				});
				
				_ACTIONBAR.startAnimation(anim);
			}
		}
		else
		{
			if(_ACTIONBAR.getVisibility()==View.GONE && _IS_SCROLLING_2!=true)
			{
			SYSTEM_CollapseExpandAnimation anim = new SYSTEM_CollapseExpandAnimation(_ACTIONBAR,600,EXPAND);
			anim.setHeight(_HEIGHT_SCROLLING_2);
			
			anim.setAnimationListener(new Animation.AnimationListener() 
			{
				
				@Override
				public void onAnimationStart(Animation aniamtion) 
				{
					_IS_SCROLLING_2=true;
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) 
				{
					
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) 
				{
					_IS_SCROLLING_2=false;
					
					
				}
			});
			
			_ACTIONBAR.startAnimation(anim);
			}
		}
	}
	
	//ANIMATION TOP
	
			public void _ANIMATION_TOP(LinearLayout layout,Animation.AnimationListener listen)
			{
				// Each of these four methods sets a 600 ms duration and the caller's listener on
				// the shared translation, then starts that translation itself on the given layout.
				_ANIMATION_TOP.setDuration(600);
				_ANIMATION_TOP.setAnimationListener(listen);
				_ANIMATION_SET=new AnimationSet(true);
				_ANIMATION_SET.addAnimation(_ANIMATION_TOP);
				layout.startAnimation(_ANIMATION_TOP);
			}
			
			public void _ANIMATION_BOTTOM(LinearLayout layout,Animation.AnimationListener listen)
			{
				_ANIMATION_BOTTOM.setDuration(600);
				_ANIMATION_BOTTOM.setAnimationListener(listen);
				_ANIMATION_SET=new AnimationSet(true);
				_ANIMATION_SET.addAnimation(_ANIMATION_BOTTOM);
				layout.startAnimation(_ANIMATION_BOTTOM);
			}
			
			public void _ANIMATION_LEFT(LinearLayout layout,Animation.AnimationListener listen)
			{
				_ANIMATION_LEFT.setDuration(600);
				_ANIMATION_LEFT.setAnimationListener(listen);
				_ANIMATION_SET=new AnimationSet(true);
				_ANIMATION_SET.addAnimation(_ANIMATION_LEFT);
				layout.startAnimation(_ANIMATION_LEFT);
			}
			
			public void _ANIMATION_RIGHT(LinearLayout layout,Animation.AnimationListener listen)
			{
				_ANIMATION_RIGHT.setDuration(600);
				_ANIMATION_RIGHT.setAnimationListener(listen);
				_ANIMATION_SET=new AnimationSet(true);
				_ANIMATION_SET.addAnimation(_ANIMATION_RIGHT);
				layout.startAnimation(_ANIMATION_RIGHT);
			}
			
			/**
			 * Hiding and showing the tooltip strip is delegated to SYSTEM_General's collapse and
			 * expand.
			 */
			public void slideTooltipFromTop()
			{
				SYSTEM_General.collapse(_LLTOOLTIPS);
			}
			
			public void slideTooltipFromBottom()
			{
				SYSTEM_General.expand(_LLTOOLTIPS);
			}
			
			/**
			 * Drops the icon row by its own height and hides the whole footer only when the slide
			 * ends, so the footer keeps its space while the row is moving.
			 */
			public void slideFooterFromTop()
			{
				_ANIMATION_TOP( _LL_FOOTERICON,new Animation.AnimationListener() 
				{					
					@Override
					public void onAnimationStart(Animation animation) {	}					
					@Override
					public void onAnimationRepeat(Animation animation) {	}					
					@Override
					public void onAnimationEnd(Animation animation) {
						isDisableFooter(true);
					}
				});
					
				
			}
			
			public void slideFooterFromBottom()
			{
				// The footer is made visible before the icon row rises from one height below, so
				// it is already shown when the slide starts.
				isDisableFooter(false);
				_ANIMATION_BOTTOM( _LL_FOOTERICON,new Animation.AnimationListener() 
				{					
					@Override
					public void onAnimationStart(Animation animation) {	}					
					@Override
					public void onAnimationRepeat(Animation animation) {	}					
					@Override
					public void onAnimationEnd(Animation animation) {
						
						
					}
				});
					
			}
			
			/**
			 * Uses _ANIMATION_RIGHT, moving the icon row out by one width to the right, then hides
			 * the footer when that slide ends.
			 */
			public void slideFooterFromLeft()
			{
				_ANIMATION_RIGHT( _LL_FOOTERICON,new Animation.AnimationListener() 
				{					
					@Override
					public void onAnimationStart(Animation animation) {	}					
					@Override
					public void onAnimationRepeat(Animation animation) {	}					
					@Override
					public void onAnimationEnd(Animation animation) {
						isDisableFooter(true);
					}
				});
					
				
			}
			
			public void slideFooterFromRight()
			{
				// Shows the footer first, then brings the icon row in from one width to the right
				// with _ANIMATION_LEFT.
				isDisableFooter(false);
				_ANIMATION_LEFT( _LL_FOOTERICON,new Animation.AnimationListener() 
				{					
					@Override
					public void onAnimationStart(Animation animation) {	}					
					@Override
					public void onAnimationRepeat(Animation animation) {	}					
					@Override
					public void onAnimationEnd(Animation animation) {
						
						
					}
				});
					
			}
	
}
