// Stand-in for the Kuaishou ad SDK's DownloadParams (not in the first commit): called members only.
package com.kwad.sdk.core.download;

public class DownloadParams {
    public int downloadPlace;
    public String filePath;
    public String mAppIcon;
    public String mAppName;
    public long mAppSize;
    public String mDownloadid;
    public String mFileMd5;
    public String mFileUrl;
    public String mPkgname;
    public String mShortDesc;
    public int mTaskId;
    public String mVersion;
    public String mVersionCode;
    public DownloadParams() {
    }
}
