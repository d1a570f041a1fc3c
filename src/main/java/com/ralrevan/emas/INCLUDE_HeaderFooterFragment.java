/*
 * Base activity that builds a shared screen: a header action bar, a footer icon row, a data area
 * and a left sliding menu. The sliding menu's click handler routes each menu item id to another
 * page or dialog. `_EXTEND_FROM` names the current page: when it matches the chosen item, the page
 * restarts itself instead of opening a new one. `onCreate` must read `_MENU_WIDTH` before
 * `updateDisplayMetrics`, and the menu offset is taken from the reduced sizes that method
 * computes. The collapse, expand and slide helpers animate the footer and action bar, and they
 * share guard flags and saved heights through fields.
 */
package com.ralrevan.emas;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Calendar;

/**
 * Three methods here have empty bodies and can be overridden: `init`, `init(boolean,
 * INCLUDE_EndlessBox)` and `runQRAction`. `runQRAction` is called from the attendance path of the
 * menu handler.
 */
public class INCLUDE_HeaderFooterFragment extends FragmentActivity{
	
	/**
	 * Created in `onCreate`, so every method that touches `_MENU` needs `onCreate` to have run
	 * first.
	 */
	SlidingMenu 								_MENU;
	SYSTEM_SlideMenuListItem					_LAYOUT_SLIDEMENU;
	
	SYSTEM_ActionBar							_ACTIONBAR;
	
	View										_ACTIONBAR_DIVIDER;
	LinearLayout								_LL_FOOTER;
	LinearLayout								_LL_FOOTERICON;
	LinearLayout								_LL_DATA;
	
	LinearLayout								_LLTOOLTIPS;
	LinearLayout								_LLTOOLTIPSGROUP;
	
	ImageButton									_BTN_FOOTER_PREVIOUS;
	ImageButton									_BTN_FOOTER_NEXT;
	Button										_BTN_FOOTER_GO;
	ImageButton									_BTN_FOOTER_ADD;
	ImageButton									_BTN_FOOTER_EDIT;
	ImageButton									_BTN_FOOTER_DELETE;
	ImageButton									_BTN_FOOTER_ACTION;
	
	/**
	 * All three counters are set to 1 in `onCreate`.
	 */
	int											_PAGE_TOTAL;
	int											_PAGE_CURRENT;
	int											_PAGE_NAVIGATE;
	
	String										_PAGE_PERMISSION_READ;
	String										_PAGE_PERMISSION_ADD;
	String										_PAGE_PERMISSION_EDIT;
	String										_PAGE_PERMISSION_DELETE;
	String										_PAGE_PERMISSION_CANCEL;
	
	XMLPARSER_Sax								_XML_SAX;
	XMLPARSER_Channel							_XML_CHANNEL;
	XMLPARSER_Item								_XML_ITEM;
	
	SYSTEM_DialogBuilder.Builder				_BUILDER;
	
	/**
	 * Captured once in `onCreate` and not refreshed. `_TODAY_MONTH` comes from `Calendar.MONTH`,
	 * so it is zero-based (0 is January).
	 */
	int											_TODAY_DAY;
	int											_TODAY_YEAR;
	int											_TODAY_MONTH;
	Calendar 									_TODAY_DATE_ARRAY;
	
	/**
	 * `_HEIGHT` and `_WIDTH` are not raw screen pixels: `updateDisplayMetrics` subtracts a margin
	 * derived from `_MENU_WIDTH` and the density.
	 */
	float										_DENSITY;
	int											_HEIGHT;
	int											_WIDTH;
	/**
	 * Integer resource read in `onCreate`. It sets the size of the margin subtracted from both
	 * screen dimensions.
	 */
	int											_MENU_WIDTH;
	
