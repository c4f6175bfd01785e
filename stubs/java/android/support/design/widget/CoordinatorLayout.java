// Stand-in for the design library's CoordinatorLayout (no registry serves it): a vertical
// LinearLayout, the app bar above the content.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CoordinatorLayout extends LinearLayout {
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        // Children stack vertically in this stub, unlike the real layout, which overlaps them.
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
