/*
 * Returns null for records numbered strictly below the threshold and the record itself otherwise;
 * with 10, record 10 is returned.
 */
package org.elvitia.core.filter;

import org.elvitia.core.record.Record;

public class RecordNumberLowerThanFilter implements RecordFilter<Record> {
    protected long number;

    public RecordNumberLowerThanFilter(long number) {
        this.number = number;
    }

    @Override
    public Record processRecord(final Record record){
        if(record.getHeader().getNumber()<number) return null;
        return record;
    }
}