	Animation									_ANIMATION_LEFT;
	Animation									_ANIMATION_RIGHT;
	Animation 									_ANIMATION_BOTTOM;
	Animation									_ANIMATION_TOP;
	AnimationSet								_ANIMATION_SET;
	Animation									_ANIMATION_SCROLLING_1;
	Animation 									_ANIMATION_SCROLLING_2;
	AnimationSet								_ANIMATIONSET_SCROLLING_1;
	AnimationSet								_ANIMATIONSET_SCROLLING_2;
	
	Intent										_INTENT;
	View										_VIEW;
	
	/**
	 * Key of the current page. The menu handler trims it, upper-cases it and compares it with
	 * fixed page keys to decide between restarting and navigating.
	 */
	String										_EXTEND_FROM 							= "";
	
	Boolean										_IS_SCROLLING_DOWN;
	/**
	 * `_IS_SCROLLING_1` blocks a new footer collapse or expand while one is running.
	 * `_IS_SCROLLING_2` does the same for the action bar.
	 */
	Boolean										_IS_SCROLLING_1							= false;
	Boolean										_IS_SCROLLING_2 						= false;
	int											_SCROLLING_LAST_VISIBLE_ITEM 			= 0;
	/**
	 * Heights saved when a collapse starts and passed back on the next expand. They start at 0, so
	 * an expand before any collapse is given a height of 0.
	 */
	int											_HEIGHT_SCROLLING_1						= 0;
	int											_HEIGHT_SCROLLING_2						= 0;
	
	/**
	 * Passed to `collapseExpandFooter`, `collapseExpandActionBar` and
	 * `SYSTEM_CollapseExpandAnimation`. Those two methods treat any value other than `COLLAPSE` as
	 * an expand.
	 */
	public static final int						EXPAND                                	= 0x0;
    public static final int						COLLAPSE                              	= 0x1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come first: every `findViewById` below looks inside this layout.
		setContentView(R.layout.include_header_footer);
		
		_INTENT = getIntent();
		
		_LL_FOOTER				= (LinearLayout) findViewById(R.id.llFooter);
		_LL_FOOTERICON			= (LinearLayout) findViewById(R.id.llFooterIcon);
		_LL_DATA				= (LinearLayout) findViewById(R.id.llData);
		
		_LLTOOLTIPS				= (LinearLayout) findViewById(R.id.actionbarToolTips);
		_LLTOOLTIPSGROUP 		= (LinearLayout) findViewById(R.id.actionbarToolTipsGroup);
		
		_ACTIONBAR				= (SYSTEM_ActionBar) findViewById(R.id.actionbar);
		_ACTIONBAR_DIVIDER 		= findViewById(R.id.actionbarDivider);
		
		// Read before `updateDisplayMetrics`, which subtracts a margin based on this value.
		// Calling it earlier would subtract from a width of 0.
		_MENU_WIDTH				= getResources().getInteger(R.integer.slidemenu_width);
		
		updateDisplayMetrics();
		
		_TODAY_DATE_ARRAY       = Calendar.getInstance(); 
		_TODAY_DAY              = _TODAY_DATE_ARRAY.get(Calendar.DATE); 
		_TODAY_YEAR             = _TODAY_DATE_ARRAY.get(Calendar.YEAR); 
		_TODAY_MONTH            = _TODAY_DATE_ARRAY.get(Calendar.MONTH);
		
		_PAGE_CURRENT 			= 1;
		_PAGE_TOTAL				= 1;
		_PAGE_NAVIGATE 			= 1;
		
		// `LEFT` slides in from one self-width to the right (x 1.0 to 0). `RIGHT` slides out to
		// the right (x 0 to 1.0). `BOTTOM` slides in from one self-height below (y 1.0 to 0).
		// `TOP` slides down out of place (y 0 to 1.0). Durations are set when each is used.
		_ANIMATION_LEFT 		= new TranslateAnimation(
										Animation.RELATIVE_TO_SELF, 1.0f,
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, 0.0f, 
										Animation.RELATIVE_TO_SELF, 0.0f);
		
