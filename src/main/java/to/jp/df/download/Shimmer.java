package to.jp.df.download;

import android.content.res.TypedArray;
import android.graphics.RectF;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.Px;

import com.facebook.shimmer.R;

public class Shimmer {

    long repeatDelay;

    final float[] gradientPositions = new float[4];
    final int[] gradientColors = new int[4];
    final RectF bounds = new RectF();

    /**
     * The direction of the shimmer effect.
     *
     * @see Builder#setDirection(int)
     */
    int direction = 0;

    /**
     * The "peak" color used in the shimmer gradient.
     *
     * @see Builder#setHighlightColor(int)
     */
    @ColorInt
    int highlightColor = 0xFFFFFFFF;

    /**
     * The resting color used in the shimmer gradient.
     *
     * @see Builder#setBaseColor(int)
     * @see Builder#setBaseAlpha(float)
     */
    @ColorInt
    int baseColor = 0x4CFFFFFF;

    /**
     * The shape of the shimmer highlight area.
     *
     * @see Builder#setShape(int)
     */
    int shape = 0;

    /**
     * Optional fixed shimmer width in pixels. When provided, it takes priority over
     * {@link #widthRatio}.
     *
     * @see Builder#setFixedWidth(int)
     */
    int fixedWidth = 0;

    /**
     * Optional fixed shimmer height in pixels. When provided, it takes priority over
     * {@link #heightRatio}.
     *
     * @see Builder#setFixedHeight(int)
     */
    int fixedHeight = 0;

    /**
     * Used to calculate from a view's width the actual width (in pixels) of the moving
     * shimmer highlight.
     *
     * @see Builder#setWidthRatio(float)
     */
    float widthRatio = 1.0f;

    /**
     * Used to calculate from a view's height the actual height (in pixels) of the moving
     * shimmer highlight.
     *
     * @see Builder#setHeightRatio(float)
     */
    float heightRatio = 1.0f;

    /**
     * The percentage of the view's area where the shimmer transition between
     * {@link #baseColor} and {@link #highlightColor} is happening.
     *
     * @see Builder#setIntensity(float)
     */
    float intensity = 0.0f;

    /**
     * The percentage of the view's area where the shimmer dropoff from the highlight color is
     * happening. The dropoff ends where the {@link #baseColor} appears again.
     *
     * @see Builder#setDropoff(float)
     */
    float dropoff = 0.5f;

    /**
     * The tilt angle of the shimmer effect.
     *
     * @see Builder#setTilt(float)
     */
    float tilt = 20;

    /**
     * Whether to clip the shimmer effect to the child views.
     *
     * @see Builder#setClipToChildren(boolean)
     */
    public boolean clipToChildren = true;

    /**
     * Whether to start the animation automatically.
     *
     * @see Builder#setAutoStart(boolean)
     */
    boolean autoStart = true;

    /**
     * Set to true by {@link AlphaHighlightBuilder} and to false by {@link ColorHighlightBuilder}.
     */
    boolean useAlphaHighlight = true;

    /**
     * Number of times to repeat the animation.
     *
     * @see Builder#setRepeatCount(int)
     */
    int repeatCount = -1;

    /**
     * The repeat mode of the animation.
     *
     * @see Builder#setRepeatMode(int)
     */
    int repeatMode = 1;

    /**
     * Total duration of the animation.
     *
     * @see Builder#setDuration(long)
     */
    long duration = 1000;

    Shimmer() {
    }

    int resolveWidth(int measuredWidth) {
        return fixedWidth > 0 ? fixedWidth : Math.round(measuredWidth * widthRatio);
    }

    int resolveHeight(int measuredHeight) {
        return fixedHeight > 0 ? fixedHeight : Math.round(measuredHeight * heightRatio);
    }

    void updateColors() {
        if (shape != 1) {
            gradientColors[0] = baseColor;
            gradientColors[1] = highlightColor;
            gradientColors[2] = highlightColor;
            gradientColors[3] = baseColor;
        } else {
            // Shape 1 starts with the highlight and ends with the base color.
            gradientColors[0] = highlightColor;
            gradientColors[1] = highlightColor;
            gradientColors[2] = baseColor;
            gradientColors[3] = baseColor;
        }
    }

    void updatePositions() {
        if (shape != 1) {
            gradientPositions[0] = Math.max((1f - intensity - dropoff) / 2f, 0f);
            gradientPositions[1] = Math.max((1f - intensity - 0.001f) / 2f, 0f);
            gradientPositions[2] = Math.min((1f + intensity + 0.001f) / 2f, 1f);
            gradientPositions[3] = Math.min((1f + intensity + dropoff) / 2f, 1.0f);
        } else {
            gradientPositions[0] = 0;
            gradientPositions[1] = Math.min(intensity, 1f);
            gradientPositions[2] = Math.min(intensity + dropoff, 1f);
            gradientPositions[3] = 1f;
        }
    }

