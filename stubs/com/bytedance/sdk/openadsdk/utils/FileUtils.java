// Stand-in for the Pangle ad SDK's FileUtils (not in the first commit): called members only.
package com.bytedance.sdk.openadsdk.utils;

public class FileUtils {
    public FileUtils() {
    }
    public static void delete(java.io.File file) {
    }
    public static void deleteAll(java.io.File file) {
    }
    public static java.util.List<java.io.File> listFiles(java.io.File file) {
        return null;
    }
    public static byte[] readBytes(java.io.File file) {
        return null;
    }
    public static void refresh(java.io.File file) {
    }
}
