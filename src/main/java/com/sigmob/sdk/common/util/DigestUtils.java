package com.sigmob.sdk.common.util;

import com.sigmob.logger.SigmobLog;

import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import to.jp.df.download.acf;

/**
 * For computing message digests.
 */
final public class DigestUtils {
    private static final int BUFFER_SIZE = 1024;
    private static final String EMPTY = "";

    /**
     * Computes the file digest for a given file.
     *
     * @param file The file to create the file digest for.
     * @return The file digest represented as a string, null if unable to
     * generate file digest.
     */
    public static String digestFile(File file) {

        // Check to see if file was passed in.
        if (file == null) {
            return null;
        }

        // Check to see if the file path exists.
        if (!file.isFile()) {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream inputStream = null;
        byte[] data = new byte[BUFFER_SIZE * 2];
        int bytesRead;

        // Create a digest so we can convert the file to a digest.
        try {
            digest = MessageDigest.getInstance(acf.fff(""));

            // Open the file.
            inputStream = new FileInputStream(file);

            // Cycle through reading, and updating the digest buffer
            while ((bytesRead = inputStream.read(data, 0, BUFFER_SIZE)) != -1) {
                digest.update(data, 0, bytesRead);
            }
        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
            return null;
        } finally {
            // Clone the digest
            try {
                if (digest != null) {
                    digest.clone();
                }
            } catch (Throwable t) {
                SigmobLog.e(t.getMessage());
            }

            // Close the input stream since it is no longer needed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable t) {
                    SigmobLog.e(t.getMessage());
                }
            }
        }

        // Convert the digest to a string.
        return toHex(digest.digest());
    }

    /**
     * @param input The string to produce a digest of
     * @return The digest, or null.
     * <p/>
     * Computes the digest of input and returns it as a string of hex.
     */
    public static String digestString(String input) {
        // Make sure we're actually getting something to digest.
        if (input == null) {
            return null;
        }

        char digits[] =
                {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] encoded;
        byte[] byteInput;
        MessageDigest messageDigest;
        try {
            byteInput = input.getBytes(acf.fff(""));
            messageDigest = MessageDigest.getInstance(acf.fff(""));
            messageDigest.update(byteInput);
            byteInput = messageDigest.digest();
            encoded = new char[byteInput.length * 2];

            int k = 0;
            for (byte b : byteInput) {
                encoded[k++] = digits[b >>> 4 & 0x0F];
                encoded[k++] = digits[b & 0x0F];
            }
        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
            return null;
        }

        return new String(encoded);
    }

    /**
     * Takes a given byte array and converts it to a hex string
     *
     * @param bytes - byte array of file
     * @return hex representation of the passed in byte array.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(EMPTY);
        if (bytes != null && bytes.length > 0) {
            String hexString;
            for (byte aByte : bytes) {
                hexString = Integer.toHexString(aByte & 0xFF);
                if (hexString.length() < 2) {
                    builder.append(0);
                }
                builder.append(hexString);
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * @param path The path of the file to digest.
     * @return The digest, or null if the digest could not be computed.
     */
    public static String digestPath(String path) {

        // Make sure we're digesting an actual file location.
        if (path == null) {
            return null;
        }

        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        MessageDigest digest;
        FileInputStream inputStream = null;
        DigestInputStream digestInputStream = null;
        byte[] data = new byte[BUFFER_SIZE];

        try {
            // Read the file through a digest stream.
            inputStream = new FileInputStream(path);
            digest = MessageDigest.getInstance(acf.fff(""));
            digestInputStream = new DigestInputStream(inputStream, digest);

            while (digestInputStream.read(data) > 0) {
                // reading updates the digest
            }

            // Convert the completed digest into a string.
            digest = digestInputStream.getMessageDigest();
            return toHex(digest.digest());
        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable e) {
                    SigmobLog.e(e.getMessage());
                }
            }
            if (digestInputStream != null) {
                try {
                    digestInputStream.close();
                } catch (Throwable e) {
                    SigmobLog.e(e.getMessage());
                }
            }
        }
    }
}
