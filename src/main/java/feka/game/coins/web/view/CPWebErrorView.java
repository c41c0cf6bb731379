/*
 * Error panel inflated from layout_web_load_error, holding a back image and a retry text. The
 * constructor wires each of them to a listener class that calls back into this view, for onClose
 * or onRetry, and callers assign those callbacks through the setters. Child views are looked up
 * through findCachedView, and detaching clears both callbacks and both click listeners.
 */
package feka.game.coins.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import feka.game.coins.R;

import java.util.HashMap;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import kotlin.jvm.functions.Function0;
import to.jp.df.download.StringDecoder;
import kotlin.Unit;

public final class CPWebErrorView extends ConstraintLayout {
    private Function0<Unit> onRetry;   // 错误重试回调
    private Function0<Unit> onClose;   // 关闭回调

    /**
     * Each set bit of mask swaps an argument for its default: bit 2 nulls attributeSet and bit 4
     * zeroes the style. So mask 6 from the one-argument constructor gives (context, null, 0), and
     * mask 4 keeps attributeSet but uses style 0.
     */
    public CPWebErrorView(Context context, AttributeSet attributeSet, int defaultStyleAttr, int mask, ConstructorMarker marker) {
        // mask 标记哪些参数使用默认值
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defaultStyleAttr);
    }

    public CPWebErrorView(Context context) {
        this(context, null, 0, 6, null);
    }

    public CPWebErrorView(Context context, AttributeSet attributeSet){
        this(context, attributeSet,0,4,null);
    }

    public CPWebErrorView(Context context, AttributeSet attributeSet, int defaultStyleAttr) {
        super(context, attributeSet, defaultStyleAttr);   // 调用父类 ConstraintLayout 的三个参数的构造函数
        Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
        View.inflate(context, R.layout.layout_web_load_error, (ViewGroup) this);
        // 加载 对应的布局

        ImageView imageView = (ImageView) this.findCachedView(R.id.imgv_back);
        // If the layout has no imgv_back, the view gets no back listener instead of failing.
        if (imageView != null) {
            imageView.setOnClickListener((View.OnClickListener) new CPWebErrorView$1(this));
            // 点击后调用 onClose 回调
        }

        TextView textView = (TextView) this.findCachedView(R.id.tv_retry);
        if (textView != null) {
            textView.setOnClickListener((View.OnClickListener) (new CPWebErrorView$2(this)));
            // 点击后调用 onRetry 回调
        }

    }

    public final Function0<Unit> getOnClose() {
        return this.onClose;
    }

    public final void setOnClose(Function0<Unit> function0) {
        this.onClose = function0;
    }

    public final Function0<Unit> getOnRetry() {
        return this.onRetry;
    }

    public final void setOnRetry(Function0<Unit> value) {
        this.onRetry = value;
    }

    /**
     * Click listeners are set only in the constructor, so after a detach the back and retry
     * controls stay inert, even if the view is attached again and new callbacks are set.
     */
    @Override
    protected void onDetachedFromWindow() {        // 将 布局 所有回调释放
        super.onDetachedFromWindow();
        onRetry = null;
        onClose = null;
        ImageView imageView = (ImageView) this.findCachedView(R.id.imgv_back);
        if (imageView != null) {
            imageView.setOnClickListener((OnClickListener) null);
        }

        TextView textView = (TextView) this.findCachedView(R.id.tv_retry);
        if (textView != null) {
            textView.setOnClickListener((OnClickListener) null);
        }

    }


    private HashMap<Integer, View> viewCache;

    public View findCachedView(int id) {                // 按 ID 获取子视图，带缓存
        if (this.viewCache == null) {                   // viewCache 为空时
            this.viewCache = new HashMap();             // 建一个HashMap键值对
        }

        View view = (View) this.viewCache.get(id);      // 获取此 ID 对应的视图
        // A missing id is stored as null, and since null reads as a miss, the search runs again on
        // every later call for that id.
        if (view == null) {                             // 缓存中没有时
            view = this.findViewById(id);               // 查找对应 ID 的视图
            this.viewCache.put(id, view);               // 放入缓存
        }

        return view;
    }


}
