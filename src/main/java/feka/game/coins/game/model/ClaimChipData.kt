/*
 * Wraps the nullable list of ChipInfo entries that Gson reads from the JSON key changes.
 */
package feka.game.coins.game.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ClaimChipData(@SerializedName("changes") val changes: ArrayList<ChipInfo>?) :Serializable
