/*
 * Unit tests of three org.elvitia.core parts: BeanFieldExtractor, the record-number filters and
 * JobMonitoringListener. No Android or server setup is used. Each test builds the objects directly
 * and checks the returned values or the callbacks recorded in order.
 */
package org.elvitia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.remote.JMXConnectionNotification;

import org.elvitia.core.field.BeanFieldExtractor;
import org.elvitia.core.filter.RecordNumberBetweenFilter;
import org.elvitia.core.filter.RecordNumberLowerThanFilter;
import org.elvitia.core.jmx.JobMonitoringListener;
import org.elvitia.core.job.JobReport;
import org.elvitia.core.record.Header;
import org.elvitia.core.record.Record;
import org.junit.Test;

/** The jobs of the org.elvitia.core library. */
public class CoreJobsTest {

    /**
     * A bean with two fixed getters, whose property names are age and name.
     */
    public static class Person {
        public String getName() { return "Li"; }
        public int getAge() { return 30; }
    }

    @Test
    public void beanFieldExtractorGivesValuesInGivenAndInGetterOrder() throws Exception {
        // Named fields come back in the order given, so "age", "name" yields 30 before "Li".
        assertEquals(Arrays.asList(30, "Li"),
                new BeanFieldExtractor<>(Person.class, "age", "name").extractFields(new Person()));
        // no field given: every getter, in the introspector's (name) order
        assertEquals(Arrays.asList(30, "Li"),
                new BeanFieldExtractor<>(Person.class).extractFields(new Person()));
        // Naming a single property returns only that property's value.
        assertEquals(Arrays.asList("Li"),
                new BeanFieldExtractor<>(Person.class, "name").extractFields(new Person()));
    }

    /**
     * Builds a record from a header that holds only the given number.
     */
    private static Record record(long number) {
        return new Record(new Header(number));
    }

    @Test
    public void recordNumberFiltersDropAtTheirBounds() {
        // A filter returns the record to keep it and null to drop it. Both 2 and 4 are dropped, so
        // both bounds are inclusive, while 1 and 5 pass through unchanged.
        RecordNumberBetweenFilter between = new RecordNumberBetweenFilter(2, 4);
        Record one = record(1), five = record(5);
        assertSame(one, between.processRecord(one));
        assertNull(between.processRecord(record(2)));
        assertNull(between.processRecord(record(4)));
        assertSame(five, between.processRecord(five));

        // A lower-than bound of 5 drops 4 and keeps 5, so the bound itself is kept.
        RecordNumberLowerThanFilter lower = new RecordNumberLowerThanFilter(5);
        assertNull(lower.processRecord(record(4)));
        assertSame(five, lower.processRecord(five));
    }

    @Test
    public void jobMonitoringListenerDispatchesNotifications() {
        // Records each callback in call order: the JobReport for an update, and strings for open
        // and close.
        final List<Object> calls = new ArrayList<>();
        JobMonitoringListener listener = new JobMonitoringListener() {
            @Override public void onConnectionClosed() { calls.add("closed"); }
            @Override public void onJobReportUpdate(JobReport jobReport) { calls.add(jobReport); }
            @Override public void onConnectionOpened() { calls.add("opened"); }
        };
        JobReport report = new JobReport();
        // An attribute change whose new value is the report leads to onJobReportUpdate receiving
        // that same object.
        listener.handleNotification(new AttributeChangeNotification(this, 1, 0, "update",
                "JobReport", JobReport.class.getName(), null, report), null);
        listener.handleNotification(new JMXConnectionNotification(JMXConnectionNotification.OPENED,
                this, "c1", 2, null, null), null);
        // Of the connection notifications sent, FAILED produces no callback. The plain "other"
        // notification below also produces none, so the expected calls are the report, "opened"
        // and "closed".
        listener.handleNotification(new JMXConnectionNotification(JMXConnectionNotification.FAILED,
                this, "c1", 3, null, null), null);
        listener.handleNotification(new JMXConnectionNotification(JMXConnectionNotification.CLOSED,
                this, "c1", 4, null, null), null);
        listener.handleNotification(new Notification("other", this, 5), null);
        assertEquals(Arrays.asList(report, "opened", "closed"), calls);
    }
}
