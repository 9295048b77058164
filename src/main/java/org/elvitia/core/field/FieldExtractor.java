package org.elvitia.core.field;

/**
 * Extracts the field values of a payload.
 *
 * @param <P> payload type
 */
public interface FieldExtractor<P> {

    Iterable<Object> extractFields(P payload) throws Exception;
}
