/*
 * Measures how long one view stays visible on a page. create registers each timer in a static
 * list. startTiming sets the first tick and posts a ViewVisibilityPoller built with the view and
 * this timer. updateScore records visibility scores and stops the timer once a view that has been
 * visible becomes invisible. Each state change first calls accumulateTime, so the interval since
 * the last tick is charged under the old state. setPausedForAll pauses or resumes every registered
 * timer at once.
 */
package to.jp.df.download;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ViewExposureTimer {

	public static final String tag = StringDecoder.decode("");

	/**
	 * A timer stays here from create until stop, so a timer that is never stopped stays
	 * referenced.
	 */
	private static ArrayList<ViewExposureTimer> instances = new ArrayList<ViewExposureTimer>();

	/**
	 * Creates a timer and registers it in the list of active timers.
	 *
	 * @param i view id
	 * @param s page name
	 * @param t view tag
	 * @return the new timer
	 */
	public static ViewExposureTimer create(int i, String s, String t) {
		ViewExposureTimer vicInstance=new ViewExposureTimer(i, s, t);
		instances.add(vicInstance);
		return vicInstance;
	}

	/**
	 * Returns a snapshot copy of the active timers.
	 * @return list
	 */
	private static List<ViewExposureTimer> getAllTimers() {
		// Iterating a copy keeps the loop independent of additions or removals during it.
		return new ArrayList<ViewExposureTimer>(instances);
	}

	private String key;

	private String pageName;
	private String viewTag;
	private int viewId;

	private boolean visible = true;
	private boolean everVisible = false;
	private boolean paused = false;
	/**
	 * Starts at 100, so time before the first score counts as visible; a score of 0 switches
	 * accumulation to invisibleTime.
	 */
	private int lastScore = 100;

	private HashSet<Integer> scores = new HashSet<Integer>();

	boolean started = false;
	boolean stopped = false;

	private long lastTick=0;

	private long visibleTime=0;
	private long invisibleTime=0;


	private ViewExposureTimer(int i, String s, String t) {
		this.viewId = i;
		this.pageName = s;
		this.viewTag=t;
		// The key mixes the id, the tag and the current time, so two timers for the same view get
		// different keys.
		this.key = Md5Hasher.hash((this.viewId + StringDecoder.decode("")+ this.viewTag+" " + System.currentTimeMillis()).getBytes());

	}

	public void startTiming(View view) {
		lastTick=SystemClock.elapsedRealtime();
		started = true;
		// The first poll runs one second after the start; with a null view, no poller is posted.
		if (view != null)
			view.postDelayed(new ViewVisibilityPoller(view, this), 1000);

	}


	public void markStopped() {
		this.stopped = true;
	}

	public void stop() {
		started = false;
		markStopped();
		// markStopped runs before accumulateTime, so the last interval since the previous tick is
		// added to neither total.
		instances.remove(this);
		accumulateTime();
	}

	public static void setPausedForAll(boolean b) {
		List<ViewExposureTimer> instancesCopy = getAllTimers();
		for (ViewExposureTimer instance : instancesCopy) {
			if (instance != null) {
				instance.setPaused(b);
			}
		}
	}

	private void setPaused(boolean b) {
		accumulateTime();
		if (paused != b) {
			paused = b;
		}
	}

	void updateScore(View view, boolean vis, ArrayList<ViewSnapshot> occluders) {
		accumulateTime();
		if (vis)
			everVisible = true;
		if (visible != vis) {
			visible = vis;
			// Only a change to invisible after the view was visible stops the timer; a view that
			// starts invisible keeps waiting.
			if (everVisible && !visible) {
				stop();
			}
		}
		if (visible) {
			int score = ViewOverlapUtils.computeVisibleRatio(view, occluders);
			// Scores of 99 or more are always stored. Other scores are stored only when they
			// differ by more than 1 from the last kept score. For example, after 100, a 98 is
			// kept, but a following 97 is not.
			if (score>=99)
				scores.add(score);
			if (Math.abs(score-lastScore)>1) {
				lastScore = score;
				scores.add(score);
			}
		}
	}

	// Adds the time since the last tick to the visible or fully covered total.
	private void accumulateTime() {
		// Time goes nowhere while stopped, hidden or paused. lastTick is reset in every case, so
		// such time is simply skipped.
		if (!stopped && visible && !paused && lastScore>0)
			visibleTime+= SystemClock.elapsedRealtime()-lastTick;
		else if (!stopped && visible && !paused && lastScore==0)
			invisibleTime+=SystemClock.elapsedRealtime()-lastTick;
		lastTick=SystemClock.elapsedRealtime();
	}

	public int maxScore() {
		// Returns -1 when no score was ever recorded.
		return scores != null && scores.size() > 0 ? Collections.max(scores) : -1;
	}

	public Long getVisibleTime() {
		return visibleTime;
	}

	public Long getInvisibleTime() {
		return invisibleTime;
	}


}
