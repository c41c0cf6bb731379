/*
 * Carries the parameters the login page receives: a fixed source and an optional auto-login
 * platform, plus a title and sub-source that can be set later. It is Serializable so it can be
 * passed as an Intent or Bundle extra.
 */
package feka.game.coins.login.model.bean;

import java.io.Serializable;

import to.jp.df.download.ConstructorMarker;

/**
 * 登录页面接收的参数
 */
public final class LoginCPSourceParam  implements Serializable {


   

    /**
     * 自动登录平台
     */
    private final LoginPlatform autoLoginPlatform;
    /**
     * 登录页面来源
     */
    private final String source;
    /**
     * 标题
     */
    private String titleText;

    /**
     * 子来源
     */
    public String getSubSource() {
        return subSource;
    }

    public void setSubSource(String subSource) {
        this.subSource = subSource;
    }

    /**
     * 子来源
     */
    private String subSource;

    public String getSource() {
        return source;
    }

    public LoginPlatform getAutoLoginPlatform() {
        return autoLoginPlatform;
    }

    public LoginCPSourceParam(String source,
                              LoginPlatform autoLoginPlatform) {
        this.source = source;
        this.autoLoginPlatform = autoLoginPlatform;
    }

    public LoginCPSourceParam(String source, LoginPlatform autoLoginPlatform, int mask, ConstructorMarker marker) {
        // Bit 2 of mask forces the platform to null whatever was passed, so mask 2 gives null and
        // mask 0 keeps the argument; the marker only tells this overload apart.
        this(source, (mask & 2) != 0 ? null : autoLoginPlatform);
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
