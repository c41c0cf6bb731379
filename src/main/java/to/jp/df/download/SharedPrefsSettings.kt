/*
 * Backs UserSettings with a private SharedPreferences file. Each property is delegated to one
 * preference key through the newBooleanPref, newStringPref, newIntPref or newLongPref helpers.
 * StringDecoder supplies the keys and the file name once, when the companion is initialised.
 */
package to.jp.df.download

import android.content.Context

class SharedPrefsSettings(context: Context) : UserSettings {

    companion object {
        private val keyVerified = StringDecoder.decode("")
        private val keyUserName = StringDecoder.decode("")
        private val keyUserId = StringDecoder.decode("")
        private val keyInt = StringDecoder.decode("")
        private val keyPlayedMillis = StringDecoder.decode("")
        private val keyLongA = StringDecoder.decode("")
        private val keyLongB = StringDecoder.decode("")
        private val keyTimestamp = StringDecoder.decode("")
        private val keyFlag = StringDecoder.decode("")
        private val prefsName = StringDecoder.decode("")
    }

    private val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    override var boolean: Boolean by prefs.newBooleanPref(keyVerified)
    /**
     * The name and the ID are the only properties created with commit = true.
     */
    override var string: String by prefs.newStringPref(keyUserName, commit = true)
    override var stringB: String by prefs.newStringPref(keyUserId, commit = true)
    private var intStore: Int by prefs.newIntPref(keyInt, 0)
    /**
     * AntiAddictionManager.init resets this stored play time to 0 whenever the day held in longB
     * is not today.
     */
    override var longA: Long by prefs.newLongPref(keyPlayedMillis)
    private var longStoreA: Long by prefs.newLongPref(keyLongA)
    private var longStoreB: Long by prefs.newLongPref(keyLongB)
    override var longB: Long by prefs.newLongPref(keyTimestamp)
    override var isEnabled: Boolean by prefs.newBooleanPref(keyFlag)
}
