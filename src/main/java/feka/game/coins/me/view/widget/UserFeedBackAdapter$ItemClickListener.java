/*
 * Click handler for one feedback row, built fresh each time a row is bound. onClick does no work
 * itself: it wraps this listener, the clicked view and a JoinPoint into an ItemClickInvoker and
 * hands it to the shared ClickAspect. handleClick is the static entry that forwards the bound item
 * to the adapter's callback.
 */
package feka.game.coins.me.view.widget;

import android.view.View;

import feka.game.coins.me.model.bean.UserFeedBackItem;

import to.jp.df.download.ClickAspect;
import to.jp.df.download.ItemClickInvoker;
import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;

public final class UserFeedBackAdapter$ItemClickListener implements View.OnClickListener {
   final UserFeedBackAdapter adapter;
   final UserFeedBackAdapter.MyViewHolder holder;
   final UserFeedBackItem item;
   /**
    * Built once in the static initializer and shared by every instance; each click creates a new
    * JoinPoint from it.
    */
   private static JoinPoint.StaticPart clickStaticPart;

   static {
      initStaticParts();
   }

   UserFeedBackAdapter$ItemClickListener(UserFeedBackAdapter adapter, UserFeedBackAdapter.MyViewHolder holder, UserFeedBackItem item) {
      this.adapter = adapter;
      this.holder = holder;
      this.item = item;
   }

   private static void initStaticParts() {
      JoinPointFactory factory = new JoinPointFactory("UserFeedBackAdapter.kt", UserFeedBackAdapter$ItemClickListener.class);
      clickStaticPart = factory.createStaticPart("method-execution", factory.createMethodSignature("11", "onClick", "feka.game.coins.me.view.widget.UserFeedBackAdapter$onBindViewHolder$$inlined$let$lambda$1", "android.view.View", "it", "", "void"), 46);
   }

   // Runs the actual click work once the click aspect lets it proceed.
   public static final void handleClick(UserFeedBackAdapter$ItemClickListener listener, View view, JoinPoint joinPoint) {
      UserFeedBackAdapter.getListener(listener.adapter);
      // The callback is read at click time, not at bind time, so one set after binding still
      // receives clicks; with no callback set the click does nothing.
      UserFeedBackAdapter.ItemClickCallback callback = UserFeedBackAdapter.getListener(listener.adapter);
      if(callback != null) {
         callback.onItemClick(listener.item);
      }

   }

   @Override
   public final void onClick(View view) {
      JoinPoint joinPoint = JoinPointFactory.createJoinPoint(clickStaticPart, this, this, view);
      ClickAspect aspect = ClickAspect.getInstance();
      Object[] args = new Object[]{this, view, joinPoint};
      aspect.onClick(new ItemClickInvoker(args).linkClosureAndJoinPoint(69648));
   }
}
