/*
 * Receives a file download's success flag, dialog, file name and type tag.
 */
package com.ralrevan.emas;

import android.app.Dialog;

public interface CUSTOM_AsyncLoadFileTaskListener {
	public void callback(Boolean result, Dialog loadingDialog, String fileName, String type);
}
