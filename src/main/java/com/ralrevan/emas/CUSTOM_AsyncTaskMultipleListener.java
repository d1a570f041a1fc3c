/*
 * Receives batch responses keyed by type, plus the caller's tag, dialog, box and map.
 */
package com.ralrevan.emas;

import android.app.Dialog;

import java.util.HashMap;

public interface CUSTOM_AsyncTaskMultipleListener {
	void callback(HashMap<String, String> result , String type, Dialog dialog, INCLUDE_EndlessBox endlessBox, HashMap<String, String> hashMap);
}
