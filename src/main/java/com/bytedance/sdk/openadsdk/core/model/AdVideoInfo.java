/*
 * Plain holder for one ad video's width, height, file size and ratio, several related URLs and an
 * MD5. The getters and setters only store and return values, and toJson is the one method with
 * logic, writing the fields into a JSONObject.
 */
package com.bytedance.sdk.openadsdk.core.model;

import org.json.JSONObject;

import to.jp.df.download.StringDecoder;

/**
 * 广告视频信息类
 */
public class AdVideoInfo {
    private int videoWidth;
    private int videoHeight;
    private long fileSize;
    private double ratio;

    private String videoUrl;
    private String coverUrl;
    private String playUrl;
    private String endCardUrl;
    private String fallbackUrl;
    private String md5;

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getEndCardUrl() {
        return endCardUrl;
    }

    public void setEndCardUrl(String endCardUrl) {
        this.endCardUrl = endCardUrl;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // All nine puts share one try, so an exception leaves the remaining keys unwritten; null
        // URL fields drop their keys because put with a null value removes the mapping, and
        // fallbackUrl is not written at all.
        try {
            // 视频宽度
            json.put(StringDecoder.decode(""), getVideoWidth());

            // 视频封面
            json.put(StringDecoder.decode(""), getCoverUrl());

            // 视频高度
            json.put(StringDecoder.decode(""), getVideoHeight());

            // 视频尾页地址
            json.put(StringDecoder.decode(""), getEndCardUrl());

            // 视频素材md5值
            json.put(StringDecoder.decode(""), getMd5());

            // 视频地址
            json.put(StringDecoder.decode(""), getVideoUrl());

            // 视频素材大小
            json.put(StringDecoder.decode(""), getFileSize());

            // 宽/高
            json.put(StringDecoder.decode(""), getRatio());

            // 播放地址
            json.put(StringDecoder.decode(""), getPlayUrl());
        } catch (Exception ignore) {
        }
        // Never null: the object is created before the try and is returned even if a put failed.
        return json;
    }
}
