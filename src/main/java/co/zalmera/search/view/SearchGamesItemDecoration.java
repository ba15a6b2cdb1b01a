/*
 * Adds spacing around search list rows according to their view type: header rows get the same
 * margin on all four sides, result rows get left, right and bottom margins only. All margins are
 * converted from dp to pixels once, in the constructor.
 */
package co.zalmera.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * Search games recycler view item decoration
 */
class SearchGamesItemDecoration extends RecyclerView.ItemDecoration {
    private int headerMargin;
    private int resultLeftMargin;
    private int resultRightMargin;
    private int resultBottomMargin;

    SearchGamesItemDecoration(@NonNull Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // applyDimension scales dp by screen density and the int cast truncates; at density 1.5,
        // 16dp becomes 24px, 6dp becomes 9px and 4dp becomes 6px.
        headerMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
        resultLeftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
        resultRightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
        resultBottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int viewType = parent.getAdapter().getItemViewType(position);

        // 1 = header message item, 2 = game result item
        if (viewType == 1) {
            outRect.bottom = headerMargin;
            outRect.top = headerMargin;
            outRect.right = headerMargin;
            outRect.left = headerMargin;
        } else if (viewType == 2) {
            outRect.left = resultLeftMargin;
            outRect.right = resultRightMargin;
            outRect.bottom = resultBottomMargin;
        }
    }
}
