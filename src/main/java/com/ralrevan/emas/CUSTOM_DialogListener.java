/*
 * Callback that receives a dialog with answer, icNo and role strings.
 */
package com.ralrevan.emas;

import android.content.DialogInterface;

public interface CUSTOM_DialogListener{
	public void callback(DialogInterface dialog, String answer, String icNo, String role);
}
