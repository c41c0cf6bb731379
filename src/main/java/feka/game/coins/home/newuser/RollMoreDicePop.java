package feka.game.coins.home.newuser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import feka.game.coins.R;

import java.util.HashMap;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.RollMoreDicePopEventTask;
import to.jp.df.download.RollMoreDicePopKeyTask;
import androidx.core.content.ContextCompat;

/**
 * Full-screen pop that asks for N more rolls (PopupActivity type 11): after N rolls a gift comes
 * (MonopolyPresenter counts them down). Roll closes the pop so the player rolls on.
 */
public final class RollMoreDicePop extends RelativeLayout {
    /** Why the pop went away; PopupActivity finishes on any reason but its own. */
    public static final String REASON_ROLL = "roll";
    public static final String REASON_CLOSE = "close";

    private HashMap<Integer, View> viewCache;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private RollMoreDicePopListener listener;

    public RollMoreDicePop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollMoreDicePop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_roll_more_dice_pop, this);
        initWindowParams();
        findViewCached(R.id.iv_pop_close).setOnClickListener(new CloseListener(this));
        findViewCached(R.id.tv_roll).setOnClickListener(new RollListener(this));
    }

    public final void setListener(RollMoreDicePopListener listener) {
        this.listener = listener;
    }

    public final void clearListener() {
        this.listener = null;
    }

    private void initWindowParams() {
        windowManager = (WindowManager) ContextCompat.getSystemService(getContext(), WindowManager.class);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = android.view.Gravity.START | android.view.Gravity.TOP;
        layoutParams.format = android.graphics.PixelFormat.TRANSLUCENT;
    }

    /** Shows how many more rolls bring the gift. */
    public final void updateRollCount(int count) {
        ((TextView) findViewCached(R.id.tv_content)).setText(getContext().getString(R.string.board_roll_more, count));
        try {
            if (getWindowVisibility() == View.GONE) {
                windowManager.addView(this, layoutParams);
            } else {
                windowManager.updateViewLayout(this, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void close() {
        dismiss(REASON_CLOSE);
    }

    public final void dismiss(String reason) {
        try {
            windowManager.removeViewImmediate(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RollMoreDicePopListener current = listener;
        if (current != null) {
            current.onDismiss(reason);
        }
    }

    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public interface RollMoreDicePopListener {
        void onDismiss(String result);
    }

    public static final class RollListener implements View.OnClickListener {
        private static JoinPoint.JoinPointSignature joinPoint;
        final RollMoreDicePop pop;

        static {
            JoinPointFactory factory = new JoinPointFactory("RollMoreDicePop.java", RollListener.class);
            joinPoint = factory.makeStaticPart("method-execution", factory.makeMethodSignature("11", "onClick",
                    "feka.game.coins.home.newuser.RollMoreDicePop$RollListener", "android.view.View", "it", "",
                    "void"), 140);
        }

        RollListener(RollMoreDicePop pop) {
            this.pop = pop;
        }

        public static final void handleClick(RollListener listener, View view, JoinPoint point) {
            listener.pop.dismiss(REASON_ROLL);
        }

        @Override
        public void onClick(View view) {
            JoinPoint point = JoinPointFactory.makeJoinPoint(joinPoint, this, this, view);
            ClickAspect.getInstance().onClick(
                    new RollMoreDicePopKeyTask(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
        }
    }

    public static final class CloseListener implements View.OnClickListener {
        private static JoinPoint.JoinPointSignature joinPoint;
        final RollMoreDicePop pop;

        static {
            JoinPointFactory factory = new JoinPointFactory("RollMoreDicePop.java", CloseListener.class);
            joinPoint = factory.makeStaticPart("method-execution", factory.makeMethodSignature("11", "onClick",
                    "feka.game.coins.home.newuser.RollMoreDicePop$CloseListener", "android.view.View", "it", "",
                    "void"), 168);
        }

        CloseListener(RollMoreDicePop pop) {
            this.pop = pop;
        }

        public static final void handleClick(CloseListener listener, View view, JoinPoint point) {
            listener.pop.close();
        }

        @Override
        public void onClick(View view) {
            JoinPoint point = JoinPointFactory.makeJoinPoint(joinPoint, this, this, view);
            ClickAspect.getInstance().onClick(
                    new RollMoreDicePopEventTask(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
        }
    }
}
