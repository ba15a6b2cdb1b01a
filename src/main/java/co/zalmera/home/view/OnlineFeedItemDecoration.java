/*
 * Adds a 12dp bottom offset below the last item of a RecyclerView and leaves every other item's
 * offsets as passed in.
 */
package co.zalmera.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * Item decoration for online feed.
 */
class OnlineFeedItemDecoration extends RecyclerView.ItemDecoration {

    private int feedBottomMargin;

    OnlineFeedItemDecoration(@NonNull Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        feedBottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, displayMetrics);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        int totalItemCount = parent.getLayoutManager().getItemCount();
        // The last item is found by comparing the child's adapter position with the layout
        // manager's count. With 5 items only position 4 gets the margin. With one item, position 0
        // passes both tests.
        if (totalItemCount==1 || adapterPosition == totalItemCount - 1) {
            outRect.bottom = feedBottomMargin;
        }
    }
}
