/*
 * Turns a list of games into grid items and splices full-width ad items between them.
 * updateCollection wraps each game as a type 1 item and refreshes the whole list, then, when ads
 * are asked for, works out how many to add and inserts type 3 items one at a time.
 * onCreateViewHolder, onBindViewHolder and getItemSpan switch on these two codes, and the
 * activity's grid asks getItemSpan for each row's layout. Game holders look up their item at the
 * current position on each click and report the game through Callback. Every holder's Butter Knife
 * unbinder is collected so unbindViews can clear them all.
 */
package co.zalmera.gamecollection.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.zalmera.R;
import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.util.CollectionUtils;
import co.zalmera.util.ConnectivityUtils;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;

class GameCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Implemented by the activity: the first two calls carry the tapped game, and the third comes
     * just before each ad insertion.
     */
    interface Callback {
        void onThumbnailClicked(@NonNull HomeGame game);

        void onShareMenuItemClicked(@NonNull HomeGame game);

        void onAdInsertionAnimatorRequested();
    }

    /**
     * An inner, not static, class, so its listeners read the adapter's current adapterItemList and
     * callback at click time.
     */
    class GameViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.thumbnail_image_view)
        ImageView thumbnailImageView;

        @BindView(R.id.title_text_view)
        TextView titleTextView;

        @BindView(R.id.menu_image_view)
        ImageView menuImageView;

        private GameViewHolder(View itemView) {
            super(itemView);
            final Unbinder unbinder = ButterKnife.bind(this, itemView);
            // Registering here is what lets unbindViews clear this holder's fields at teardown.
            getUnbinderList().add(unbinder);

            thumbnailImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so items moved by ad insertion still map
                    // to the right game. While a layout is pending there is none, and the tap is
                    // dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AdapterItem adapterItem = adapterItemList.get(getAdapterPosition());
                    callback.onThumbnailClicked(adapterItem.game);
                }
            });

            menuImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // A new popup is built on each tap, anchored on the menu button; the position
                    // is read only when an item is chosen, since the list may change while the
                    // popup is open.
                    final PopupMenu popup = new PopupMenu(view.getContext(), menuImageView);

                    final Menu menu = popup.getMenu();
                    popup.getMenuInflater().inflate(R.menu.game_collection_item, menu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(final MenuItem item) {
                            // Returns true for every item, so a click counts as handled even when
                            // nothing is done, such as a non-share item or a holder that has no
                            // position.
                            if (item.getItemId() == R.id.menu_item_share
                                    && getAdapterPosition() != RecyclerView.NO_POSITION) {
                                AdapterItem adapterItem = adapterItemList.get(getAdapterPosition());
                                callback.onShareMenuItemClicked(adapterItem.game);
                            }
                            return true;
                        }
                    });
                    popup.show();

                }
            });
        }
    }

    class AdmobNativeAdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.publisher_ad_view)
        PublisherAdView publisherAdView;

        /**
         * Set once this view's ad request is sent: a view bound again keeps its ad, and an ad
         * item bound to another view loads an ad there.
         */
        private boolean isAdmobAdLoadRequested = false;

        private AdmobNativeAdViewHolder(View itemView) {
            super(itemView);
            final Unbinder unbinder = ButterKnife.bind(this, itemView);
            getUnbinderList().add(unbinder);
        }
    }

    /**
     * viewType 1 carries a game; viewType 3 marks an ad and leaves game null. The adapter's type
     * switches and the item decoration branch on these same codes.
     */
    private class AdapterItem {
        private int viewType;
        private HomeGame game;

        private AdapterItem(@NonNull final HomeGame game) {
            this.viewType = 1;
            this.game = game;
        }

        private AdapterItem() {
            this.viewType = 3;
        }
    }

    private Activity activity;
    private LayoutInflater layoutInflater;
    private Callback callback;
    /**
     * Null until the first updateCollection, when getItemCount reports 0; it is replaced on each
     * update and then grown in place as ads are inserted.
     */
    private List<AdapterItem> adapterItemList;
    /**
     * Created lazily by the first holder, so it stays null when no holder was ever made, which
     * unbindViews allows.
     */
    private List<Unbinder> unbinderList;

    private ImageProvider imageProvider;

    GameCollectionAdapter(@NonNull final Activity activity,
                          @NonNull ImageProvider imageProvider, @NonNull Callback callback) {
        this.activity = activity;
        this.imageProvider = imageProvider;
        this.callback = callback;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the codes AdapterItem sets, 1 and 3, can come from getItemViewType; any other code
        // throws.
        switch (viewType) {
            case 1: {
                View itemView = layoutInflater.inflate(R.layout.item_game_collection_game,
                        parent, false);
                return new GameViewHolder(itemView);
            }
            case 3: {
                final View itemView = layoutInflater.inflate(R.layout.item_game_collection_ad, parent, false);
                return new AdmobNativeAdViewHolder(itemView);
            }
            default:
                throw new IllegalArgumentException("Invalid viewType: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdapterItem adapterItem = adapterItemList.get(position);
        switch (adapterItem.viewType) {
            case 1: {
                HomeGame game = adapterItem.game;
                final GameViewHolder gameViewHolder = (GameViewHolder) holder;
                // The cover URL is shown in the thumbnail view, while the separate thumbnail URL
                // is only handed to downloadImage and not displayed here.
                imageProvider.loadImage(game.getCoverUrl(), gameViewHolder.thumbnailImageView,
                        0.5f, android.R.color.white, android.R.color.darker_gray,
                        R.anim.fade_in);
                imageProvider.downloadImage(game.getThumbnailUrl());
                gameViewHolder.titleTextView.setText(game.getName());
                break;
            }
            case 3: {
                final AdmobNativeAdViewHolder admobNativeAdViewHolder =
                        (AdmobNativeAdViewHolder) holder;
                // A reused ad holder keeps its first ad, so binding it to another ad position
                // shows that ad again instead of sending a new request.
                if (admobNativeAdViewHolder.isAdmobAdLoadRequested) {
                    return;
                }
                final PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                admobNativeAdViewHolder.publisherAdView.loadAd(adRequest);
                admobNativeAdViewHolder.isAdmobAdLoadRequested = true;
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as no items.
        return CollectionUtils.isNullOrEmpty(adapterItemList) ? 0 : adapterItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return adapterItemList.get(position).viewType;
    }

    /**
     * Spans for the two-column grid: a game takes one, an ad both, and any other code falls back
     * to one.
     */
    int getItemSpan(int position) {
        final int viewType = getItemViewType(position);

        switch (viewType) {
            case 1:
                return 1;

            case 3:
                return 2;

            default:
                return 1;
        }
    }

    @NonNull
    private List<Unbinder> getUnbinderList() {
        if (unbinderList == null) {
            unbinderList = new ArrayList<>();
        }

        return unbinderList;
    }

    /**
     * Called from the activity's onDestroy. The list is not emptied afterwards, and each unbinder
     * throws if run twice, so a second call would throw at the first holder.
     */
    void unbindViews() {
        if (unbinderList != null) {
            for (Unbinder unbinder : unbinderList) {
                unbinder.unbind();
            }
        }
    }

    /**
     * Building a new list drops any ads from the previous update; ads come back only through
     * showAdmobNativeAds below.
     */
    void updateCollection(@NonNull final List<HomeGame> games, final boolean showAds) {
        final List<AdapterItem> adapterItemList = new ArrayList<>();
        for (final HomeGame game : games) {
            adapterItemList.add(new AdapterItem(game));
        }
        this.adapterItemList = adapterItemList;
        notifyDataSetChanged();

        if (!showAds) {
            return;
        }

        final int itemCount = adapterItemList.size();
        final int adCount;
        if (itemCount < 2) {
            adCount = 0;
        } else {
            // Example: 10 games give (10 - 2) / 4 + 1 = 3 ads, 6 games give 2, 2 games give 1, and
            // a single game gives 0.
            adCount = (itemCount - 2) / 4 + 1;
        }

        // Reached only with fewer than two games, since the formula gives at least 1 otherwise.
        if (adCount < 1) {
            return;
        }

        showAdmobNativeAds(adCount);
    }

    /**
     * Adds no ads when the device is offline or the activity is finishing; the list then holds
     * games only.
     */
    private void showAdmobNativeAds(int adCount) {
        if (!ConnectivityUtils.isOnline()) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        // With 10 games, ads go in at 2, 7 and 12: one per ad counted, the last one may end the
        // list.
        for (int i = 2; i <= adapterItemList.size() && adCount > 0; i = i + 4 + 1, adCount--) {
            // One ad after every four games, starting at position 2;
            // the size check keeps the insertion position valid.

            this.adapterItemList.add(i, new AdapterItem());

            // The callback sets the fade-in animator before notifyItemInserted, so each single
            // insertion uses it.
            callback.onAdInsertionAnimatorRequested();
            notifyItemInserted(i);
        }
    }
}
