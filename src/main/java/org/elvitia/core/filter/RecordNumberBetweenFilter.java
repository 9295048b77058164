/*
 * Returns null for records whose header number lies within the range and hands every other record
 * back unchanged.
 */
package org.elvitia.core.filter;

import org.elvitia.core.record.Record;

public class RecordNumberBetweenFilter implements RecordFilter<Record> {
    protected long lowerBound;
    protected long higherBound;

    public RecordNumberBetweenFilter(long lowerBound, long higherBound) {
        this.lowerBound = lowerBound;
        this.higherBound = higherBound;
    }

    @Override
    public Record processRecord(Record record) {
        // Both bounds are inclusive, so with 5 and 10 records 5 to 10 give null; if lowerBound
        // exceeds higherBound, no record does.
        if (record.getHeader().getNumber() >= lowerBound
                && record.getHeader().getNumber() <= higherBound) return null;
        return record;
    }
}
