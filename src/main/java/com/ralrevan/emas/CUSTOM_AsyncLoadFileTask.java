/*
 * Downloads one file on a background thread by POSTing the current user, agency, department,
 * language, app version and device details to a URL, then saves the whole response body under the
 * external files directory. Before the request it shows the optional loading dialog, or restarts
 * its spinner if the dialog is already showing without one. The result flag goes back on the UI
 * thread to the listener together with the dialog, the file name and the caller's type tag, and
 * the dialog is left for the listener to close. Set the listener and the file name before execute,
 * because doInBackground and onPostExecute read those fields.
 */
package com.ralrevan.emas;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.animation.AnimationUtils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;

public class CUSTOM_AsyncLoadFileTask extends AsyncTask<String , Void ,Boolean> {
	String fileName;
	Boolean status = false;
	/**
	 * Opaque tag returned unchanged to the listener, so one listener can tell its downloads apart.
	 */
	String type;
	CUSTOM_AsyncLoadFileTaskListener mListener;
	Activity mActivity;
	Dialog loadingDialog;
	
	
	public CUSTOM_AsyncLoadFileTask(Activity activity, Dialog dialog, String fileName, String type){
		this.mActivity = activity;
		this.fileName = fileName;
		this.loadingDialog = dialog;
		this.type = type;
	}
	
	public void setListener(CUSTOM_AsyncLoadFileTaskListener listener)
    { 
		this.mListener = listener;
    }
	
	public void setImageName(String fileName)
    { 
		this.fileName = fileName;
    }
	
	@Override
	protected void onPreExecute(){
		if (loadingDialog != null){
        // A dialog that is already showing only gets the animation if none is attached, so a
        // running spin is not restarted.
        if (!loadingDialog.isShowing()){
        		loadingDialog.show();
        		loadingDialog.findViewById(R.id.loading_icon).startAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.rotate360));
        }else{
        		if(loadingDialog.findViewById(R.id.loading_icon).getAnimation() == null) { 
        			loadingDialog.findViewById(R.id.loading_icon).startAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.rotate360));
        		}
        	}
		}
	}

	@Override
	protected Boolean doInBackground(String... args) {	
		// Only the first argument is used, as the URL; any exception from the download turns into
		// false.
		String url = args[0];
		try {
			if(DownloadFromUrl(url, fileName)){
		        return true;
			}	
			
		 } catch (Exception e) {
			 return false;        
	     }
		return false;
	}
	 
    public boolean DownloadFromUrl(String DownloadUrl, String fileName) { 
    	
        try {
        		Log.e("DownloadUrl",""+DownloadUrl);    	
        		URL url = new URL(DownloadUrl);
                HttpURLConnection  ucon = (HttpURLConnection )url.openConnection();
                // setup some setting.
                ucon.setDoInput(true);
                // Output must be enabled to obtain the request body stream; both timeouts below
                // are in milliseconds.
                ucon.setDoOutput(true);
                ucon.setAllowUserInteraction(false);
                ucon.setUseCaches(false);
                ucon.setReadTimeout(10000);
                ucon.setConnectTimeout(10000);
                ucon.setRequestMethod("POST");
                
                List<NameValuePair> params = new ArrayList<NameValuePair>();	

                //add key value pairs to the request
				params.add(new BasicNameValuePair("__MOONLIGHT_PASSWORD__", SYSTEM_Global.getUserPassword()));	
				params.add(new BasicNameValuePair("__MOONLIGHT_USER_ID__", SYSTEM_Global.getUserName()));	
				params.add(new BasicNameValuePair("ag_id", String.valueOf(SYSTEM_Global.getCurrentAgencyID())));
				params.add(new BasicNameValuePair("ad_id", String.valueOf(SYSTEM_Global.getCurrentDepartmentID())));
				params.add(new BasicNameValuePair("__MOONLIGHT_LANG__", String.valueOf(SYSTEM_Global.getLanguage())));
				
				//indicate that this request come from native app
				params.add(new BasicNameValuePair("__MOONLIGHT_IS_NATIVE__","1"));
				params.add(new BasicNameValuePair("version", String.valueOf(SYSTEM_General.getAppVersionName(mActivity))));
				params.add(new BasicNameValuePair("device_type","android"));
				//get OS version
				params.add(new BasicNameValuePair("device_version",Build.VERSION.RELEASE));
						
				
                OutputStream os = ucon.getOutputStream();
    			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

    			// SYSTEM_General.getPOSTQueryParam turns the parameter list into a single body
    			// string, which is written as UTF-8.
    			writer.write(SYSTEM_General.getPOSTQueryParam(params));

    			writer.flush();
    			writer.close();
    			os.close();

    			ucon.connect();
    			
                //this will be used to reach the resource through the
                //http protocol.
                ByteArrayBuffer baf;
                InputStream is = null;
                try {
                    is = ucon.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is);

                    // Starts with a capacity of 5000 bytes and grows as bytes are appended one at
                    // a time until read returns -1.
                    baf = new ByteArrayBuffer(5000);

                    //create a byte array, since we don't know how much data
                    //is coming from the server.
                    int current = 0;
                    while((current = bis.read()) != -1){
                            baf.append((byte)current);
                    }
                } finally {
                    if (is != null) is.close();
                    ucon.disconnect();
                }

                
                // The path is relative to the external storage root: files directory "docs" and
                // name "a.pdf" give docs/a.pdf there. An existing file is overwritten, and a
                // missing directory makes the open fail, which returns false.
                String filename = SYSTEM_Global.getExternalStrageFilesDirectory() + "/" + fileName;
               
                File file = new File(Environment.getExternalStorageDirectory(), filename);       
                FileOutputStream fos = new FileOutputStream(file);
                boolean written = false;
                try {
                    fos.write(baf.toByteArray());
                    fos.flush();
                    written = true;
                } finally {
                    fos.close();
                    // written is still false only if write or flush threw, so the partial file is
                    // removed before the exception reaches the catch below.
                    if (!written) file.delete();
                }
                return true;
        } 
        catch (IOException e) {
        	    e.printStackTrace();
        }
        return false;
	
	}


	@Override
	protected void onPostExecute(final Boolean result)
	{ 
		 
		 try{	
			 // Without a listener the result is dropped and the dialog stays open; exceptions
			 // thrown by the listener are swallowed.
			 if(mListener !=null)
			 {	
				 // listener transfers result and return to the  CUSTOM_AsyncLoadFileTaskListener Class;
				  mListener.callback(result,loadingDialog,fileName,type);
			 }

		  } catch(Exception ex){ 
			  
		  }
		
	}
}
