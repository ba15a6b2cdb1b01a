// Stand-in for com.rd.PageIndicatorView (PageIndicatorView library): not served by any registry here.
// Draws one dot per page of the nearest ViewPager in its layout and fills the dot of the selected page.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Draws a dot for each page of the first ViewPager found up its parent chain and fills the dot of
 * the current page. It redraws when a page is selected or the adapter's data changes. Unlike the
 * library, it reads none of its own XML attributes for radius, colours or which pager to bind, and
 * the selected dot jumps to its place without animation.
 */
public class PageIndicatorView extends View {

    private static final int SELECTED_COLOR = 0xFF1E88E5;
    private static final int UNSELECTED_COLOR = 0xFFBDBDBD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 4 * getResources().getDisplayMetrics().density;
    private ViewPager viewPager;
    private PagerAdapter adapter;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override public void onPageSelected(int position) {
            invalidate();
        }
    };

    private final DataSetObserver countObserver = new DataSetObserver() {
        @Override public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Attaches to the first ViewPager found among its parent's views, going up the hierarchy. */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ViewParent parent = getParent(); viewPager == null && parent instanceof ViewGroup; parent = parent.getParent()) {
            viewPager = findViewPager((ViewGroup) parent);
        }
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(pageListener);
        adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(countObserver);
        }
    }

    @Override protected void onDetachedFromWindow() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(countObserver);
        }
        viewPager = null;
        adapter = null;
        super.onDetachedFromWindow();
    }

    private static ViewPager findViewPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) {
                return (ViewPager) child;
            }
            if (child instanceof ViewGroup) {
                ViewPager found = findViewPager((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count() * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override protected void onDraw(Canvas canvas) {
        int count = count();
        float x = (getWidth() - count * radius * 4) / 2 + radius * 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++, x += radius * 4) {
            paint.setColor(i == viewPager.getCurrentItem() ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
