package to.jp.df.download

/** Page show / hide of a Tracker with only the page name (the other arguments left out, as Tracker.TrackerDefaults does). */
object PageEventReporter {
    fun Tracker.pageShow(pageName: String) {
        Tracker.TrackerDefaults.pageShow(this, pageName, null, null, null, 14, null)
    }

    fun Tracker.pageHide(pageName: String) {
        Tracker.TrackerDefaults.pageHide(this, pageName, null, null, null, 14, null)
    }
}
