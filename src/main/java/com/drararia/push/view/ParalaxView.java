/*
 * Stacks a backdrop header, a toolbar bar and a nested scroll view at the same top edge, and moves
 * the header and bar as the scroll view scrolls. The children are found by id once inflation
 * finishes, and this view registers itself as the scroll listener. Each scroll event shifts the
 * backdrop at half the scroll speed and slides the bar up or down by the scroll delta. The bar is
 * also switched between transparent with a hidden title and colored with a visible title.
 */
package com.drararia.push.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drararia.push.R;

public class ParalaxView extends ViewGroup implements NestedScrollView.OnScrollChangeListener {
    private View appBar;
    private View backdropLayout;
    private NestedScrollView scrollView;
    private TextView barNameText;

    public ParalaxView(Context context) {
        super(context);
    }

    public ParalaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParalaxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec,
                heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain all four ids; if the scroll view is missing, registering the
        // listener below throws.
        appBar = findViewById(R.id.appbar); //toolbar
        backdropLayout = findViewById(R.id.backdrop_layout); //head view
        barNameText = (TextView) findViewById(R.id.tv_barname);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(this);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Keeps the backdrop's top at about -scrollY/2: with top -50 and scrollY 120, the offset
        // is -(60-50) = -10, giving top -60.
        int backdropOffset = -((int) (scrollY * 0.5f) - Math.abs(backdropLayout.getTop()));
        // The bar starts sliding away only once scrollY reaches this value: a 600 px backdrop with
        // a 100 px bar gives 500.
        int hideDistance = backdropLayout.getHeight() - appBar.getHeight();
        if (scrollY - oldScrollY > 0) {
            if (Math.abs(appBar.getTop()) < appBar.getHeight() && hideDistance <= scrollY) {
                appBar.offsetTopAndBottom(oldScrollY - scrollY);
            } else if (Math.abs(appBar.getTop()) > appBar.getHeight()) {
                // If the bar has moved past its own height, snap it back so its bottom sits at 0:
                // top -130 with height 100 gives dl -30, so the offset is +30 and top becomes
                // -100.
                int dl = appBar.getTop() + appBar.getHeight();
                appBar.offsetTopAndBottom(-dl);
                appBar.setBackgroundColor(0);
            }
        } else if (scrollY - oldScrollY < 0) {
            if (Math.abs(appBar.getTop()) <= appBar.getHeight() && appBar.getTop() <= 0) {
                int dl = Math.abs(oldScrollY - scrollY);
                int top = Math.abs(appBar.getTop());
                // Limits the downward move to the bar's remaining hidden part, so its top never
                // goes below 0.
                dl = dl - top > 0 ? top : dl;
                // Stays transparent and untitled while scrollY is at most the bar height plus the
                // hide distance, which equals the backdrop height.
                if (appBar.getHeight() + hideDistance >= scrollY) {
                    appBar.setBackgroundColor(0);
                    barNameText.setVisibility(View.INVISIBLE);
                } else {
                    appBar.setBackgroundColor(getResources().getColor(R.color.drararia_barColor));
                    barNameText.setVisibility(View.VISIBLE);
                }
                appBar.offsetTopAndBottom(dl);
            } else if (Math.abs(appBar.getTop()) > appBar.getHeight()) {
                int dl = appBar.getTop() + appBar.getHeight() + (scrollY - oldScrollY);
                appBar.offsetTopAndBottom(-dl);
            }
        }

        backdropLayout.offsetTopAndBottom(backdropOffset);


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The backdrop is only re-placed when the size changes, so scroll offsets survive ordinary
        // layout passes.
        if (changed) {
            backdropLayout.layout(l, t, r, t + backdropLayout.getMeasuredHeight());
        }
        appBar.layout(l, t, r, t + appBar.getMeasuredHeight());
        // The scroll view fills the whole area beneath the bar and the backdrop.
        scrollView.layout(l, t, r, b);
    }
}
