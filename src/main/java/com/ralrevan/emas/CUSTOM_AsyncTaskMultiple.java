/*
 * Sends a list of POST requests one after another on a background thread and gathers the response
 * strings keyed by type. Each request is described by a map holding "url", "params" and "type".
 * The loop stops early when a response is SERVER_NO_RESPONE or NO_INTERNET. On the UI thread,
 * those two statuses and SERVER_TIMEOUT, judged on the last status only, are shown either in the
 * endless box with its load-more button or as an error dialog after the loading dialog is
 * dismissed. Any other outcome hands the collected map, type tag, dialog, box and extra map to the
 * listener, unless the activity is finishing.
 */
package com.ralrevan.emas;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class CUSTOM_AsyncTaskMultiple extends AsyncTask<String, Integer, String> {
	CUSTOM_AsyncTaskMultipleListener mListener;
	INCLUDE_EndlessBox endlessBox;
	Activity mActivity;
	/**
	 * Each entry holds "url" as a String, "params" as a List of NameValuePair and "type" as a
	 * String.
	 */
	ArrayList<HashMap<String, Object>>arrayList = new ArrayList<HashMap<String,Object>>();
	HashMap<String, String> returnHashMap;
	String returnStatus;
	List<NameValuePair> postParams;
	Dialog loadingDialog;
	String urlFile;
	String multipleType;
	URI uri;
	int size;
	HashMap<String, String> map = new HashMap<String,String>();
	/**
	 * Index of the next request; it lives in a field and is never reset, so each instance walks
	 * the list once.
	 */
	int current = 0;
	String mType;
	/**
	 * Passed back to the listener unchanged; only the constructor taking a HashMap sets it, and
	 * otherwise it is null.
	 */
	HashMap<String, String> mHashMap;
	

	/**
	 * Constructors without a listener argument cast the activity, so it must implement
	 * CUSTOM_AsyncTaskMultipleListener or a ClassCastException is thrown here.
	 */
	public CUSTOM_AsyncTaskMultiple(Activity activity){
		this.mListener = (CUSTOM_AsyncTaskMultipleListener)activity;
		this.mActivity = activity;
	}
	
	public CUSTOM_AsyncTaskMultiple(Activity activity, Dialog dialog, ArrayList<HashMap<String, Object>>arrayList){
		this.mListener = (CUSTOM_AsyncTaskMultipleListener)activity;
		this.mActivity = activity;
		this.loadingDialog = dialog;
		this.arrayList = arrayList;
	}
	
	public CUSTOM_AsyncTaskMultiple(Activity activity, Dialog dialog, ArrayList<HashMap<String, Object>>arrayList, String type){
		this.mListener = (CUSTOM_AsyncTaskMultipleListener)activity;
		this.mActivity = activity;
		this.loadingDialog = dialog;
		this.arrayList = arrayList;
		this.endlessBox = null;
		this.mType = type;
	}
	
	public CUSTOM_AsyncTaskMultiple(Activity activity, Dialog dialog, ArrayList<HashMap<String, Object>>arrayList, String type, INCLUDE_EndlessBox endlessBox){
		this.mListener = (CUSTOM_AsyncTaskMultipleListener)activity;
		this.mActivity = activity;
		this.loadingDialog = dialog;
		this.arrayList = arrayList;
		this.endlessBox = endlessBox;
		this.mType = type;
	}
	
	public CUSTOM_AsyncTaskMultiple(Activity activity, Dialog dialog, ArrayList<HashMap<String, Object>>arrayList, String type, HashMap<String, String>hashMap){
		this.mListener = (CUSTOM_AsyncTaskMultipleListener)activity;
		this.mActivity = activity;
		this.loadingDialog = dialog;
		this.arrayList = arrayList;
		this.mHashMap = hashMap;
		this.mType = type;
	}
	
	public CUSTOM_AsyncTaskMultiple(Activity activity, CUSTOM_AsyncTaskMultipleListener listener, Dialog dialog, ArrayList<HashMap<String, Object>>arrayList, String type){
		this.mListener = listener;
		this.mActivity = activity;
		this.loadingDialog = dialog;
		this.arrayList = arrayList;
		this.endlessBox = null;
		this.mType = type;
	}
	
	public CUSTOM_AsyncTaskMultiple(Activity activity, CUSTOM_AsyncTaskMultipleListener listener, Dialog dialog, ArrayList<HashMap<String, Object>>arrayList, String type, INCLUDE_EndlessBox endlessBox){
		this.mListener = listener;
		this.mActivity = activity;
		this.loadingDialog = dialog;
		this.arrayList = arrayList;
		this.endlessBox = endlessBox;
		this.mType = type;
	}
	
	@Override
	protected void onPreExecute(){
		
		if (loadingDialog != null){
			// With an endless box set, the dialog is neither shown nor animated.
			if (endlessBox == null){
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
		 
	}
	
	@Override
    protected String doInBackground(String...args) {
		size = arrayList.size();
		returnHashMap = new HashMap<String,String>();
		returnStatus = "";
		while(current< size){
			urlFile = (String) arrayList.get(current).get("url");
			postParams = (List<NameValuePair>)arrayList.get(current).get("params");
			multipleType = (String)arrayList.get(current).get("type");

			// Only the text after the last slash is URL-encoded: ".../api/get list" becomes
			// ".../api/get+list", and a '?' or '=' in that segment becomes %3F or %3D.
			int pos = urlFile.lastIndexOf('/') + 1;
			try {
				this.uri = new URI(urlFile.substring(0, pos) + URLEncoder.encode(urlFile.substring(pos), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				// An entry whose URL cannot be encoded or parsed is skipped and no response is
				// stored for it.
				current++;
				continue;
			} catch (URISyntaxException e) {
				current++;
				continue;
			}
		
			// returnStatus is overwritten by every request, so the value returned is either the
			// last response or the status that stopped the loop; an empty list returns "".
			returnStatus = SYSTEM_General.postHttpResponse(mActivity, uri, postParams);
			// The comparison ignores case and surrounding whitespace. Otherwise the response is
			// stored by type: a duplicate type overwrites the earlier response, and a null type is
			// stored under the key "null".
			if(returnStatus.toUpperCase().trim().equals("SERVER_NO_RESPONE") || returnStatus.toUpperCase().trim().equals("NO_INTERNET")){
				// Later entries are not sent, and the responses already stored are not used by the
				// error branches.
				break;
			}
			else{
				//return value to call back;
				returnHashMap.put(""+multipleType, ""+returnStatus);
			}
			current++;
		}
        map = returnHashMap;
        return returnStatus;
    }
	
	@Override
    protected void onPostExecute(final String result)
	{ 
		 // Exceptions from the listener or from the error dialogs are swallowed by the catch
		 // below.
		 try{	
			 if(result.toUpperCase().trim().equals("SERVER_NO_RESPONE")){
				 if (this.endlessBox != null){
					 this.endlessBox.setText(result);
					 this.endlessBox.setLoadMoreButtonShown(true);
				 }
				 else{
					 if (loadingDialog != null){
						 loadingDialog.dismiss();
					 }
					 CUSTOM_Dialog.errorDialog(mActivity,mActivity.getString(R.string.SYSTEM_SERVER_NO_RESPONE));

				 }
			}
			else if(result.toUpperCase().trim().equals("NO_INTERNET")){
				 if (this.endlessBox != null){
					 this.endlessBox.setText(result);
					 this.endlessBox.setLoadMoreButtonShown(true);
				 }
				 else{
					 if (loadingDialog != null){
						 loadingDialog.dismiss();
					 }
					 CUSTOM_Dialog.errorDialog(mActivity,mActivity.getString(R.string.SYSTEM_NO_INTERNET));
				 }
			}
			else if(result.toUpperCase().trim().equals("SERVER_TIMEOUT")){
				 if (this.endlessBox != null){
					 this.endlessBox.setText(result);
					 this.endlessBox.setLoadMoreButtonShown(true);
				 }
				 else{
					 if (loadingDialog != null){
						 loadingDialog.dismiss();
					 }
					 CUSTOM_Dialog.errorDialog(mActivity,mActivity.getString(R.string.SERVER_TIMEOUT));
				 }
			}
			else {
				// The dialog is not dismissed here; the listener receives it and is left to close
				// it.
				if(!mActivity.isFinishing()){
					mListener.callback(map , mType, loadingDialog, endlessBox, mHashMap);
				}
			}
			
		  } catch(Exception ex){
			  
		  }

	}
}
