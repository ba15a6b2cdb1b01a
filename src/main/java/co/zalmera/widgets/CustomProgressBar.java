/*
 * Tints a ProgressBar's indeterminate spinner with the color from the progressColor XML attribute.
 * The inflation constructors pass their AttributeSet to init, which reads the attribute through a
 * TypedArray and hands the color to setColor.
 */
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

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Only the attribute-set constructors call this, so a bar created in code keeps its default
     * color. The brand color is the fallback when progressColor is absent.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomProgressBarStyleable);
            int color = typedArray.getColor(R.styleable.CustomProgressBarStyleable_progressColor, ContextCompat.getColor(getContext(), R.color.gz_primary));
            setColor(color);
            // Recycled only after getColor has read from it; the TypedArray must not be used
            // afterwards.
            typedArray.recycle();
        }
    }

    private void setColor(@ColorInt int color) {
        // On the branch chosen by OSVersionUtils.isLollipopOrHigher(), a SRC_IN color filter
        // paints the color only where the drawable's pixels are opaque, so the spinner keeps its
        // shape while its colors are replaced.
        if(OSVersionUtils.isLollipopOrHigher()) {
            getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            Drawable wrappedDrawable = DrawableCompat.wrap(getIndeterminateDrawable());
            DrawableCompat.setTint(wrappedDrawable, color);
            setIndeterminateDrawable(DrawableCompat.unwrap(wrappedDrawable));
        }
    }
}
