package com.drararia.push.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.drararia.push.R;

import java.lang.reflect.Field;

/**
 * Shows contentView at the bottom of the activity's decor view. The PopupWindow is built on the
 * first show(), so setContentLayout() must have run before it.
 */
public abstract class BottomPopup {
    protected Activity activity;
    protected PopupWindow popupWindow;
    protected View contentView;
    private boolean showing = false;
    private int animStyle = R.style.popwin_anim_style;


    public BottomPopup(Activity activity) {
        this.activity = activity;
    }

    public void show() {

        FrameLayout view = (FrameLayout) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);

        // Only the first show() builds and configures the window. Later calls just refresh the
        // height, because the content area may have changed size since.
        if (popupWindow == null) {
            // Looks up the status bar height through the internal dimen resource
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resId = Integer.parseInt(field.get(obj).toString());
                activity.getResources().getDimensionPixelSize(resId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The height follows the android.R.id.content frame at show time. If that frame has
            // not been laid out yet, getHeight() is 0.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, view.getHeight());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(animStyle);
            // contentView needs focus so the BackKeyListener receives key events.
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new BackKeyListener(this));
            popupWindow.setOnDismissListener(new DismissListener(this));

        } else {
            popupWindow.setHeight(view.getHeight());
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        showing = true;
    }

    /**
     * Clears only the flag read by isShown(). isShowing() asks the PopupWindow instead.
     */
    public void onDismiss() {
        showing = false;
    }

    public void setContentLayout(int layoutId) {
        contentView = View.inflate(activity, layoutId, null);
    }

    public View findView(int id) {
        return contentView.findViewById(id);
    }

    public void setFullScreen(boolean fullscreen) {
        if (fullscreen) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(params);
        } else {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(params);
        }
    }

    public boolean isShowing() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            showing = false;
        }
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    /**
     * Reflects show(), dismiss() and onDismiss(), so it can differ from isShowing() until the
     * dismiss callback runs.
     */
    public boolean isShown() {
        return showing;
    }

    public abstract View createView();
}
