/*
 * Saves and loads whole text files in the app's private internal storage and returns status
 * strings instead of throwing. writeFile replaces a file's content and reports "OK" or
 * "FAIL_TO_WRITE". readFile returns the content or "FAIL_TO_READ".
 */
package com.ralrevan.emas;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SYSTEM_ReadWritePrivateStorage {
	
	Context fileContext;
	public SYSTEM_ReadWritePrivateStorage(Context fileContext) {
		this.fileContext = fileContext;
	}
    public String writeFile(String fileName, String fileContent){
        String callBack = "FAIL_TO_WRITE";
        
        try {
            // MODE_PRIVATE replaces any existing content rather than appending to it.
            FileOutputStream fileOutput = fileContext.openFileOutput(fileName,Context.MODE_PRIVATE);
            try {
                fileOutput.write(fileContent.getBytes());
            } finally {
                // The finally block closes the stream even when write throws; callBack becomes
                // "OK" only after both the write and the close succeed.
                fileOutput.close();
            }
            callBack = "OK";
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("reader:",e.getMessage());
        }
        
        return callBack;
    }
    
    public String readFile(String fileName){
        String callBack = "FAIL_TO_READ";
        
        try {
            FileInputStream fileInput     = fileContext.openFileInput(fileName);
            StringBuilder strBuild = new StringBuilder();
            try {
                InputStreamReader inputStream = new InputStreamReader(fileInput,"UTF-8");
                BufferedReader reader  = new BufferedReader(inputStream);
                String line;
                
                while((line = reader.readLine()) != null){
                    // Every line gets a trailing newline, so content "a\nb" reads back as
                    // "a\nb\n", and an empty file returns "".
                    strBuild.append(line).append("\n");
                }
            } finally {
                fileInput.close();
            }
            callBack = strBuild.toString();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("reader:",e.getMessage());
        }

        return callBack;
    }
}
