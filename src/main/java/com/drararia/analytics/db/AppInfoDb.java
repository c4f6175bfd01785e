package com.drararia.analytics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.drararia.push.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pushed apps that were downloaded, one row an app, by appId.
 */
public class AppInfoDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "drararia_apps.db";
    private static final String TABLE = "app_info";
    private static AppInfoDb instance;

    private AppInfoDb(Context context) {
        // This is schema version 1 and onUpgrade does nothing, so a changed schema also needs a
        // higher version and upgrade code.
        super(context, DB_NAME, null, 1);
    }

    public static synchronized AppInfoDb getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoDb(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // appId is the primary key, so there is one row per app. data holds the whole object as
        // JSON, and the other columns copy fields for selections.
        db.execSQL("CREATE TABLE " + TABLE + " (appId TEXT PRIMARY KEY, packageName TEXT, state INTEGER,"
                + " filePath TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized long insertAppinfo(AppInfo appInfo) {
        ContentValues values = new ContentValues();
        values.put("appId", appInfo.appId);
        values.put("packageName", appInfo.packageName);
        values.put("state", appInfo.state);
        values.put("filePath", appInfo.filePath);
        values.put("data", JSON.toJSONString(appInfo));
        // CONFLICT_REPLACE: inserting an appId that is already stored replaces that row. Returns
        // the row id, or -1 on error.
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The rows matching a selection over the columns appId, packageName, state and filePath. */
    public synchronized <T> List<T> findAppInfo(String selection, String[] args, Class<T> type) {
        List<T> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Objects are rebuilt from data alone, so data and the columns used for selection
                // must always be written together.
                list.add(JSON.parseObject(cursor.getString(0), type));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
