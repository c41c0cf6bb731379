/*
 * A mutable label stamped with both wall-clock time and SystemClock.elapsedRealtime(); the latter
 * is unaffected by wall-clock changes.
 */
package to.jp.df.download;

import android.os.SystemClock;

import androidx.annotation.Nullable;

class TimedLabel
{
	@Nullable
	public String label;

	public long timestamp;

	public long elapsedTime;

	public TimedLabel()
	{
		timestamp = System.currentTimeMillis();
		elapsedTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Reuses the given object when it is non-null and restamps it in place; a null argument yields
	 * a new one, so callers must keep the returned value.
	 */
	public static TimedLabel refresh(TimedLabel timedLabel, @Nullable String label)
	{
		if (timedLabel == null)
		{
			timedLabel = new TimedLabel();
			timedLabel.label = label;
		} else
		{
			timedLabel.timestamp = System.currentTimeMillis();
			timedLabel.elapsedTime = SystemClock.elapsedRealtime();
			timedLabel.label = label;
		}
		return timedLabel;
	}
}
