/*
 * Feeds a ViewPager one image page per URL in picturesArray. Each page inflates a layout and shows
 * a placeholder drawable. It then either decodes a cached file named prefix plus position from the
 * external images directory, or, when that file is absent, starts a CUSTOM_AsyncLoadImageTask that
 * downloads and saves the image and reports back through callback. Pages that needed a download
 * are recorded in a URL to file name map that callers can read or replace.
 */
package com.ralrevan.emas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ADAPTER_ViewPagerImageArray extends PagerAdapter implements CUSTOM_AsyncLoadImageTaskListener{

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	CUSTOM_AsyncLoadImageTask aSyncImageTask;
	/**
	 * Maps a picture URL to its cache file name; an entry is added only for a page whose file was
	 * missing when the page was built.
	 */
	Map<String, String> pictureRecordArray = new HashMap<String, String>();
	String[] picturesArray;
	String fileName;
	String pictureURL;
	String fileNamePrefix;

	/**
	 * The context must be an Activity, because instantiateItem casts it for the download task; the
	 * storage directory is prepared here, before any page looks for cached files.
	 */
	public ADAPTER_ViewPagerImageArray(Context context, String[] picturesArray, String fileNamePrefix) {
		this.context = context;
        this.picturesArray = picturesArray;
        this.fileNamePrefix = fileNamePrefix;
        SYSTEM_Global.generateExternalStorageFileDirectory();
	}

	@Override
    public int getCount() {
        return picturesArray.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        // instantiateItem returns the inflated root view as the page key, so the key and the view
        // are the same object; the root is assumed to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }
    
    public void setPictureRecordArray(Map<String, String> value) {
    	this.pictureRecordArray = value;
    }
    
    public Map<String, String> getPictureRecordArray(){
    	return this.pictureRecordArray;
    }
    
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Declare Variables
        ImageView bmImage;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.adapter_viewpager_item, container, false);

        // Locate the ImageView in adapter_viewpager_item.xml
        bmImage = (ImageView) itemView.findViewById(R.id.tempImages);

        // The placeholder stays visible until a cached or downloaded bitmap replaces it.
        bmImage.setImageResource(R.drawable.empty);


        bmImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}});

        //START FETCH IMAGE
        fileName = fileNamePrefix + position;
        // For example, prefix "pic_" at position 2 gives file "pic_2" and the URL at
        // picturesArray[2].
        pictureURL = picturesArray[position];
        
        File sdCard = Environment.getExternalStorageDirectory();
    	// This is the same directory the image task writes into, so a file saved by an earlier
    	// download is found here and not fetched again.
    	File dir = new File (sdCard.getAbsolutePath() + "/" + SYSTEM_Global.getExternalStrageImagesDirectory());
        File file = new File (dir, fileName);   
        if(!file.exists()) {
        	pictureRecordArray.put(pictureURL, fileName);
        	aSyncImageTask =   new CUSTOM_AsyncLoadImageTask((Activity)context,bmImage,R.drawable.empty,fileName);
			aSyncImageTask.setListener(ADAPTER_ViewPagerImageArray.this);
			aSyncImageTask.execute(pictureURL);

        }
        else{
        	// Decoding runs on the UI thread; a null bitmap from an unreadable file, or a file
        	// that vanished after the exists check, leaves the placeholder in place.
        	try {
        		FileInputStream in = new FileInputStream(file);
        		Bitmap  checkBitmap;
        		try {
        			checkBitmap = BitmapFactory.decodeStream(in);
        		} finally {
        			try {
        				in.close();
        			} catch (IOException e) {
        			}
        		}
        		if(checkBitmap != null){
        		   bmImage.setImageBitmap(checkBitmap); 
        		}
        		else{
        			bmImage.setImageResource(R.drawable.empty);
        		}
        	} catch (FileNotFoundException e) {
        	}
        }
        //END FETCH IMAGE  

	        
        // Add adapter_viewpager_item.xml to ViewPager
        ((ViewPager) container).addView(itemView);

        return itemView;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove adapter_viewpager_item.xml from ViewPager
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

	/**
	 * Only the bitmap and the view are used; a null bitmap from a failed decode brings back the
	 * placeholder.
	 */
	@Override
	public void callback(Bitmap res, ImageView bitmapImage, String fileName, Boolean status) {	
		 if(res !=null ){
			 bitmapImage.setImageBitmap(res);	  
		    }
		 else{
			 bitmapImage.setImageResource(R.drawable.empty);
		 }		 
		
	}

}
