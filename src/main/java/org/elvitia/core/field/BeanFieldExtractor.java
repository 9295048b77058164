package org.elvitia.core.field;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import org.elvitia.core.util.Utils;

/**
 * Generic bean field extractor.
 *
 * @param <P> payload type
 */
public class BeanFieldExtractor<P> implements FieldExtractor<P> {

    private final Map<String, Method> getters;
    private final String[] fields;

    /**
     * Create a new {@link BeanFieldExtractor}.
     * This constructor takes a list of fields as argument.
     * These fields will be used to retrieve the getters to invoke for field extraction from a bean.
     * If no field is provided, the extractor returns an iterable over all getters of the current bean.
     *
     * @param fields list of fields representing bean getters to invoke for field extraction
     * @param clazz  class owning the getters to invoke for field extraction
     */
    public BeanFieldExtractor(final Class<P> clazz, final String... fields) throws IntrospectionException {
        this.getters = Utils.getGetters(clazz);
        if (fields.length == 0) {
            // With no fields given, every getter is used, in the key set order of the map.
            this.fields = getters.keySet().toArray(new String[getters.size()]);
        } else {
            // The caller's array is kept as passed, not copied.
            this.fields = fields;
        }
    }

    @Override
    public Iterable<Object> extractFields(final P bean) throws Exception {
        // Values come back in the same order as fields, as a fixed-size list over this array.
        Object[] fieldValues = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            fieldValues[i] = getValue(fields[i], bean);
        }
        return Arrays.asList(fieldValues);
    }

    /**
     * Invoke the field getter for the current bean.
     *
     * @param field field representing the getter to invoke
     * @param bean  bean on which to apply the getter
     * @return field value
     * @throws InvocationTargetException exception while calling getter
     * @throws IllegalAccessException    exception while calling getter
     */
    protected Object getValue(final String field, final P bean) throws InvocationTargetException, IllegalAccessException {
        // A field with no getter yields a null from the map, so invoke throws
        // NullPointerException.
        return getters.get(field).invoke(bean);
    }

}
