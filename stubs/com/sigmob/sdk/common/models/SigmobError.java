// Stand-in for the Sigmob ad SDK's SigmobError (not in the first commit): called members only.
package com.sigmob.sdk.common.models;

public class SigmobError {
    public static com.sigmob.sdk.common.models.SigmobError ERROR_SIGMOB_AD_PLAY;
    public static com.sigmob.sdk.common.models.SigmobError ERROR_SIGMOB_AD_PLAY_CHECK_FAIL;
    public static com.sigmob.sdk.common.models.SigmobError ERROR_SIGMOB_FILE_DOWNLOAD;
    public static com.sigmob.sdk.common.models.SigmobError ERROR_SIGMOB_INFORMATION_LOSE;
    public static com.sigmob.sdk.common.models.SigmobError ERROR_SIGMOB_NETWORK;
    public static com.sigmob.sdk.common.models.SigmobError ERROR_SIGMOB_PLACEMENTID_EMPTY;
    public static com.sigmob.sdk.common.models.SigmobError ERROR_SIGMOB_REQUEST;
    public SigmobError() {
    }
    public int getErrorCode() {
        return 0;
    }
    public String getMessage() {
        return null;
    }
}
