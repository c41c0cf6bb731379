/*
 * Loading overlay inflated from layout_cp_loading_view; it starts hidden. show makes the overlay
 * and its inner loading view visible and starts the frame animation that is the background of
 * web_loading_bg, and hide reverses those steps. An optional drawable from the CPLoadingView
 * styleable replaces the inner view's background, and detaching from the window calls hide so the
 * animation stops.
 */
package feka.game.coins.web.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import feka.game.coins.R;

import kotlin.TypeCastException;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.StringDecoder;

public final class CPWebLoadView extends FrameLayout {
    private final View loadingView;
    private final AnimationDrawable loadingAnimation;
    private final ImageView loadingBg;
    private final TextView loadingMsg;

    /**
     * Only bit 4 of mask is used, replacing the style with 0. attributeSet is passed through as
     * given, and the main constructor requires it to be non-null.
     */
    public CPWebLoadView(Context context, AttributeSet attributeSet, int defaultStyleAttr, int mask, ConstructorMarker marker) {
        // mask 标记哪些参数使用默认值
        this(context, attributeSet, (mask & 4) != 0 ? 0 : defaultStyleAttr);
    }

    public CPWebLoadView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public CPWebLoadView(Context context, AttributeSet attributeSet, int defaultStyleAttr) {
        super(context, attributeSet, defaultStyleAttr);
        Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
        // A null attributeSet fails this check, so callers must supply attributes.
        Checks.checkParameterIsNotNull(attributeSet, StringDecoder.decode(""));

        View.inflate(context, R.layout.layout_cp_loading_view, (ViewGroup) this);
        // 加载这个xml文件
        this.loadingView = this.findViewById(R.id.cp_loading_view);
        // 查找加载视图、背景图片和提示文字
        this.loadingBg = (ImageView) this.findViewById(R.id.web_loading_bg);
        this.loadingMsg = (TextView) this.findViewById(R.id.web_loading_msg);

        // 获取 R.styleable.CPLoadingView 样式
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CPLoadingView);
        // Index 0 of the styleable array is the only attribute read. The drawable is taken out
        // before recycle, so recycling does not affect it.
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        if (drawable != null) {
            View view = this.loadingView;
            if (view != null) {
                view.setBackground(drawable);  // 设置背景为 typedArray.getDrawable(0) 图片
            }
        }

        ImageView imageView = this.loadingBg;
        Checks.checkNotNull(imageView, StringDecoder.decode(""));
        Drawable drawable1 = imageView.getBackground();    // 获取 loadingBg 的背景
        // The animation comes only from web_loading_bg's background. A missing background throws
        // here, and a background that is not an AnimationDrawable fails the cast below.
        if (drawable1 == null) {
            throw new TypeCastException(StringDecoder.decode(""));
        } else {
            this.loadingAnimation = (AnimationDrawable) drawable1;   // loadingBg 的背景作为帧动画
        }

        // Having a listener makes the overlay clickable, so while it is visible it consumes taps
        // instead of letting them reach the views beneath.
        this.setOnClickListener((View.OnClickListener) CPWebLoadView$1.INSTANCE);
        // 设置空的点击监听
        this.setVisibility(View.GONE);      // 视图不可见，并且不占用布局空间
    }

    public final void show() {      // 显示动画
        View view = this.loadingView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);    // 可见
        }

        AnimationDrawable animantionDrawable = this.loadingAnimation;
        if (animantionDrawable != null) {
            ImageView imageView = this.loadingBg;
            if (imageView != null) {
                animantionDrawable.start();     // 开始动画
            }
        }

        this.setVisibility(View.VISIBLE);       // 可见
    }

    /**
     * The animation is stopped before the views are hidden, and show starts it again. Calling hide
     * when the overlay is already hidden just applies the same settings again.
     */
    public final void hide() {      // 动画隐藏
        AnimationDrawable animantionDrawable = this.loadingAnimation;
        if (animantionDrawable != null) {
            ImageView imageView = this.loadingBg;
            if (imageView != null) {
                animantionDrawable.stop();    // 停止动画
            }
        }

        View view = this.loadingView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        this.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {  // 从窗口分离时隐藏
        super.onDetachedFromWindow();
        this.hide();
    }

}