    /**
     * Builder type for creating customizable {@link Shimmer} instances.
     *
     * @param <T> The builder type
     */
    public static abstract class Builder<T extends Builder<T>> {
        /** The instance being built. */
        final Shimmer shimmer = new Shimmer();

        public T applyAttributes(TypedArray a) {
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_clip_to_children)) {
                setClipToChildren(a.getBoolean(R.styleable.ShimmerFrameLayout_shimmer_clip_to_children,
                        shimmer.clipToChildren));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_auto_start)) {
                setAutoStart(a.getBoolean(R.styleable.ShimmerFrameLayout_shimmer_auto_start,
                        shimmer.autoStart));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_base_alpha)) {
                setBaseAlpha(a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_base_alpha, 0.3f));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_highlight_alpha)) {
                setHighlightAlpha(
                        a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_highlight_alpha, 1f));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_duration)) {
                setDuration(a.getInt(R.styleable.ShimmerFrameLayout_shimmer_duration,
                        (int) shimmer.duration));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_repeat_count)) {
                setRepeatCount(
                        a.getInt(R.styleable.ShimmerFrameLayout_shimmer_repeat_count, shimmer.repeatCount));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_repeat_delay)) {
                setRepeatDelay(
                        a.getInt(R.styleable.ShimmerFrameLayout_shimmer_repeat_delay, (int) shimmer.repeatDelay));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_repeat_mode)) {
                setRepeatMode(a.getInt(R.styleable.ShimmerFrameLayout_shimmer_repeat_mode, shimmer.repeatMode));
            }

            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_direction)) {
                int index = a.getInt(R.styleable.ShimmerFrameLayout_shimmer_direction, shimmer.direction);
                switch (index) {
                    case 1:
                        setDirection(1);
                        break;
                    case 2:
                        setDirection(2);
                        break;
                    case 3:
                        setDirection(3);
                        break;
                    default:
                        setDirection(0);
                        break;
                }
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_shape)) {
                int index = a.getInt(R.styleable.ShimmerFrameLayout_shimmer_shape, shimmer.shape);
                if (index != 1) {
                    setShape(0);
                } else {
                    setShape(1);
                }
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_dropoff)) {
                setDropoff(a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_dropoff, shimmer.dropoff));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_fixed_width)) {
                setFixedWidth(a.getDimensionPixelSize(R.styleable.ShimmerFrameLayout_shimmer_fixed_width,
                        shimmer.fixedWidth));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_fixed_height)) {
                setFixedHeight(a.getDimensionPixelSize(R.styleable.ShimmerFrameLayout_shimmer_fixed_height,
                        shimmer.fixedHeight));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_intensity)) {
                setIntensity(a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_intensity, shimmer.intensity));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_width_ratio)) {
                setWidthRatio(a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_width_ratio, shimmer.widthRatio));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_height_ratio)) {
                setHeightRatio(a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_height_ratio, shimmer.heightRatio));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_tilt)) {
                setTilt(a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_tilt, shimmer.tilt));
            }
            return getSelf();
        }

        /** Returns this builder as its concrete type. */
        protected abstract T getSelf();

        /** Sets the shimmer animation direction. */
        public T setDirection(int direction) {
            shimmer.direction = direction;
            return getSelf();
        }

        /** Sets the shape of the shimmer highlight area. */
        public T setShape(int shape) {
            shimmer.shape = shape;
            return getSelf();
        }

        /**
         * Sets a fixed shimmer width in pixels. When provided, it takes priority over the ratio.
         */
        public T setFixedWidth(@Px int width) {
            if (width < 0) {
                throw new IllegalArgumentException(StringDecoder.decode("") + width);
            }

            shimmer.fixedWidth = width;
            return getSelf();
        }

        /**
         * Sets a fixed shimmer height in pixels. When provided, it takes priority over the ratio.
         */
        public T setFixedHeight(@Px int height) {
            if (height < 0) {
                throw new IllegalArgumentException(StringDecoder.decode("") + height);
            }

            shimmer.fixedHeight = height;
            return getSelf();
        }

        /**
         * Sets the shimmer width as a multiple of the measured width. Only applied if no fixed
         * width is provided.
         */
        public T setWidthRatio(float widthRatio) {
            if (widthRatio < 0) {
                throw new IllegalArgumentException(StringDecoder.decode("") + widthRatio);
            }

            shimmer.widthRatio = widthRatio;
            return getSelf();
        }

        /**
         * Sets the shimmer height as a multiple of the measured height. Only applied if no fixed
         * height is provided.
         */
        public T setHeightRatio(float heightRatio) {
            if (heightRatio < 0) {
                throw new IllegalArgumentException(StringDecoder.decode("") + heightRatio);
            }

            shimmer.heightRatio = heightRatio;
            return getSelf();
        }

        /**
         * Sets the percentage of the layout that's occupied by the shimmer transition between
         * {@link Shimmer#baseColor} and {@link Shimmer#highlightColor} colors.
         */
        public T setIntensity(float intensity) {
            if (intensity < 0) {
                throw new IllegalArgumentException(StringDecoder.decode("") + intensity);
            }

            shimmer.intensity = intensity;
            return getSelf();
        }

        /**
         * Sets the percentage of the layout that's occupied by the shimmer dropoff from the
         * {@link Shimmer#highlightColor} to the {@link Shimmer#baseColor}.
         */
        public T setDropoff(float dropoff) {
            if (dropoff < 0) {
                throw new IllegalArgumentException(StringDecoder.decode("") + dropoff);
            }

            shimmer.dropoff = dropoff;
            return getSelf();
        }

        /** Sets the shimmer layout's tilt angle. */
        public T setTilt(float tiltAngle) {
            shimmer.tilt = tiltAngle;
            return getSelf();
        }

        /** Sets the alpha value of the {@link Shimmer#baseColor}. */
        public T setBaseAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
            int perceivedBaseAlpha = (int) (clamp(0, 1, alpha) * 255);
            shimmer.baseColor = (perceivedBaseAlpha << 24) | (shimmer.baseColor & 0x00FFFFFF);
            return getSelf();
        }

        /** Sets the alpha value of the {@link Shimmer#highlightColor}. */
        public T setHighlightAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
            int perceivedHighlightAlpha = (int) (clamp(0, 1, alpha) * 255);
            shimmer.highlightColor =
                    (perceivedHighlightAlpha << 24) | (shimmer.highlightColor & 0x00FFFFFF);
            return getSelf();
        }

        /** Sets whether the shimmer effect should be masked to its children views. */
        public T setClipToChildren(boolean clipToChildren) {
            shimmer.clipToChildren = clipToChildren;
            return getSelf();
        }

        /** Sets whether the shimmer animation is automatically started. */
        public T setAutoStart(boolean autoStart) {
            shimmer.autoStart = autoStart;
            return getSelf();
        }

        /** Sets the number of times the animation should be repeated. */
        public T setRepeatCount(int repeatCount) {
            shimmer.repeatCount = repeatCount;
            return getSelf();
        }

        public T setRepeatMode(int repeatMode) {
            shimmer.repeatMode = repeatMode;
            return getSelf();
        }

        /** Sets a pause duration between each repetition of the animation. */
        public T setRepeatDelay(long repeatDelay) {
            if (repeatDelay < 0) {
                throw new IllegalArgumentException(StringDecoder.decode("") + repeatDelay);
            }

            shimmer.repeatDelay = repeatDelay;
            return getSelf();
        }

        /** Sets the duration of the shimmer animation. */
        public T setDuration(long durationMillis) {
            if (durationMillis < 0) {
                throw new IllegalArgumentException(StringDecoder.decode("") + durationMillis);
            }

            shimmer.duration = durationMillis;
            return getSelf();
        }

        /**
         * Builds the current shimmer configuration into a {@link Shimmer} value object.
         *
         * @return Shimmer built with current settings
         */
        public Shimmer build() {
            shimmer.updateColors();
            shimmer.updatePositions();
            return shimmer;
        }

        /** Clamps a float value. */
        private static float clamp(float min, float max, float value) {
            return Math.min(max, Math.max(min, value));
        }
    }

    /** Builder class for color highlight shimmers */
    public static class ColorHighlightBuilder extends Builder<ColorHighlightBuilder> {
        public ColorHighlightBuilder() {
            shimmer.useAlphaHighlight = false;
        }

        @Override
        protected ColorHighlightBuilder getSelf() {
            return this;
        }

        /** Sets the {@link Shimmer#highlightColor} value. */
        public ColorHighlightBuilder setHighlightColor(@ColorInt int color) {
            shimmer.highlightColor = color;
            return getSelf();
        }

        /** Sets the {@link Shimmer#baseColor} value. Ignores any alpha value passed. */
        public ColorHighlightBuilder setBaseColor(@ColorInt int color) {
            shimmer.baseColor = (shimmer.baseColor & 0xFF000000) | (color & 0x00FFFFFF);
            return getSelf();
        }

        /** Applies ColorHighlightBuilder specific attributes */
        ColorHighlightBuilder applyColorAttributes(TypedArray a) {
            super.applyAttributes(a);

            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_base_color)) {
                setBaseColor(a.getColor(R.styleable.ShimmerFrameLayout_shimmer_base_color,
                        shimmer.baseColor));
            }

            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_highlight_color)) {
                setHighlightColor(a.getColor(R.styleable.ShimmerFrameLayout_shimmer_highlight_color,
                        shimmer.highlightColor));
            }

            return getSelf();
        }

        @Override
        public ColorHighlightBuilder applyAttributes(TypedArray a) {
            return applyColorAttributes(a);
        }
    }

    /** {@link Builder} for alpha highlight shimmers. */
    public static class AlphaHighlightBuilder extends Builder<AlphaHighlightBuilder> {
        public AlphaHighlightBuilder() {
            shimmer.useAlphaHighlight = true;
        }

        @Override
        protected AlphaHighlightBuilder getSelf() {
            return this;
        }
    }

}
