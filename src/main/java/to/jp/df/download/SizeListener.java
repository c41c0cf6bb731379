/*
 * Receives five integer settings through separate setters; implementers choose how to apply each.
 */
package to.jp.df.download;

public interface SizeListener {
    void setDelay(int i);

    void setGravity(int i, int i2);

    void setOffset(int i, int i2);

    void setScale(int i, int i2);

    void setTint(int i);
}
