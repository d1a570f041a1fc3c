/*
 * Shows a splash layout, then opens the login page after five seconds, or sooner on the first
 * touch. A background thread waits on its own monitor, and onTouchEvent notifies that same monitor
 * to cut the wait short. The thread then starts the login page, finishes the splash and applies
 * the appear/disappear transition.
 */
package com.ralrevan.emas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

public class PAGE_Splash_Screen extends Activity {

	private Thread mSplashThread;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_splash_screen);
        
        final PAGE_Splash_Screen screen = this;
        
        // The thread to wait for splash screen events
        mSplashThread = new Thread(){
        	@Override
        	public void run(){
        		try {
	        		// Inside run, this is the thread object itself, the same object as
	        		// mSplashThread, so the notifyAll in onTouchEvent wakes this wait early.
	        		synchronized(this){
	        			
	        			wait(5000);
	        			
	        		}
        		}
        		catch(InterruptedException ex){
        			
        		}
        		
        		Intent intent = new Intent();
                intent.setClass(screen, PAGE_Login.class);
                
                PAGE_Splash_Screen.this.startActivity(intent);
                PAGE_Splash_Screen.this.finish();
                PAGE_Splash_Screen.this.overridePendingTransition(R.anim.appear, R.anim.disappear);
        	}
        	
        };
        
        mSplashThread.start();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent evt)
    {
    	
    	if(evt.getAction() == MotionEvent.ACTION_DOWN) {
    		
    		synchronized(mSplashThread){
    			mSplashThread.notifyAll();
    		}
    		
    	}
    	return true;
    }
}
