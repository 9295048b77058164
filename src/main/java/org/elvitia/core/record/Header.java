package org.elvitia.core.record;

/**
 * The header of a record: its number.
 */
public class Header {

    private final long number;

    public Header(final long number) {
        this.number = number;
    }

    public long getNumber() {
        return number;
    }
}
