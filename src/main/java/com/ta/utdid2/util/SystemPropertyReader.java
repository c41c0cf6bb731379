/*
 * Reads integer properties by reflection on a class and methods whose names come from decoded
 * strings. getInt resolves them through initMethods, invokes the int getter statically, and
 * returns the default when resolution or the call fails. debugEnabled is fixed at class load as
 * that property equalling 1.
 */
package com.ta.utdid2.util;

import java.lang.reflect.Method;

import to.jp.df.download.StringDecoder;

public class SystemPropertyReader {
    public static boolean debugEnabled = getInt(StringDecoder.decode(""), 0) == 1;
    
    /**
     * These explicit null initializers run after the one for debugEnabled, so they clear what its
     * getInt resolved, and the next getInt resolves again.
     */
    private static Class<?> targetClass = null;
    
    private static Method getMethod = null ; 
    
    private static Method getIntMethod = null ; 
    
    public static int getInt(String key,int defaultValue) {
    	initMethods() ; 
    	try {
			// A failed lookup leaves getIntMethod null; the resulting exception is caught below
			// and defaultValue is returned.
			Integer ret = (Integer)getIntMethod.invoke(targetClass, key,defaultValue) ;
			return ret.intValue() ; 
		} catch (Exception e) {
			e.printStackTrace() ; 
		}
    	return defaultValue; 
    }
    
    /**
     * Resolves the accessor methods by reflection on first use.
     */
    private static void initMethods() {
    	try {
    		if(targetClass == null){
    			targetClass = Class.forName(StringDecoder.decode(""));
    			getMethod = targetClass.getDeclaredMethod(StringDecoder.decode(""), new Class[]{String.class}) ;
    			getIntMethod = targetClass.getDeclaredMethod(StringDecoder.decode(""), new Class[]{String.class,Integer.TYPE}) ;
    		}
		} catch (Exception e) {
			e.printStackTrace() ; 
		}
    	
    }
}
