/*
 * EventSource that is always disabled and returns an empty, non-null array, so callers can loop
 * over it without null checks.
 */
package to.jp.df.download;

import com.daltedex.lamech.push.model.LamechEvent;

public class NoopEventSource implements EventSource {

    @Override
    public LamechEvent[] getEvents() {
        return new LamechEvent[0];
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
