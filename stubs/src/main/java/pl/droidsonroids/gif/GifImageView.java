// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable): the served versions hold only
// Android-native code, which cannot run on the JVM. The app only sets a GifDrawable on it, so a plain ImageView does.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
