/*
 * Builds a fixed-size confirmation dialog entirely in code. A white rounded panel holds a message
 * label on top and two equal buttons along the bottom, split by a thin line. The left button is
 * wired to CloseClickListener2. The right one goes to DismissClickListener, which dismisses the
 * dialog and may resume the reward video. The dialog cannot be cancelled, so only those two
 * buttons close it.
 */
package com.daltedex.ads.naga.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import to.jp.df.download.StringDecoder;

public class ConfirmDialog extends Dialog {


    /**
     * Empty marker interface. DismissClickListener casts a non-null callback to
     * ConfirmDialogCallback to reach the reward ad view.
     */
    public interface Callback {
    }

    public Context context;

    /**
     * May be null; in that case DismissClickListener only dismisses the dialog.
     */
    public Callback callback;

    public ConfirmDialog(@NonNull Context context, Callback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    /**
     * Static accessor that the click listener classes use to read the callback.
     */
    public static Callback getCallback(ConfirmDialog dialog) {
        return dialog.callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // A fully transparent window background leaves only the rounded drawable visible.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        int bgRadius = AdUtils.dpToPxInt(10, context);

        // The sizes add up: two 138dp buttons plus the 1dp separator make the 277dp width, and the
        // 81dp label plus the 34dp buttons make the 115dp height.
        int dialogWidth = AdUtils.dpToPxInt(277, context);
        int dialogHeight = AdUtils.dpToPxInt(115, context);

        int buttonWidth = AdUtils.dpToPxInt(138, context);
        int buttonHeight = AdUtils.dpToPxInt(34, context);

        RelativeLayout mainLayout = new RelativeLayout(context);

        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(bgRadius);
        bg.setColor(Color.WHITE);
        mainLayout.setBackground(bg);

        setContentView(mainLayout, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));

        //label
        int labelWidth = AdUtils.dpToPxInt(277, context);
        int labelHeight = AdUtils.dpToPxInt(81, context);

        TextView label = new TextView(context);
        label.setTextColor(0xFF4D5769);
        label.setTextSize(16);
        label.setText(StringDecoder.decode(""));
        label.setGravity(Gravity.CENTER);
        GradientDrawable labelDrawable = new GradientDrawable();

        // Corner radii come in pairs: top-left, top-right, bottom-right, bottom-left. Only the
        // label's top two corners are rounded, matching the panel.
        labelDrawable.setCornerRadii(new float[]{
                bgRadius, bgRadius, bgRadius, bgRadius, 0, 0, 0, 0
        });

        label.setBackground(labelDrawable);
        mainLayout.addView(label, new RelativeLayout.LayoutParams(labelWidth, labelHeight));
        //label 结束

        //左边那个关闭的按钮
        TextView dismiss = new TextView(context);
        dismiss.setTextColor(0xFF141517);
        dismiss.setTextSize(16);
        dismiss.setText(StringDecoder.decode(""));
        dismiss.setGravity(Gravity.CENTER);
        GradientDrawable dismissDrawable = new GradientDrawable();
        dismissDrawable.setColor(0xFFCED9E0);

        // Only the last pair, bottom-left, is rounded, so the left button follows the panel's
        // lower-left corner.
        dismissDrawable.setCornerRadii(new float[]{
                0, 0, 0, 0, 0, 0, bgRadius, bgRadius
        });

        dismiss.setBackground(dismissDrawable);

        RelativeLayout.LayoutParams dismissParam = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        dismissParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dismissParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.addView(dismiss, dismissParam);
        //左边那个关闭的按钮 结束


        //中间的分隔符
        int center = AdUtils.dpToPxInt(1, context);
        TextView line = new TextView(context);
        line.setBackgroundColor(0xFFA7B6C0);

        // One dp wide and as tall as the buttons, centred so it fills the gap between the two
        // 138dp buttons.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(center, buttonHeight);
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.addView(line, lineParams);
        //中间的分隔符 结束


        //右边继续视频的按钮
        TextView goOn = new TextView(context);
        goOn.setTextColor(0xFF254785);
        goOn.setTextSize(16);
        goOn.setText(StringDecoder.decode(""));
        goOn.setGravity(Gravity.CENTER);

        GradientDrawable goOnDrawable = new GradientDrawable();
        goOnDrawable.setColor(0xFFCED9E0);

        // Only the third pair, bottom-right, is rounded, mirroring the left button.
        goOnDrawable.setCornerRadii(new float[]{
                0, 0, 0, 0, bgRadius, bgRadius, 0, 0
        });

        goOn.setBackground(goOnDrawable);

        RelativeLayout.LayoutParams goOnParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        goOnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        goOnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.addView(goOn, goOnParams);
        //右边继续视频的按钮 结束


        dismiss.setOnClickListener(new CloseClickListener2(this));
        goOn.setOnClickListener(new DismissClickListener(this));

        // The back key and taps outside do nothing, so one of the two buttons must be pressed.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
