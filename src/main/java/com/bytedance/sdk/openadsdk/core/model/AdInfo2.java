/*
 * Holds one ad's data as a mutable bean. It carries identifiers, materials and URL lists, nested
 * download, app, video, config and extra objects, and playback, touch-stats and render values.
 * Derived getters such as isRewardable, getSkipTime and getNativeType read through the AdConfig
 * and fall back to fixed defaults when no config is set. parseFromJson fills only a few fields
 * from a JSONObject, while toJson writes most fields and nested objects back out, serializing
 * filter words recursively through filterWordToJson. Unlike the other setters, setExtra also hands
 * this ad to WebResourceCache.preloadAd, and equality and hashing rest only on uniqueKey and
 * materialId.
 */
package com.bytedance.sdk.openadsdk.core.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.core.widget.webview.cache.WebResourceCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

/**
 * 广告信息类，封装广告的各项信息
 */
public class AdInfo2 {

    // ==================== 核心字段 ====================
    /** 数据版本号 */
    private int dataVersion;
    /** 广告唯一标识 */
    private String uniqueKey = StringDecoder.decode("");
    /** 广告类型 */
    private int adType;
    /** 广告槽位ID */
    private String slotId;
    /** 广告素材ID */
    private String materialId;
    /** 广告请求ID */
    private String requestId;

    // ==================== 广告内容 ====================
    /** 主素材 */
    private AdMaterial mainMaterial;
    /** 备用素材 */
    private AdMaterial backupMaterial;
    /** 素材列表 */
    private List<AdMaterial> materials = new ArrayList<>();
    /** 图片URL列表 */
    private List<String> imageUrls = new ArrayList<>();
    /** 视频URL列表 */
    private List<String> videoUrls = new ArrayList<>();
    /** 深度链接 */
    private String deepLink;
    /** 包名 */
    private String packageName;
    /** Web URL */
    private String webUrl;
    /** 图标URL */
    private String iconUrl;
    /** 描述 */
    private String description;

    // ==================== 配置信息 ====================
    /** 下载配置 */
    private AdDownloadConfig extInfo;
    /** 应用信息 */
    private AppInfo appInfo;
    /** 视频信息 */
    private AdVideoInfo videoInfo;
    /** 广告配置 */
    private AdConfig config;
    /** 附加信息 */
    private Extra extra;
    /** 自定义附加信息 */
    private Map<String, Object> extras;

    // ==================== 播放与行为 ====================
    /** 是否预加载 */
    private boolean preloaded;
    /** 视频时长 */
    private int duration;
    /** 是否自动播放 */
    private boolean autoPlay;
    /** 视频URL */
    private String videoUrl;
    /** 时间戳 */
    private long timestamp;
    /** 是否可跳过 */
    private boolean skipEnabled;
    /** 是否交互 */
    private boolean interactive;

    // ==================== 统计与优先级 ====================
    /** 广告统计 */
    private AdStats adStats = new AdStats();
    /** 优先级 */
    private int priority = 0;
    /** 广告数量 */
    private int adCount = 1;
    /** 广告状态 */
    private int state = 0;
    /** 上报标志 */
    private int reportFlag = 0;

    // ==================== 渲染与展示 ====================
    /** 阈值 */
    private int threshold = -200;
    /** 布局类型 */
    private int layoutType = 0;
    /** 渲染类型 */
    private int renderType;
    /** 点击类型 */
    private int clickType;

    // ==================== 过滤相关 ====================
    /** 过滤词列表 */
    private List<FilterWord> filterWords = new ArrayList<>();

    // ==================== 缓存与广告位 ====================
    /** 缓存时间 */
    private int cacheTime = 0;
    /** 广告槽位信息 */
    private AdSlot adSlot;

    /** 广告的状态：激活 */
    private static final int STATE_ACTIVE = 1;

    /**
     * 获取缓存时间
     */
    public int getCacheTime() {
        return cacheTime;
    }

    /**
     * 设置缓存时间
     * @param cacheTime 缓存时间
     */
    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    public AdStats getAdStats() {
        return adStats;
    }

    public void setAdStats(AdStats adStats) {
        // Passing null is accepted; toJson then leaves out the touch-stats object instead of
        // reading its coordinates and times.
        this.adStats = adStats;
    }

    /**
     * 获取广告位的参数
     */
    public AdSlot getAdSlot() {
        return adSlot;
    }

