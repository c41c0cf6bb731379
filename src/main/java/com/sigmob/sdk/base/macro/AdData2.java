/*
 * Wraps one decoded Ad protobuf with its load metadata and per-event tracker lists, and answers
 * questions about its creative: which resource to render, where the video and endcard files sit in
 * the cache, and whether they exist or match their expected digest. create copies identifying
 * fields from the ad and its first material, then builds the tracker map. Most getters read
 * through to the stored Ad on every call instead of caching values. saveToDatabase writes the
 * fields as a record on a background executor, and the two static builders produce named
 * RequestParams sets for that storage.
 */
package com.sigmob.sdk.base.macro;

import android.text.TextUtils;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.base.common.CreativeType;
import com.sigmob.sdk.base.common.Tracker;
import com.sigmob.sdk.base.common.TrackingEvent;
import com.sigmob.sdk.base.views.resource.ResourceType;
import com.sigmob.sdk.common.Constants;
import com.sigmob.sdk.common.db.DatabaseHelper;
import com.sigmob.sdk.common.db.table.RequestParams;
import com.sigmob.sdk.common.db.table.record.RecordValues;
import com.sigmob.sdk.common.executor.pool.ExecutorHolder;
import com.sigmob.sdk.common.models.sigdsp.pb.Ad;
import com.sigmob.sdk.common.models.sigdsp.pb.AdSetting;
import com.sigmob.sdk.common.models.sigdsp.pb.ClickAreaSetting;
import com.sigmob.sdk.common.models.sigdsp.pb.MaterialMeta;
import com.sigmob.sdk.common.models.sigdsp.pb.RvAdSetting;
import com.sigmob.sdk.common.models.sigdsp.pb.SplashAdSetting;
import com.sigmob.sdk.common.models.sigdsp.pb.Tracking;
import com.sigmob.sdk.common.util.DigestUtils;
import com.sigmob.sdk.common.util.FileUtils;
import com.sigmob.sdk.common.util.ListUtils;
import com.sigmob.sdk.common.util.ReflectUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import to.jp.df.download.StringDecoder;

