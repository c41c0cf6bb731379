/*
 * Computes a digest of a file by streaming it through a MessageDigest and returns it either as raw
 * bytes or as a hex string. closeQuietly releases the stream on every path. getFileDigestHex wraps
 * computeFileDigest and turns any failure or empty digest into null after logging.
 */
package com.kwad.sdk.util;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import to.jp.df.download.StringDecoder;

public class FileUtils {
    /**
     * Swallows an IOException from close, so cleanup in a finally block cannot replace the real
     * result or exception.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException unused) {
        }
    }

    @WorkerThread
    @Nullable
    public static byte[] computeFileDigest(File file) throws FileNotFoundException {
        if (file == null) {
            return null;
        }
        // A missing file throws FileNotFoundException here, before the try, so computeFileDigest
        // passes it to its caller instead of logging it and returning null.
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(""));
            // Reads in 4096-byte chunks and feeds only the bytes actually read to the digest. For
            // example, a 10,000-byte file is read as 4096, 4096 and 1808 bytes.
            byte[] bArr = new byte[4096];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read != -1) {
                    instance.update(bArr, 0, read);
                } else {
                    return instance.digest();
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return null;
        } finally {
            closeQuietly(fileInputStream);
        }
    }

    @Nullable
    @WorkerThread
    public static String getFileDigestHex(File file) {
        try {
            if (false) {
                throw (NoSuchAlgorithmException) null;
            }
            byte[] computeFileDigest = computeFileDigest(file);
            // Null covers both a null file and a digest failure. An empty array is handled the
            // same way, so callers only need a null check.
            if (computeFileDigest == null || computeFileDigest.length == 0) {
                return null;
            }
            return DigestUtil.bytesToHex(computeFileDigest, 0, computeFileDigest.length);
        } catch (NoSuchAlgorithmException | IOException e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return null;
        }
    }
}
