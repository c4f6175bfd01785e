package com.drararia.analytics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drararia.analytics.bean.ErrorReport;
import com.drararia.analytics.bean.ReportEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The events and errors that wait for upload.
 */
public class ReportDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "drararia_report.db";
    private static final String TABLE_EVENT = "report_event";
    private static final String TABLE_ERROR = "error_report";
    private static ReportDb instance;

    private ReportDb(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized ReportDb getInstance(Context context) {
        if (instance == null) {
            instance = new ReportDb(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // eventParams holds JSON text. AUTOINCREMENT ids are never reused, so ordering by id
        // follows insertion order.
        db.execSQL("CREATE TABLE " + TABLE_EVENT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
                + " activityName TEXT, duration INTEGER, time INTEGER, eventId TEXT, eventParams TEXT,"
                + " eventDuration INTEGER, errorCount INTEGER, state INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_ERROR + " (id INTEGER PRIMARY KEY AUTOINCREMENT, errorMsg TEXT,"
                + " time INTEGER, errorCount INTEGER, state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized long insertReport(ReportEvent event) {
        // The new row id is written back into the object, so updateById and deleteById can find
        // the row later. It is -1 if the insert failed.
        event.id = getWritableDatabase().insert(TABLE_EVENT, null, toValues(event));
        return event.id;
    }

    public synchronized long insertReport(ErrorReport report) {
        report.id = getWritableDatabase().insert(TABLE_ERROR, null, toValues(report));
        return report.id;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findEventByState(int state, Class<T> type) {
        List<T> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(tableOf(type), null, "state = ?",
                new String[]{String.valueOf(state)}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                // Unchecked cast: any type other than ReportEvent gets ErrorReport objects.
                list.add((T) (type == ReportEvent.class ? readEvent(cursor) : readError(cursor)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized void deleteById(long id, Class<?> type) {
        getWritableDatabase().delete(tableOf(type), "id = ?", new String[]{String.valueOf(id)});
    }

    public synchronized void updateById(Object report) {
        // Any object that is not a ReportEvent is cast to ErrorReport, so other types throw
        // ClassCastException.
        long id = report instanceof ReportEvent ? ((ReportEvent) report).id : ((ErrorReport) report).id;
        ContentValues values = report instanceof ReportEvent
                ? toValues((ReportEvent) report) : toValues((ErrorReport) report);
        // Every column except id is rewritten from the object.
        getWritableDatabase().update(tableOf(report.getClass()), values, "id = ?", new String[]{String.valueOf(id)});
    }

    private static String tableOf(Class<?> type) {
        // Any class other than ReportEvent maps to the error table.
        return type == ReportEvent.class ? TABLE_EVENT : TABLE_ERROR;
    }

    private static ContentValues toValues(ReportEvent event) {
        ContentValues values = new ContentValues();
        values.put("type", event.type);
        values.put("activityName", event.activityName);
        values.put("duration", event.duration);
        values.put("time", event.time);
        values.put("eventId", event.eventId);
        // JSONObject(Map) turns the params into JSON text; null params leave the column null.
        values.put("eventParams", event.eventParams == null ? null : new JSONObject(event.eventParams).toString());
        values.put("eventDuration", event.eventDuration);
        values.put("errorCount", event.errorCount);
        values.put("state", event.state);
        return values;
    }

    private static ContentValues toValues(ErrorReport report) {
        ContentValues values = new ContentValues();
        values.put("errorMsg", report.errorMsg);
        values.put("time", report.time);
        values.put("errorCount", report.errorCount);
        values.put("state", report.state);
        return values;
    }

    private static ReportEvent readEvent(Cursor cursor) {
        ReportEvent event = new ReportEvent();
        event.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        event.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        event.activityName = cursor.getString(cursor.getColumnIndexOrThrow("activityName"));
        event.duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
        event.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
        event.eventId = cursor.getString(cursor.getColumnIndexOrThrow("eventId"));
        // A null column gives null params.
        event.eventParams = toMap(cursor.getString(cursor.getColumnIndexOrThrow("eventParams")));
        event.eventDuration = cursor.getInt(cursor.getColumnIndexOrThrow("eventDuration"));
        event.errorCount = cursor.getInt(cursor.getColumnIndexOrThrow("errorCount"));
        event.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
        return event;
    }

    private static ErrorReport readError(Cursor cursor) {
        ErrorReport report = new ErrorReport();
        report.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        report.errorMsg = cursor.getString(cursor.getColumnIndexOrThrow("errorMsg"));
        report.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
        report.errorCount = cursor.getInt(cursor.getColumnIndexOrThrow("errorCount"));
        report.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
        return report;
    }

    private static Map<String, Object> toMap(String json) {
        // Null only for a null column. Unparseable text gives an empty map.
        if (json == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values come back as org.json types. Nested maps return as JSONObject, and a
                // number may be Integer, Long or Double rather than the type that was saved.
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
