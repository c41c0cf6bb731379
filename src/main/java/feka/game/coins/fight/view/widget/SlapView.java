/*
 * Frame layout wrapping one Lottie animation and a SoundPool for the fight's slap effects. One
 * animation file holds four 72-frame clips. playHitAnimation and playFlyAnimation each pick a clip
 * by isCritical, play it, call the caller back after 2 seconds and schedule a delayed sound.
 * playWinSound plays at once. release frees the pool and stops the animation.
 */
package feka.game.coins.fight.view.widget;

import android.content.Context;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.business.bbase;

import feka.game.coins.R;

import java.util.HashMap;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import kotlin.jvm.functions.Function0;
import to.jp.df.download.StringDecoder;
import kotlin.Unit;

public final class SlapView extends FrameLayout {
   private SoundPool spHit;
   /**
    * Sound ids are the values SoundPool.load returned at construction; play expects these ids, not
    * raw resource ids.
    */
   private int soundIdHit;
   private int soundIdHitFly;
   private int soundIdWin;
   private HashMap viewCache;

   public final SoundPool getSpHit() {
      return this.spHit;
   }

   public final void setSpHit(SoundPool spHit) {
      this.spHit = spHit;
   }

   public final int getSoundIdHit() {
      return this.soundIdHit;
   }

   public final void setSoundIdHit(int soundIdHit) {
      this.soundIdHit = soundIdHit;
   }

   public final int getSoundIdHitFly() {
      return this.soundIdHitFly;
   }

   public final void setSoundIdHitFly(int soundIdHitFly) {
      this.soundIdHitFly = soundIdHitFly;
   }

   public final int getSoundIdWin() {
      return this.soundIdWin;
   }

   public final void setSoundIdWin(int soundIdWin) {
      this.soundIdWin = soundIdWin;
   }

   /**
    * Stops the clip and rewinds to frame 0, so the view shows that frame until the next play.
    */
   public final void resetAnimation() {
      LottieAnimationView animView = (LottieAnimationView)this.findCachedView(R.id.anim_view);
      if (animView != null) {
         animView.cancelAnimation();
      }

      animView = (LottieAnimationView)this.findCachedView(R.id.anim_view);
      if (animView != null) {
         animView.setFrame(0);
      }

   }

   /**
    * Critical strikes play the fly sound after 500 ms and normal strikes the hit sound after 800
    * ms. Both play at full volume, priority 10, no loop and normal rate.
    */
   private final void playHitSound(boolean isCritical) {
      if (!isCritical) {
         this.postDelayed((Runnable)(new Runnable() {
            public final void run() {
               // The pool is read when the sound fires, so a release during the delay turns this
               // into a no-op.
               SoundPool spHit = SlapView.this.getSpHit();
               if (spHit != null) {
                  spHit.play(SlapView.this.getSoundIdHit(), 1.0F, 1.0F, 10, 0, 1.0F);
               }
            }
         }), 800L);
      } else {
         this.postDelayed((Runnable)(new Runnable() {
            public final void run() {
               SoundPool spHit = SlapView.this.getSpHit();
               if (spHit != null) {
                  spHit.play(SlapView.this.getSoundIdHitFly(), 1.0F, 1.0F, 10, 0, 1.0F);
               }
            }
         }), 500L);
      }
   }

   public final void playHitAnimation(boolean isCritical, Function0<Unit> onFinish) {
      Checks.checkParameterIsNotNull(onFinish, StringDecoder.decode(""));
      // Critical hits use frames 72–143 and normal hits 0–71; fly clips use the next two 72-frame
      // ranges.
      if (isCritical) {
         ((LottieAnimationView)this.findCachedView(R.id.anim_view)).setMinAndMaxFrame(72, 143);
      } else {
         ((LottieAnimationView)this.findCachedView(R.id.anim_view)).setMinAndMaxFrame(0, 71);
      }

      ((LottieAnimationView)this.findCachedView(R.id.anim_view)).playAnimation();
      // The callback is timed by a fixed 2000 ms post, not by the clip ending, so it fires even if
      // the clip is cancelled or runs a different length.
      this.postDelayed((Runnable)(new HitDoneRunnable(onFinish)), 2000L);
      // The sound has its own delay, separate from the callback.
      this.playHitSound(isCritical);
   }

   public final void playFlyAnimation(boolean isCritical, Function0<Unit> onFinish) {
      Checks.checkParameterIsNotNull(onFinish, StringDecoder.decode(""));
      if (isCritical) {
         ((LottieAnimationView)this.findCachedView(R.id.anim_view)).setMinAndMaxFrame(216, 287);
      } else {
         ((LottieAnimationView)this.findCachedView(R.id.anim_view)).setMinAndMaxFrame(144, 215);
      }

      ((LottieAnimationView)this.findCachedView(R.id.anim_view)).playAnimation();
      this.postDelayed((Runnable)(new FlyDoneRunnable(onFinish)), 2000L);
      // Fly clips reuse playHitSound, so they get the same sounds and delays as hits.
      this.playHitSound(isCritical);
   }

   /**
    * Plays immediately, unlike the delayed hit sounds.
    */
   public final void playWinSound() {
      SoundPool spHit = this.spHit;
      if (spHit != null) {
         spHit.play(this.soundIdWin, 1.0F, 1.0F, 10, 0, 1.0F);
      }

   }

   /**
    * After release the pool field is null, so later play calls and pending delayed sounds skip
    * playback unless setSpHit supplies a new pool.
    */
   public final void release() {
      SoundPool spHit = this.spHit;
      if (spHit != null) {
         spHit.release();
      }

      this.spHit = null;
      LottieAnimationView animView = (LottieAnimationView)this.findCachedView(R.id.anim_view);
      if (animView != null) {
         animView.cancelAnimation();
      }

   }

   public SlapView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
      View.inflate(context, R.layout.slap_view, (ViewGroup)this);

      // One pool of at most 3 simultaneous streams is shared by all three effects.
      this.spHit = new SoundPool(3, 3, 0);
      SoundPool spHit = this.spHit;
      // Sounds are loaded from the context bbase.ffc() returns, not the view's own. SoundPool
      // loads them asynchronously, so a play right after construction may be silent.
      this.soundIdHit = spHit != null ? spHit.load((Context)bbase.ffc(), R.raw.fight_hit, 1) : 0;
      spHit = this.spHit;
      this.soundIdHitFly = spHit != null ? spHit.load((Context)bbase.ffc(), R.raw.fight_hit_fly, 1) : 0;
      spHit = this.spHit;
      this.soundIdWin = spHit != null ? spHit.load((Context)bbase.ffc(), R.raw.fight_win, 1) : 0;
   }

   // Bits in mask mark the arguments that take their default value.
   public SlapView(Context context, AttributeSet attrs, int defStyleAttr, int mask, ConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public SlapView(Context context) {
      this(context,null,0, 6, null);
   }

   public SlapView(Context context, AttributeSet attrs) {
      this(context,attrs,0, 4, null);
   }

   /**
    * Each id is looked up once and cached. A null result is also stored, but because null reads as
    * a miss, that id is searched again on the next call.
    */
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
}
