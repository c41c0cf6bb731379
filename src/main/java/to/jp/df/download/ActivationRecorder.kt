/*
 * Records activation types as a JSON array in a hidden per-package directory on external storage,
 * and reports through bbase whether the current identifier and version code already appear there.
 * track is the entry point. It saves the type to PreferenceStore, then branches on the type, a
 * stored version code and a tracked flag before it may read the record file, compare entries and
 * send a property map. Every branch past the permission check, except the repeated-NEW one, ends
 * by appending a record and setting the tracked flag. File text passes through getEncodedPath on
 * write and getDecodedPath on read, so the two must stay inverse.
 */
package to.jp.df.download

import android.content.pm.PackageManager
import android.os.Environment
import android.os.Process
import android.text.TextUtils
import com.daltedex.business.bbase
import com.daltedex.eden.ActivateType
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import org.json.JSONArray
import org.json.JSONObject

object ActivationRecorder {

    /**
     * The name and keys are decoded once, when the object is first used. Entries are written and
     * read with these same keys, so changing one orphans existing records.
     */
    private val recordFileName = StringDecoder.decode("")

    private val keyType = StringDecoder.decode("")

    private val keyChannel = StringDecoder.decode("")

    private val keyDeviceId = StringDecoder.decode("")

    // Compares the records kept on external storage with the current device id and version code.
    fun track(type: String?) {

        // A null type returns before anything is saved.
        if (type == null) return

        // Saved before the permission check, so the type is stored even when nothing else happens.
        saveType(type)

        if (!hasPermission()) return

        // Appends this activation to the record file and marks it as tracked.
        fun appendName() {
            val channel = DeviceInfo2.getVersionCode(bbase.ffc()).toString()
            val deviceId = bbase.feo()
            appendRecord(type, channel, deviceId)
            getStore()
        }

        // Any type other than NEW skips the comparison and appends a record directly.
        if (type != ActivateType.NEW.name) {
            bbase.ffe(StringDecoder.decode(""))
            appendName()
            return
        }

        // A NEW call with the same version code as the stored one ends here without appending. A
        // repeated NEW for one version code therefore writes no further record.
        if (isRecordedChannel()) {
            bbase.ffe(StringDecoder.decode(""))
            return
        }
        // Stored before the file checks, so later NEW calls for this version code stop at
        // isRecordedChannel.
        PreferenceStore.getInstance().putInt(StringDecoder.decode(""), DeviceInfo2.getVersionCode(bbase.ffc()))

        // With the flag already set, or with no file yet, there is nothing to compare against.
        if (isTracked() || !hasRecordFile()) {
            bbase.ffp().ffe(StringDecoder.decode(""), StringDecoder.decode(""))
            bbase.ffe(StringDecoder.decode(""))
            appendName()
            return
        }

        val installInfoArray = readRecords()
        // If the file can't be read, a record is still appended. appendRecord then starts from an
        // empty array, replacing the old content.
        if (installInfoArray == null) {
            appendName()
            return
        }

        val channels = mutableListOf<String>()
        val ids = mutableListOf<String>()
        for (i in 0 until installInfoArray.length()) {
            // Entries that are not objects are skipped, and a key missing from an entry adds
            // nothing to its list.
            val obj = installInfoArray.optJSONObject(i) ?: continue
            obj.optString(keyDeviceId, null)?.let { ids.add(it) }
            obj.optString(keyChannel, null)?.let { channels.add(it) }
        }

        // Example: stored ids [a, b] with current b gives isNewDeviceId false. Stored channels
        // [10] with current version code 11 gives isNewChannel true, so the outer branch is taken.
        val isNewDeviceId = !ids.contains(bbase.feo())
        val isNewChannel = !channels.contains(DeviceInfo2.getVersionCode(bbase.ffc()).toString())

        val properties = mutableMapOf<String, Any>(
                StringDecoder.decode("") to isNewDeviceId,
                StringDecoder.decode("") to isNewChannel,
                StringDecoder.decode("") to DeviceInfo2.getVersionCode(bbase.ffc()).toString(),
                StringDecoder.decode("") to bbase.feo(),
                StringDecoder.decode("") to channels.joinToString(separator = StringDecoder.decode("")),
                StringDecoder.decode("") to ids.joinToString(separator = StringDecoder.decode(""))
        )
        putSystemProperties(properties)

        if (isNewDeviceId || isNewChannel) {
            // hasFlag only chooses between two reports when something is new.
            if(hasFlag()) {
                bbase.ffe(StringDecoder.decode(""))
                bbase.ffp().ffe(StringDecoder.decode(""), properties)
            } else {
                bbase.ffe(StringDecoder.decode(""))
                bbase.ffp().ffe(StringDecoder.decode(""), properties)
            }
        } else {
            bbase.ffe(StringDecoder.decode(""))
            bbase.ffp().ffe(StringDecoder.decode(""), properties)
        }

        appendName()
    }
    private fun isRecordedChannel() = PreferenceStore.getInstance().getInt(StringDecoder.decode(""), -1) == DeviceInfo2.getVersionCode(bbase.ffc())


