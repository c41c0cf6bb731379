/*
 * Decorative view that draws 30 bitmap sprites that fall and spin. The constructor decodes the
 * four drop icons. onMeasure records the view size and, while the sprite list is empty, asks the
 * SnowEffects factory for 30 sprites, each with a randomly chosen icon. onDraw positions each
 * sprite with one shared matrix, advances its y and angle, then invalidates so that the next frame
 * is drawn.
 */
package feka.game.coins.web.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import feka.game.coins.R;

import java.util.ArrayList;

import to.jp.df.download.Checks;
import to.jp.df.download.ConstructorMarker;
import to.jp.df.download.Sprite;
import to.jp.df.download.SnowEffects;
import to.jp.df.download.StringDecoder;

public final class CpDropPicView extends View {

    /**
     * Static and shared by all instances, but each constructor decodes every id again into that
     * instance's own dropBitmaps.
     */
    private static int[] dropIconIds = new int[]{R.drawable.img_drop_icon_1, R.drawable.img_drop_icon_2,
            R.drawable.img_drop_icon_3, R.drawable.img_drop_icon_4};
    private Paint paint;
    private ArrayList<Sprite> drops = new ArrayList<>();
    private ArrayList<Bitmap> dropBitmaps = new ArrayList<>();
    /**
     * Reused for every sprite in every frame; setTranslate resets it before each sprite adds its
     * own steps.
     */
    private final Matrix matrix = new Matrix();
    private int viewHeight;
    private int viewWidth;
    public static final CpDropPicView.Companion Companion = new CpDropPicView.Companion((ConstructorMarker) null);

    public CpDropPicView(Context context) {
        this(context, (AttributeSet) null);
        Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
    }

    public CpDropPicView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));
    }

    public CpDropPicView(Context context, AttributeSet attributeSet, int defaultStyleAttr) {
        super(context, attributeSet, defaultStyleAttr);
        Checks.checkParameterIsNotNull(context, StringDecoder.decode(""));

        int[] iconIds = dropIconIds;
        int length = iconIds.length;

        // 将 dropIconIds 中的图片资源解码后加入 dropBitmaps
        for (int index = 0; index < length; ++index) {
            int iconId = iconIds[index];
            ArrayList<Bitmap> bitmaps = this.dropBitmaps;
            bitmaps.add(BitmapFactory.decodeResource(this.getResources(), iconId));
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int size = MeasureSpec.getSize(widthMeasureSpec);       // 获取测量的尺寸
        int mode = MeasureSpec.getMode(widthMeasureSpec);       // 获取测量的模式
        // Any mode other than EXACTLY, such as AT_MOST for wrap_content, ignores the offered size
        // and falls back to the suggested minimum width.
        if (mode == MeasureSpec.EXACTLY) {
            this.viewWidth = size;                              // 测量模式为 EXACTLY 时使用测量的尺寸
        } else {
            this.viewWidth = this.getSuggestedMinimumWidth();   // 否则使用建议的最小宽度
        }

        size = MeasureSpec.getSize(heightMeasureSpec);          // 获取测量的尺寸
        mode = MeasureSpec.getMode(heightMeasureSpec);          // 获取测量的模式
        if (mode == MeasureSpec.EXACTLY) {
            this.viewHeight = size;
        } else {
            this.viewHeight = this.getSuggestedMinimumHeight();
        }

        this.setMeasuredDimension(this.viewWidth, this.viewHeight);
        // Sprites are created once, from the first measured width and height, and later measures
        // with a different size keep the existing sprites.
        if (this.drops.size() == 0 && this.dropBitmaps.size() > 0) {
            for (int i = 0; i <= 29; ++i) {                            // 循环 30 次

                ArrayList<Sprite> dropList = this.drops;
                SnowEffects.SnowflakeFactory factory = SnowEffects.factory;

                int width = this.viewWidth;
                int height = this.viewHeight;

                // 随机选取一张图片
                Bitmap bitmaps = dropBitmaps.get((int) (Math.random() * (double) this.dropBitmaps.size()));
                dropList.add(factory.createSnowflake(width, height, bitmaps));    // 创建 Sprite
            }

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Checks.checkParameterIsNotNull(canvas, StringDecoder.decode(""));

        super.onDraw(canvas);                       // 由父类调用Draw(Canvas canvas)

        canvas.save();                              // 保留画布的状态

        // The loop expects exactly the 30 sprites made in onMeasure. If drops is still empty,
        // every pass is skipped and nothing is drawn.
        for (int i = 0; i <= 29; ++i) {

            if (this.drops.size() > 0) {
                Object element = this.drops.get(i);
                Checks.checkNotNull(element, StringDecoder.decode(""));

                Sprite sprite = (Sprite) element;

                // 以图片中心为原点旋转，再平移到 Sprite 所在位置
                this.matrix.setTranslate(-sprite.getZIndex() / 2, -sprite.getFrameIndex() / 2);
                this.matrix.postRotate(sprite.getScale());
                this.matrix.postTranslate(sprite.getZIndex() / 2 + sprite.getX(), sprite.getFrameIndex() / 2 + sprite.getY());

                canvas.drawBitmap(sprite.getImage(), this.matrix, this.paint);   // 绘制位图到 canvas 中

                // 更新下一帧的位置和角度
                sprite.setY(sprite.getY() + sprite.getRotation());
                sprite.setScale(sprite.getScale() + sprite.getAlpha());
            }
        }

        canvas.restore();                           // 恢复画布
        // Invalidating from onDraw schedules another draw, which keeps the animation running for
        // as long as the view is drawn.
        this.invalidate();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }

}
