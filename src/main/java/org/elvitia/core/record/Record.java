package org.elvitia.core.record;

/**
 * A record read by a job, with its header.
 */
public class Record {

    private final Header header;

    public Record(final Header header) {
        this.header = header;
    }

    public Header getHeader() {
        return header;
    }
}
