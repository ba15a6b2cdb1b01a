/*
 * Computes per-item spacing for a RecyclerView whose adapter reports view type 1 for title items
 * and 2 for grid items. The constructor converts fixed dp sizes to pixels once. getItemOffsets
 * then reads the child's adapter position, the layout manager's item count and the adapter's view
 * type on each call. Even positions get left-column offsets and odd positions get right-column
 * offsets.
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
 * Item decoration for offline feed. Title items get a top margin and left and right margins;
 * grid items are spaced as two columns.
 */
class OfflineFeedItemDecoration extends RecyclerView.ItemDecoration {

    private int titleTopMargin;
    private int titleLeftRightMargin;
    private int gridItemSpacing;
    private int gridItemSpacingHalf;
    private int gridLeftRightMargin;

    OfflineFeedItemDecoration(@NonNull Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        titleTopMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, displayMetrics);
        titleLeftRightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, displayMetrics);
        gridLeftRightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, displayMetrics);
        gridItemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, displayMetrics);
        // Integer division rounds down. At density 1.5, 6dp is 9 px, so each neighbour gets 4 px
        // and adjacent grid items are 8 px apart. At density 2.0 it is 12 px, halved to 6.
        gridItemSpacingHalf = gridItemSpacing/2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPosition = parent.getChildAdapterPosition(view);
        // The count comes from the layout manager and is compared with positions to find the last
        // one or two items.
        final int totalItemCount = parent.getLayoutManager().getItemCount();
        int feedItemViewType = parent.getAdapter().getItemViewType(adapterPosition);
        switch (feedItemViewType) {
            // title item
            case 1:
                // Title items set only top, left and right, so bottom keeps the value passed in.
                outRect.top = titleTopMargin;
                outRect.left = outRect.right = titleLeftRightMargin;
                break;
            // grid item
            case 2:
                outRect.top = gridItemSpacing;
                // Bottom spacing closes the final row. With 10 items, position 9 (last) and
                // position 8 (second last and even) both get it. With 9 items only position 8
                // does, because position 7 is odd.
                if(adapterPosition==totalItemCount-1) {
                    outRect.bottom = gridItemSpacing;
                }
                else {
                    if(adapterPosition==totalItemCount-2 &&
                            adapterPosition%2==0) {
                        outRect.bottom = gridItemSpacing;
                    }
                }
                // Even positions take the outer margin on the left and half the spacing on the
                // right, and odd positions mirror this, so side-by-side items are separated by two
                // halves.
                if(adapterPosition%2==0) {
                    outRect.left = gridLeftRightMargin;
                    outRect.right = gridItemSpacingHalf;
                }
                else {
                    outRect.left = gridItemSpacingHalf;
                    outRect.right = gridLeftRightMargin;
                }
                break;
        }
    }
}
