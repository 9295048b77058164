package org.elvitia.core.job;

import java.io.Serializable;

/**
 * The report of a job, sent to monitoring listeners as a JMX attribute value.
 */
public class JobReport implements Serializable {

    private static final long serialVersionUID = 1L;
}
