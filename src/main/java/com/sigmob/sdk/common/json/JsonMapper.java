/*
 * Builds Java objects and arrays from org.json values by reflection. fromJson dispatches on the
 * JSON value: a JSONObject is mapped field by field onto a new instance, a JSONArray becomes an
 * array of the requested component type, and any other value yields null. Nested objects, List
 * fields and array elements recurse back through fromJson, so the mapping follows the declared
 * field types, and JSON keys must match field names exactly. Failures while filling a field or
 * element surface as JsonException, while a class that cannot be instantiated quietly yields null.
 */
package com.sigmob.sdk.common.json;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

public class JsonMapper {
    public static <T> T fromJson(Class<T> type, Object json) throws JsonException {
        T object = null;

        if (json instanceof JSONObject) {
            object = objectFromJson(type, (JSONObject) json);

        } else if (json instanceof JSONArray) {
            object = arrayFromJson(type, (JSONArray) json);
        }

        return object;
    }

    private static <T> T arrayFromJson(Class<T> type, JSONArray json) throws JsonException {
        // A JSONArray can only fill an array class; any other requested type throws JsonException
        // naming that type.
        if (!type.isArray()) {
            throw new JsonException(StringDecoder.decode("") + type.getCanonicalName());
        }

        return (T) newArrayFromJson(type.getComponentType(), json);
    }

    private static <T> T objectFromJson(Class<T> type, JSONObject json) throws JsonException {
        T object = newInstanceOf(type);

        // newInstanceOf swallows every instantiation error, so an unconstructible type maps to
        // null instead of failing.
        if (object == null) {
            return null;
        }

        // Only fields declared on the runtime class are filled; inherited fields keep their
        // defaults.
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (isMappableField(field)) {
                // iterate over our objects fields
                field.setAccessible(true);

                Class<?> fieldType = field.getType();
                try {
                    Object jsonvalue = null;
                    // Simple values are stored as org.json returned them, and Field.set unboxes
                    // and widens where it can, so a JSON integer fits a long field; a missing key
                    // gives null, which a primitive field rejects, ending in JsonException below.
                    if (isSimpleType(fieldType)) {
                        // simple type
                        jsonvalue = json.opt(field.getName());

                    } else {
                        // complex type

                        Object jsonObject = json.opt(field.getName());
                        if (jsonObject == null) {
                            field.set(object, null);
                            continue;
                        }

                        // listFromJson instantiates the declared field class, so a List field
                        // needs a concrete type with a public no-argument constructor; a field
                        // typed as the List interface fails there.
                        if (List.class.isAssignableFrom(fieldType)) {
                            ParameterizedType listType = (ParameterizedType) field.getGenericType();
                            // The type argument prints as, for example, 'class com.example.Item';
                            // the tokenizer drops the first word and keeps 'com.example.Item' for
                            // Class.forName, so a generic element type, which prints without a
                            // space, fails here.
                            String subType = listType.getActualTypeArguments()[0].toString();

                            StringTokenizer tokenizer = new StringTokenizer(subType, " ");
                            tokenizer.nextToken();
                            subType = tokenizer.nextToken();

                            jsonvalue = listFromJson(fieldType, Class.forName(subType), (JSONArray) jsonObject);

                        } else {
                            jsonvalue = fromJson(fieldType, jsonObject);
                        }
                    }

                    field.set(object, jsonvalue);
                } catch (Throwable e) {
                    throw new JsonException(StringDecoder.decode("") + field.getName() + StringDecoder.decode("")
                            + fieldType.getCanonicalName() + StringDecoder.decode("") + e.toString());
                }
            }
        }
        return object;
    }

    private static <T> List<T> listFromJson(Class<?> type, Class<?> clazz, JSONArray json) throws JsonException {
        try {
            Object array = newArrayFromJson(clazz, json);
            // Elements are first built as an array of clazz and then appended to the new list in
            // index order.
            List list = (List) type.getConstructor().newInstance();

            int length = Array.getLength(array);
            for (int i = 0; i < length; i++) {
                list.add(Array.get(array, i));
            }

            return list;
        } catch (Exception exception) {
            throw new JsonException(StringDecoder.decode("") + exception.toString());
        }
    }

    private static boolean isSimpleType(Class<?> type) {
        return (type == Character.class || type == char.class) ||
                (type == Byte.class || type == byte.class) ||
                (type == Short.class || type == short.class) ||
                (type == Integer.class || type == int.class) ||
                (type == Long.class || type == long.class) ||
                (type == Float.class || type == float.class) ||
                (type == Double.class || type == double.class) ||
                (type == Boolean.class || type == boolean.class) ||
                (type == String.class);
    }

    private static boolean isMappableField(Field field) {
        boolean isMappable = true;
        // Fields marked JsonIgnore, or whose names start with the prefix StringDecoder returns,
        // are left untouched.
        if (field.isAnnotationPresent(JsonIgnore.class) ||
                field.getName().startsWith(StringDecoder.decode("")))
            isMappable = false;
        return isMappable;
    }

    /**
     * Try to instantiate specific object, supports both normal class and member inner class
     *
     * @param type Target class
     * @return Instantiated object
     */
    private static <T> T newInstanceOf(Class<T> type) {
        try {
            // A static nested class is also a member class, so it takes this branch too and needs
            // both a no-argument enclosing class and a constructor taking it; otherwise the catch
            // returns null.
            if (type.isMemberClass()) {
                Class<?> enclosingClass = type.getEnclosingClass();
                Object enclosingInstance = enclosingClass.newInstance();

                Constructor<T> ctor = type.getDeclaredConstructor(enclosingClass);
                ctor.setAccessible(true);

                return ctor.newInstance(enclosingInstance);

            } else {
                return type.newInstance();
            }
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Object newArrayFromJson(Class<?> type, JSONArray json) throws JsonException {
        Object array;

        try {
            array = Array.newInstance(type, json.length());

        } catch (Throwable e) {
            throw new JsonException(StringDecoder.decode("")
                    + type.getCanonicalName());
        }

        int i = 0;
        try {
            for (i = 0; i < json.length(); i++) {
                Object arrayItem = null;
                // The branch depends on each element's runtime class, not the component type:
                // simple values are stored unchanged and must suit Array.set, while JSONObject or
                // JSONArray elements are mapped to the component type through fromJson.
                if (isSimpleType(json.get(i).getClass())) {
                    arrayItem = json.get(i);
                } else {
                    Object jsonObject = json.get(i);
                    if (jsonObject == null) {
                        Array.set(array, i, null);
                        continue;
                    }

                    arrayItem = fromJson(type, jsonObject);
                }

                Array.set(array, i, arrayItem);
            }
        } catch (Throwable e) {
            throw new JsonException(StringDecoder.decode("") + e.toString());
        }
        return array;
    }
}
