package com.drararia.push.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Overlay added straight to the WindowManager. The manager is static and taken from the first
 * context passed in, so all instances share it.
 */
public abstract class FloatingView {
    protected static WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    protected Context context;
    protected View contentView;
    private int animStyle = android.R.style.Widget_PopupWindow;


    public FloatingView(Context context) {
        this.context = context;

        if (windowManager == null)
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        layoutParams.format = PixelFormat.TRANSLUCENT;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.gravity = Gravity.CENTER;
    }

    public void show() {
        try {
            // Tag 1 marks the view as added. Showing again removes it first, so addView is not
            // called twice for the same view.
            if ((Integer) contentView.getTag() == 1) {
                dismiss();
            }
        } catch (Exception e) {
            // no tag set yet: the view has not been added
        }
        contentView.setTag(1);
        layoutParams.windowAnimations = animStyle;
        windowManager.addView(contentView, layoutParams);
    }

    public void setContentLayout(int layoutId) {
        contentView = View.inflate(context, layoutId, null);
    }

    public View findView(int id) {
        return contentView.findViewById(id);
    }

    /**
     * True only while the tag is Integer 1. A freshly inflated view has no tag and reports false.
     */
    public boolean isShowing() {
        return Integer.valueOf(1).equals(contentView.getTag());
    }

    public void dismiss() {
        if (contentView != null && windowManager != null) {
            // The tag is set to 0 before removal, so isShowing() turns false.
            contentView.setTag(0);
            windowManager.removeView(contentView);
        }
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    public abstract View createView();
}
