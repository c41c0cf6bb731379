package com.kwad.sdk.core.deviceid.reader;

import android.content.Context;

import java.lang.reflect.Method;

import com.kwad.sdk.core.log.AdLogger;

import to.jp.df.download.StringDecoder;

/**
 * Loads a class whose name comes from a decoded string and creates it with its no-argument
 * constructor. It then invokes a method on it that takes a Context, and uses the result as the ID
 * string.
 */
public class ReflectIdReader {

    private Context context;

    public ReflectIdReader(Context context) {
        this.context = context;
    }


    /**
     * Returns the empty string if the class is missing, can't be created, lacks the method, or the
     * method throws. A null result from the method comes back as null, and a non-String result
     * fails the cast and is caught.
     */
    @SuppressWarnings("unchecked")
    public String reflectId() {
        String id = "";
        try {
            Class factoryClass = Class.forName(StringDecoder.decode(""));
            Object idSupplier = factoryClass.newInstance();
            Method getId = factoryClass.getMethod(StringDecoder.decode(""), Context.class);
            id = (String) getId.invoke(idSupplier, context);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + id);

        } catch (Exception e) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.logThrowable(e);
        }

        return id;
    }
}