public class AdData2 implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String tag = StringDecoder.decode("");
    private String crid;
    private String adSlotId;
    private int adType;
    private long loadTime;
    private String videoMd5;
    private String endcardMd5;
    private String campId;
    private String requestId;
    private String adSourceChannel;
    private Ad ad;
    /**
     * Maps a tracking event type name to its trackers; filled once by initTrackers and read by
     * getTrackersByEvent and getTrackers, which return null when no trackers were built.
     */
    private HashMap<String, List<Tracker>> trackers;
    /**
     * Set through setState or created on first use by getState.
     */
    private MacroReplacer state;
    private String sourceKey;


    /**
     * Returns null instead of throwing when the ad cannot be wrapped: an empty materials list
     * makes get(0) throw, a null first material skips construction, and any Throwable from field
     * copying or tracker building is logged and swallowed. loadTime is stamped with the current
     * wall-clock time at creation.
     */
    public static AdData2 create(Ad ad, String requestId, String sourceKey) {
        AdData2 data = null;

        try {
            MaterialMeta first_material = ad.materials.get(0);

            if (first_material != null) {
                data = new AdData2();
                data.loadTime = System.currentTimeMillis();
                data.adSlotId = ad.adslot_id;
                data.adType = ad.ad_type;
                data.ad = ad;
                data.crid = ad.crid;
                data.campId = ad.camp_id;
                data.requestId = requestId;
                data.endcardMd5 = first_material.endcard_md5;
                data.videoMd5 = first_material.video_md5;
                data.sourceKey = sourceKey;
                data.adSourceChannel = ad.ad_source_channel;
                if ((first_material.creative_type == CreativeType.CreativeTypeVideo_Html_Snippet.getValue() || first_material.creative_type == CreativeType.CreativeTypeVideo_transparent_html.getValue()) && first_material.html_snippet != null) {
                    first_material.html_snippet.size();
                }
                // Runs last so getTrackings and getRetryCount read the stored ad and the tracker
                // requestId is already set.
                initTrackers(data);
            }
        } catch (Throwable e) {
            SigmobLog.e(StringDecoder.decode(""), e);
        }

        return data;
    }

    /**
     * Produces one Tracker per URL, in list order, each sharing the same event type, request id
     * and retry count; two URLs give two trackers with identical settings.
     */
    public static List<Tracker> buildTrackers(List<String> trackingURLs, String type, String request_id, Integer retryNums) {
        ListUtils.Checker.check(trackingURLs);
        List<Tracker> trackers = new ArrayList<>();

        for (String url : trackingURLs) {

            Tracker tracker = new Tracker(url, type, request_id);
            tracker.setRetryNum(retryNums);
            trackers.add(tracker);
        }

        return trackers;
    }

    /**
     * Hashes the file at path and compares it with the expected digest ignoring case, so "ABC"
     * matches "abc"; a null file digest always yields false.
     */
    private static boolean verifyMd5(String path, String md5) {
        String filemd5 = DigestUtils.digestPath(path);
        SigmobLog.d(StringDecoder.decode("") + path + StringDecoder.decode("") + filemd5 + StringDecoder.decode("") + md5);
        return filemd5 != null && filemd5.equalsIgnoreCase(md5);
    }

    /**
     * Names the parameter set, adds two fixed parameters, then adds one entry per field of this
     * class as reported by reflection, minus four removed keys.
     */
    public static RequestParams buildDefaultParams() {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.setName(StringDecoder.decode(""));
        builder.addParam(StringDecoder.decode(""), StringDecoder.decode(""));
        builder.addParam(StringDecoder.decode(""), StringDecoder.decode(""));
        Map<String, String> maps = ReflectUtils.getFieldMap(AdData2.class);
        if (maps != null) {
            maps.remove(StringDecoder.decode(""));
            maps.remove(StringDecoder.decode(""));
            maps.remove(StringDecoder.decode(""));
            maps.remove(StringDecoder.decode(""));
            builder.addParams(maps);
        }

        return builder.build();
    }

    /**
     * Unlike buildDefaultParams, uses no reflection: the name, two parameters and four map entries
     * are all fixed strings.
     */
    public static RequestParams buildCommonParams() {
        RequestParams.RequestParamsBuilder builder = new RequestParams.RequestParamsBuilder();
        builder.setName(StringDecoder.decode(""));
        builder.addParam(StringDecoder.decode(""), StringDecoder.decode(""));
        builder.addParam(StringDecoder.decode(""), StringDecoder.decode(""));
        Map<String, String> maps = new HashMap<>();
        maps.put(StringDecoder.decode(""), StringDecoder.decode(""));
        maps.put(StringDecoder.decode(""), StringDecoder.decode(""));
        maps.put(StringDecoder.decode(""), StringDecoder.decode(""));
        maps.put(StringDecoder.decode(""), StringDecoder.decode(""));
        builder.addParams(maps);


        return builder.build();
    }

    /**
     * Needs a non-null tracking list; a null one throws here, and create's catch then returns
     * null.
     */
    private static void initTrackers(AdData2 data) {
        List<Tracking> tracks = data.getTrackings();
        data.trackers = new HashMap<>();
        for (Tracking track : tracks) {
            List<Tracker> trackers = buildTrackers(track.tracking_url, track.tracking_event_type, data.requestId, data.getRetryCount());
            // Keys by event type, so two Tracking entries with the same type leave only the later
            // list in the map.
            data.trackers.put(track.tracking_event_type, trackers);
        }

    }

    public static long getFormatVersion() {
        return 1;
    }

   

    public static String getTag() {
        return tag;
    }

    public RvAdSetting getRvSetting() {
        RvAdSetting setting = null;
        AdSetting adSetting = this.getAdSetting();
        if (adSetting != null) {
            setting = this.getAdSetting().rv_setting;
        }

        return setting;
    }

    /**
     * Mock builds always allow full-video clicks; otherwise a missing reward-video setting means
     * false.
     */
    public boolean isFullClickOnVideo() {
        if (Constants.IS_MOCK) {
            return true;
        }
        boolean isFullClickOnVideo = false;

        RvAdSetting rvAdSetting = this.getRvSetting();
        if (rvAdSetting != null) {
            isFullClickOnVideo = rvAdSetting.full_click_on_video;
        }

        return isFullClickOnVideo;
    }


    /**
     * Uses the server click area only outside mock mode and only when both the reward-video
     * setting and its click_setting exist.
     */
    public ClickAreaSetting getClickAreaSetting() {
        ClickAreaSetting clickArea;
        RvAdSetting setting = this.getRvSetting();

        if (!Constants.IS_MOCK && setting != null && setting.click_setting != null) {
            clickArea = setting.click_setting;
        } else {
            // default click area when mocking or when no click setting is provided
            ClickAreaSetting.Builder builder = new ClickAreaSetting.Builder();
            builder.bottom = 0.1f;
            builder.right = 0.1f;
            builder.top = 0.1f;
            builder.left = 0.1f;
            clickArea = builder.build();
        }


        return clickArea;
    }

    /**
     * Multiplies the ad's expired_time by 1000, so 30 becomes 30000; a missing ad or value gives
     * 0.
     */
    public Integer getExpiredTime() {


        if (ad != null && ad.expired_time != null) {
            return ad.expired_time * 1000;
        }
        return 0;
    }

    /**
     * First material only, or null when there is no ad or the list is null or empty; most creative
     * getters below go through this.
     */
    public MaterialMeta getMaterialMeta() {
        if (ad != null && ad.materials != null && ad.materials.size() > 0) {
            return ad.materials.get(0);
        }
        return null;
    }

    public int getAdType() {
        return adType;
    }

    public long getLoadTime() {
        return this.loadTime;
    }

    /**
     * Prefers the video MD5 as the cache file name; when it is empty, the name is a digest of the
     * video URL instead.
     */
    public String getVideoFileName() {
        String fileName = TextUtils.isEmpty(this.videoMd5) ? DigestUtils.digestString(this.getVideoUrl()) : this.videoMd5;
        return fileName;
    }

    public String getVideoMd5() {
        return this.videoMd5;
    }

    /**
     * Prefers the endcard MD5; when it is empty, the name is a digest of the creative id.
     */
    public String getEndcardFileName() {
        String fileName = TextUtils.isEmpty(this.endcardMd5) ? DigestUtils.digestString(this.getCrid()) : this.endcardMd5;
        return fileName;
    }

    public String getEndcardMd5() {
        return this.endcardMd5;
    }


    public String getAdSourceChannel() {
        return adSourceChannel;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns the same value as getRequestId.
     */
    public String getRequestKey() {
        return requestId;
    }

    public String getEndcardUrl() {
        MaterialMeta meta = getMaterialMeta();

        return meta != null ? meta.endcard_url : null;
    }

    /**
     * Null when no ad is set.
     */
    public List<Tracking> getTrackings() {
        return ad != null ? ad.ad_tracking : null;
    }


    public String getAdSourceLogo() {

        if (Constants.IS_MOCK) {
            return StringDecoder.decode("");
        }

        String url = null;
        if (ad != null)
            url = ad.ad_source_logo;
        return url;
    }

    public String getLandingPageUrl() {
        String landingPageUrl = null;

        if (getMaterialMeta() != null) {
            landingPageUrl = getMaterialMeta().landing_page;
        }
        return landingPageUrl;
    }

    public int getCreativeType() {
        int creativeType = 0;

        if (getMaterialMeta() != null) {
            creativeType = getMaterialMeta().creative_type;
        }
        return creativeType;
    }

    public String getHtmlSnippet() {
        String htmlSnippet = null;
        // Snippets shorter than 10 bytes count as absent, so a 9-byte snippet returns null and
        // getResourceType falls through to the URL check.
        if (getMaterialMeta() != null && getMaterialMeta().html_snippet != null && getMaterialMeta().html_snippet.size() >= 10) {
            htmlSnippet = getMaterialMeta().html_snippet.utf8();
        }

        return htmlSnippet;
    }

    public String getHtmlUrl() {
        if (getMaterialMeta() == null) {
            return null;
        } else {
            String htmlUrl = getMaterialMeta().html_url;
            return htmlUrl;
        }
    }

    /**
     * Checked in order: a tar or tar-companion creative with an endcard URL is native; otherwise a
     * usable HTML snippet wins over an HTML URL; with neither, it falls back to native.
     */
    public ResourceType getResourceType() {
        ResourceType resourceType;
        if (!TextUtils.isEmpty(this.getEndcardUrl()) && (this.getCreativeType() == CreativeType.CreativeTypeVideo_Tar.getValue() || this.getCreativeType() == CreativeType.CreativeTypeVideo_Tar_Companion.getValue())) {
            resourceType = ResourceType.NATIVE_RESOURCE;
        } else if (!TextUtils.isEmpty(this.getHtmlSnippet())) {
            resourceType = ResourceType.HTML_RESOURCE;
        } else if (!TextUtils.isEmpty(this.getHtmlUrl())) {
            resourceType = ResourceType.URL_RESOURCE;
        } else {
            resourceType = ResourceType.NATIVE_RESOURCE;
        }

        return resourceType;
    }

    /**
     * Mirrors getResourceType's first two branches, but in every other case returns the HTML URL,
     * which may be null when getResourceType reports native.
     */
    public String getResource() {
        String resource;
        if (!TextUtils.isEmpty(this.getEndcardUrl()) && (this.getCreativeType() == CreativeType.CreativeTypeVideo_Tar.getValue() || this.getCreativeType() == CreativeType.CreativeTypeVideo_Tar_Companion.getValue())) {
            resource = this.getNativeResourcePath();
        } else if (!TextUtils.isEmpty(this.getHtmlSnippet())) {
            resource = this.getHtmlSnippet();
        } else {
            resource = this.getHtmlUrl();
        }

        return resource;
    }

    /**
     * False when there is no reward-video setting.
     */
    public boolean isInvisibleAdLabel() {
        return getRvSetting() != null && getRvSetting().invisible_ad_label;
    }


    public int getPlayMode() {

        return getMaterialMeta().play_mode;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    /**
     * Looks up by raw event type string, matching the tracking_event_type keys built in
     * initTrackers.
     */
    public List<Tracker> getTrackersByEvent(String eventName) {
        List<Tracker> trackers = null;
        if (this.trackers != null) {
            trackers = this.trackers.get(eventName);
        }
        return trackers;
    }


    /**
     * Same lookup as getTrackersByEvent, keyed by the event's name.
     */
    public List<Tracker> getTrackers(TrackingEvent event) {
        List<Tracker> trackers = null;
        if (this.trackers != null) {
            trackers = this.trackers.get(event.getEventName());
        }

        return trackers;
    }


    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setState(MacroReplacer state) {
        this.state = state;
    }

    /**
     * Returns at once; the record is built and written later on the shared executor thread. Fields
     * are read when the task runs, so setters called before then change what is saved.
     */
    public void saveToDatabase(final DatabaseHelper.ExecuteCallback callback) {

        ExecutorHolder.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                RecordValues values = new RecordValues();

                values.setName(StringDecoder.decode(""));

                Map<String, Object> maps = new HashMap<>();

                maps.put(StringDecoder.decode(""), adSlotId);
                maps.put(StringDecoder.decode(""), campId);
                maps.put(StringDecoder.decode(""), crid);
                // Stores the whole ad in encoded protobuf form, so the ad must be set before the
                // task runs.
                maps.put(StringDecoder.decode(""), ad.encode());
                maps.put(StringDecoder.decode(""), adType);
                maps.put(StringDecoder.decode(""), loadTime);
                maps.put(StringDecoder.decode(""), getVideoFileName());
                maps.put(StringDecoder.decode(""), getEndcardFileName());
                maps.put(StringDecoder.decode(""), requestId);
                maps.put(StringDecoder.decode(""), adSourceChannel);
                maps.put(StringDecoder.decode(""), sourceKey);
                values.setValues(maps);
                // Forwards the result to the caller's callback when one was given, and logs both
                // outcomes.
                DatabaseHelper.getInstance().execute(DatabaseHelper.getInstance().getWritableDatabase(), values.build(), new DatabaseHelper.ExecuteCallback() {
                    @Override
                    public void onFailed(Throwable throwable) {
                        if (callback != null) {
                            callback.onFailed(throwable);
                        }
                        SigmobLog.e(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess() {
                        SigmobLog.d(AdData2.this.getCrid() + StringDecoder.decode(""));
                        if (callback != null) {
                            callback.onSuccess();
                        }

                    }
                });

            }
        });

    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    /**
     * Creates the replacer on first access, so repeated calls return the same instance.
     */
    public MacroReplacer getState() {
        if (state == null) {
            state = new MacroReplacer();
        }

        return this.state;
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    /**
     * Writes the same field as setAdSlotId.
     */
    public void setAdSlotIdAlt(String adSlotIdAlt) {
        this.adSlotId = adSlotIdAlt;
    }


    /**
     * Zero when the ad or its settings are missing.
     */
    public int getRetryCount() {
        int retryCount = 0;
        if (this.ad != null && this.ad.ad_setting != null) {
            retryCount = this.ad.ad_setting.retry_count;
        }
        return retryCount;
    }


    public void setCampId(String campId) {
        this.campId = campId;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    /**
     * Only tar or tar-companion creatives with an endcard URL are checked, and only for existence
     * of the native resource path; every other creative reports true.
     */
    public boolean isResourceCached() {
        boolean endCardCached = true;
        if (!TextUtils.isEmpty(this.getEndcardUrl()) && (this.getCreativeType() == CreativeType.CreativeTypeVideo_Tar.getValue() || this.getCreativeType() == CreativeType.CreativeTypeVideo_Tar_Companion.getValue())) {
            endCardCached = (new File(this.getNativeResourcePath())).exists();
        }

        return endCardCached;
    }

    public void setEndcardMd5(String endcardMd5) {
        this.endcardMd5 = endcardMd5;
    }

    /**
     * True when there is no endcard URL or MD5 to check; otherwise the file at the MD5-named path
     * must hash to the endcard file name, which equals endcardMd5 here because it is non-empty.
     */
    public boolean isEndcardCached() {
        String endcardUrl = getEndcardUrl();
        return (!TextUtils.isEmpty(endcardUrl) && !TextUtils.isEmpty(this.endcardMd5)) ? verifyMd5(getEndcardMd5Path(), this.getEndcardFileName()) : true;
    }


    public void setAdSourceChannel(String adSourceChannel) {
        this.adSourceChannel = adSourceChannel;
    }

    /**
     * Skips verification and reports true when the ad has no video URL or no expected MD5.
     */
    public boolean isVideoCached() {
        boolean videoCached = true;
        String videoUrl = this.getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(this.videoMd5)) {
            videoCached = verifyMd5(this.getVideoFilePath(), this.getVideoMd5());
        }

        return videoCached;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Checks presence only, without digest verification; an ad without a video URL counts as
     * present.
     */
    public boolean isVideoFileExists() {
        boolean videoFileExists = true;
        String videoUrl = this.getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            String videoPath = this.getVideoFilePath();
            videoFileExists = (new File(videoPath)).exists();
            SigmobLog.d(StringDecoder.decode("") + videoPath + StringDecoder.decode("") + videoFileExists);
        }

        return videoFileExists;
    }


    /**
     * Splash-video creatives use the digest of video_url, all others the digest of image_src, as
     * the file name under the temp directory.
     */
    public String getLocalPath() {
        String sourcePath = CreativeType.CreativeTypeSplashVideo.getValue() == this.getMaterialMeta().creative_type.intValue() ?
                (new StringBuilder()).append(FileUtils.getTempDir()).append(File.separator).append(DigestUtils.digestString(getMaterialMeta().video_url)).toString() :
                (new StringBuilder()).append(FileUtils.getTempDir()).append(File.separator).append(DigestUtils.digestString(getMaterialMeta().image_src)).toString();
        return sourcePath;
    }

    /**
     * Chooses the same URL that getLocalPath digests for the file name.
     */
    public String getSourceUrl() {
        String sourceUrl = CreativeType.CreativeTypeSplashVideo.getValue() == this.getMaterialMeta().creative_type.intValue() ? getMaterialMeta().video_url : getMaterialMeta().image_src;
        return sourceUrl;
    }

    /**
     * Appends a fixed suffix to the endcard file path; isResourceCached and getResource use this
     * path for tar creatives.
     */
    public String getNativeResourcePath() {
        String endcardFilePath = this.getEndcardFilePath();
        return endcardFilePath + StringDecoder.decode("");
    }


    /**
     * Named by getEndcardFileName, so it falls back to the creative-id digest when no MD5 is
     * known.
     */
    public String getEndcardFilePath() {
        String cachePath = FileUtils.getCachePath();
        return cachePath + String.format(StringDecoder.decode(""), this.getEndcardFileName());
    }

    /**
     * Built from the raw endcardMd5 field with no fallback, unlike getEndcardFilePath;
     * isEndcardCached verifies this path.
     */
    public String getEndcardMd5Path() {
        String cachePath = FileUtils.getCachePath();
        return cachePath + String.format(StringDecoder.decode(""), this.endcardMd5);
    }

    /**
     * First material's video URL; expects materials to be non-null whenever an ad is set.
     */
    public String getVideoUrl() {
        String videoUrl = null;
        if (ad != null && ad.materials.size() > 0) {
            videoUrl = ad.materials.get(0).video_url;
        }

        return videoUrl;
    }


    /**
     * Named by getVideoFileName inside the cache directory; isVideoCached and isVideoFileExists
     * check this path.
     */
    public String getVideoFilePath() {
        String cachePath = FileUtils.getCachePath();
        return cachePath + String.format(StringDecoder.decode(""), this.getVideoFileName());
    }


    /**
     * Builds its path with the same expression as getVideoFilePath.
     */
    public String getVideoFilePathCopy() {
        String cachePath = FileUtils.getCachePath();
        return cachePath + String.format(StringDecoder.decode(""), this.getVideoFileName());
    }


    public String getAdSlotId() {
        return this.adSlotId;
    }

    public String getAdSlotIdAlt() {
        return this.adSlotId;
    }

    public String getCampId() {
        return this.campId;
    }

    public String getCrid() {
        return this.crid;
    }

    public Ad getAd() {
        return this.ad;
    }

    /**
     * Null when no ad is set; the reward-video and splash getters both go through this.
     */
    public AdSetting getAdSetting() {
        AdSetting adSetting = null;
        if (this.ad != null) {
            adSetting = this.ad.ad_setting;
        }

        return adSetting;
    }

    public SplashAdSetting getSplashSetting() {
        SplashAdSetting splashAdSetting = null;
        AdSetting adSetting = this.getAdSetting();
        if (adSetting != null) {
            splashAdSetting = this.getAdSetting().splash_setting;
        }

        return splashAdSetting;
    }
}
