/*
 * Manages a floating debug overlay drawn through WindowManager: a vertical container holding each
 * ViewItem's view, plus a small coloured square that controls it. setItems must run before show;
 * show and hide post their work to the main looper, so they run in call order on the main thread.
 * show builds the container once, adds item views, attaches the container with a width from the
 * config size in dp, and adds the control view; hide removes both windows. Clicking the control
 * resets the items through ControlClickListener, and a long press toggles the container and
 * attaches or detaches the items.
 */
package to.jp.df.download;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.List;

import kotlin.TypeCastException;

public final class DebugViewController {
    private final Context context;
    private ViewGroup container;
    private View controlView;
    private List<? extends ViewItem<?>> items;
    private Handler handler;
    /**
     * Supplies the overlay colour and the container width in dp.
     */
    private final OverlayServiceLauncher.Config2 style;
    private final WindowManager windowManager;

    public DebugViewController(Context context, OverlayServiceLauncher.Config2 config) {
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        Checks.checkNotNullParameter(config, StringDecoder.decode(""));
        this.context = context;
        this.style = config;
        Object systemService = this.context.getSystemService(StringDecoder.decode(""));
        if (systemService == null) {
            // A missing service throws here instead of a NullPointerException on first use.
            throw new TypeCastException(StringDecoder.decode(""));
        }
        this.windowManager = (WindowManager) systemService;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void setItems(List<? extends ViewItem<?>> list) {
        Checks.checkNotNullParameter(list, StringDecoder.decode(""));
        this.items = list;
    }

    public final List<ViewItem<?>> getItems() {
        return (List) this.items;
    }

    public final void show() {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                // The container survives repeated shows until hide clears it.
                if (DebugViewController.this.container == null) {
                    DebugViewController.this.container = DebugViewController.this.createContainer();
                }
                List itemList = DebugViewController.this.items;
                if (itemList == null) {
                    Checks.throwNpe();
                }
                for (ViewItem item : (List<ViewItem>) itemList) {
                    View createdView = item.createView(DebugViewController.this.container);
                    // Only parentless views are added; a view already inside a group is left where
                    // it is, which keeps addView from throwing.
                    if ((createdView != null ? createdView.getParent() : null) == null) {
                        ViewGroup group = DebugViewController.this.container;
                        if (group != null) {
                            group.addView(createdView);
                        }
                    }
                }
                DebugViewController debugViewController = DebugViewController.this;
                // Example: a size of 200 dp at density 2.0 gives a container 400 px wide.
                int dpToPx = debugViewController.dpToPx(debugViewController.context, DebugViewController.this.style.getSize());
                WindowManager.LayoutParams containerParams = DebugViewController.this.containerParams(dpToPx);
                // The container window stays added until hide removes it, so hide must run before
                // another show or this addView fails.
                DebugViewController.this.windowManager.addView(DebugViewController.this.container, containerParams);
                DebugViewController.this.addControlView();
            }
        });
    }

    public final void hide() {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                // Each window is removed only if present and its field is then nulled, so a second
                // hide does nothing.
                if (DebugViewController.this.container != null) {
                    DebugViewController.this.windowManager.removeView(DebugViewController.this.container);
                    DebugViewController.this.container = null;
                }
                if (DebugViewController.this.controlView != null) {
                    DebugViewController.this.windowManager.removeView(DebugViewController.this.controlView);
                    DebugViewController.this.controlView = null;
                }
            }
        });
    }

    private final void addControlView() {
        this.controlView = new View(this.context);
        View view = this.controlView;
        if (view == null) {
            Checks.throwNpe();
        }
        view.setBackgroundColor(this.style.getColor());
        // The control is an 18 dp square: at density 2.0, 18 * 2 + 0.5 = 36.5, truncated to 36 px.
        int dpToPx = dpToPx(this.context, 18.0f);
        this.windowManager.addView(this.controlView, controlParams(dpToPx, dpToPx));
        View clickView = this.controlView;
        if (clickView == null) {
            Checks.throwNpe();
        }
        ControlClickListener controlClickListener = new ControlClickListener(this);
        clickView.setOnClickListener(controlClickListener);
        View longClickView = this.controlView;
        if (longClickView == null) {
            Checks.throwNpe();
        }
        // Long press toggles the panel container and attaches or detaches the items
        longClickView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                if (DebugViewController.this.container != null) {
                    ViewGroup group = DebugViewController.this.container;
                    if (group == null) {
                        Checks.throwNpe();
                    }
                    // 8 is View.GONE and 0 is View.VISIBLE; items are attached when the panel
                    // becomes visible and detached when it is hidden, so they are active only
                    // while shown.
                    if (group.getVisibility() == 8) {
                        ViewGroup shownGroup = DebugViewController.this.container;
                        if (shownGroup == null) {
                            Checks.throwNpe();
                        }
                        shownGroup.setVisibility(0);
                        List itemList = DebugViewController.this.items;
                        if (itemList == null) {
                            Checks.throwNpe();
                        }
                        for (ViewItem item : (List<ViewItem>) itemList) {
                            item.attach();
                        }
                    } else {
                        ViewGroup hiddenGroup = DebugViewController.this.container;
                        if (hiddenGroup == null) {
                            Checks.throwNpe();
                        }
                        hiddenGroup.setVisibility(8);
                        List itemList = DebugViewController.this.items;
                        if (itemList == null) {
                            Checks.throwNpe();
                        }
                        for (ViewItem item : (List<ViewItem>) itemList) {
                            item.detach();
                        }
                    }
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    private final ViewGroup createContainer() {
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(1);
        // A colour of 0 leaves the layout transparent.
        if (this.style.getColor() != 0) {
            linearLayout.setBackgroundColor(this.style.getColor());
        }
        return linearLayout;
    }

    private final WindowManager.LayoutParams containerParams(int i) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = i;
        // -2 is WRAP_CONTENT, so the container grows with its items; flags 24 make it neither
        // focusable nor touchable, and the gravity places it at the top end of the screen.
        layoutParams.height = -2;
        layoutParams.type = overlayType();
        layoutParams.flags = 24;
        layoutParams.format = -3;
        layoutParams.gravity = 8388661;
        return layoutParams;
    }

    private final WindowManager.LayoutParams controlParams(int i, int i2) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = i;
        layoutParams.height = i2;
        layoutParams.type = overlayType();
        layoutParams.format = -3;
        // Flag 8 keeps the control unfocusable but touchable so it receives the click and long
        // press; the gravity pins it to the bottom start corner.
        layoutParams.flags = 8;
        layoutParams.gravity = 8388691;
        return layoutParams;
    }

    private final int overlayType() {
        // API 26 and later accept only the application overlay type for such windows; level 25
        // uses the system alert type and older levels the toast type.
        if (Build.VERSION.SDK_INT >= 26) {
            return 2038;
        }
        if (Build.VERSION.SDK_INT >= 25) {
            return 2003;
        }
        return 2005;
    }

    public final int dpToPx(Context context, float f) {
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        Resources resources = context.getResources();
        Checks.checkNotNullExpressionValue(resources, StringDecoder.decode(""));
        // Adding 0.5 before truncation rounds to the nearest pixel: 7 dp at density 1.5 gives 10.5
        // + 0.5 = 11.
        return (int) ((f * resources.getDisplayMetrics().density) + 0.5f);
    }
}
