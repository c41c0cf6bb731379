/*
 * Debug overlay item that shows a rolling list of recent log lines. One lazily created panel,
 * reached through Factory.get, pairs a LogPresenter that holds the lines with a LogViewHolder that
 * renders them in a ListView through LogAdapter. log forwards text only while AutoTracker is
 * initialised and in the foreground; the presenter stores it, trims old lines and posts a refresh
 * to the main thread, where ViewPresenter.refresh pushes the list into the holder. onStart, onStop
 * and onRefresh switch the presenter's logging flag and clear the list.
 */
package to.jp.df.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.TypeCastException;

public final class DebugLogPanel extends ViewItem<List<? extends String>> {
    public static final Factory INSTANCE = new Factory(null);
    /**
     * Read once, when the single panel is built; changing it later does not resize the presenter.
     */
    private static int maxLines = 10;
    private String lastLog = StringDecoder.decode("");
    private final LogPresenter logPresenter;

    @Override
    public String getName() {
        return this.lastLog;
    }

    public final void log(String str) {
        Checks.checkNotNullParameter(str, StringDecoder.decode(""));
        // getInstance throws before init, so the initialised check must come first; lines logged
        // in the background are dropped, not queued.
        if (AutoTracker.isInitialized()) {
            AutoTracker instance = AutoTracker.getInstance();
            Checks.checkNotNullExpressionValue(instance, StringDecoder.decode(""));
            if (instance.isForeground()) {
                this.logPresenter.append(str);
            }
        }
    }

    static final class Holder {
        /**
         * Built on first access to Holder, giving a single panel without explicit locking.
         */
        private static final DebugLogPanel panel = new DebugLogPanel(null);

        public static final Holder INSTANCE = new Holder();

        private Holder() {
        }

        public final DebugLogPanel getPanel() {
            return panel;
        }
    }

    private DebugLogPanel() {
        super(new LogPresenter(maxLines), new LogViewHolder());
        ViewPresenter presenter = getPresenter();
        if (presenter != null) {
            // The presenter handed to super here is a LogPresenter, so the cast holds; the throw
            // covers only a missing presenter.
            this.logPresenter = (LogPresenter) presenter;
            return;
        }
        throw new TypeCastException(StringDecoder.decode(""));
    }

    public DebugLogPanel(ConstructorMarker constructorMarker) {
        this();
    }

    public static final class Factory {
        private Factory() {
        }

        public Factory(ConstructorMarker constructorMarker) {
            this();
        }

        public final DebugLogPanel get() {
            return Holder.INSTANCE.getPanel();
        }
    }

    static final class LogAdapter extends BaseAdapter {
        private final Context context;
        private final List<String> items;

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public Object getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        public LogAdapter(List<String> list, Context context) {
            super();
            Checks.checkNotNullParameter(list, StringDecoder.decode(""));
            Checks.checkNotNullParameter(context, StringDecoder.decode(""));
            this.items = list;
            this.context = context;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Checks.checkNotNullParameter(viewGroup, StringDecoder.decode(""));
            // ListView recycles rows; a new TextView is made only when none is offered, and each
            // row shows one entry at 9 sp, cut to three lines.
            if (view == null) {
                view = new TextView(this.context);
            }
            String str = this.items.get(i);
            ((TextView) view).setTextSize(9.0f);
            ((TextView) view).setMaxLines(3);
            ((TextView) view).setText(str);
            return view;
        }
    }

    static final class LogViewHolder implements ContentView {
        private LogAdapter adapter;
        private ListView listView;

        @Override
        public void update(Object obj) {
            update((List) obj);
        }

        @Override
        public View createView(ViewGroup viewGroup) {
            // Without a parent group the ListView is built with a null context.
            this.listView = new ListView(viewGroup != null ? viewGroup.getContext() : null);
            ListView visibleList = this.listView;
            if (visibleList != null) {
                visibleList.setVisibility(0);
            }
            ListView dividerList = this.listView;
            if (dividerList != null) {
                dividerList.setDivider(null);
            }
            ListView heightList = this.listView;
            if (heightList != null) {
                heightList.setDividerHeight(0);
            }
            return this.listView;
        }

        /**
         * Does nothing until createView has built the ListView. Each call makes a new LogAdapter
         * over the given list itself, so the rows read the presenter's live list rather than a
         * snapshot.
         */
        public void update(List<String> list) {
            Checks.checkNotNullParameter(list, StringDecoder.decode(""));
            ListView current = this.listView;
            if (current != null) {
                if (current == null) {
                    Checks.throwNpe();
                }
                Context context = current.getContext();
                Checks.checkNotNullExpressionValue(context, StringDecoder.decode(""));
                this.adapter = new LogAdapter(list, context);
                ListView target = this.listView;
                if (target != null) {
                    target.setAdapter((ListAdapter) this.adapter);
                }
            }
        }

        @Override
        public void setVisibility(int i) {
            ListView current = this.listView;
            if (current != null && current != null) {
                current.setVisibility(i);
            }
        }
    }

    static final class LogPresenter extends ViewPresenter {
        /**
         * Gate for append: set by onStop, cleared by onStart; while false, appended text is
         * dropped.
         */
        private boolean logging;
        private int maxSize;
        private final Handler handler;
        private final List<String> lines;

        @Override
        public List<String> getData() {
            return getLines();
        }

        protected List<String> getLines() {
            return this.lines;
        }

        public LogPresenter(int i) {
            this.maxSize = i;
            this.handler = new Handler(Looper.getMainLooper());
            this.lines = new ArrayList();
        }

        @Override
        public void onStop() {
            this.logging = true;
        }

        @Override
        public void onStart() {
            this.lines.clear();
            this.logging = false;
        }

        @Override
        public void onRefresh() {
            // Clears the lines at once, then shows the view and redraws the emptied list on the
            // main thread.
            this.lines.clear();
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    LogPresenter.this.setVisibility(0);
                    LogPresenter.this.refresh();
                }
            });
        }

        public final void append(String str) {
            Checks.checkNotNullParameter(str, StringDecoder.decode(""));
            // Empty strings are ignored.
            if (str.length() == 0) {
                return;
            }
            if (!this.logging) {
                return;
            }
            // Trims before adding, so the list settles at maxSize + 1 entries: with maxSize 10 and
            // 11 lines, one is removed and the new line brings it back to 11.
            while (this.lines.size() > this.maxSize) {
                this.lines.remove(0);
            }
            this.lines.add(str);
            // Posted so the ListView is touched only on the main thread.
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    LogPresenter.this.refresh();
                }
            });
        }
    }
}
