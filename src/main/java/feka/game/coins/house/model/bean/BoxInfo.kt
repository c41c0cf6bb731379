/*
 * Holds one prize's type and value, filled by Gson from the JSON keys prize_type and prize_value,
 * and Java-serializable.
 */
package feka.game.coins.house.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import to.jp.df.download.StringDecoder

data class BoxInfo(

    @SerializedName("prize_type")
    var prizeType: String,

    @SerializedName("prize_value")
    var prizeValue: Float
) : Serializable {

    /**
     * Overrides the data-class default, joining pieces decoded by StringDecoder around prizeType
     * and prizeValue.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + prizeType + StringDecoder.decode("") + prizeValue +
            StringDecoder.decode("")
    }
}
