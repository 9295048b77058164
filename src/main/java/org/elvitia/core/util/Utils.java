package org.elvitia.core.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Utils {

    private Utils() {
    }

    /**
     * The getters of a bean class, by property name, in the order the introspector gives them.
     */
    public static Map<String, Method> getGetters(final Class<?> clazz) throws IntrospectionException {
        Map<String, Method> getters = new LinkedHashMap<>();
        for (PropertyDescriptor descriptor : Introspector.getBeanInfo(clazz, Object.class).getPropertyDescriptors()) {
            if (descriptor.getReadMethod() != null) {
                getters.put(descriptor.getName(), descriptor.getReadMethod());
            }
        }
        return getters;
    }
}
