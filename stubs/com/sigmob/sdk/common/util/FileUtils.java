// Stand-in for the Sigmob ad SDK's FileUtils (not in the first commit): called members only.
package com.sigmob.sdk.common.util;

public class FileUtils {
    public FileUtils() {
    }
    public static String getCachePath() {
        return null;
    }
    public static boolean getTempDir() {
        return false;
    }
}
