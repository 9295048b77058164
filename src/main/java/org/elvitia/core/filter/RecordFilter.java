package org.elvitia.core.filter;

/**
 * Filters records: returns null to drop a record, else the record to keep.
 *
 * @param <R> record type
 */
public interface RecordFilter<R> {

    R processRecord(R record);
}