		_ANIMATION_RIGHT 		= new TranslateAnimation(
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, 1.0f,
										Animation.RELATIVE_TO_SELF, 0.0f, 
								 		Animation.RELATIVE_TO_SELF, 0.0f);
		
		_ANIMATION_BOTTOM 		= new TranslateAnimation(
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, 1.0f, 
										Animation.RELATIVE_TO_SELF, 0.0f);
		
		_ANIMATION_TOP		 	= new TranslateAnimation(
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, 0.0f,
										Animation.RELATIVE_TO_SELF, 0.0f, 
										Animation.RELATIVE_TO_SELF, 1.0f);
		
		/* Initialize Sliding Menu */
	    _MENU = new SlidingMenu(this);
	    
	    // The menu opens from the left and can be swiped open from anywhere on the screen, until
	    // `isDisableSlidingMenu(true)` switches that off.
	    _MENU.setMode(SlidingMenu.LEFT);
	    _MENU.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	    _MENU.setShadowWidthRes(R.dimen.shadow_width);
	    _MENU.setShadowDrawable(R.drawable.shadow);
	    
	    // Behind offset is chosen by orientation rather than by which reduced dimension is larger:
	    // landscape takes the larger, portrait the smaller. Example at density 3 with a menu width
	    // of 50: the margin is 50 + 150 = 200. A 1080x1920 portrait screen gives `_WIDTH` 880 and
	    // `_HEIGHT` 1720, and 880 is chosen.
	    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    	if(_WIDTH > _HEIGHT) {
	    		_MENU.setBehindOffset(_WIDTH);
	    	} else {
	    		_MENU.setBehindOffset(_HEIGHT);
	    	}
	    } else {
	    	if(_WIDTH > _HEIGHT) {
	    		_MENU.setBehindOffset(_HEIGHT);
	    	} else {
	    		_MENU.setBehindOffset(_WIDTH);
	    	}
	    }
	    
	    // `setMenu` inflates `system_side_menu` into the activity, which is why the `findViewById`
	    // for `layoutSlideMenu` below works only after this call.
	    _MENU.setBehindScrollScale(0.1f);
	    _MENU.setFadeDegree(0.35f);
	    _MENU.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
	    _MENU.setMenu(R.layout.system_side_menu);
	    
	    _LAYOUT_SLIDEMENU	= (SYSTEM_SlideMenuListItem) findViewById(R.id.layoutSlideMenu);
	    // Most branches follow one pattern. `toggle` closes the open menu, and the
	    // `OnClosedListener` acts only once the close has finished. The listener is cleared inside
	    // `onClosed` so it does not fire again on a later close. Items are matched on the
	    // adapter's `id` value, not on `position`.
	    _LAYOUT_SLIDEMENU
	    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
						
				// Home item. Unlike the other page items, leaving for home also finishes this
				// activity, so it does not stay on the back stack.
				if(id == 100) {
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_HOME_GROUP")) {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								// Finishing and then starting the same intent reloads the current
								// page in place.
								finish();
								startActivity(getIntent());
							}
						});
					} else {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								_MENU.setOnClosedListener(null);
								// Home is entered with the `slide_right` transition; the other
								// pages use `slide_left`.
								_INTENT = new Intent(INCLUDE_HeaderFooterFragment.this, PAGE_Home_Group_PINNED.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
								finish();
							}
						});
					}
				} else if(id == 101) {
					// Each of the following page items works the same way. If `_EXTEND_FROM`
					// matches that page's key, the page reloads itself. Otherwise the target
					// activity is started on top of this one, which stays open beneath it.
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGEGUEST_FRAGMENT_GROUP_GUEST_INFORMATION")) {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								finish();
								startActivity(getIntent());
								_MENU.setOnClosedListener(null);
							}
						});
					} else {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								_MENU.setOnClosedListener(null);
								_INTENT = new Intent(INCLUDE_HeaderFooterFragment.this, PAGEGUEST_FRAGMENT_GROUP_Guest_Information.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
							}
						});
					}
				} else if(id == 102) {
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGEGUEST_FUNCTIONS")) {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								finish();
								startActivity(getIntent());
								_MENU.setOnClosedListener(null);
							}
						});
					} else {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								_MENU.setOnClosedListener(null);
								_INTENT = new Intent(INCLUDE_HeaderFooterFragment.this, PAGEGUEST_Functions.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
							}
						});
					}
				} else if(id == 200) {
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_TABLE_PRECENDENT")) {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								finish();
								startActivity(getIntent());
								_MENU.setOnClosedListener(null);
							}
						});
					} else {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								_MENU.setOnClosedListener(null);
								_INTENT = new Intent(INCLUDE_HeaderFooterFragment.this, PAGE_Table_Precendent.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
							}
						});
					}
				} else if(id == 201) {
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_GUESTS_MASTER_LIST")) {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								finish();
								startActivity(getIntent());
								_MENU.setOnClosedListener(null);
							}
						});
					} else {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								_MENU.setOnClosedListener(null);
								_INTENT = new Intent(INCLUDE_HeaderFooterFragment.this, PAGE_Guests_Master_List.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
							}
						});
					}
				} else if(id == 202) {
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_EVENTS")) {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								finish();
								startActivity(getIntent());
								_MENU.setOnClosedListener(null);
							}
						});
					} else {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								_MENU.setOnClosedListener(null);
								_INTENT = new Intent(INCLUDE_HeaderFooterFragment.this, PAGE_Events.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
							}
						});
					}
				} else if(id == 203) {
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_FUNCTIONS")) {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								finish();
								startActivity(getIntent());
								_MENU.setOnClosedListener(null);
							}
						});
					} else {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								_MENU.setOnClosedListener(null);
								_INTENT = new Intent(INCLUDE_HeaderFooterFragment.this, PAGE_Functions.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
							}
						});
					}
				} else if(id == 204) {
					// On the guest function information page this item only closes the menu.
					// Everywhere else an attendance dialog opens first.
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_GUEST_FUNCTION_INFORMATION")) {
						_MENU.toggle();
					} else {
						CUSTOM_Dialog.attendanceDialog(INCLUDE_HeaderFooterFragment.this, new DialogInterface.OnClickListener() {
																
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The menu is closed whatever the choice. Only `which` 0 (2D
								// barcode) and 1 (manual) register a close action, so any other
								// choice just closes the menu.
								dialog.dismiss();
								
								_MENU.toggle();
								
								if(which == 0) {
									_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
										@Override
										public void onClosed() {
											_MENU.setOnClosedListener(null);
											// On the two function information pages the chosen
											// mode goes to `runQRAction`. Other pages open
											// `PAGE_Attendance` with the mode in the `option`
											// extra.
											if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_FRAGMENT_GROUP_FUNCTION_INFORMATION") ||
												_EXTEND_FROM.trim().toUpperCase().equals("PAGE_GUEST_FUNCTION_INFORMATION")) {
												
												runQRAction("2D_Barcode");
												
											} else {
												_INTENT = new Intent(INCLUDE_HeaderFooterFragment.this, PAGE_Attendance.class);
												_INTENT.putExtra("option", "2D_Barcode");
												startActivity(_INTENT);
												overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
											}
										}
									});
								} else if(which == 1) {
									_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
										@Override
										public void onClosed() {
											_MENU.setOnClosedListener(null);
											if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_FRAGMENT_GROUP_FUNCTION_INFORMATION") ||
												_EXTEND_FROM.trim().toUpperCase().equals("PAGE_GUEST_FUNCTION_INFORMATION")) {
												
												runQRAction("Manual");
												
											} else {
												_INTENT = new Intent(INCLUDE_HeaderFooterFragment.this, PAGE_Attendance.class);
												_INTENT.putExtra("option", "Manual");
												startActivity(_INTENT);
												overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
											}
										}
									});
								}
							}
						});
					}
				} else if(id == 300) {
					// This item has no action
				} else if(id == 301) {
					// Language and logout, handled just below, show their dialogs over the open
					// menu without toggling it.
					CUSTOM_Dialog.languageDialog(INCLUDE_HeaderFooterFragment.this);
				} else if(id == 302) {
					if(_EXTEND_FROM.trim().toUpperCase().equals("PAGE_ABOUT")) {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								finish();
								startActivity(getIntent());
								_MENU.setOnClosedListener(null);
							}
						});
					} else {
						_MENU.toggle();
						_MENU.setOnClosedListener(new SlidingMenu.OnClosedListener() {							
							@Override
							public void onClosed() {
								_MENU.setOnClosedListener(null);
								_INTENT = new Intent(INCLUDE_HeaderFooterFragment.this, PAGE_About.class);
								startActivity(_INTENT);
								overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
							}
						});
					}
				} else if(id == 303) {
					CUSTOM_Dialog.logoutDialog(INCLUDE_HeaderFooterFragment.this);
				}
			}
		});
	    
	}
	
	public void init() {}
	
	public void init(boolean isExitNow, INCLUDE_EndlessBox endlessBox) {}
	
	public void runQRAction(String action) {}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
	    updateDisplayMetrics();
	    
	    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	    	if(_WIDTH > _HEIGHT) {
	    		_MENU.setBehindOffset(_HEIGHT);
	    	} else {
	    		_MENU.setBehindOffset(_WIDTH);
	    	}
	    	// Orientations other than portrait and landscape leave the offset unchanged.
	    	_MENU.refreshDrawableState();
	    } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    	if(_WIDTH > _HEIGHT) {
	    		_MENU.setBehindOffset(_WIDTH);
	    	} else {
	    		_MENU.setBehindOffset(_HEIGHT);
	    	}
	    	_MENU.refreshDrawableState(); 
	    }
	}
	
	/**
	 * Stores the density, then shrinks both screen dimensions by a margin. The margin is
	 * `_MENU_WIDTH` times (1 + density) when density is at least 1, and `_MENU_WIDTH` times (2 -
	 * density) below that. Example: density 0.75 and `_MENU_WIDTH` 40 give a margin of 40 + 10 =
	 * 50, so 480x800 becomes 430x750. The results are truncated to int.
	 */
	public void updateDisplayMetrics() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Raw pixel sizes come from the default display. They are overwritten right after this by
		// the margin-reduced values.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		_DENSITY					= getResources().getDisplayMetrics().density; 
		_HEIGHT                     = displayMetrics.heightPixels;
		_WIDTH                      = displayMetrics.widthPixels;
		
		Log.e("density", _DENSITY + "");
		
		if(_DENSITY >= 1) {
			_HEIGHT = (int) (displayMetrics.heightPixels - (_MENU_WIDTH + (_MENU_WIDTH * _DENSITY)));
			_WIDTH = (int) (displayMetrics.widthPixels - (_MENU_WIDTH + (_MENU_WIDTH * _DENSITY)));
		} else {
			_HEIGHT = (int) (displayMetrics.heightPixels - (_MENU_WIDTH + (_MENU_WIDTH * (1 - _DENSITY))));
			_WIDTH =  (int) (displayMetrics.widthPixels - (_MENU_WIDTH + (_MENU_WIDTH * (1 - _DENSITY))));
		}
	}
	
	/**
	 * Only affects swiping. The menu handler's `toggle` calls still open and close the menu.
	 */
	public void isDisableSlidingMenu(Boolean onOff) {
		if(onOff) {
			_MENU.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		} else {
			_MENU.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}
	}
	
	/**
	 * `true` hides the whole footer with `GONE`, so it takes no layout space; `false` shows it
	 * again.
	 */
	public void isDisableFooter(Boolean onOff) {
		if(onOff) {
			_LL_FOOTER.setVisibility(View.GONE);
		} else {
			_LL_FOOTER.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Collapse runs only while the footer is visible and expand only while it is `GONE`, and
	 * neither runs while `_IS_SCROLLING_1` is set. Repeated calls in the same direction therefore
	 * do nothing.
	 */
	public void collapseExpandFooter(int collapseExpand) {
		if(collapseExpand == COLLAPSE) {
	        if(_LL_FOOTER.getVisibility() == View.VISIBLE && !_IS_SCROLLING_1) {
	        	SYSTEM_CollapseExpandAnimation collapseAnimation = new SYSTEM_CollapseExpandAnimation(_LL_FOOTER, 600, COLLAPSE);
	        	// Saved before starting so the matching expand can restore the same height.
	        	_HEIGHT_SCROLLING_1 = collapseAnimation.getHeight();
	        	collapseAnimation.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(
							Animation animation) {
						// Set when the animation starts and cleared when it ends, so calls in
						// between are ignored.
						_IS_SCROLLING_1 = true;
					}
					
					@Override
					public void onAnimationRepeat(
							Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(
							Animation animation) {
						_IS_SCROLLING_1 = false;
					}
				});
	        	
	        	_LL_FOOTER.startAnimation(collapseAnimation);
	        }
		} else { 
        	if(_LL_FOOTER.getVisibility() == View.GONE && !_IS_SCROLLING_1) {
        		SYSTEM_CollapseExpandAnimation collapseAnimation = new SYSTEM_CollapseExpandAnimation(_LL_FOOTER, 600, EXPAND);
        		// Reuses the height recorded by the last collapse.
        		collapseAnimation.setHeight(_HEIGHT_SCROLLING_1);
        		collapseAnimation.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(
							Animation animation) {
						_IS_SCROLLING_1 = true;
					}
					
					@Override
					public void onAnimationRepeat(
							Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(
							Animation animation) {
						_IS_SCROLLING_1 = false;
					}
				});
        		
        		_LL_FOOTER.startAnimation(collapseAnimation);
        	}
		}
	}
	
	/**
	 * Same guards and height hand-off as `collapseExpandFooter`, but for the action bar, using
	 * `_IS_SCROLLING_2` and `_HEIGHT_SCROLLING_2`.
	 */
	public void collapseExpandActionBar(int collapseExpand) {
		if(collapseExpand == COLLAPSE) {
	        if(_ACTIONBAR.getVisibility() == View.VISIBLE && !_IS_SCROLLING_2) {
	        	SYSTEM_CollapseExpandAnimation collapseAnimation = new SYSTEM_CollapseExpandAnimation(_ACTIONBAR, 600, COLLAPSE);
	        	// Saved height for the next action bar expand.
	        	_HEIGHT_SCROLLING_2 = collapseAnimation.getHeight();
	        	collapseAnimation.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(
							Animation animation) {
						_IS_SCROLLING_2 = true;
					}
					
					@Override
					public void onAnimationRepeat(
							Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(
							Animation animation) {
						_IS_SCROLLING_2 = false;
					}
				});
	        	
	        	_ACTIONBAR.startAnimation(collapseAnimation);
	        }
		} else { 
        	if(_ACTIONBAR.getVisibility() == View.GONE && !_IS_SCROLLING_2) {
        		SYSTEM_CollapseExpandAnimation collapseAnimation = new SYSTEM_CollapseExpandAnimation(_ACTIONBAR, 600, EXPAND);
        		// Expands the action bar back to the height saved by its last collapse.
        		collapseAnimation.setHeight(_HEIGHT_SCROLLING_2);
        		collapseAnimation.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(
							Animation animation) {
						_IS_SCROLLING_2 = true;
					}
					
					@Override
					public void onAnimationRepeat(
							Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(
							Animation animation) {
						_IS_SCROLLING_2 = false;
					}
				});
        		
        		_ACTIONBAR.startAnimation(collapseAnimation);
        	}
		}
	}
	
	/**
	 * Runs the shared `_ANIMATION_TOP` instance for 600 ms on the given layout. Because the
	 * instance is shared, the listener passed in replaces the one from any earlier call. The
	 * animation itself is started directly, not through `_ANIMATION_SET`.
	 */
	public void _ANIMATION_TOP(LinearLayout linearLayout, AnimationListener animationListener) {
		_ANIMATION_TOP.setDuration(600);
		_ANIMATION_TOP.setAnimationListener(animationListener);
		
		_ANIMATION_SET = new AnimationSet(true);
		_ANIMATION_SET.addAnimation(_ANIMATION_TOP);
		
		linearLayout.startAnimation(_ANIMATION_TOP);
		
	}
	
	/**
	 * Same as `_ANIMATION_TOP`, but runs the slide-in-from-below animation.
	 */
	public void _ANIMATION_BOTTOM(LinearLayout linearLayout, AnimationListener animationListener) {
		_ANIMATION_BOTTOM.setDuration(600);
		_ANIMATION_BOTTOM.setAnimationListener(animationListener);
		
		_ANIMATION_SET = new AnimationSet(true);
		_ANIMATION_SET.addAnimation(_ANIMATION_BOTTOM);

		linearLayout.startAnimation(_ANIMATION_BOTTOM);
		
	}
	
	/**
	 * Same shape, with the slide-in-from-the-right animation.
	 */
	public void _ANIMATION_LEFT(LinearLayout linearLayout, AnimationListener animationListener) {
		_ANIMATION_LEFT.setDuration(600);
		_ANIMATION_LEFT.setAnimationListener(animationListener);
		
		_ANIMATION_SET = new AnimationSet(true);
		_ANIMATION_SET.addAnimation(_ANIMATION_LEFT);

		linearLayout.startAnimation(_ANIMATION_LEFT);
		
	}
	
	/**
	 * Same shape, with the slide-out-to-the-right animation.
	 */
	public void _ANIMATION_RIGHT(LinearLayout linearLayout, AnimationListener animationListener) {
		_ANIMATION_RIGHT.setDuration(600);
		_ANIMATION_RIGHT.setAnimationListener(animationListener);
		
		_ANIMATION_SET = new AnimationSet(true);
		_ANIMATION_SET.addAnimation(_ANIMATION_RIGHT);

		linearLayout.startAnimation(_ANIMATION_RIGHT);
		
	}
	
	/**
	 * Both tooltip methods delegate to `SYSTEM_General` on `_LLTOOLTIPS`.
	 */
	public void slideTooltipFromTop() {
		SYSTEM_General.collapse(_LLTOOLTIPS);
	}
	
	public void slideTooltipFromBottom() {
		SYSTEM_General.expand(_LLTOOLTIPS);
	}
	
	/**
	 * Slides the icon row down out of place, then hides the whole footer when the animation ends.
	 */
	public void slideFooterFromTop() {
		_ANIMATION_TOP(_LL_FOOTERICON, new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isDisableFooter(true);							
			}
		});
	}
	
	public void slideFooterFromBottom() {
		// The footer is made visible before sliding the icons up from below; while it is `GONE`,
		// the slide would not be seen.
		isDisableFooter(false);
		_ANIMATION_BOTTOM(_LL_FOOTERICON, new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
	}
	
	/**
	 * Slides the icon row off to the right, then hides the footer once it has left.
	 */
	public void slideFooterFromLeft() {
		_ANIMATION_RIGHT(_LL_FOOTERICON, new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isDisableFooter(true);
			}
		});
	}
	
	public void slideFooterFromRight() {
		// Shows the footer first, then slides the icon row in from the right edge.
		isDisableFooter(false);
		_ANIMATION_LEFT(_LL_FOOTERICON, new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
	}

}
