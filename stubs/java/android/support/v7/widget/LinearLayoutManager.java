// Stand-in for the support library's LinearLayoutManager (no registry serves support-v7
// recyclerview): the visible rows of the RecyclerView stand-in it is set on.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    public int findFirstVisibleItemPosition() {
        // Before setLayoutManager this throws in this stub, unlike the real manager, which returns
        // -1.
        return recyclerView.getFirstVisiblePosition();
    }

    public int findLastVisibleItemPosition() {
        return recyclerView.getLastVisiblePosition();
    }
}
