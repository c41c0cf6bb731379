package to.jp.df.download;

import android.content.Context;

/**
 * 厂商推送集成协议类
 */
public interface PushChannel {

    /**
     * 初始化
     *
     * @param context 上下文
     */
    void initialize(Context context);

    /**
     * 设置推送信息
     *
     * @param appId appId
     * @param appToken appToken
     * @param pushCallback 推送回调
     */
    void setPushInfo(String appId, String appToken, PushTokenListener pushCallback);

    /**
     * 启动
     */
    void start();

    /**
     * 获得Token
     *
     * @return Token
     */
    String getToken();
}
