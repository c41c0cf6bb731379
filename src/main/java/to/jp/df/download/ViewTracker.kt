/*
 * Turns view clicks and dialog button clicks into trackAction calls on the shared hub. A view
 * click is first given a readable name from the alias table. Both handlers share one record of the
 * last event, so an identical event within 50 ms is dropped. Neither handler does anything until
 * AutoTracker is initialized.
 */
package to.jp.df.download

import android.content.DialogInterface
import android.view.View
import kotlin.math.abs

class ViewTracker {

    companion object {
        @Volatile
        private var instance: ViewTracker? = null

        fun instanceOrCreate(): ViewTracker = instance ?: synchronized(this) {
            instance ?: ViewTracker().also { instance = it }
        }
    }

    private val tracker: TrackerHub by lazy { TrackerHub.instanceOrCreate() }
    private var viewAliases: Map<String, String> = mapOf("" to "")

    /**
     * Shared by both click handlers; they hold the last reported path, resolved name and time.
     */
    private var lastTarget = ""
    private var lastLabel = ""
    private var lastEventTime = 0L


    fun onViewClicked(view: View) {
        if (!AutoTracker.isInitialized()) return
        val pagePath = ViewPaths.getViewPath(view)
        Logger4.error("", "" + pagePath)
        // Used when no alias matches. If simpleNameOf gives "Button" and pagePath is "Main#ok",
        // the result is "Button#ok".
        val minimumPath = "${simpleNameOf(view.javaClass)}${if ('#' in pagePath) pagePath.substring(pagePath.indexOf('#')) else ""}"
        var filterByDesc = minimumPath

        // The first alias whose path equals or matches the view path wins
        for (alias in viewAliases) {
            val path = alias.key.trim()
            val desc = alias.value.trim()
            if (path.equals(pagePath, ignoreCase = true)) {
                filterByDesc = desc
                break
            }
            val package1 = cleanName(path)
            // The cleaned key is treated as a case-insensitive regex that may match any part of
            // pagePath, so an exact match is tried first.
            if ("$package1".toRegex(RegexOption.IGNORE_CASE).containsMatchIn(pagePath)) {
                filterByDesc = desc
                break
            }
        }

        val currTime = System.currentTimeMillis()

        // Drops a repeat of the same path and name less than 50 ms after the last event; taking
        // abs also covers a clock that moved backwards. Clicks 30 ms apart give one event, and
        // clicks 60 ms apart give two.
        if (pagePath == lastLabel && filterByDesc == lastTarget && abs(currTime - lastEventTime) < 50) {
            return
        }

        lastLabel = pagePath
        lastTarget = filterByDesc
        lastEventTime = currTime

        Logger4.error("", "" + filterByDesc)
        tracker.trackAction(filterByDesc, pagePath, null)
    }


    fun onDialogClick(dialog: DialogInterface, which: Int) {
        if (!AutoTracker.isInitialized()) return
        val target = simpleNameOf(dialog.javaClass)
        // The button index is part of the path, so different buttons on the same dialog are not
        // treated as repeats.
        val path = simpleNameOf(dialog.javaClass) + "" + which
        val currTime = System.currentTimeMillis()

        if (path == lastLabel && target == lastTarget && abs(currTime - lastEventTime) < 50) {
            return
        }

        lastLabel = path
        lastTarget = target
        lastEventTime = currTime

        tracker.trackAction(target, path, null)
    }

    fun simpleNameOf(clazz: Class<*>): String {
        // A Label annotation on the class supplies the name directly.
        return if (clazz.isAnnotationPresent(Label::class.java)) {
            clazz.getAnnotation(Label::class.java).value
        } else {
            clazz.canonicalName.split("".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().let {
                if (it.size > 1) it.last() else clazz.canonicalName
            }
        }
    }


    fun cleanName(name: String): String {
        return name.replace("", "")
            .replace("", "")
            .replace("", "")
            .replace("", "")
    }
}
