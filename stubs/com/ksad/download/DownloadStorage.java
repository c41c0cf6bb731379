// Stand-in for the Kuaishou ad SDK's DownloadStorage (not in the first commit): called members only.
package com.ksad.download;

public class DownloadStorage {
    public DownloadStorage() {
    }
    public static String getDownloadDir() {
        return null;
    }
}
