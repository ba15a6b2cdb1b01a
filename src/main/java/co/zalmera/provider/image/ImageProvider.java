/*
 * Contract for fetching and showing remote images: downloadImage fetches an image without a target
 * view, the loadImage overloads add a thumbnail size factor and resource ids for placeholder,
 * error and animation, and releaseMemory frees held resources.
 */
package co.zalmera.provider.image;

import android.support.annotation.NonNull;
import android.widget.ImageView;

public interface ImageProvider {

    void downloadImage (@NonNull String imageUrl);

    void loadImage (@NonNull String imageUrl, @NonNull ImageView imageView);

    void loadImage (@NonNull String imageUrl, @NonNull ImageView imageView, float thumbnailSizeMultiplier, int placeholderResId, int errorResId);

    void loadImage (@NonNull String imageUrl, @NonNull ImageView imageView, float thumbnailSizeMultiplier, int placeholderResId, int errorResId, int animationResId);

    void releaseMemory ();
}
