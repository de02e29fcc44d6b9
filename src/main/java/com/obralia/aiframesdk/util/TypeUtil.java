package com.obralia.aiframesdk.util;

import java.lang.reflect.ParameterizedType;

public class TypeUtil {

    /** The class given as type argument {@code index} of the generic superclass of {@code clazz}. */
    public static Class<?> getTypeArgument(Class<?> clazz, int index) {
        // Throws ClassCastException if the superclass is not generic or the argument is not a
        // plain class.
        ParameterizedType type = (ParameterizedType) clazz.getGenericSuperclass();
        return (Class<?>) type.getActualTypeArguments()[index];
    }
}
