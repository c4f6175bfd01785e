/*
 * Builds the SDK's storage locations and settings. The download and icon directories go under a
 * drararia folder on external storage when it is mounted, and otherwise under the app's private
 * drararia directory. String settings are kept in the drararia_config shared preferences.
 * Directories are created on demand: the download directory is resolved once and cached, while the
 * icon directory is resolved again on every call.
 */
package com.drararia.push.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class StorageHelper {


    public static final String ROOT_DIR_NAME = "drararia";

 
    /**
     * Cache for getDownloadDir; once set, the storage-state check is not repeated, so a later
     * mount or unmount does not move the directory.
     */
    private static File apkDir;
    
   
    
    public static final String BASE_URL="http://push.example:8089/sdk/restfulApi/";
    
    public static final String APP_DETAIL_URL =BASE_URL+"appDetail";
    
    public static final String DOWN_APK_DIR = "downApk";

    public static final String PRE_PACKAGES_DIR="pre_packages";
    
    public static final String ICON_DIR="icon";
    
    public static final String PREFS_NAME="drararia_config";
    
    public static final String KEY_DEVICE_TOKEN="deviceToken";
    
    
    public static final int MAX_RETRIES=5;
    
    
    /**
     * Not final, so callers may change it at runtime; 60*60*1000 gives 3,600,000 ms, which is one
     * hour.
     */
    public static long UPDATE_INTERVAL_MS =60*60*1000l;
    
    public  static long TIMEOUT_MS=3000;
    
    

    
    
    

    /**
     * Synchronized so that concurrent first calls build and cache a single File.
     */
    public synchronized static File getDownloadDir(Context context ){
        if(apkDir==null){
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                apkDir=new File(Environment.getExternalStorageDirectory(), 
                        ROOT_DIR_NAME+"/"+DOWN_APK_DIR);
            } else {
                apkDir=new File(context.getDir(ROOT_DIR_NAME, Context.MODE_PRIVATE), 
                        DOWN_APK_DIR);
            }
            // mkdirs also creates the missing parent directories, such as the drararia root.
            if(!apkDir.exists()){
                apkDir.mkdirs();
            }
        }
        return apkDir;
    }
    
    /**
     * Unlike getDownloadDir, nothing is cached, so the location follows the current storage state
     * on each call.
     */
    public static File getIconDir(Context context){
        File iconDir=null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            iconDir=new File(Environment.getExternalStorageDirectory(), 
                    ROOT_DIR_NAME+"/"+ICON_DIR);
        } else {
            iconDir=new File(context.getDir(ROOT_DIR_NAME, Context.MODE_PRIVATE), 
                    ICON_DIR);
        }
        if(!iconDir.exists()){
            iconDir.mkdirs();
        }
        return 	iconDir;
    }
    public static String getPreference(Context context,String key){
        SharedPreferences preferences=context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when the key was never set.
        return  preferences.getString(key, "");
    }
    
    public static boolean setPreference(Context context,String key,String value){
        SharedPreferences preferences=context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether the write succeeded, and that result is
        // passed back to the caller.
        return preferences.edit().putString(key, value).commit();
    }
}
