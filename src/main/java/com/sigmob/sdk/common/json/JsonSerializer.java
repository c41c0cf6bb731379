/*
 * Turns an object graph into a JSON-style string by reflection. valueToString is the single
 * dispatcher: strings go through quote, boxed numbers, booleans and characters use toString, and
 * Lists, Maps, arrays and other objects go to the matching builder, which calls back into
 * valueToString for each member. One identity-keyed map, created per toJson call, records each
 * non-null value visited, so a non-simple instance met again throws CircularReferenceException.
 * The two-argument toJson also wraps the result under the given name.
 */
package com.sigmob.sdk.common.json;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import to.jp.df.download.StringDecoder;

public class JsonSerializer {

    @SuppressLint("UseSparseArrays")
    public static String toJson(Object object) {
        HashMap<Integer, Object> passedObjects = new HashMap<Integer, Object>();
        // A null name skips the wrapping step in valueToString.
        return valueToString(object, passedObjects, null);
    }

    public static String toJson(Object object, String name) {
        HashMap<Integer, Object> passedObjects = new HashMap<Integer, Object>();
        return valueToString(object, passedObjects, name);
    }

    private static String objectToString(Object object, HashMap<Integer, Object> passedObjects) {
        StringBuilder result = new StringBuilder();
        boolean startedWithBracket = false;
        result.append(StringDecoder.decode(""));
        // Only fields declared on the runtime class are written, in whatever order
        // getDeclaredFields returns; superclass fields are not included.
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                Object value = field.get(object);
                String key = field.getName();
                boolean isStatic = Modifier.isStatic(field.getModifiers());
                boolean hasIgnoreAnnotation = field.isAnnotationPresent(JsonIgnore.class);
                boolean startsWithDollar = key.startsWith(StringDecoder.decode(""));
                // Static fields and names with the StringDecoder prefix are always dropped, but a
                // JsonIgnore field is dropped only when its value is non-null; a null ignored
                // field is still written. If field.get throws, the field is skipped silently.
                if (!startsWithDollar && !isStatic && (value == null || !hasIgnoreAnnotation)) {
                    // startedWithBracket turns true once a field is written, so the separator goes
                    // before the second and later fields and never before the first.
                    if (startedWithBracket) {
                        result.append(StringDecoder.decode(""));
                    }
                    result.append(quote(key));
                    result.append(StringDecoder.decode(""));
                    result.append(valueToString(value, passedObjects, null));
                    startedWithBracket = true;
                }
            } catch (Throwable ex) {
            }
        }
        result.append(StringDecoder.decode(""));
        return result.toString();
    }


    private static String valueToString(Object value, HashMap<Integer, Object> passedObjects, String paramName) {

        if (value == null) {
            return StringDecoder.decode("");
        }
        String valString = null;
        Class<?> clazz = value.getClass();
        if (value instanceof String) {
            valString = quote((String) value);

        } else if (clazz.isPrimitive() || clazz == Boolean.class || clazz == Short.class ||
                clazz == Integer.class || clazz == Long.class || clazz == Float.class || clazz == Double.class ||
                clazz == Byte.class || clazz == Character.class) {
            valString = toStringValue(value);

        } else if (passedObjects.get(System.identityHashCode(value)) == value) {
            // Entries are not removed as the walk returns, so any second visit of the same
            // non-simple instance within one call, whether through a cycle or a shared reference,
            // throws here.
            throw new CircularReferenceException(StringDecoder.decode("") + value.getClass().getCanonicalName() + StringDecoder.decode("")
                                                 + value.toString());
        }
        passedObjects.put(System.identityHashCode(value), value);
        // valString is still null for values not handled above; List is tested before Map, so a
        // class implementing both is written as a list.
        if (TextUtils.isEmpty(valString)) {
            if (value instanceof List) {
                List l = (List) value;
                Object[] os = l.toArray(new Object[l.size()]);
                valString = arrayToString(os, passedObjects);
            } else if (value instanceof Map) {
                valString = mapToString((Map) value, passedObjects);
            } else if (!clazz.isArray()) {
                valString = objectToString(value, passedObjects);
            } else {
                valString = arrayToString(value, passedObjects);
            }
        }

        if (!TextUtils.isEmpty(paramName)) {

            // The named form joins decoded pieces around paramName and a colon, applies one
            // replace to the value text, and always ends with a literal '}'.
            String result = new StringBuilder(StringDecoder.decode(""))
                    .append(paramName).append(':')
                    .append(StringDecoder.decode(""))
                    .append(valString.replace(StringDecoder.decode(""), StringDecoder.decode("")))
                    .append(StringDecoder.decode(""))
                    .append('}').toString();
            return result;
        }

        return valString;
    }

    private static String quote(String input) {
        return StringDecoder.decode("") + input + StringDecoder.decode("");
    }


    /**
     * Performs conversion of map to json string
     */
    private static String mapToString(Map map, HashMap<Integer, Object> passedObjects) {
        StringBuilder result = new StringBuilder();
        result.append(StringDecoder.decode(""));
        // Keys come from toString, so a null key throws NullPointerException; values recurse with
        // the same passedObjects map.
        Set<Map.Entry> set = (Set<Map.Entry>) map.entrySet();
        boolean startedWithBracket = false;
        for (Map.Entry entry : set) {
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            if (startedWithBracket) {
                result.append(StringDecoder.decode(""));
            }
            result.append(quote(key));
            result.append(StringDecoder.decode(""));
            result.append(valueToString(value, passedObjects, null));
            startedWithBracket = true;
        }
        result.append(StringDecoder.decode(""));
        return result.toString();
    }

    private static String toStringValue(Object object) {

        return object.toString();
    }


    /**
     * Performs conversion of array to json string
     */
    private static String arrayToString(Object array, HashMap<Integer, Object> passedObjects) {
        StringBuilder result = new StringBuilder();
        result.append(StringDecoder.decode(""));
        int len = Array.getLength(array);
        for (int i = 0; i < len; i++) {
            result.append(valueToString(Array.get(array, i), passedObjects, null));
            // The separator follows every element but the last: with three elements it is appended
            // after indices 0 and 1.
            if (i < len - 1) {
                result.append(StringDecoder.decode(""));
            }
        }
        result.append(StringDecoder.decode(""));
        return result.toString();
    }


}
