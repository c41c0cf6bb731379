/*
 * The base node of the tracking list. It carries a page name, label, time, type and origin, plus
 * the next and previous links that TrackManager uses to chain nodes. next leads to the older
 * neighbour and previous to the newer one. The class has no logic of its own, and its private
 * fields change only through the setters.
 */
package to.jp.df.download;

import com.cloud.typedef.TrackOrigin;
import com.cloud.typedef.TrackType;

public class TrackNode {

    public final String getPageName() {
        return this.pageName;
    }

    public final void setPageName(String name) {
        this.pageName = name;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final long getTime() {
        return this.time;
    }

    private String pageName;
    private String label;
    private long time;
    /**
     * type can be set but has no getter here. AdTrackNode, for one, sets it during construction.
     */
    private TrackType type;

    public final void setType(TrackType type) {
        this.type = type;
    }

    public final TrackOrigin getOrigin() {
        return this.origin;
    }

    public final void setOrigin(TrackOrigin obj) {
        this.origin = obj;
    }
    /**
     * origin stays null until set. TrackManager's applyOrigin fills in only origins that are still
     * null.
     */
    private TrackOrigin origin;
    private TrackNode next;
    public final void setNext(TrackNode obj) {
        this.next = obj;
    }
    public final TrackNode getNext() {
        return this.next;
    }

    private TrackNode previous;

    public final void setPrevious(TrackNode obj) {
        this.previous = obj;
    }

    public final TrackNode getPrevious() {
        return this.previous;
    }


}
