package com.drararia.analytics.db;

import com.drararia.analytics.bean.ErrorReport;
import com.drararia.analytics.bean.ReportEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static com.drararia.TestSupport.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportDbTest {
    private ReportDb db;

    @Before
    public void setUp() throws Exception {
        reset(ReportDb.class, "instance");
        db = ReportDb.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eventsAreFoundByStateUpdatedAndDeleted() {
        ReportEvent pending = new ReportEvent();
        pending.type = 3;
        pending.eventId = "click";
        pending.eventParams = Collections.<String, Object>singletonMap("page", "home");
        db.insertReport(pending);
        ReportEvent done = new ReportEvent();
        done.state = 1;
        db.insertReport(done);

        List<ReportEvent> found = db.findEventByState(0, ReportEvent.class);
        assertEquals(1, found.size());
        assertEquals("home", found.get(0).eventParams.get("page"));

        found.get(0).errorCount = 2;
        db.updateById(found.get(0));
        assertEquals(2, db.findEventByState(0, ReportEvent.class).get(0).errorCount);

        db.deleteById(pending.id, ReportEvent.class);
        assertTrue(db.findEventByState(0, ReportEvent.class).isEmpty());
        assertEquals(1, db.findEventByState(1, ReportEvent.class).size());
    }

    @Test
    public void errorsAreKeptApartFromEvents() {
        ErrorReport error = new ErrorReport();
        error.errorMsg = "it failed";
        db.insertReport(error);
        db.insertReport(new ReportEvent());

        List<ErrorReport> errors = db.findEventByState(0, ErrorReport.class);
        assertEquals(1, errors.size());
        assertEquals("it failed", errors.get(0).errorMsg);
        db.deleteById(error.id, ErrorReport.class);
        assertTrue(db.findEventByState(0, ErrorReport.class).isEmpty());
        assertEquals(1, db.findEventByState(0, ReportEvent.class).size());
    }
}
