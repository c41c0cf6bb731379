/*
 * Click handler for the guide overlay's tappable area. onClick wraps this listener, the view and a
 * JoinPoint into a CusGuideByHandClickInvoker for the shared ClickAspect, and handleClick then
 * carries out the dismissal.
 */
package feka.game.coins.monopoly.event.view.widget;

import android.view.View;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.CusGuideByHandClickInvoker;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;

public final class CusGuideByHandView$GuideClickListener implements View.OnClickListener {
   final CusGuideByHandView guideView;
   private static JoinPoint.StaticPart clickStaticPart;

   static {
      initStaticParts();
   }

   CusGuideByHandView$GuideClickListener(CusGuideByHandView guideView) {
      this.guideView = guideView;
   }

   private static void initStaticParts() {
      JoinPointFactory factory = new JoinPointFactory("CusGuideByHandView.kt", CusGuideByHandView$GuideClickListener.class);
      clickStaticPart = factory.createStaticPart("method-execution", factory.createMethodSignature("11", "onClick", "feka.game.coins.monopoly.event.view.widget.CusGuideByHandView$initListeners$1", "android.view.View", "it", "", "void"), 42);
   }

   // Runs the actual click work once the click aspect lets it proceed.
   public static final void handleClick(CusGuideByHandView$GuideClickListener listener, View view, JoinPoint joinPoint) {
      // Animations stop first, then the callback runs while the overlay is still visible, and only
      // afterwards is it hidden with GONE. The callback is null if none was set or the view was
      // detached, in which case the overlay is just hidden.
      listener.guideView.stopGuide();
      CusGuideByHandView.GuideCallback callback = CusGuideByHandView.getCallback(listener.guideView);
      if(callback != null) {
         callback.onGuideDismissed();
      }

      listener.guideView.setVisibility(View.GONE);
   }

   @Override
   public final void onClick(View view) {
      JoinPoint joinPoint = JoinPointFactory.createJoinPoint(clickStaticPart, this, this, view);
      ClickAspect aspect = ClickAspect.getInstance();
      Object[] args = new Object[]{this, view, joinPoint};
      aspect.onClick(new CusGuideByHandClickInvoker(args).linkClosureAndJoinPoint(69648));
   }
}
