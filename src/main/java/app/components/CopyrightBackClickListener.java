package app.components;

import android.view.View;

import to.jp.df.download.ViewTaskOne;
import to.jp.df.download.ClickAspect;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;

public final class CopyrightBackClickListener implements View.OnClickListener {
	/**
	 * Filled once by the static block before any instance exists; every onClick builds its join
	 * point from it.
	 */
	private static JoinPoint.StaticInfo joinPointPart = null;
	final CopyrightActivity activity;

	static {
		initJoinPoints();
	}

	CopyrightBackClickListener(CopyrightActivity activity) {
        this.activity = activity;
	}

	private static void initJoinPoints() {
		JoinPointFactory factory = new JoinPointFactory("CPCopyRightActivity.kt", CopyrightBackClickListener.class);
		// Describes the execution of an onClick method that takes one View named it and returns
		// void.
		joinPointPart =
				factory.makeStaticInfo(
						"method-execution",
						factory.makeMethodSignature(
								"11",
								"onClick",
								"feka.game.coins.me.view.CPCopyRightActivity$onCreate$1",
								"android.view.View",
								"it",
								"",
								"void"),
						30);
	}

	public static final void handleBackClick(
			CopyrightBackClickListener listener, View it, JoinPoint thisJoinPoint) {
		listener.activity.onBackPressed();
	}

	// The click runs through the click aspect, which invokes handleBackClick
	@Override
	public final void onClick(View it) {
		JoinPoint threadCallJP = JoinPointFactory.makeJoinPoint(joinPointPart, this, this, it);
		ClickAspect aspect = ClickAspect.getInstance();
		// The arguments follow the same order as handleBackClick's parameters: listener, view,
		// join point.
		Object[] args = {this, it, threadCallJP};
		aspect.onClick(new ViewTaskOne(args).linkClosureAndJoinPoint(69648));
	}
}
