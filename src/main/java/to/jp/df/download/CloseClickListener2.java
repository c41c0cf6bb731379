package to.jp.df.download;

import android.view.View;

import feka.game.coins.R;
import feka.game.coins.monopoly.event.view.widget.CusGuideByHandView;

import java.util.HashMap;
import java.util.Map;

final class CloseClickListener2 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointSignature;

    // The click is handled through the click aspect, which runs handleClick.
    @Override
    public final void onClick(View view) {
        Object[] state = new Object[]{this, view, JoinPointFactory.createJoinPoint(joinPointSignature, this, this, view)};
        ClickAspect aspect = ClickAspect.getInstance();
        CloseClickClosure2 closure = new CloseClickClosure2(state);
        aspect.onClick(closure.linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(CloseClickListener2 listener, View view, JoinPoint joinPoint) {
        AppLogger logger = AppLogger.instance;
        String eventName = StringDecoder.decode("");
        Map params = (Map) (new HashMap());
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        logger.report(eventName, params);
        ((CusGuideByHandView) listener.dialog.findViewById(R.id.mark_hand_guide)).stopGuide();
        listener.dialog.dismiss();
    }

    final MarkDialog dialog;

    CloseClickListener2(MarkDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("MarkDialog.kt", CloseClickListener2.class);
        joinPointSignature = factory.createExecution("method-execution", factory.createSignature("11", "onClick", "feka.game.coins.mark.MarkDialog$initListener$1", "android.view.View", "it", "", "void"), 59);
    }

    static {
        initJoinPoints();
    }
}
