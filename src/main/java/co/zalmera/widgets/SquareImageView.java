package co.zalmera.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.ImageView;

import co.zalmera.R;

public class SquareImageView extends ImageView {

    private int fixedDimension = 0; // 0 for none, 1 for width, 2 for height, default 0

    public SquareImageView(Context context) {
        super(context);
        init(context, null);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Without attributes, or when fixedDimension is unset, the field stays 0.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareView);
            fixedDimension = typedArray.getInt(R.styleable.SquareView_fixedDimension, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first so getMeasuredWidth and getMeasuredHeight hold the normal measurement to
        // copy from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, a measured 300 x 120 becomes 300 x 300 with value 1 and 120 x 120 with
        // value 2, while any other value keeps 300 x 120. The copied side can exceed what the
        // parent offered for the other side.
        switch (fixedDimension) {
            default:
                setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
                break;
            case 1:
                // width is fixed and determined by layout, so make
                // the height to be same as width.
                setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
                break;
            case 2:
                // height is fixed and determined by layout, so make
                // the width to be same as height.
                setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
                break;
        }

    }

}
