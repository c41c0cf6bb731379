package com.daltedex.ads.naga;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.daltedex.ads.naga.core.BaseAd;

import java.util.List;

/**
 * 原生广告接口
 */
public interface NativeAd extends BaseAd {

    /**
     * Ad所显示的图片
     *
     * @return 广告中的图片元素
     */
    String getImage();

    /**
     * 返回Ad icon
     *
     * @return 广告的icon
     */
    String getIcon();

    /**
     * 广告标识图标
     *
     * @return 广告标识的Bitmap
     */
    Bitmap getAdLogo();

    /**
     * 图片列表
     *
     * @return 某些广告的图片列表
     */
    List<String> getImages();

    /**
     * 获得广告源
     *
     * @return 广告源名称
     */
    String getSource();

    /**
     * 获取广告的媒体内容
     *
     * @return 媒体对象
     */
    Media getMedia();

    /**
     * 广告标题文本
     *
     * @return 标题文本
     */
    String getTitle();

    /**
     * 描述文本
     *
     * @return 描述文本
     */
    String getDescription();

    /**
     * 按钮描述文本
     *
     * @return 按钮描述文本
     */
    String getCallToAction();

    /**
     * 用于返回广告的评分
     *
     * @return 广告的评分
     */
    float getRating();


    void onClicked(View view);

    void onCreativeClicked(View view);

    void onExposed(View view);


    /**
     * 广告下载附加显示元素的控制器
     *
     * @return 控制器，可能为空
     */
    @Nullable
    DownloadStatusController getDownloadStatusController();

    /**
     * 获得图片宽度
     *
     * @return 图片宽度
     */
    int getWidth();

    int getHeight();
}
