/*
 * Holds user info for web pages: a token, a login flag, and a time zone serialized as time_zone
 * that defaults to the current formatted offset.
 */
package feka.game.coins.web.helper

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import to.jp.df.download.TimeFormatter

data class CPJSUserInfo(
    var token: String,
    @SerializedName("time_zone")
    var timeZone: String = TimeFormatter.formatWithOffset(),
    var isLogin: Boolean = false,
) : Serializable
