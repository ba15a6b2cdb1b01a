/*
 * Builds the home screen's mixed list of horizontal games feeds, single grid games, game carousels
 * and ad slots. updateFeed copies the feed's items, collects the grid games into their own list
 * and inserts ad items. getItemViewType reports each item's type, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder fills it. Each holder wires its taps to the Callback,
 * which receives the feed, list or game concerned. getItemSpan tells the grid layout how wide each
 * row is.
 */
package co.zalmera.home.view;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import co.zalmera.R;
import co.zalmera.home.model.HomeFeed;
import co.zalmera.home.model.HomeFeedItem;
import co.zalmera.home.model.homefeeditem.AdmobNativeAd;
import co.zalmera.home.model.homefeeditem.GameInGrid;
import co.zalmera.home.model.homefeeditem.GamesCarousel;
import co.zalmera.home.model.homefeeditem.GamesFeed;
import co.zalmera.home.view.gamescarousel.GamesCarouselAdapter;
import co.zalmera.home.view.gamesfeed.GamesFeedAdapter;
import co.zalmera.home.view.gamesfeed.GamesFeedItemDecoration;
import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.util.CollectionUtils;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home feed on a two-span grid. View types are the items' types: 0 games feed, 2 grid game,
 * 3 carousel, 4 ad. Grid games take one span, everything else both.
 */
