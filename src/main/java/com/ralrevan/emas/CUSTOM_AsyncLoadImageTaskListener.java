/*
 * Receives a loaded or fallback bitmap with its target view, name and status.
 */
package com.ralrevan.emas;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface CUSTOM_AsyncLoadImageTaskListener {
	public void callback(Bitmap result, ImageView bitmapImage, String fileName, Boolean status);
}
