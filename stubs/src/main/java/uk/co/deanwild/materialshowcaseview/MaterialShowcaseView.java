// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseView (MaterialShowcaseView library): not served
// by any registry here. Dims the activity, frames the target view and shows a title beside it, once per single-use id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Covers the activity's decor view with a translucent black layer, draws a white rectangle around
 * the target's bounds and places the title text below or above it. The first show() of a
 * single-use id stores it in shared preferences, and later show() calls then return without adding
 * the view. Unlike the library, the target is not cut out of the dim layer and stays dimmed, it is
 * framed rather than circled, and nothing fades in.
 */
public class MaterialShowcaseView extends FrameLayout {

    private static final String PREFS_NAME = "material_showcase_single_use";

    private final TextView titleView;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF targetRect = new RectF();
    private View target;
    private String singleUseId;
    private boolean dismissOnTouch;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(0xCC000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Puts the title below a target in the upper half of the screen, above one in the lower half. */
    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (target == null) {
            titleView.setTranslationY((getHeight() - titleView.getHeight()) / 2f);
            return;
        }
        int[] own = new int[2], its = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(its);
        targetRect.set(its[0] - own[0], its[1] - own[1], its[0] - own[0] + target.getWidth(),
                its[1] - own[1] + target.getHeight());
        titleView.setTranslationY(targetRect.centerY() < getHeight() / 2f
                ? targetRect.bottom : targetRect.top - titleView.getHeight());
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target != null) {
            canvas.drawRect(targetRect, framePaint);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            ((ViewGroup) getParent()).removeView(this);
        }
        return true;
    }

    public static class Builder {

        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            showcaseView.titleView.setText(text);
            return this;
        }

        /** A showcase with this id is shown only once, ever. */
        public Builder singleUse(String showcaseId) {
            showcaseView.singleUseId = showcaseId;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            showcaseView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public MaterialShowcaseView show() {
            if (showcaseView.singleUseId != null) {
                SharedPreferences shown = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                if (shown.getBoolean(showcaseView.singleUseId, false)) {
                    return showcaseView;
                }
                shown.edit().putBoolean(showcaseView.singleUseId, true).apply();
            }
            ((ViewGroup) activity.getWindow().getDecorView()).addView(showcaseView,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return showcaseView;
        }
    }
}
