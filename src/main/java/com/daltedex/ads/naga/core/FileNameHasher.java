/*
 * Builds a cache file name from a URL: it hashes the URL bytes with a MessageDigest, formats each
 * digest byte into text, and adds back a short extension from the URL when there is one.
 */
package com.daltedex.ads.naga.core;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import to.jp.df.download.StringDecoder;

public class FileNameHasher {

    public String hashWithExtension(String url) {
        String extension = "";
        int i = url.lastIndexOf('.');
        int j = url.lastIndexOf('/');
        // An extension is kept only when the last dot comes after the last slash and at most four
        // characters follow it: for "a/b.jpeg", i is 3 and 3 + 6 = 9 > 8, giving "jpeg"; a dot in
        // a folder name or a longer tail is ignored.
        if (i != -1 && i > j && i + 2 + 4 > url.length()) {
            extension = url.substring(i + 1, url.length());
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            // getBytes uses the platform default charset.
            byte[] array = messageDigest.digest(url.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte anArray : array) {
                sb.append(String.format(StringDecoder.decode(""), anArray));
            }
            String name = sb.toString();
            if (!TextUtils.isEmpty(extension)) {
                name += StringDecoder.decode("") + extension;
            }
            return name;
        } catch (NoSuchAlgorithmException e) {
            // A missing digest algorithm is turned into an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
