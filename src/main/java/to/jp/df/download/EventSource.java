/*
 * Supplies an array of LamechEvent values and reports whether the source is enabled.
 */
package to.jp.df.download;

import com.daltedex.lamech.push.model.LamechEvent;

public interface EventSource {

    LamechEvent[] getEvents();

    boolean isEnabled();
}
