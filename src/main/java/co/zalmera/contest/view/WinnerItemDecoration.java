/*
 * Adds top spacing above the first row of a RecyclerView and leaves every other row without an
 * offset.
 */
package co.zalmera.contest.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

class WinnerItemDecoration extends RecyclerView.ItemDecoration {

    private int firstItemTopSpacing;

    WinnerItemDecoration(@NonNull Context context) {
        // 32dp converted to pixels once using the display density; for example, density 2.0 gives
        // 64 px, and the cast truncates any fraction.
        firstItemTopSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views being removed report NO_POSITION (-1), so they never get the spacing.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = firstItemTopSpacing;
        }
    }
}
