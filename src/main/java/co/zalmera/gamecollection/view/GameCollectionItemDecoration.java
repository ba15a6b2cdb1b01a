/*
 * Adds margins around grid items so the two game columns and the full-width ad rows are evenly
 * spaced, with wider outer edges. The constructor converts fixed dp sizes to pixels once.
 * getItemOffsets then chooses top, bottom, left and right insets from the item's adapter position,
 * its view type (1 game, 3 ad) and the grid column it sits in.
 */
package co.zalmera.gamecollection.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

class GameCollectionItemDecoration extends RecyclerView.ItemDecoration {

    private int contentTopMargin;
    private int contentBottomMargin;
    private int contentLeftRightMargin;
    private int itemSpacing;
    private int itemSpacingHalf;

    GameCollectionItemDecoration(@NonNull final Context context) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        contentTopMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8, displayMetrics);
        contentBottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12, displayMetrics);
        contentLeftRightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                6, displayMetrics);
        itemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                6, displayMetrics);
        // Each side of the gap between columns gets half the spacing, so two neighbouring games
        // end up a full itemSpacing apart; integer division drops an odd pixel, e.g. 9 px gives 4
        // per side.
        itemSpacingHalf = itemSpacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        final int position = parent.getChildAdapterPosition(view);

        // A view that has no adapter position, reported as a negative value, gets no offsets.
        if (position < 0) {
            return;
        }

        final RecyclerView.Adapter adapter = parent.getAdapter();
        final int viewType = adapter.getItemViewType(position);

        final int itemCount = parent.getLayoutManager().getItemCount();
        // The grid's column, not the position: an ad row before a game shifts its position by one.
        final int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        switch (viewType) {
            case 1: {
                // Positions 0 and 1 form the first row of games; ads are only inserted from index
                // 2 onward, so neither is an ad.
                if (position == 0 || position == 1) {
                    outRect.top = contentTopMargin;
                }

                // The last item, and the one before it when it sits in the left column, form the
                // bottom row. Example: 6 games and no ads give rows (0,1), (2,3), (4,5), so
                // positions 4 and 5 both get the bottom margin.
                if (position == itemCount - 1) {
                    outRect.bottom = contentBottomMargin;
                } else if (position == itemCount - 2 && spanIndex == 0) {
                    outRect.bottom = contentBottomMargin;
                } else {
                    outRect.bottom = itemSpacing;
                }

                // The left column gets the outer margin on the left.
                if (spanIndex == 0) {
                    outRect.left = contentLeftRightMargin;
                    outRect.right = itemSpacingHalf;
                } else {
                    outRect.left = itemSpacingHalf;
                    outRect.right = contentLeftRightMargin;
                }
                break;
            }
            case 3: {
                // An ad spans both columns, so it gets the outer margin on both sides and a top
                // margin only when it is first in the list.
                if (position == 0) {
                    outRect.top = contentTopMargin;
                }

                if (position == itemCount - 1) {
                    outRect.bottom = contentBottomMargin;
                } else {
                    outRect.bottom = itemSpacing;
                }

                outRect.left = contentLeftRightMargin;
                outRect.right = contentLeftRightMargin;
                break;
            }
        }
    }
}
