/*
 * Routes JMX notifications to three callbacks that subclasses implement. Attribute-change
 * notifications carry a new JobReport value. JMX connection notifications are split by their type
 * string into opened and closed events.
 */
package org.elvitia.core.jmx;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.remote.JMXConnectionNotification;

import org.elvitia.core.job.JobReport;

public abstract class JobMonitoringListener implements NotificationListener {

    @Override
    public void handleNotification(Notification notification, Object handback) {
        if (notification instanceof AttributeChangeNotification) {
            //This is a job report update
            AttributeChangeNotification attributeChangeNotification = (AttributeChangeNotification) notification;
            // The new value is cast without a check, so an attribute change carrying a
            // non-JobReport value throws ClassCastException here.
            onJobReportUpdate((JobReport) attributeChangeNotification.getNewValue());

        }
        // This is a separate if, not an else, so every notification is tested against both kinds.
        if (notification instanceof JMXConnectionNotification) {
            //This is a JMX connection notification
            JMXConnectionNotification connectionNotification = (JMXConnectionNotification) notification;
            switch (connectionNotification.getType()) {
                case "jmx.remote.connection.opened":
                    onConnectionOpened();
                    break;
                case "jmx.remote.connection.closed":
                    onConnectionClosed();
                    break;
                // Other connection types, such as failed or lost-notification events, reach no
                // callback.
                default:
                    break;
            }
        }
    }

    public abstract void onConnectionClosed();

    public abstract void onJobReportUpdate(JobReport jobReport);

    public abstract void onConnectionOpened();
}