    /**
     * 设置广告位的参数
     */
    public void setAdSlot(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public int getThreshold() {
        // Starts at -200 unless set; toJson writes the value unchanged.
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }


    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    /**
     * 是否可激励
     *
     * @return
     */
    public boolean isRewardable() {
        // True only when the config's rule status is exactly 1; with no config getRuleStatus
        // yields 0, so an ad without an AdConfig is never rewardable.
        return getRuleStatus() == 1;
    }

    /**
     * 获取规则
     *
     * @return
     */
    public int getRuleStatus() {
        return config == null ? 0 : config.getRuleStatus();
    }

    /**
     * 获取视频播放时长
     *
     * @return
     */
    private int getPlayDuration() {
        // Private; its only caller here is toJson, which writes this value into the config object,
        // 0 when no config is set.
        return config == null ? 0 : config.getPlayDuration();
    }

    /**
     * 获取渲染类型
     *
     * @return
     */
    public boolean isNativeRender() {
        // With no config this returns true, because getNativeType then falls back to 1.
        return getNativeType() == 1;
    }

    /**
     * 获取模版渲染的样式
     *
     * @return
     */
    public int getNativeType() {
        // The fallback here is 1, unlike the 0 used by getRuleStatus and getCountdown, so a
        // config-less ad counts as native render.
        return config == null ? 1 : config.getNativeType();
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isEndCardEnabled() {
        // False when no config is set; otherwise the AdConfig decides.
        return config != null && config.isEndCardEnabled();
    }

    /**
     * 获取跳过时间
     *
     * @return
     */
    public int getSkipTime() {
        // Without a config the skip time is 1, not 0, and toJson writes that 1 into the config
        // object.
        return config == null ? 1 : config.getSkipTime();
    }

    /**
     * 获取倒计时时间
     *
     * @return
     */
    public int getCountdown() {
        return config == null ? 0 : config.getCountdown();
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        // The field is assigned before the preload call, so by the time preloadAd receives this ad
        // getExtra already returns the new value; the call happens on every set, null included.
        this.extra = extra;

        WebResourceCache.preloadAd(this);
    }

    /**
     * 获取广告控制对象
     *
     * @return
     */
    public AdConfig getConfig() {
        return config;
    }

    /**
     * 设置广告控制对象
     *
     * @param config
     */
    public void setConfig(AdConfig config) {
        // None of the derived getters cache, so replacing or clearing the config at once changes
        // rule status, skip time, countdown, native type, config type and end-card results.
        this.config = config;
    }

    /**
     * 获取视频属性数据
     *
     * @return
     */
    public AdVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(AdVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Top-level video URL, set by parseFromJson or setVideoUrl and kept apart from the URLs inside
     * videoInfo.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public AdMaterial getMainMaterial() {
        return mainMaterial;
    }

    public void setMainMaterial(AdMaterial mainMaterial) {
        this.mainMaterial = mainMaterial;
    }

    public AdMaterial getBackupMaterial() {
        return backupMaterial;
    }

    public void setBackupMaterial(AdMaterial backupMaterial) {
        this.backupMaterial = backupMaterial;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<AdMaterial> getMaterials() {
        // Returns the live list rather than a copy, so anything a caller adds also affects
        // hasValidMaterials and toJson.
        return materials;
    }

    public void addMaterial(AdMaterial material) {
        // Entries are expected non-null, since hasValidMaterials and toJson call methods on each
        // one.
        materials.add(material);
    }

    public List<String> getImageUrls() {
        // No setter exists for this list; callers fill it through the returned reference, and
        // toJson copies it into a JSON array in list order.
        return imageUrls;
    }

    public List<String> getVideoUrls() {
        // Filled the same way as the image URL list, through the returned reference.
        return videoUrls;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        // equals and hashCode call methods on this field directly, so it is expected to stay
        // non-null.
        this.uniqueKey = uniqueKey;
    }

    public AdDownloadConfig getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(AdDownloadConfig extInfo) {
        this.extInfo = extInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    public void addFilterWord(FilterWord fWord) {
        // toJson later leaves out any entry that is null or fails FilterWord.isValid.
        filterWords.add(fWord);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // isActive compares this against STATE_ACTIVE; the default 0 reads as inactive.
        this.state = state;
    }

    public boolean isActive() {
        // Only state 1 counts as active; the default 0 and every other value do not.
        return state == STATE_ACTIVE;
    }

    public int getAdCount() {
        // Defaults to 1 when never set.
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match rather than instanceof, so an instance of a subclass never equals an
        // AdInfo2.
        if (o == null || getClass() != o.getClass()) return false;

        AdInfo2 adInfo = (AdInfo2) o;

        // uniqueKey is compared with equals directly, while materialId goes through
        // Objects.equals, so two null material IDs still match.
        if (!uniqueKey.equals(adInfo.uniqueKey)) return false;
        return Objects.equals(materialId, adInfo.materialId);
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields as equals with the usual 31 multiplier, so equal ads hash
        // equally; a null materialId contributes 0.
        int result = uniqueKey.hashCode();
        result = 31 * result + Objects.hashCode(materialId);
        return result;
    }

    /**
     * 检查广告数据是否有效
     *
     * @return 是否有效
     */
    public boolean hasValidMaterials() {
        // An empty list is invalid whatever the click type.
        if (materials.isEmpty()) {
            return false;
        }

        // 点击类型为 4 时至少需要3个素材
        if (clickType == 4 && materials.size() < 3) {
            // For example, clickType 4 with two materials returns false here before any material
            // is checked; with three, each is still validated below.
            return false;
        }

        // 验证所有素材的有效性
        for (AdMaterial material : materials) {
            // Stops at the first material that fails, so one bad entry makes the whole ad invalid.
            if (!material.isValid()) {
                return false;
            }
        }

        // Reached only when the list is non-empty, the click-type count rule holds and every
        // material passed isValid.
        return true;
    }

    // ==================== 配置相关方法 ====================

    /**
     * 获取配置类型
     *
     * @return 配置类型，-1表示无配置
     */
    public int getConfigType() {
        return config == null ? -1 : config.getConfigType();
    }

    //上报标志位相关的内容
    public boolean isReported() {
        // Only a report flag of exactly 1 counts; the default 0 and any other value read as not
        // reported.
        return getReportFlag() == 1;
    }

    /**
     * 获取上报标志
     * @return
     */
    private String adId;
    /**
     * These fields and adId above are read-only from outside: they have getters but no setters,
     * and toJson does not write them.
     */
    private String extraData;
    private List<String> trackUrls;
    private List<String> eventTrackUrls;
    private boolean flagSet;
    private boolean autoOpen;

    public String getAdId() {
        return adId;
    }

    public String getExtraData() {
        return extraData;
    }

    public List<String> getTrackUrls() {
        return trackUrls;
    }

    public List<String> getEventTrackUrls() {
        return eventTrackUrls;
    }

    /** Whether the app opens by itself once installed; no ad here sets it. */
    public boolean isAutoOpenEnabled() {
        return autoOpen;
    }

    public boolean isFlagSet() {
        return flagSet;
    }

    public int getReportFlag() {
        return reportFlag;
    }

    public void setReportFlag(int reportFlag) {
        // isReported reads this value, and toJson writes it as a plain int.
        this.reportFlag = reportFlag;
    }

    /**
     * 从JSON对象解析广告信息
     *
     * @param json JSON对象
     */
    public void parseFromJson(JSONObject json) {
        // Null input returns at once and leaves every field as it was.
        if (json == null) {
            return;
        }

        // The version is set to 4 on every parse whatever the payload holds, so a later toJson
        // emits 4.
        dataVersion = 4;
        // optString returns an empty string rather than null for a missing key, so uniqueKey stays
        // non-null for equals and hashCode.
        uniqueKey = json.optString(StringDecoder.decode(""));
        // Only these few fields and the download config are touched; every other field keeps its
        // earlier value.
        videoUrl = json.optString(StringDecoder.decode(""));

        // A fresh AdDownloadConfig replaces any earlier one, so download fields not set here, such
        // as score and comment count, start at that class's defaults.
        extInfo = new AdDownloadConfig();
        extInfo.setPackageName(json.optString(StringDecoder.decode("")));
        extInfo.setAppName(json.optString(StringDecoder.decode("")));
        extInfo.setDownloadUrl(json.optString(StringDecoder.decode("")));
    }

    /**
     * 将广告信息转换为JSON对象
     *
     * @return JSON对象
     */
    public JSONObject toJson() {
        // The object is built inside one try; an exception stops the remaining puts, and the empty
        // catch lets the partly filled object still be returned.
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so unset strings such as deepLink
            // or slotId simply do not appear in the output.
            json.put(StringDecoder.decode(""), getDataVersion());
            json.put(StringDecoder.decode(""), getDeepLink());            // 深度链接
            json.put(StringDecoder.decode(""), getUniqueKey());           // 唯一标识
            json.put(StringDecoder.decode(""), getVideoUrl());            // 视频地址
            json.put(StringDecoder.decode(""), isPreloaded());            // 是否预加载
            json.put(StringDecoder.decode(""), getReportFlag());          // 上报标志
            json.put(StringDecoder.decode(""), getThreshold());
            json.put(StringDecoder.decode(""), isInteractive());          // 是否为交互广告
            json.put(StringDecoder.decode(""), getAdType());              // 广告类型
            json.put(StringDecoder.decode(""), getSlotId());              // 广告位ID
            json.put(StringDecoder.decode(""), getCacheTime());           // 缓存时间
            json.put(StringDecoder.decode(""), getState());               // 广告状态

            //主素材
            AdMaterial mainMaterial = getMainMaterial();
            // The main material is written only when it exists and has a non-empty URL; otherwise
            // its key is absent.
            if (mainMaterial != null && !TextUtils.isEmpty(mainMaterial.getUrl())) {
                JSONObject materialObj = new JSONObject();
                materialObj.put(StringDecoder.decode(""), mainMaterial.getUrl());
                materialObj.put(StringDecoder.decode(""), mainMaterial.getHeight());
                materialObj.put(StringDecoder.decode(""), mainMaterial.getWidth());
                json.put(StringDecoder.decode(""), materialObj);
            }

            //备用素材
            AdMaterial backupMaterial = getBackupMaterial();
            // Same rule as the main material: a missing object or an empty URL leaves the key out.
            if (backupMaterial != null && !TextUtils.isEmpty(backupMaterial.getUrl())) {
                JSONObject backupObj = new JSONObject();
                backupObj.put(StringDecoder.decode(""), backupMaterial.getUrl());
                backupObj.put(StringDecoder.decode(""), backupMaterial.getHeight());
                backupObj.put(StringDecoder.decode(""), backupMaterial.getWidth());
                json.put(StringDecoder.decode(""), backupObj);
            }

            //广告统计状态相关内容
            AdStats adStats = getAdStats();
            // adStats starts non-null, but setAdStats can clear it, which skips this block; the
            // touch coordinates and times are read as raw fields.
            if (adStats != null) {
                JSONObject statsObj = new JSONObject();
                statsObj.put(StringDecoder.decode(""), adStats.downX);
                statsObj.put(StringDecoder.decode(""), adStats.downY);
                statsObj.put(StringDecoder.decode(""), adStats.upX);
                statsObj.put(StringDecoder.decode(""), adStats.upY);
                statsObj.put(StringDecoder.decode(""), adStats.downTime);
                statsObj.put(StringDecoder.decode(""), adStats.upTime);
                json.put(StringDecoder.decode(""), statsObj);
            }

            //广告位相关内容
            AdSlot adSlot = getAdSlot();
            if (adSlot != null) {
                // The AdSlot builds its own JSON through toJsonObj, and the result is nested as
                // is.
                JSONObject slotObj = adSlot.toJsonObj();
                json.put(StringDecoder.decode(""), slotObj);
            }

            //素材列表相关内容
            List<AdMaterial> allMaterial = getMaterials();
            // An empty list still produces an empty array; entries are written even when their URL
            // is empty, unlike the main and backup materials.
            if (allMaterial != null) {
                JSONArray materialsArray = new JSONArray();
                for (AdMaterial item : allMaterial) {
                    JSONObject materialObj = new JSONObject();
                    materialObj.put(StringDecoder.decode(""), item.getUrl());
                    materialObj.put(StringDecoder.decode(""), item.getHeight());
                    materialObj.put(StringDecoder.decode(""), item.getWidth());
                    materialsArray.put(materialObj);
                }
                json.put(StringDecoder.decode(""), materialsArray);
            }

            //图片链接列表
            List<String> imgList = getImageUrls();
            // Each image URL string is copied into the array in list order, and an empty list
            // gives an empty array.
            if (imgList != null) {
                JSONArray imgsArray = new JSONArray();
                for (String imgKey : imgList) {
                    imgsArray.put(imgKey);
                }
                json.put(StringDecoder.decode(""), imgsArray);
            }

            //视频链接列表
            List<String> videoList = getVideoUrls();
            if (videoList != null) {
                JSONArray videosArray = new JSONArray();
                for (String videoKey : videoList) {
                    videosArray.put(videoKey);
                }
                json.put(StringDecoder.decode(""), videosArray);
            }

            //其他类型相关信息
            json.put(StringDecoder.decode(""), getPackageName());         // 包名
            json.put(StringDecoder.decode(""), getWebUrl());              // 网页地址
            json.put(StringDecoder.decode(""), getIconUrl());             // 图标地址
            json.put(StringDecoder.decode(""), getMaterialId());          // 素材ID
            json.put(StringDecoder.decode(""), getClickType());           // 点击类型
            json.put(StringDecoder.decode(""), isInteractive());          // 是否为交互广告
            json.put(StringDecoder.decode(""), getRenderType());          // 渲染类型
            json.put(StringDecoder.decode(""), getDescription());         // 描述
            json.put(StringDecoder.decode(""), getAdCount());             //广告数量
            json.put(StringDecoder.decode(""), getLayoutType());          //布局类型
            json.put(StringDecoder.decode(""), getPriority());            //广告优先级

            //下载配置
            AdDownloadConfig downLoadConfig = getExtInfo();
            // extInfo stays null until parseFromJson or setExtInfo runs, and in that case no
            // download object is written.
            if (downLoadConfig != null) {
                JSONObject downLoadObj = new JSONObject();
                downLoadObj.put(StringDecoder.decode(""), downLoadConfig.getAppName());
                downLoadObj.put(StringDecoder.decode(""), downLoadConfig.getPackageName());
                downLoadObj.put(StringDecoder.decode(""), downLoadConfig.getDownloadUrl());
                downLoadObj.put(StringDecoder.decode(""), downLoadConfig.getScore());
                downLoadObj.put(StringDecoder.decode(""), downLoadConfig.getCommentCount());
                downLoadObj.put(StringDecoder.decode(""), downLoadConfig.getQuickAppUrl());
                downLoadObj.put(StringDecoder.decode(""), downLoadConfig.getAppSize());
                json.put(StringDecoder.decode(""), downLoadObj);
            }

            //app相关数据
            AppInfo appInfo = getAppInfo();
            // Only the deep link, fallback URL and fallback type of the app info are written.
            if (appInfo != null) {
                JSONObject appInfoObj = new JSONObject();
                appInfoObj.put(StringDecoder.decode(""), appInfo.getDeepLinkUrl());
                appInfoObj.put(StringDecoder.decode(""), appInfo.getFallbackUrl());
                appInfoObj.put(StringDecoder.decode(""), appInfo.getFallbackType());
                json.put(StringDecoder.decode(""), appInfoObj);
            }

            List<FilterWord> filterWords = getFilterWords();
            // Each filter word goes through filterWordToJson; null or invalid ones come back as
            // null and are skipped, so the array can be shorter than the list.
            if (filterWords != null) {
                JSONArray filterWordsArray = new JSONArray();
                for (Object item : filterWords) {
                    JSONObject filterWordObject = filterWordToJson((FilterWord) item);
                    if (filterWordObject != null) {
                        filterWordsArray.put(filterWordObject);
                    }
                }
                json.put(StringDecoder.decode(""), filterWordsArray);
            }
            json.put(StringDecoder.decode(""), getDuration()); //播放时长
            json.put(StringDecoder.decode(""), getTimestamp());    // 时间戳

            //视频信息相关数据
            AdVideoInfo videoInfo = getVideoInfo();
            // Video info is serialized inline here rather than through AdVideoInfo.toJson, in a
            // different order and including the fallback URL.
            if (videoInfo != null) {
                JSONObject videosInfoObj = new JSONObject();
                videosInfoObj.put(StringDecoder.decode(""), videoInfo.getVideoWidth());
                videosInfoObj.put(StringDecoder.decode(""), videoInfo.getVideoHeight());
                videosInfoObj.put(StringDecoder.decode(""), videoInfo.getVideoUrl());
                videosInfoObj.put(StringDecoder.decode(""), videoInfo.getFileSize());
                videosInfoObj.put(StringDecoder.decode(""), videoInfo.getRatio());
                videosInfoObj.put(StringDecoder.decode(""), videoInfo.getCoverUrl());
                videosInfoObj.put(StringDecoder.decode(""), videoInfo.getPlayUrl());
                videosInfoObj.put(StringDecoder.decode(""), videoInfo.getEndCardUrl());
                videosInfoObj.put(StringDecoder.decode(""), videoInfo.getFallbackUrl());
                videosInfoObj.put(StringDecoder.decode(""), videoInfo.getMd5());
                json.put(StringDecoder.decode(""), videosInfoObj);
            }

            //广告配置相关信息
            JSONObject adConfigObj = new JSONObject();
            // The config object is always written, even without an AdConfig, holding the getters'
            // fallbacks: skip time 1, countdown 0, play duration 0, config type -1, rule status 0,
            // native type 1.
            adConfigObj.put(StringDecoder.decode(""), getSkipTime());        //跳过时间
            adConfigObj.put(StringDecoder.decode(""), getCountdown());      //倒计时
            adConfigObj.put(StringDecoder.decode(""), getPlayDuration());    //播放时长
            adConfigObj.put(StringDecoder.decode(""), getConfigType());
            adConfigObj.put(StringDecoder.decode(""), getRuleStatus()); //是否可激励
            adConfigObj.put(StringDecoder.decode(""), getNativeType());
            json.put(StringDecoder.decode(""), adConfigObj);

            //自定义数据相关
            if (getExtras() != null) {
                // Custom extras are copied key by key with their raw values; an empty map still
                // yields an empty nested object.
                JSONObject objExtras = new JSONObject();
                Set<java.util.Map.Entry<String, Object>> entries = getExtras().entrySet();
                if (entries != null && !entries.isEmpty()) {
                    for (java.util.Map.Entry<String, Object> entry : entries) {
                        objExtras.put(entry.getKey(), entry.getValue());
                    }
                }
                json.put(StringDecoder.decode(""), objExtras);
            }

            //额外数据
            Extra extra = getExtra();
            if (extra != null) {
                // Only the app and locale fields of Extra are written; its key and url are not.
                JSONObject objExtra = new JSONObject();
                objExtra.put(StringDecoder.decode(""), extra.getAppId());
                objExtra.put(StringDecoder.decode(""), extra.getAppKey());
                objExtra.put(StringDecoder.decode(""), extra.getChannel());
                objExtra.put(StringDecoder.decode(""), extra.getVersion());
                objExtra.put(StringDecoder.decode(""), extra.getRegion());
                objExtra.put(StringDecoder.decode(""), extra.getLanguage());
                objExtra.put(StringDecoder.decode(""), extra.getPackageId());
                json.put(StringDecoder.decode(""), objExtra);
            }
            //请求ID
            json.put(StringDecoder.decode(""), getRequestId());

        } catch (Exception ignore) {
        }
        // Returned even after an exception, holding whatever was put before it.
        return json;
    }

    private JSONObject filterWordToJson(FilterWord ft) {
        // Null input returns null so the caller can skip the entry.
        if (ft == null) {
            return null;
        }
        try {
            // Invalid words are not serialized; control falls through to the final return of null.
            if (ft.isValid()) {
                JSONObject ftObject = new JSONObject();
                ftObject.put(StringDecoder.decode(""), ft.getId());
                ftObject.put(StringDecoder.decode(""), ft.getName());
                ftObject.put(StringDecoder.decode(""), ft.getIsSelected());
                if (ft.hasSecondOptions()) {
                    // Options are serialized by calling this method again, so options nested
                    // deeper follow the same rules.
                    JSONArray optionArray = new JSONArray();
                    for (FilterWord two : ft.getOptions()) {
                        optionArray.put(filterWordToJson(two));
                    }
                    // The options key is added only when at least one entry was appended.
                    if (optionArray.length() > 0) {
                        ftObject.put(StringDecoder.decode(""), optionArray);
                    }
                }
                return ftObject;
            }
        } catch (Throwable ignore) {
        }

        // Reached for invalid words and after any Throwable, including one raised while
        // serializing an option, so the whole word is dropped.
        return null;
    }

    // ==================== 内部类 ====================

    /**
     * 广告附加信息
     */
    public static class Extra {
        /**
         * Extra holds app identity and locale strings; key and url have getters but no setters,
         * and toJson writes every field except those two.
         */
        private String key;
        private String url;
        private String appId;
        private String appKey;
        private String packageId;
        private String region;
        private String language;
        private String channel;
        private String version;

        public String getKey() {
            return key;
        }

        public String getUrl() {
            return url;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }
    }
}
