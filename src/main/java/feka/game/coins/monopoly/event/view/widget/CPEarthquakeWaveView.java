/*
 * Custom view that draws expanding, fading rings as stroked circles around its centre. Each ring
 * is one index in two parallel string lists, alphas and radii, which are always changed together.
 * onDraw parses them each frame, draws, advances them while running, spawns and retires rings,
 * then calls invalidate to schedule the next frame. startWave and stopWave only flip the running
 * flag, so stopped rings stay frozen but are still redrawn.
 */
package feka.game.coins.monopoly.event.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class CPEarthquakeWaveView extends View {
    /**
     * Caps a ring's growth; maxRadius / 5 = 51 by integer division is the radius the newest ring
     * must reach before the next one spawns.
     */
    private final int maxRadius = 255;
    private final ArrayList<String> alphas;
    private final ArrayList<String> radii;
    private boolean running;
    private Paint paint;

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.setBackgroundColor(0);
        int count = this.alphas.size();

        for(int i = 0; i < count; ++i) {
            Object value = this.alphas.get(i);
            Checks.checkExpressionValueIsNotNull(value, StringDecoder.decode(""));
            // Entries are parsed on every frame, so each must stay a decimal integer string or
            // parseInt throws.
            int alpha = Integer.parseInt((String)value);
            value = this.radii.get(i);
            Checks.checkExpressionValueIsNotNull(value, StringDecoder.decode(""));
            int radius = Integer.parseInt((String)value);
            Paint alphaPaint = this.paint;
            if (alphaPaint != null) {
                alphaPaint.setAlpha(alpha);
            }

            if (canvas != null) {
                float centerX = (float)this.getWidth() * 1.0F / 2;
                float centerY = (float)this.getHeight() * 1.0F / 2;
                float circleRadius = (float)radius * 1.0F;
                Paint drawPaint = this.paint;
                if (drawPaint == null) {
                    Checks.throwNpe();
                }

                canvas.drawCircle(centerX, centerY, circleRadius, drawPaint);
            }

            // Each ring fades out while it grows.
            if (this.running && alpha > 0 && radius < this.maxRadius) {
                // A ring stops changing once its alpha reaches 0 or its radius reaches 255,
                // whichever comes first.
                this.alphas.set(i, String.valueOf(alpha - 1));
                this.radii.set(i, String.valueOf(radius + 1));
            }
        }

        Object lastRadius;
        if (this.running) {
            ArrayList<String> radiusList = this.radii;
            // The last element always exists because each constructor seeds one ring and removal
            // below happens only at three, leaving two.
            lastRadius = radiusList.get(radiusList.size() - 1);
            Checks.checkExpressionValueIsNotNull(lastRadius, StringDecoder.decode(""));
            // Radii grow by exactly 1 per frame, so this matches once as the newest ring passes 51
            // and appends the next ring.
            if (Integer.parseInt((String)lastRadius) == this.maxRadius / 5) {
                this.alphas.add(StringDecoder.decode(""));
                this.radii.add(StringDecoder.decode(""));
            }
        }

        // Retiring the oldest ring as soon as a third is added keeps at most two rings for the
        // next frame.
        if (this.running && this.radii.size() == 3) {
            this.radii.remove(0);
            this.alphas.remove(0);
        }

        // Requests the next frame every time, so the view keeps redrawing even after stopWave.
        this.invalidate();
    }

    public final void startWave() {
        this.running = true;
    }

    public final void stopWave() {
        this.running = false;
    }

    public CPEarthquakeWaveView(Context context) {
        super(context);
        Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
        this.alphas = new ArrayList<>();
        this.radii = new ArrayList<>();
        this.paint = new Paint();
        Paint current = this.paint;
        if (current != null) {
            current.setStrokeWidth(4.0F);
        }

        current = this.paint;
        if (current != null) {
            current.setStyle(Paint.Style.STROKE);
        }

        current = this.paint;
        if (current != null) {
            // -1 is opaque white as an ARGB int; each ring's own alpha is applied over it in
            // onDraw.
            current.setColor(-1);
        }

        // Every instance starts with one ring in both lists.
        this.alphas.add(StringDecoder.decode(""));
        this.radii.add(StringDecoder.decode(""));
    }

    public CPEarthquakeWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
        Checks.checkParameterIsNotNull(attrs, StringDecoder.decode(""));
        this.alphas = new ArrayList<>();
        this.radii = new ArrayList<>();
        this.paint = new Paint();
        Paint current = this.paint;
        if (current != null) {
            current.setStrokeWidth(4.0F);
        }

        current = this.paint;
        if (current != null) {
            current.setStyle(Paint.Style.STROKE);
        }

        current = this.paint;
        if (current != null) {
            current.setColor(-1);
        }

        this.alphas.add(StringDecoder.decode(""));
        this.radii.add(StringDecoder.decode(""));
    }
}
