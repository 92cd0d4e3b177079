package com.zalviria.sdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    /**
     * getDeclaredMethod needs exact parameter types. Wrappers map to int, float, double or
     * boolean, so a method declaring an Integer parameter is not found this way. Other wrappers
     * such as Long keep their class.
     */
    private static Class toPrimitiveClass(Class<?> clazz) {
        if (clazz.isAssignableFrom(Integer.class)) {
            return int.class;

        } else if (clazz.isAssignableFrom(Float.class)){
            return float.class;

        } else if (clazz.isAssignableFrom(Double.class)) {
            return double.class;

        } else if (clazz.isAssignableFrom(Boolean.class)) {
            return boolean.class;

        }
        return clazz;
    }

    /**
     * getDeclaredMethod only sees methods declared on that exact class, so the search climbs the
     * superclasses. The last NoSuchMethodException is rethrown once there is no superclass left.
     */
    private static Object invokeDeclaredMethod(Class<?> currentObjectClass, Object object, String methodName, Class[] parameterClazz, Object ... arguments)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        try {
            Method method = currentObjectClass.getDeclaredMethod(methodName, parameterClazz);
            // Lets private and protected methods be invoked.
            method.setAccessible(true);
            return method.invoke(object, arguments);
        } catch (NoSuchMethodException e) {
            Class<?> superClazz = currentObjectClass.getSuperclass();
            if (superClazz == null) {
                throw e;
            }
            return invokeDeclaredMethod(superClazz, object, methodName, parameterClazz, arguments);
        }
    }

    /**
     * <p>Get the value of an object's field at runtime. Can access private declared fields<p/>
     * @throws NoSuchFieldException if the field couldn't be found.
     * @throws IllegalAccessException if the field can't be accessed.
     */
    public static Object getFieldValue (Object object, String methodName)
            throws IllegalAccessException, NoSuchFieldException {

        // The name passed as methodName is looked up as a field, on the object's class and then
        // its superclasses.
        Field field = findDeclaredField(object.getClass(), methodName);
        if(field != null) {
            field.setAccessible(true);

            return field.get(object);
        }

        return null;
    }

    /**
     * <p>Invoke a method on an object by method name and parameters count. Can access private methods</p>
     * @throws NoSuchMethodException if the method couldn't be found.
     * @throws IllegalAccessException if the method can't be accessed.
     * @throws InvocationTargetException if the invoked method throws an exception.
     */
    public static Object invokeMethod(Object object, String methodName, int paramCount, Object... arguments)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {


        Class[] parameterClazz = new Class[paramCount];
        for (int i = 0; i < paramCount; i++) {
            // A null argument is matched as Object, so only a parameter declared as Object can
            // take it. paramCount must not exceed arguments.length. All arguments are passed to
            // invoke, so the two counts must agree.
            parameterClazz[i] = arguments[i] == null ? Object.class : toPrimitiveClass(arguments[i].getClass());
        }

        return invokeDeclaredMethod(object.getClass(), object, methodName, parameterClazz, arguments);
    }


    /**
     * Same superclass climb as invokeDeclaredMethod, because getDeclaredField ignores inherited
     * fields.
     */
    private static Field findDeclaredField(Class currentObjectClass, String fieldName)
            throws NoSuchFieldException {


        try {
            return currentObjectClass.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            Class<?> superClazz = currentObjectClass.getSuperclass();
            if (superClazz == null) {
                throw e;
            } else {
                return findDeclaredField(superClazz,fieldName);
            }
        }
    }

}
