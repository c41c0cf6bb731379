/*
 * Click handler for the debug overlay's control view that reports the click to view tracking and
 * then resets every panel item. onClick builds a join point from the static part prepared in the
 * class initializer and passes it to onClick_aroundBody0, which hands the clicked View to
 * ViewTracker when the first argument is a View, then calls dispatchClick. dispatchClick asks the
 * owning DebugViewController for its items and calls reset on each.
 */
package to.jp.df.download;

import android.view.View;

import java.util.List;

import kotlin.TypeCastException;

final class ControlClickListener implements View.OnClickListener {
    private static mjp.fff ajc$tjp_0 = null;
    final DebugViewController controller;

    static {
        // Runs in the static initializer so ajc$tjp_0 is ready before any onClick builds a join
        // point from it.
        ajc$preClinit();
    }

    ControlClickListener(DebugViewController debugViewController) {
        this.controller = debugViewController;
    }

    // Builds the static join point describing the woven onClick execution
    private static void ajc$preClinit() {
        JoinPointFactory factory = new JoinPointFactory("DebugViewController.kt", ControlClickListener.class);
        ajc$tjp_0 = factory.createStaticPart("method-execution",
                factory.createMethodSignature("11", "onClick", "com.cloud.autotrack.debugView.DebugViewController$showControlView$1",
                "android.view.View", "it", "", "void"), 96);
    }

    @Override
    public final void onClick(View view) {
        mjp makeJP = JoinPointFactory.createJoinPoint(ajc$tjp_0, this, this, view);
        onClick_aroundBody0(this, view, makeJP, ClickAspect.getInstance(), (JoinPointContext) makeJP);
    }

    private static final void onClick_aroundBody0(ControlClickListener listener, View view, mjp joinPoint,
                                                  ClickAspect aspect, JoinPointContext context) {
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        Object[] args = context.getArgs();
        Checks.checkNotNullExpressionValue(args, StringDecoder.decode(""));
        // The argument list carries the clicked view; an empty list or a non-View first argument
        // skips tracking but the items are still reset.
        if (args.length != 0 && context.getArgs()[0] instanceof View) {
            ViewTracker tracker = ViewTracker.Companion.instanceOrCreate();
            Object clicked = context.getArgs()[0];
            if (clicked == null) {
                throw new TypeCastException(StringDecoder.decode(""));
            }
            tracker.onViewClicked((View) clicked);
        }
        dispatchClick(listener, view, context);
    }

    private static final void dispatchClick(ControlClickListener listener, View view, mjp joinPoint) {
        List itemList = listener.controller.getItems();
        // Items come from DebugViewController.setItems; without that call this throws before any
        // reset.
        if (itemList == null) {
            Checks.throwNpe();
        }
        for (ViewItem item : (List<ViewItem>) itemList) {
            item.reset();
        }
    }
}
