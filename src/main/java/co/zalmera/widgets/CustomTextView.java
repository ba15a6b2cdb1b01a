/*
 * Sets the typeface of an AppCompatTextView from the integer customFont XML attribute, using
 * typefaces from TypefaceUtils. All three constructors call init; the single-argument one passes
 * null, so only views inflated with attributes outside the layout editor get a custom font.
 */
package co.zalmera.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import co.zalmera.R;
import co.zalmera.util.TypefaceUtils;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        init(null);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // isInEditMode() is true in the layout editor's preview, so the TypefaceUtils calls never
        // run there.
        if (isInEditMode()) {
            return;
        }
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextViewStyleable);
        // When customFont is absent, or for any value other than 1 to 4, the font is left unchanged.
        int fontValue = typedArray.getInt(R.styleable.CustomTextViewStyleable_customFont, 0);

        // For example, customFont set to 3 reaches case 3 and applies
        // getMontserratMediumTypeface().
        switch (fontValue) {
            case 0:
                // do nothing, default font
                break;
            case 1:
                this.setTypeface(TypefaceUtils.getRobotoRegularTypeface());
                break;
            case 2:
                this.setTypeface(TypefaceUtils.getRobotoMediumTypeface());
                break;
            case 3:
                this.setTypeface(TypefaceUtils.getMontserratMediumTypeface());
                break;
            case 4:
                this.setTypeface(TypefaceUtils.getMontserratBoldTypeface());
                break;
        }

        // Reached on every path after obtainStyledAttributes, since the switch has no early
        // return.
        typedArray.recycle();
    }

}
