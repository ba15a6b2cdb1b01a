/*
 * Feeds the private contest screen's search results into a RecyclerView list. showSearchGames
 * swaps in the whole list and redraws it. onCreateViewHolder inflates a row whose views
 * SearchGamesViewHolder binds, and onBindViewHolder fills that row from the game at its position.
 * A tap on a row goes to the SearchGameListener given at construction.
 */
package co.zalmera.createcontests.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalmera.R;
import co.zalmera.createcontests.model.ContestGamesListDTO;
import co.zalmera.provider.image.ImageProvider;

import java.util.List;

/**
 * Shows the games matching the search query. A tap hands on the game's name, wall URL and code,
 * as the recent games row does.
 */
public class PrivateSearchGamesAdapter extends RecyclerView.Adapter {

    private LayoutInflater layoutInflater;
    private ImageProvider imageProvider;
    private SearchGameListener listener;
    /**
     * Null until the first showSearchGames call; getItemCount then reports zero, so no row is
     * bound.
     */
    private List<ContestGamesListDTO.ContestGameDTO> gamesList;

    PrivateSearchGamesAdapter(@NonNull Context context, @NonNull ImageProvider imageProvider, SearchGameListener searchGameListener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.imageProvider = imageProvider;
        this.listener = searchGameListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchGamesViewHolder(layoutInflater.inflate(R.layout.item_private_search_game, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchGamesViewHolder viewHolder = (SearchGamesViewHolder) holder;
        final ContestGamesListDTO.ContestGameDTO game = gamesList.get(position);
        imageProvider.loadImage(game.getThumb(), viewHolder.gameImageView, 0.5f, R.color.grey_300, R.color.grey_300);
        viewHolder.gameTitle.setText(game.getName());
        viewHolder.gameCategory.setText(game.getCategory());
        // A new listener is set on every bind and captures the game at this position, so a
        // recycled row reports the game it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSearchGameClickListener(game.getName(), game.getWall(), game.getCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return (gamesList == null) ? 0 : gamesList.size();
    }

    /**
     * Stores the caller's list itself, so later changes to it show after the next redraw; passing
     * null empties the list through getItemCount.
     */
    void showSearchGames(List<ContestGamesListDTO.ContestGameDTO> gamesList) {
        this.gamesList = gamesList;
        notifyDataSetChanged();
    }

    interface SearchGameListener {
        void onSearchGameClickListener(String gameName, String gameUrl, String gameCode);
    }

    public class SearchGamesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_search_game_image)
        ImageView gameImageView;
        @BindView(R.id.tv_search_game_title)
        TextView gameTitle;
        @BindView(R.id.tv_search_game_category)
        TextView gameCategory;

        public SearchGamesViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields from itemView by id; onBindViewHolder relies on
            // these fields being set, so holders must be built through this constructor.
            ButterKnife.bind(this, itemView);
        }
    }
}
