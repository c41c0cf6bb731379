package com.sigmob.sdk.common.util;

import com.sigmob.logger.SigmobLog;

import java.io.FileInputStream;
import java.util.HashMap;

import to.jp.df.download.acf;

/**
 * Looks up a file type by the hex of the file's leading bytes.
 */
public class FileTypeResolver {
    private static final HashMap<String, String> TYPE_MAP = new HashMap<String, String>();

    static {
        TYPE_MAP.put(acf.fff(""), acf.fff(""));
        TYPE_MAP.put(acf.fff(""), acf.fff(""));
        TYPE_MAP.put(acf.fff(""), acf.fff(""));
        TYPE_MAP.put(acf.fff(""), acf.fff(""));
        TYPE_MAP.put(acf.fff(""), acf.fff(""));
        TYPE_MAP.put(acf.fff(""), acf.fff(""));
    }

    /**
     * Determine the file type of the file specified
     * @param path - path to the local file system
     * @return the file type as a string
     */
    public static String resolveType(String path) {
        String type = null;
        String header = readHeaderHex(path);
        type = TYPE_MAP.get(header);
        return type;
    }

    /**
     * Takes a given byte array and converts it to a hex string
     * @param bytes - byte array of file
     * @return file as a hex string
     */
    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if(bytes != null && bytes.length > 0) {
            String hexString;
            for(int i = 0; i < bytes.length; i++) {
                hexString = Integer.toHexString(bytes[i] & 0xFF).toUpperCase();
                if(hexString.length() < 2) {
                    builder.append(0);
                }
                builder.append(hexString);
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * Reads the file and gets the file's magic numbers
     * @param path - the file path of the file on the local system
     * @return a string which represents the magic number for the file
     */
    public static String readHeaderHex(String path) {
        FileInputStream fis = null;
        String hex = null;
        try {
            fis = new FileInputStream(path);
            byte[] bytes = new byte[2];
            fis.read(bytes, 0, bytes.length);
            hex = toHex(bytes);
            // for this header, use the two bytes found after skipping six more
            if (hex.equals(acf.fff(""))) {
                fis.skip(6);
                fis.read(bytes, 0, bytes.length);
                hex = toHex(bytes);
            }
        } catch (Throwable t) {
            SigmobLog.e(t.getMessage());
        } finally {
            if (fis != null){
                try {
                    fis.close();
                } catch (Throwable e) { /* do nothing */
                }
            }
        }
        return hex;
    }
}