class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every tap in the feed leaves through these methods; the adapter itself never navigates.
     */
    interface Callback {
        void onAdInsertionAnimatorRequested();

        void onShareMenuItemClicked(@NonNull HomeGame homeGame);

        void onGamesFeedMoreClicked(@NonNull String feedTitle);

        void onGamesFeedThumbnailClicked(@NonNull GamesFeed gamesFeed, int gamePosition);

        void onGameInGridThumbnailClicked(@NonNull List<HomeGame> gameList, int gamePosition);

        void onCarouselItemClicked(@NonNull List<HomeGame> gameList, int gamePosition);
    }

    /**
     * Kept for the fragment manager the carousels need and as the context for the nested lists.
     */
    private AppCompatActivity activity;
    private LayoutInflater layoutInflater;
    private ImageProvider imageProvider;
    private Callback callback;
    /**
     * Null until updateFeed and again after clearFeed; positions in it include the inserted ads.
     */
    private List<HomeFeedItem> feedItemList;
    /**
     * Holds only the GameInGrid games, in feed order and without ads, so a grid tap can report the
     * game's index among grid games rather than its feed position.
     */
    private List<HomeGame> gridGameList;
    /**
     * Filled by the nested games feed adapters, unbound in unbindViews.
     */
    private List<Unbinder> unbinderList = new ArrayList<>();

    HomeFeedAdapter(@NonNull AppCompatActivity activity, @NonNull ImageProvider imageProvider,
                    @NonNull Callback callback) {
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.imageProvider = imageProvider;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0, 2, 3 or 4 throws.
        switch (viewType) {
            case 0:
                return new GamesFeedViewHolder(layoutInflater.inflate(R.layout.home_feed_item_games_feed, parent, false));
            case 2:
                return new GameInGridViewHolder(layoutInflater.inflate(R.layout.item_game_collection_game, parent, false));
            case 3:
                return new CarouselViewHolder(layoutInflater.inflate(R.layout.home_feed_item_carousel, parent, false));
            case 4:
                return new AdViewHolder(layoutInflater.inflate(R.layout.item_game_collection_ad, parent, false));
            default:
                throw new IllegalArgumentException("Invalid viewType: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the item's type, the same value getItemViewType returned, so each cast
        // matches the holder built for that type.
        HomeFeedItem feedItem = feedItemList.get(position);
        switch (feedItem.getType()) {
            case 0: {
                GamesFeedViewHolder gamesFeedViewHolder = (GamesFeedViewHolder) holder;
                // The holder keeps the bound feed, so its More and thumbnail taps report the feed
                // it shows now, not the one it was created for.
                gamesFeedViewHolder.gamesFeed = (GamesFeed) feedItem;
                gamesFeedViewHolder.titleTextView.setText(gamesFeedViewHolder.gamesFeed.getTitle());
                // The nested adapter is reused across binds and only handed the new game list.
                gamesFeedViewHolder.gamesFeedAdapter.updateDataSet(gamesFeedViewHolder.gamesFeed.getGameList());
                break;
            }
            case 2: {
                HomeGame game = ((GameInGrid) feedItem).getGame();
                GameInGridViewHolder gameInGridViewHolder = (GameInGridViewHolder) holder;
                // The cover loads with white and dark grey as its two color arguments and a
                // fade-in animation.
                imageProvider.loadImage(game.getCoverUrl(), gameInGridViewHolder.thumbnailImageView, 0.5f,
                        android.R.color.white, android.R.color.darker_gray, R.anim.fade_in);
                gameInGridViewHolder.titleTextView.setText(game.getName());
                break;
            }
            case 3: {
                final GamesCarousel gamesCarousel = (GamesCarousel) feedItem;
                GamesCarouselAdapter gamesCarouselAdapter = ((CarouselViewHolder) holder).gamesCarouselAdapter;
                // The callback is replaced on every bind, so a page tap reports the carousel
                // currently in this holder.
                gamesCarouselAdapter.setCallback(new GamesCarouselAdapter.Callback() {
                    @Override
                    public void onPageClicked(int position) {
                        callback.onCarouselItemClicked(gamesCarousel.getGameList(), position);
                    }
                });
                gamesCarouselAdapter.updateDataSet(gamesCarousel.getGameList());
                break;
            }
            case 4: {
                AdmobNativeAd admobNativeAd = (AdmobNativeAd) feedItem;
                // An ad is requested once per item, however often the row is bound.
                if (admobNativeAd.isAdLoadRequested()) {
                    return;
                }
                ((AdViewHolder) holder).publisherAdView.loadAd(new PublisherAdRequest.Builder().build());
                admobNativeAd.setAdLoadRequested(true);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both count as zero rows, which clearFeed relies on.
        return CollectionUtils.isNullOrEmpty(feedItemList) ? 0 : feedItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return feedItemList.get(position).getType();
    }

    int getItemSpan(int position) {
        // On the two-span grid a grid game (type 2) fills one column, so two of them sit side by
        // side; every other type spans the full width.
        return getItemViewType(position) == 2 ? 1 : 2;
    }

    /**
     * Shows the feed's items, then inserts an ad every five positions from position 2 when the
     * feed shows ads.
     */
    void updateFeed(@NonNull HomeFeed homeFeed) {
        // Copied so that ads can be inserted without changing the HomeFeed's own list.
        feedItemList = new ArrayList<>(homeFeed.getFeedItems());
        gridGameList = new ArrayList<>();
        for (HomeFeedItem feedItem : feedItemList) {
            if (feedItem instanceof GameInGrid) {
                gridGameList.add(((GameInGrid) feedItem).getGame());
            }
        }
        // Redraws first without ads; each ad is then announced as its own insertion.
        notifyDataSetChanged();

        if (!homeFeed.isAdsShown()) {
            return;
        }
        // The size grows with each insert, and the step of five leaves four feed items between
        // ads. With 10 items: insert at 2 (size 11), then at 7 (size 12), then 12 is not below 12,
        // so the ads sit at 2 and 7. With 6 items only position 2 gets one.
        for (int i = 2; i < feedItemList.size(); i = i + 4 + 1) {
            feedItemList.add(i, new AdmobNativeAd());
            callback.onAdInsertionAnimatorRequested();
            notifyItemInserted(i);
        }
    }

    void clearFeed() {
        // getItemCount reports zero after this, so no row is bound until the next updateFeed.
        feedItemList = null;
        gridGameList = null;
        notifyDataSetChanged();
    }

    /**
     * Called once, from the activity's onDestroy.
     */
    void unbindViews() {
        for (Unbinder unbinder : unbinderList) {
            unbinder.unbind();
        }
    }

    private class GamesFeedViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;
        private GamesFeedAdapter gamesFeedAdapter;
        private GamesFeed gamesFeed;

        private GamesFeedViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.feed_title_text_view);
            // Set once per holder; the tap reads gamesFeed, which onBindViewHolder sets before the
            // row is shown.
            itemView.findViewById(R.id.feed_more_text_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onGamesFeedMoreClicked(gamesFeed.getTitle());
                }
            });
            // The shared unbinderList is passed in so unbindViews can release what the nested
            // adapter binds; thumbnail taps send the position inside the horizontal list together
            // with the bound feed.
            gamesFeedAdapter = new GamesFeedAdapter(activity, unbinderList, imageProvider, new GamesFeedAdapter.Callback() {
                @Override
                public void onShareMenuItemClicked(@NonNull HomeGame game) {
                    callback.onShareMenuItemClicked(game);
                }

                @Override
                public void onThumbnailClicked(int adapterPosition) {
                    callback.onGamesFeedThumbnailClicked(gamesFeed, adapterPosition);
                }
            });
            RecyclerView gamesRecyclerView = itemView.findViewById(R.id.feed_recycler_view);
            // A horizontal list of the feed's games inside the vertical feed row.
            gamesRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            gamesRecyclerView.addItemDecoration(new GamesFeedItemDecoration(activity));
            gamesRecyclerView.setAdapter(gamesFeedAdapter);
        }
    }

    private class GameInGridViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailImageView;
        private TextView titleTextView;

        private GameInGridViewHolder(View itemView) {
            super(itemView);
            thumbnailImageView = itemView.findViewById(R.id.thumbnail_image_view);
            titleTextView = itemView.findViewById(R.id.title_text_view);
            thumbnailImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the row is being removed, or before layout, has no adapter
                    // position and is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    HomeGame game = ((GameInGrid) feedItemList.get(getAdapterPosition())).getGame();
                    // indexOf finds the game by equals in the grid-only list; if the same game
                    // appears twice, the first occurrence's index is sent.
                    callback.onGameInGridThumbnailClicked(gridGameList, gridGameList.indexOf(game));
                }
            });
            final View menuImageView = itemView.findViewById(R.id.menu_image_view);
            menuImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is built on each tap and anchored to the menu icon.
                    PopupMenu popupMenu = new PopupMenu(v.getContext(), menuImageView);
                    popupMenu.getMenuInflater().inflate(R.menu.gamesfeed, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Only the share item acts, and only while the row still has a
                            // position; every item click is reported as handled.
                            if (item.getItemId() == R.id.menu_item_share
                                    && getAdapterPosition() != RecyclerView.NO_POSITION) {
                                callback.onShareMenuItemClicked(((GameInGrid) feedItemList.get(getAdapterPosition())).getGame());
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        }
    }

    private class CarouselViewHolder extends RecyclerView.ViewHolder {
        private GamesCarouselAdapter gamesCarouselAdapter;

        private CarouselViewHolder(View itemView) {
            super(itemView);
            // Each carousel holder gets its own pager adapter, backed by the activity's support
            // fragment manager.
            gamesCarouselAdapter = new GamesCarouselAdapter(activity.getSupportFragmentManager());
            ((ViewPager) itemView.findViewById(R.id.carousel_view_pager)).setAdapter(gamesCarouselAdapter);
        }
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        private PublisherAdView publisherAdView;

        private AdViewHolder(View itemView) {
            super(itemView);
            // The ad view is loaded later in onBindViewHolder, once per AdmobNativeAd.
            publisherAdView = itemView.findViewById(R.id.publisher_ad_view);
        }
    }
}