    /**
     * Both keys are always set. A lookup that is missing, empty or throws leaves an empty string.
     */
    private fun putSystemProperties(properties: MutableMap<String, Any>) {
        var first = ""
        var second = ""
        runCatching {
            System.getProperty(StringDecoder.decode("")) to System.getProperty(StringDecoder.decode(""))
        }.onSuccess { cpuInfo ->
            if (!TextUtils.isEmpty(cpuInfo.first)) first = cpuInfo.first!!
            if (!TextUtils.isEmpty(cpuInfo.second)) second = cpuInfo.second!!
        }
        properties[StringDecoder.decode("")] = first
        properties[StringDecoder.decode("")] = second
    }

    private fun hasFlag() = DeviceInfo2.hasBeenUpdated(bbase.ffc())

    private fun isTracked() = PreferenceStore.getInstance().getBoolean(StringDecoder.decode(""), false)

    private fun getStore() = PreferenceStore.getInstance().putBoolean(StringDecoder.decode(""), true)

    private fun saveType(type: String) = PreferenceStore.getInstance().putString(StringDecoder.decode(""), type)

    private fun hasRecordFile(): Boolean {
        // The directory is a dot plus the package name, at the external storage root.
        val file = File(Environment.getExternalStorageDirectory(), "." + bbase.ffc().packageName)
        return File(file, recordFileName).exists()
    }

    private fun readRecords(): JSONArray? {
        val file = File(Environment.getExternalStorageDirectory(), "." + bbase.ffc().packageName)
        val recoredFile = File(file, recordFileName)
        return try {
            // A missing file is turned into an exception so it takes the same logging and null
            // path as a parse failure.
            if (!recoredFile.exists()) throw IllegalStateException(StringDecoder.decode(""))
            FileReader(recoredFile).use {
                JSONArray(it.readText().getDecodedPath())
            }
        } catch (t: Throwable) {
            bbase.ffk(StringDecoder.decode(""))
            t.printStackTrace()
            null
        }
    }

    fun hasPermission() = bbase.ffc().checkPermission(StringDecoder.decode(""), Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED

    private fun appendRecord(type: String, channel: String, deviceId: String) {

        // appendRecord checks permission itself instead of relying on the caller's check.
        if (!hasPermission()) {
            bbase.ffk(StringDecoder.decode(""))
            return
        }

        try {
            val file = File(Environment.getExternalStorageDirectory(), "." + bbase.ffc().packageName)
            // The result of mkdir is ignored; existence is checked again instead.
            if (!file.exists()) file.mkdir()
            if (file.exists()) {
                val recordFile = File(file, recordFileName)
                var installInfo = JSONArray()
                if (recordFile.exists()) {
                    // A file that exists but yields null leaves the array empty, so the rewrite
                    // drops earlier entries.
                    readRecords()?.apply {
                        installInfo = this
                    }
                } else {
                    recordFile.createNewFile()
                }

                if (recordFile.exists()) {
                    val jsonObject = JSONObject().apply {
                        put(keyType, type)
                        put(keyChannel, channel)
                        put(keyDeviceId, deviceId)
                    }
                    installInfo.put(jsonObject)
                    // FileWriter without the append flag truncates, so the whole array is
                    // rewritten on each call.
                    FileWriter(recordFile).use { writer ->
                        installInfo.toString()?.let { content ->
                            writer.append(content.getEncodedPath())
                            writer.flush()
                        }
                    }
                }
            }

        } catch (t: Throwable) {
            bbase.ffk(StringDecoder.decode(""))
            t.printStackTrace()
            return
        }

        // Reached whenever no exception was thrown, including when the directory could not be
        // created and nothing was written.
        bbase.ffk(StringDecoder.decode(""))
    }
}
