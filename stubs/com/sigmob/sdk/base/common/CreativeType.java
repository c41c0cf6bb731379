// Stand-in for the Sigmob ad SDK's CreativeType (not in the first commit): called members only.
package com.sigmob.sdk.base.common;

public class CreativeType {
    public static com.sigmob.sdk.base.common.CreativeType CreativeTypeImage;
    public static com.sigmob.sdk.base.common.CreativeType CreativeTypeMRAID;
    public static com.sigmob.sdk.base.common.CreativeType CreativeTypeSplashVideo;
    public static com.sigmob.sdk.base.common.CreativeType CreativeTypeVideo_EndCardURL;
    public static com.sigmob.sdk.base.common.CreativeType CreativeTypeVideo_Html_Snippet;
    public static com.sigmob.sdk.base.common.CreativeType CreativeTypeVideo_Tar;
    public static com.sigmob.sdk.base.common.CreativeType CreativeTypeVideo_Tar_Companion;
    public static com.sigmob.sdk.base.common.CreativeType CreativeTypeVideo_transparent_html;
    public CreativeType() {
    }
    public int getValue() {
        return 0;
    }
}
