package to.jp.df.download;

/** Hands an event record to the old AppLog (AppLogFacade.logEvent). */
final class EventDispatcher2 {
    private EventDispatcher2() {
    }

    static void dispatch(EventRecord5 event) {
        AppLogFacade.logEvent(event.context, event.category, event.tag, event.label, event.value, event.extValue, event.extra);
    }
}
