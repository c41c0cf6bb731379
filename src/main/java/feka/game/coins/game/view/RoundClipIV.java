/*
 * Image view that shows only a left-aligned, round-cornered part of its drawable, as wide as
 * progress times the view width, so it works as a fill bar. setRound and setProgress store the
 * corner radius and the fraction, then call invalidate so onDraw rebuilds the clip with the new
 * values. The rect and path objects are reused on every draw.
 */
package feka.game.coins.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import to.jp.df.download.ConstructorMarker;

public final class RoundClipIV
  extends AppCompatImageView
{
  private RectF rect = new RectF();
  /**
   * Corner radius in pixels for both x and y.
   */
  private float round;
  private float progress;
  private Path clipPath = new Path();
  private Paint paint = new Paint(1);
  
  public RoundClipIV(Context context)
  {
    this(context, null, 0, 6, null);
  }
  
  public RoundClipIV(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0, 4, null);
  }
  
  // Replaces the arguments flagged in defaultsMask by their default values
  public RoundClipIV(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, ConstructorMarker marker)
  {
    this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
  }
  
  public RoundClipIV(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  public final float getRound() {return round;}
  
  public final void setRound(float round)
  {
    this.round = round;
    invalidate();
  }
  
  public final float getProgress() { return progress;}
  
  public final void setProgress(float progress)
  {
    // Values above 1 become 1, so the clip never reaches past the view's right edge; 1.2 is stored
    // as 1.0.
    this.progress = Math.min(1.0F, progress);
    invalidate();
  }
  
  // Clips the drawing to a rounded rectangle as wide as the current progress
  @Override
  protected void onDraw(Canvas canvas)
  {
    // With a width of 200 and progress 0.3, the clip rect runs from x 0 to 60 and covers the full
    // height.
    this.rect.set(0.0F, 0.0F, getWidth() * this.progress, getHeight());
    this.clipPath.reset();
    Path path = this.clipPath;
    RectF bounds = this.rect;
    float radius = this.round;
    path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    if (canvas != null) {
      canvas.clipPath(this.clipPath);
    }
    // The image is drawn after the clip is set, so only the part inside the rounded rect appears.
    super.onDraw(canvas);
  }
}
