/*
 * Runs one upload pass over the records still pending in the database. All pending error reports
 * go out in one request; pending events are split into typed batches by
 * ReportManager.dispatchEvents, and the open, activity and custom-event batches are each posted to
 * their own endpoint when non-empty and a uuid is available. On HTTP 200 the sent rows are
 * deleted; otherwise each row's errorCount is raised and the row is updated, or deleted once that
 * count passes Prefs.retryCount.
 */
package com.drararia.analytics.report;

import android.text.TextUtils;

import com.drararia.analytics.AnalyticsCore.Logger;
import com.drararia.analytics.Prefs;
import com.drararia.analytics.bean.ErrorReport;
import com.drararia.analytics.bean.ReportEvent;
import com.drararia.analytics.network.HttpUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ReportUploader implements Runnable {
    final ReportManager manager;

    ReportUploader(ReportManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Reset first, so records arriving while this pass runs count toward starting the next
        // one.
        this.manager.eventCount = 0;
        // Both lists are read before any upload, so rows inserted later in this pass wait for the
        // next one.
        List<ReportEvent> events = this.manager.db.findEventByState(0, ReportEvent.class);
        List<ErrorReport> errors = this.manager.db.findEventByState(0, ErrorReport.class);
        if (errors != null && errors.size() > 0) {
            uploadErrors(errors);
        }
        if (events != null && events.size() > 0) {
            ReportManager.ReportBatch opens = this.manager.new ReportBatch("opens");
            ReportManager.ReportBatch activitys = this.manager.new ReportBatch("activitys");
            ReportManager.ReportBatch pagers = this.manager.new ReportBatch("pagers");
            ReportManager.ReportBatch customEvents = this.manager.new ReportBatch("events");
            this.manager.dispatchEvents(events, opens, activitys, pagers, customEvents);
            // getUuid is called for each batch and again inside uploadBatch; while no uuid is
            // cached, each of those calls may post the device info again.
            if (!(opens.json == null || opens.json.length() <= 0 || TextUtils.isEmpty(this.manager.getUuid()))) {
                uploadBatch("http://report.example:8089/imSdk/restfulApi/deviceAction", opens);
            }
            if (!(activitys.json == null || activitys.json.length() <= 0 || TextUtils.isEmpty(this.manager.getUuid()))) {
                uploadBatch("http://report.example:8089/imSdk/restfulApi/deviceActivity", activitys);
            }
            if (customEvents.json != null && customEvents.json.length() > 0 && !TextUtils.isEmpty(this.manager.getUuid())) {
                uploadBatch("http://report.example:8089/imSdk/restfulApi/customEvents", customEvents);
            }
        }
    }

    /**
     * Any status other than 200 counts as a failure for every event in the batch.
     */
    private void uploadBatch(String path, ReportManager.ReportBatch batch) {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", this.manager.getUuid());
        params.put(batch.name, batch.json);
        if (HttpUtils.post(path, params).statusCode == 200) {
            for (ReportEvent event : batch.events) {
                this.manager.db.deleteById(event.id, ReportEvent.class);
            }
            Logger.info("ReportManager", "\u4e0a\u62a5\u6210\u529f====" + path);
            return;
        }
        for (ReportEvent event : batch.events) {
            // Example: starting from zero with retryCount 3, an event is updated after each of its
            // first three failures and deleted on the fourth, when errorCount reaches 4.
            event.errorCount++;
            if (event.errorCount > Prefs.retryCount) {
                this.manager.db.deleteById(event.id, ReportEvent.class);
            } else {
                this.manager.db.updateById(event);
            }
        }
    }

    /**
     * Sends every pending error in one request, so one failed post counts against all of them at
     * once.
     */
    private void uploadErrors(List<ErrorReport> errors) {
        List<Map<String, Object>> errorMaps = new ArrayList<>();
        for (ErrorReport errorReport : errors) {
            errorMaps.add(this.manager.buildErrorMap(errorReport));
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", this.manager.getUuid());
        params.put("errors", new JSONArray(errorMaps));
        if (HttpUtils.post("http://report.example:8089/imSdk/restfulApi/errorMsgLogs", params).statusCode == 200) {
            for (ErrorReport errorReport : errors) {
                this.manager.db.deleteById(errorReport.id, ErrorReport.class);
            }
            Logger.info("ReportManager", "\u4e0a\u62a5\u6210\u529f====http://report.example:8089/imSdk/restfulApi/errorMsgLogs");
            return;
        }
        for (ErrorReport errorReport : errors) {
            errorReport.errorCount++;
            if (errorReport.errorCount > Prefs.retryCount) {
                this.manager.db.deleteById(errorReport.id, ErrorReport.class);
            } else {
                this.manager.db.updateById(errorReport);
            }
        }
    }
}
