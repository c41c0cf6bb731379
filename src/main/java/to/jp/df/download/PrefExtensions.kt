package to.jp.df.download

import android.content.SharedPreferences

// Kotlin forms of the PrefDelegates factories, called as SharedPreferences extensions.
fun SharedPreferences.newBooleanPref(key: String, defaultValue: Boolean = false): PrefProperty<Any, Boolean> =
    PrefDelegates.newBooleanPref(this, key, defaultValue)

fun SharedPreferences.newStringPref(key: String, defaultValue: String = "", commit: Boolean = false): PrefProperty<Any, String> =
    PrefDelegates.newStringPref(this, key, defaultValue, commit)

fun SharedPreferences.newIntPref(key: String, defaultValue: Int = 0): PrefProperty<Any, Int> =
    PrefDelegates.newIntPref(this, key, defaultValue)

fun SharedPreferences.newLongPref(key: String, defaultValue: Long = 0L): PrefProperty<Any, Long> =
    PrefDelegates.newLongPref(this, key, defaultValue)
