// Stand-in for pl.droidsonroids.gif.AnimationListener (android-gif-drawable): the served versions hold only
// Android-native code (cannot run on the JVM) and declare another callback signature than the one the app implements.
package pl.droidsonroids.gif;

/** Told on the main looper each time a {@link GifDrawable} ends one loop of its animation. */
public interface AnimationListener {

    void onAnimationCompleted();
}
