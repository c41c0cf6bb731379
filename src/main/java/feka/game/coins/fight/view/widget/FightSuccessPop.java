/*
 * Full-screen success popup that attaches itself directly to the window manager instead of to a
 * parent layout. The constructor inflates the layout, and setupWindow fills the window parameters
 * with the screen size. setupWindow also loads three images through Glide, skipping the memory
 * cache and using the same drawable as placeholder. show adds the view, or updates its layout if
 * it is already showing, starts the light image spinning and schedules dismiss. dismiss removes
 * the view, resets the position and notifies the optional DismissListener.
 */
package feka.game.coins.fight.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import feka.game.coins.R;

import java.util.HashMap;

import kotlin.TypeCastException;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;
import androidx.core.content.ContextCompat;

public final class FightSuccessPop extends LinearLayout {
   private int screenWidth;
   private int screenHeight;
   /**
    * This field and layoutParams are set only by setupWindow; if the context was null they stay
    * null, and show and dismiss then skip every window call.
    */
   private WindowManager windowManager;
   private WindowManager.LayoutParams layoutParams;
   private DismissListener listener;
   private HashMap viewCache;

   public FightSuccessPop(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
      LayoutInflater.from(context).inflate(R.layout.layout_fight_success_pop, (ViewGroup)this);
      // setupWindow must run after inflation because it binds Glide loads into child image views
      // found by id.
      this.setupWindow();
   }

   // Bit 4 in mask marks that defStyleAttr takes its default value.
   public FightSuccessPop(Context context, AttributeSet attrs, int defStyleAttr, int mask, ConstructorMarker marker) {
      this(context, attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public FightSuccessPop(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   private final void setupWindow() {
      if (this.getContext() == null) {
         return;
      }

      Context context = this.getContext();
      Checks.checkNotNullExpressionValue(context, StringDecoder.decode(""));
      Resources resources = context.getResources();
      Checks.checkNotNullExpressionValue(resources, StringDecoder.decode(""));
      this.screenWidth = resources.getDisplayMetrics().widthPixels;
      context = this.getContext();
      Checks.checkNotNullExpressionValue(context, StringDecoder.decode(""));
      resources = context.getResources();
      Checks.checkNotNullExpressionValue(resources, StringDecoder.decode(""));
      this.screenHeight = resources.getDisplayMetrics().heightPixels;
      // A missing window manager service ends construction with an exception rather than leaving
      // the popup half set up.
      Object service = ContextCompat.getSystemService(this.getContext(), WindowManager.class);
      if (service == null) {
         throw new TypeCastException(StringDecoder.decode(""));
      }

      this.windowManager = (WindowManager)service;
      this.layoutParams = new WindowManager.LayoutParams();
      WindowManager.LayoutParams params = this.layoutParams;
      if (params != null) {
         params.type = 1003;
      }

      params = this.layoutParams;
      if (params != null) {
         params.x = 0;
      }

      params = this.layoutParams;
      if (params != null) {
         params.y = 0;
      }

      params = this.layoutParams;
      if (params != null) {
         // The size is the display size in pixels read at construction, so the popup covers the
         // screen as it was at that moment.
         params.width = this.screenWidth;
      }

      params = this.layoutParams;
      if (params != null) {
         params.height = this.screenHeight;
      }

      params = this.layoutParams;
      if (params != null) {
         params.flags = 256 | 8;
      }

      params = this.layoutParams;
      if (params != null) {
         params.gravity = 8388659;
      }

      params = this.layoutParams;
      if (params != null) {
         params.format = -2;
      }

      ((RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(this.getContext()).load(R.drawable.img_fight_pop_bg).fitCenter()).skipMemoryCache(true)).placeholder(R.drawable.img_fight_pop_bg)).into((ImageView)this.findCachedView(R.id.imgv_fight_success_bg));
      ((RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(this.getContext()).load(R.drawable.img_fight_pop_light).fitCenter()).skipMemoryCache(true)).placeholder(R.drawable.img_fight_pop_light)).into((ImageView)this.findCachedView(R.id.imgv_fight_light));
      ((RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(this.getContext()).load(R.drawable.img_fight_pop_success).fitCenter()).skipMemoryCache(true)).placeholder(R.drawable.img_fight_pop_success)).into((ImageView)this.findCachedView(R.id.imgv_fight_success));
   }

   public final void show(int duration) {
      // getWindowVisibility returns GONE (8) while the view is not attached to a window. In that
      // case the view is added; in any other case only its layout is updated.
      if (this.getWindowVisibility() != 8) {
         // Window manager failures are printed and swallowed, so the spin animation and the timed
         // dismiss still run.
         try {
            WindowManager wm = this.windowManager;
            if (wm != null) {
               wm.updateViewLayout((View)this, (android.view.ViewGroup.LayoutParams)this.layoutParams);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         try {
            WindowManager wm = this.windowManager;
            if (wm != null) {
               wm.addView((View)this, (android.view.ViewGroup.LayoutParams)this.layoutParams);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // The same rotation animation is both set on the light image and started on it.
      Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.anim_rotate_infinite);
      ImageView lightView = (ImageView)this.findCachedView(R.id.imgv_fight_light);
      if (lightView != null) {
         lightView.setAnimation(animation);
      }

      lightView = (ImageView)this.findCachedView(R.id.imgv_fight_light);
      if (lightView != null) {
         lightView.startAnimation(animation);
      }

      ((FrameLayout)this.findCachedView(R.id.view_fight_root)).postDelayed((Runnable)(new Runnable() {
         // This runs 3000 ms after show and stops the spin before removing the popup.
         public final void run() {
            ((ImageView)FightSuccessPop.this.findCachedView(R.id.imgv_fight_light)).clearAnimation();
            FightSuccessPop.this.dismiss();
         }
      }), 3000L);
   }

   /**
    * Any exception from removal is printed and ignored, so the position reset and the listener
    * call still happen.
    */
   public final void dismiss() {
      try {
         WindowManager wm = this.windowManager;
         if (wm != null) {
            wm.removeViewImmediate((View)this);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      WindowManager.LayoutParams params = this.layoutParams;
      if (params != null) {
         params.y = 0;
      }

      params = this.layoutParams;
      if (params != null) {
         // x is copied from y, which was just reset, so both coordinates end at 0 for the next
         // show.
         params.x = params != null ? params.y : null;
      }

      // The listener is called after removal, and only if one was set with setListener.
      DismissListener listener = this.listener;
      if (listener != null) {
         listener.onDismiss();
      }

   }

   public final void setListener(DismissListener listener) {
      // A null listener is rejected here; clearListener is the way to drop one.
      Checks.checkParameterIsNotNull(listener, StringDecoder.decode(""));
      this.listener = listener;
   }

   public final void clearListener() {
      this.listener = (DismissListener)null;
   }

   /**
    * Same as dismiss, including the listener call.
    */
   public final void hide() {
      this.dismiss();
   }

   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * Fired at the end of every dismiss, whether it comes from the 3-second timer, hide or a direct
    * call.
    */
   public interface DismissListener {
      void onDismiss();
   }
}
