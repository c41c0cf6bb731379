/*
 * Image view that draws its content inside a rounded rectangle whose corner radii come from the
 * RoundImgView style attributes. The constructor resolves the radii once, as either one uniform
 * value or four separate ones. onDraw rebuilds a clip path from them on every draw before
 * AppCompatImageView paints the image.
 */
package feka.game.coins.utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import feka.game.coins.R;

import to.jp.df.download.ConstructorMarker;

public final class CPRoundImageView extends AppCompatImageView {
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private float topLeftRadius;
    private float topRightRadius;
    private float radius;
    private Paint paint;
    /**
     * Reused across draws: created on first use and reset afterwards, so each onDraw starts from
     * an empty path.
     */
    private Path clipPath;

    // Clips to a rounded rectangle only when the view is larger than every corner radius
    @Override
    protected void onDraw(Canvas canvas) {
        int w = this.getWidth();
        int h = this.getHeight();
        float right = (float)w;
        float cornerRadius = this.topLeftRadius;
        // Each radius is compared on its own with the full width and height, not with the sum of
        // two corners. If any radius reaches either side, including a zero size before layout, the
        // image is drawn unclipped.
        if (right > cornerRadius) {
            cornerRadius = this.bottomLeftRadius;
            if (right > cornerRadius) {
                cornerRadius = this.topRightRadius;
                if (right > cornerRadius) {
                    cornerRadius = this.bottomRightRadius;
                    if (right > cornerRadius) {
                        float bottom = (float)h;
                        float topLeft = this.topLeftRadius;
                        if (bottom > topLeft && bottom > this.bottomLeftRadius && bottom > this.topRightRadius && bottom > this.bottomRightRadius) {
                            Path path;
                            if (this.clipPath == null) {
                                this.clipPath = new Path();
                            } else {
                                path = this.clipPath;
                                if (path != null) {
                                    path.reset();
                                }
                            }

                            path = this.clipPath;
                            if (path != null) {
                                // The outline runs clockwise from the end of the top-left corner,
                                // and each corner is a quadratic curve whose control point is the
                                // real corner. For a 100 by 50 view with radius 10 it goes (10,0),
                                // (90,0), curve to (100,10), then (100,40), curve to (90,50), then
                                // (10,50), curve to (0,40), then (0,10), and curves back to
                                // (10,0).
                                path.moveTo(this.topLeftRadius, 0.0F);
                            }

                            path = this.clipPath;
                            if (path != null) {
                                path.lineTo(right - this.topRightRadius, 0.0F);
                            }

                            path = this.clipPath;
                            if (path != null) {
                                path.quadTo(right, 0.0F, right, this.topRightRadius);
                            }

                            path = this.clipPath;
                            if (path != null) {
                                path.lineTo(right, bottom - this.bottomRightRadius);
                            }

                            path = this.clipPath;
                            if (path != null) {
                                path.quadTo(right, bottom, right - this.bottomRightRadius, bottom);
                            }

                            path = this.clipPath;
                            if (path != null) {
                                path.lineTo(this.bottomLeftRadius, bottom);
                            }

                            path = this.clipPath;
                            if (path != null) {
                                path.quadTo(0.0F, bottom, 0.0F, bottom - this.bottomLeftRadius);
                            }

                            path = this.clipPath;
                            if (path != null) {
                                path.lineTo(0.0F, this.topLeftRadius);
                            }

                            path = this.clipPath;
                            if (path != null) {
                                path.quadTo(0.0F, 0.0F, this.topLeftRadius, 0.0F);
                            }

                            Path clip = this.clipPath;
                            // The clip is applied before super.onDraw, so the image drawn by the
                            // parent is cut to the path.
                            canvas.clipPath(clip);
                        }
                    }
                }
            }
        }

        super.onDraw(canvas);
    }

    public CPRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (ConstructorMarker)null);
    }

    public CPRoundImageView(Context context, AttributeSet attrs, int defStyleAttr, int mask, ConstructorMarker marker) {
        // Bit 4 of mask selects a defStyleAttr of 0, and the two-argument constructor always
        // passes 4.
        this(context, attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public CPRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.radius = 10.0F;
        this.topLeftRadius = this.radius;
        this.topRightRadius = this.radius;
        this.bottomRightRadius = this.radius;
        this.bottomLeftRadius = this.radius;
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImgView);
        // Attribute 0, the uniform radius, is read with a default of 0, so the 10 assigned above
        // is always replaced. An absent or zero uniform radius falls through to the per-corner
        // attributes.
        this.radius = (float)typeArray.getDimensionPixelSize(0, 0);
        if (this.radius == 0.0F) {
            // Per-corner indices as read here are 1 bottom-left, 2 top-left, 3 bottom-right and 4
            // top-right. A missing one leaves that corner square at 0.
            this.topLeftRadius = (float)typeArray.getDimensionPixelSize(2, 0);
            this.topRightRadius = (float)typeArray.getDimensionPixelSize(4, 0);
            this.bottomRightRadius = (float)typeArray.getDimensionPixelSize(3, 0);
            this.bottomLeftRadius = (float)typeArray.getDimensionPixelSize(1, 0);
        } else {
            this.topLeftRadius = this.topRightRadius = this.bottomRightRadius = this.bottomLeftRadius = this.radius;
        }

        this.paint = new Paint();
        Paint newPaint = this.paint;
        if (newPaint != null) {
            newPaint.setAntiAlias(true);
        }

    }
}
