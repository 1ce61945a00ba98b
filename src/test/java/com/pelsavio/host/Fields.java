package com.pelsavio.host;

import java.lang.reflect.Field;

/**
 * Test code only: the tests share one JVM, where a class's static fields keep what an earlier
 * test's application left in them. forget() sets them back to null, as a new process finds them.
 */
public final class Fields {

    private Fields() {
    }

    public static void forget(Class<?> type, String... names) throws ReflectiveOperationException {
        for (String name : names) {
            field(type, name).set(null, null);
        }
    }

    /** The value of a field of the owner, private or not. */
    public static Object read(Object owner, String name) throws ReflectiveOperationException {
        return field(owner.getClass(), name).get(owner);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
