/*
 * Holds one fighter's uid, a list of accumulation values and an empty-times count, which Gson
 * reads and writes under snake_case keys. It also provides a masked display form of the uid and
 * equality based on the values of all three fields.
 */
package feka.game.coins.fight.bean

import com.google.gson.annotations.SerializedName
import to.jp.df.download.StringDecoder
import java.io.Serializable

data class FighterInfo(
    @SerializedName("fighter_uid")
    var fighterUid: Long,
    @SerializedName("accumulation")
    var accumulation: ArrayList<Int>,
    @SerializedName("empty_times")
    var emptyTimes: Int = 0
) : Serializable {
    // Masks the middle of uids with at least six digits, keeping the first and last three
    fun getFighterUidStr(): String {
        var fighterUidStr = fighterUid.toString()

        // Six digits is the threshold, so a six-digit uid keeps every digit: 123456 becomes 123,
        // then the decoded string, then 456.
        if (fighterUidStr.length >= 6) {
            fighterUidStr = fighterUidStr.substring(0, 3) + StringDecoder.decode("").toString() + fighterUidStr.substring(fighterUidStr.length - 3, fighterUidStr.length)
        }
        return fighterUidStr
    }

    override fun hashCode(): Int {
        var result = fighterUid.hashCode()
        // Every field is a var, so changing one after the object is used as a hash key changes its
        // hash.
        result = 31 * result + accumulation.hashCode()
        result = 31 * result + emptyTimes.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FighterInfo) return false

        return fighterUid == other.fighterUid && accumulation == other.accumulation && emptyTimes == other.emptyTimes
    }

    override fun toString(): String {
        return "${StringDecoder.decode("")}$fighterUid${StringDecoder.decode("")}$accumulation${StringDecoder.decode("")}$emptyTimes${StringDecoder.decode("")}"
    }
}
