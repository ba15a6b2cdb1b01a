package co.zalmera.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import co.zalmera.R;
import co.zalmera.util.OSVersionUtils;

public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet set) {
        super(context, set);
        init(set);
    }

    public CustomProgressBar(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        init(set);
    }

    /**
     * Only the attribute-set constructors call this, so a bar created in code keeps its default
     * color. The brand color is the fallback when progressColor is absent.
     */
    private void init(AttributeSet set) {
        if (set != null) {
            TypedArray types = getContext().obtainStyledAttributes(set, R.styleable.CustomProgressBarStyleable);
            int color = types.getColor(R.styleable.CustomProgressBarStyleable_progressColor, ContextCompat.getColor(getContext(), R.color.gz_primary));
            setColor(color);
            types.recycle();
        }
    }

    /**
     * Tints only the indeterminate drawable. Before Lollipop the drawable is wrapped for
     * DrawableCompat tinting, then unwrapped and set back on the bar.
     */
    private void setColor(@ColorInt int color) {
        if(OSVersionUtils.isLollipopOrHigher()) {
            getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            Drawable wrappedDrawable = DrawableCompat.wrap(getIndeterminateDrawable());
            DrawableCompat.setTint(wrappedDrawable, color);
            setIndeterminateDrawable(DrawableCompat.unwrap(wrappedDrawable));
        }
    }
}
