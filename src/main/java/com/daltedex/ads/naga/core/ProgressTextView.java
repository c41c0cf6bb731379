/*
 * A frame layout that pairs a progress image with a text label, inflated from the layout named by
 * the NagaProgressTextView layoutRes attribute. Download progress callbacks become a percentage on
 * the image. The first text set is kept, so refreshText can restore it after later changes.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.StringRes;

import com.daltedex.ads.naga.R;
import com.daltedex.ads.naga.core.view.widget.ProgressImageView;

public class ProgressTextView extends FrameLayout implements TemplateListener {

    public ProgressImageView progressImage;

    public TextView textView;

    public CharSequence cachedText;

    public ProgressTextView(Context context) {
        this(context, null, 0);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NagaProgressTextView, defStyleAttr, 0);
        // The inflated layout must contain views with the ids neCtaProgressIg and neCtaTv, or
        // findViewById leaves these fields null.
        int layoutRes = ta.getResourceId(R.styleable.NagaProgressTextView_layoutRes, R.layout.__naga__ne_t0_cta);
        LayoutInflater.from(context).inflate(layoutRes, this);
        progressImage = (ProgressImageView) findViewById(R.id.neCtaProgressIg);
        textView = (TextView) findViewById(R.id.neCtaTv);

        // The TypedArray is recycled once the layout id has been read.
        ta.recycle();
    }

    /**
     * Restores the first text set through setText(CharSequence); before any such call it passes
     * null.
     */
    public void refreshText() {
        setText(cachedText);
    }

    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        progressImage.setProgress(progress);
    }

    public void setProgressWitnAnim(@IntRange(from = 0, to = 100) int progress) {
        progressImage.setProgressWithAnim(progress);
    }

    public int getProgress() {
        return progressImage.getProgress();
    }

    public void setProgressWithRange(int from, int to) {
        progressImage.setProgressRange(from, to);
    }

    /**
     * This resource-id overload does not update cachedText.
     */
    public final void setText(@StringRes int id) {
        textView.setText(id);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        // Only the first call stores its text, and a null first value is stored as an empty string
        // so later calls do not replace it.
        if (cachedText == null) {
            if (text == null) {
                cachedText = "";
            } else {
                cachedText = text;
            }
        }
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }


    @Override
    public void onDownloadProgress(long total, long downloaded) {
        if (total > 0) {
            setProgress((int) (downloaded * 100 / total));
        }
    }
}
