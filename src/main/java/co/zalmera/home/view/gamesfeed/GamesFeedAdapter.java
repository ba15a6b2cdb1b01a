/*
 * Binds a list of HomeGame records to feed items that show a cover image, a title and an overflow
 * menu. The caller supplies the Unbinder list, the ImageProvider and the Callback through the
 * constructor. Each new view holder binds its views with Butter Knife and adds its Unbinder to
 * that list. updateDataSet swaps in a new game list and redraws everything, and holders read the
 * current list when tapped. Thumbnail taps report the adapter position, and the menu's share item
 * reports the HomeGame at that position, both through the Callback.
 */
package co.zalmera.home.view.gamesfeed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.zalmera.R;
import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.util.CollectionUtils;

import java.util.List;

public class GamesFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Callback {
        void onShareMenuItemClicked(@NonNull HomeGame game);
        void onThumbnailClicked(int adapterPosition);
    }

    private LayoutInflater layoutInflater;
    private ImageProvider imageProvider;

    private List<HomeGame> gameList;
    /**
     * The list is shared with the caller and grows once per created view holder, not once per
     * bind. This adapter never unbinds the entries itself.
     */
    private List<Unbinder> unbinderList;

    private Callback callback;

    public GamesFeedAdapter(@NonNull Context context, @NonNull List<Unbinder> unbinderList,
                            @NonNull ImageProvider imageProvider, @NonNull Callback callback) {
        layoutInflater = LayoutInflater.from(context);
        this.unbinderList = unbinderList;
        this.imageProvider = imageProvider;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one layout is used, whatever viewType is passed.
        View layoutResourceView = layoutInflater.inflate(R.layout.zalmera_games_feed_item, parent, false);
        return new GameViewHolder(layoutResourceView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This runs only when getItemCount is above 0, so gameList is non-null and the position
        // lies inside it.
        final HomeGame game = gameList.get(position);
        GameViewHolder gameViewHolder = (GameViewHolder) holder;
        // The cover URL goes into the visible thumbnail view with a fade-in, and the separate
        // thumbnail URL is only passed to downloadImage.
        imageProvider.loadImage(game.getCoverUrl(), gameViewHolder.thumbnailImageView, 0.5f,
                android.R.color.white, android.R.color.darker_gray, R.anim.fade_in);
        imageProvider.downloadImage(game.getThumbnailUrl());
        gameViewHolder.titleTextView.setText(game.getName());
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0 items.
        return CollectionUtils.isNullOrEmpty(gameList) ? 0 : gameList.size();
    }

    public void updateDataSet(@Nullable List<HomeGame> gameList) {
        // The list reference is kept as given, not copied, so later binds and taps see whatever
        // the caller's list then holds.
        this.gameList = gameList;
        notifyDataSetChanged();
    }

    class GameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumbnail_image_view)
        ImageView thumbnailImageView;
        @BindView(R.id.title_text_view)
        TextView titleTextView;
        @BindView(R.id.menu_image_view)
        ImageView menuImageView;

        private GameViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor runs once per holder, and the Unbinder goes into the
            // shared list so the views can be released later.
            Unbinder unbinder = ButterKnife.bind(this, itemView);
            unbinderList.add(unbinder);
            thumbnailImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time and passed unchanged. A tap on an
                    // item removed since (NO_POSITION) is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    callback.onThumbnailClicked(getAdapterPosition());
                }
            });
            menuImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new PopupMenu is built on every tap, anchored to this holder's menu icon
                    // and filled from the gamesfeed menu resource.
                    PopupMenu popupMenu = new PopupMenu(view.getContext(), menuImageView);
                    Menu menu = popupMenu.getMenu();
                    popupMenu.getMenuInflater().inflate(R.menu.gamesfeed, menu);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if(item.getItemId() == R.id.menu_item_share
                                    && getAdapterPosition() != RecyclerView.NO_POSITION) {
                                // Looks up the game by the position at tap time, so the lookup
                                // follows item moves. An item removed since has none.
                                callback.onShareMenuItemClicked(gameList.get(getAdapterPosition()));
                            }
                            // Returns true for every item, so the click counts as handled even
                            // when it is not the share item.
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        }
    }
}
