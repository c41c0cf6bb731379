/*
 * Two-method contract for components that react to being started and stopped.
 */
package to.jp.df.download;

public interface Lifecycle2 {

    void onStart();

    void onStop();
}
