/*
 * Feeds a RecyclerView with an optional text header followed by one row per game. updateDataSet
 * flattens the message and game list into AdapterItem entries, and each entry's view type decides
 * which holder onCreateViewHolder inflates and how onBindViewHolder fills it. Each holder binds
 * its views through Butter Knife in its constructor and adds the returned Unbinder to a list
 * shared across the adapter. A row tap and the share entry of a row's popup menu are passed to the
 * optional Callback with the game at that holder's current position.
 */
package co.zalmera.search.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.zalmera.R;
import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search games adapter
 */
class SearchGamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until updateDataSet first runs; getItemCount reports zero for null, so RecyclerView
     * does not ask for any position before data exists.
     */
    private List<AdapterItem> adapterItemList;
    private LayoutInflater layoutInflater;

    /**
     * Every holder created by this adapter appends its Unbinder here; the list is created lazily
     * by getUnbinderList.
     */
    private List<Unbinder> unbinderList;

    private Callback callback;
    private ImageProvider imageProvider;

    SearchGamesAdapter(@NonNull LayoutInflater layoutInflater, @NonNull ImageProvider imageProvider) {
        this.layoutInflater = layoutInflater;
        this.imageProvider = imageProvider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value from getItemViewType, so it is one of AdapterItem's two constants;
        // any other value is rejected.
        switch (viewType) {
            case AdapterItem.VIEW_TYPE_MESSAGE:
                return new HeaderViewHolder(layoutInflater.inflate(R.layout.gz_item_search_header, parent, false));

            case AdapterItem.VIEW_TYPE_RESULT:
                return new ResultViewHolder(layoutInflater.inflate(R.layout.gz_item_search_result, parent, false));

            default:
                throw new IllegalArgumentException("Illegal view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdapterItem adapterItem = adapterItemList.get(position);
        switch (adapterItem.viewType) {
            case AdapterItem.VIEW_TYPE_MESSAGE:
                ((HeaderViewHolder) holder).messageTextView.setText(adapterItem.message);
                break;

            case AdapterItem.VIEW_TYPE_RESULT:
                ResultViewHolder resultViewHolder = (ResultViewHolder) holder;
                HomeGame homeGameItem = adapterItem.game;
                imageProvider.loadImage(homeGameItem.getThumbnailUrl(), resultViewHolder.thumbnailImageView, 0.5f,
                        android.R.color.white, android.R.color.darker_gray, R.anim.fade_in);
                resultViewHolder.nameTextView.setText(homeGameItem.getName());

                String categoryName = homeGameItem.getCategoryName();
                // An empty category hides the view; the else branch must set VISIBLE again because
                // a recycled holder may still be GONE from an earlier row.
                if (categoryName.isEmpty()) {
                    resultViewHolder.categoryTextView.setVisibility(View.GONE);
                } else {
                    resultViewHolder.categoryTextView.setText(categoryName);
                    resultViewHolder.categoryTextView.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isNullOrEmpty(adapterItemList) ? 0 : adapterItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return adapterItemList.get(position).viewType;
    }

    @NonNull
    private List<Unbinder> getUnbinderList() {
        if (unbinderList == null) {
            unbinderList = new ArrayList<>();
        }

        return unbinderList;
    }

    /**
     * A null or empty message adds no header, and a null or empty list adds no result rows. For
     * example, a non-empty message with two games yields three items: the header at position 0 and
     * the games at 1 and 2.
     */
    public void updateDataSet(@Nullable String message, @Nullable List<HomeGame> homeGameList) {
        List<AdapterItem> adapterItemList = new ArrayList<>();
        if (!TextUtils.isEmpty(message)) {
            adapterItemList.add(new AdapterItem(message));
        }

        if (!CollectionUtils.isNullOrEmpty(homeGameList)) {
            for (HomeGame homeGameItem : homeGameList) {
                adapterItemList.add(new AdapterItem(homeGameItem));
            }
        }

        // The list is replaced whole rather than changed in place, and notifyDataSetChanged makes
        // RecyclerView rebind every visible row.
        this.adapterItemList = adapterItemList;
        notifyDataSetChanged();
    }

    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    /**
     * One row of the list: viewType says whether message or game is set, and the other stays null.
     * The values 1 and 2 are also matched as literals in SearchGamesItemDecoration, so both places
     * must change together.
     */
    private class AdapterItem {
        private static final int VIEW_TYPE_MESSAGE = 1;
        private static final int VIEW_TYPE_RESULT = 2;

        private int viewType;
        private String message;
        private HomeGame game;

        private AdapterItem(@NonNull String message) {
            viewType = VIEW_TYPE_MESSAGE;
            this.message = message;
        }

        private AdapterItem(@NonNull HomeGame game) {
            viewType = VIEW_TYPE_RESULT;
            this.game = game;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_search)
        TextView messageTextView;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            // Fills messageTextView from itemView; the Unbinder joins the adapter's shared list.
            Unbinder unbinder = ButterKnife.bind(this, itemView);
            getUnbinderList().add(unbinder);
        }
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_search_result_item_game_details)
        LinearLayout gameDetailsLayout;

        @BindView(R.id.iv_search_result_item_thumbnail)
        ImageView thumbnailImageView;

        @BindView(R.id.tv_search_result_item_name)
        TextView nameTextView;

        @BindView(R.id.tv_search_result_item_category)
        TextView categoryTextView;

        @BindView(R.id.iv_search_result_item_menu)
        ImageView menuImageView;

        private ResultViewHolder(View itemView) {
            super(itemView);
            // Binding must come first so gameDetailsLayout and menuImageView are set before
            // listeners are attached to them below.
            Unbinder unbinder = ButterKnife.bind(this, itemView);
            getUnbinderList().add(unbinder);
            gameDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while the holder is not tied to a
                    // current position, and indexing the list with it would fail.
                    if (callback != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        callback.onResultClicked(adapterItemList.get(getAdapterPosition()).game);
                    }
                }
            });

            menuImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new popup is built on each tap, anchored to the menu icon; the position is
                    // read when an item is picked, not when the menu opens.
                    PopupMenu popupMenu = new PopupMenu(view.getContext(), menuImageView);
                    Menu menu = popupMenu.getMenu();
                    popupMenu.getMenuInflater().inflate(R.menu.gz_menu_search_result_item, menu);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int itemId = item.getItemId();
                            if (itemId == R.id.action_share_menu_item_gz_search_result_item && callback != null
                                    && getAdapterPosition() != RecyclerView.NO_POSITION) {
                                callback.onShareMenuItemClicked(adapterItemList.get(getAdapterPosition()).game);
                            }

                            // Every picked item is reported as handled, including ids other than
                            // share and picks made while the callback is null.
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        }
    }

    /**
     * Receiver for row events, set through setCallback; while it is null, row taps and share picks
     * are ignored.
     */
    public interface Callback {
        void onResultClicked(@NonNull HomeGame game);

        void onShareMenuItemClicked(@NonNull HomeGame game);
    }
}
