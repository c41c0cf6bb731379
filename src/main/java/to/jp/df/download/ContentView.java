/*
 * Contract for a view that a presenter builds, shows or hides, and fills with T.
 */
package to.jp.df.download;

import android.view.View;
import android.view.ViewGroup;

public interface ContentView<T> {
    View createView(ViewGroup viewGroup);

    void setVisibility(int i);

    void update(T t);
}
