/*
 * Loads remote images into views, or only into Glide's disk cache, through one RequestManager
 * taken at construction. A separate context is kept only so that releaseMemory can reach the Glide
 * singleton.
 */
package co.zalmera.provider.image;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;

/**
 * ImageProvider over Glide. Loads follow the lifecycle of the activity or fragment given to the
 * constructor.
 */
public class GlideImageProvider implements ImageProvider {

    private final Context context;

    private final RequestManager requestManager;

    public GlideImageProvider(@NonNull Activity activity) {
        context = activity;
        requestManager = Glide.with(activity);
    }

    public GlideImageProvider(@NonNull Fragment fragment) {
        // Call while the fragment is attached: getActivity returns null otherwise, which would
        // leave context null for releaseMemory.
        context = fragment.getActivity();
        requestManager = Glide.with(fragment);
    }

    /**
     * Fetches the image into the disk cache only.
     */
    @Override
    public void downloadImage(@NonNull String imageUrl) {
        // SIZE_ORIGINAL on both sides caches the full-size image rather than a version scaled for
        // some view.
        requestManager.load(imageUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    @Override
    public void loadImage(@NonNull String imageUrl, @NonNull ImageView imageView) {
        requestManager.load(imageUrl).into(imageView);
    }

    @Override
    public void loadImage(@NonNull String imageUrl, @NonNull ImageView imageView, float thumbnailSizeMultiplier,
                          int placeholderResId, int errorResId) {
        // A multiplier such as 0.25f first shows a quarter-size version of the same image. The
        // placeholder shows until an image arrives, and errorResId replaces it if the load fails.
        requestManager.load(imageUrl)
                .thumbnail(thumbnailSizeMultiplier)
                .placeholder(placeholderResId)
                .error(errorResId)
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull String imageUrl, @NonNull ImageView imageView, float thumbnailSizeMultiplier,
                          int placeholderResId, int errorResId, int animationResId) {
        // Same chain as the overload above, plus animationResId, which plays when the image
        // appears.
        requestManager.load(imageUrl)
                .thumbnail(thumbnailSizeMultiplier)
                .placeholder(placeholderResId)
                .error(errorResId)
                .animate(animationResId)
                .into(imageView);
    }

    /**
     * Clears Glide's memory cache. Must run on the main thread.
     */
    @Override
    public void releaseMemory() {
        Glide.get(context).clearMemory();
    }
}
