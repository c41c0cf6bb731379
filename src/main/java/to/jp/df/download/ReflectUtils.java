package to.jp.df.download;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtils {
    private static final Map<Class<?>, Class<?>> primitiveWrappers = new HashMap();

    static {
        primitiveWrappers.put(Boolean.class, Boolean.TYPE);
        primitiveWrappers.put(Byte.class, Byte.TYPE);
        primitiveWrappers.put(Character.class, Character.TYPE);
        primitiveWrappers.put(Short.class, Short.TYPE);
        primitiveWrappers.put(Integer.class, Integer.TYPE);
        primitiveWrappers.put(Float.class, Float.TYPE);
        primitiveWrappers.put(Long.class, Long.TYPE);
        primitiveWrappers.put(Double.class, Double.TYPE);
        primitiveWrappers.put(Boolean.TYPE, Boolean.TYPE);
        primitiveWrappers.put(Byte.TYPE, Byte.TYPE);
        primitiveWrappers.put(Character.TYPE, Character.TYPE);
        primitiveWrappers.put(Short.TYPE, Short.TYPE);
        primitiveWrappers.put(Integer.TYPE, Integer.TYPE);
        primitiveWrappers.put(Float.TYPE, Float.TYPE);
        primitiveWrappers.put(Long.TYPE, Long.TYPE);
        primitiveWrappers.put(Double.TYPE, Double.TYPE);
    }

    private static Object[] unwrapArgs(Object... args) {
        if (args == null || args.length <= 0) {
            return null;
        }
        Object[] newArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null || !(arg instanceof TypedValue2)) {
                newArgs[i] = arg;
            } else {
                newArgs[i] = ((TypedValue2) arg).value;
            }
        }
        return newArgs;
    }

    private static Class<?>[] typesOf(Object... args) {
        if (args == null || args.length <= 0) {
            return null;
        }
        Class<?>[] types = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null || !(arg instanceof TypedValue2)) {
                types[i] = arg == null ? null : arg.getClass();
            } else {
                types[i] = ((TypedValue2) arg).type;
            }
        }
        return types;
    }

    private static boolean paramsMatch(Class<?>[] paramTypes1, Class<?>[] paramTypes2) {
        if (paramTypes1 == null) {
            return paramTypes2 == null || paramTypes2.length == 0;
        }
        if (paramTypes2 == null) {
            return paramTypes1.length == 0;
        }
        if (paramTypes1.length != paramTypes2.length) {
            return false;
        }
        for (int i = 0; i < paramTypes1.length; i++) {
            if (!paramTypes1[i].isAssignableFrom(paramTypes2[i])) {
                if (!primitiveWrappers.containsKey(paramTypes1[i])) {
                    return false;
                }
                Class<?> p1 = primitiveWrappers.get(paramTypes1[i]);
                Class<?> p2 = primitiveWrappers.get(paramTypes2[i]);
                if (!p1.equals(p2)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void invokeStatic(Class<?> clazz, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        findMethod(clazz, methodName, typesOf(args)).invoke(null, unwrapArgs(args));
    }

    public static void invokeStaticByName(String clazzName, String methodName, Object... args) {
        try {
            invokeStatic(Class.forName(clazzName), methodName, args);
        } catch (Exception ignore) {
        }
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>... paramTypes) throws NoSuchMethodException {
        Method method = findMethodIn(clazz.getDeclaredMethods(), name, paramTypes);
        if (method == null) {
            if (clazz.getSuperclass() == null) {
                throw new NoSuchMethodException();
            }
            return findMethod(clazz.getSuperclass(), name, paramTypes);
        }
        method.setAccessible(true);
        return method;
    }

    private static Method findMethodIn(Method[] methods, String name, Class<?>... paramTypes) {
        if (name == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        for (Method method : methods) {
            if (method.getName().equals(name) && paramsMatch(method.getParameterTypes(), paramTypes)) {
                return method;
            }
        }
        return null;
    }

    public static class TypedValue2<T> {
        public Class<? extends T> type;
        public T value;
    }
}
