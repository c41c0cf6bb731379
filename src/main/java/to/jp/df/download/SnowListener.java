/*
 * Declares nine controls: start, stop, pause and clear calls, plus integer setters for count,
 * speed, position, range and size.
 */
package to.jp.df.download;

public interface SnowListener {
    void clearSnow();

    void setPaused(boolean z);

    void setPosition(int i, int i2);

    void setRange(int i, int i2);

    void setSize(int i, int i2);

    void setSnowCount(int i);

    void setSpeed(int i);

    void start();

    void stop();
}
