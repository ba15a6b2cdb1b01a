/*
 * Sets only left and right offsets so that items sit a fixed margin from the outer edges and
 * neighbours share a gap. The first item gets the full outer margin on its left, and the last item
 * gets it on its right. Every inner edge gets half of the item spacing. Pixel sizes come from dp
 * values converted once in the constructor.
 */
package co.zalmera.home.view.gamesfeed;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class GamesFeedItemDecoration extends RecyclerView.ItemDecoration {

    private int feedItemSpacingHalf;
    private int feedLeftRightMargin;

    public GamesFeedItemDecoration(@NonNull Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        feedLeftRightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, displayMetrics);
        int feedItemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, displayMetrics);
        // Division truncates. At density 2.0 the spacing is 12 px and half is 6, giving a 12 px
        // gap. At density 1.5 the spacing is 9 px and half is 4, so items are 8 px apart while the
        // outer margin is 9.
        feedItemSpacingHalf = feedItemSpacing/2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int adapterPosition = parent.getChildAdapterPosition(view);
        int totalItemCount = parent.getLayoutManager().getItemCount();
        // A single item gets the outer margin on both sides. Without this branch, position 0 would
        // get only half spacing on its right.
        if(totalItemCount==1) {
            outRect.left = outRect.right = feedLeftRightMargin;
        }
        else {
            if(adapterPosition==0) {
                outRect.left = feedLeftRightMargin;
                outRect.right = feedItemSpacingHalf;
            }
            else if(adapterPosition==totalItemCount-1) {
                outRect.left = feedItemSpacingHalf;
                outRect.right = feedLeftRightMargin;
            }
            else {
                outRect.left = outRect.right = feedItemSpacingHalf;
            }
        }
    }
}
