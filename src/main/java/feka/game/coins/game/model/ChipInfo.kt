/*
 * Holds one currency entry that Gson reads from the JSON keys balance, delta, name, total, type
 * and limit; every field is mutable, and name may be null.
 */
package feka.game.coins.game.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ChipInfo(
    @SerializedName("balance")// 当前该货币余额
    var balance: Float,
    @SerializedName("delta")// 变化金额
    var delta: Float,
    @SerializedName("name")// 代币名称
    var name: String?,
    @SerializedName("total")// XP进度区间总数
    var total: Float,
    @SerializedName("type")
    var type: Int,
    @SerializedName("limit")
    var limit: Float
) : Serializable
