/*
 * Turns an optional game name and an optional list of winners into a flat list of rows for a
 * RecyclerView: at most one name row first, then one row per winner. Each setter stores its input,
 * rebuilds the rows from both stored values, and notifies the list of a full change. A row's
 * ViewType ordinal serves as its view type, which onCreateViewHolder maps back to a layout and
 * holder. onBindViewHolder picks the fill logic by holder class.
 */
package co.zalmera.contest.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalmera.R;
import co.zalmera.contest.model.ContestWinners;
import co.zalmera.contest.model.ContestWinners.Winner;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for Contest Winners list
 */

public class ContestWinnerAdapter extends RecyclerView.Adapter {
    /**
     * {@link co.zalmera.contest.view.ContestWinnerAdapter.GameNameViewHolder} to show game name
     */

    private String gameName;
    /**
     * {@link co.zalmera.contest.view.ContestWinnerAdapter.WinnerViewHolder} to show Contest winner list.
     */

    private List<Winner> winnerList;

    private LayoutInflater layoutInflater;
    private ImageProvider imageProvider;
    /**
     * Derived from gameName and winnerList; reloadViews replaces it whole, and it is never edited
     * in place.
     */
    private List<AdapterItem> adapterItemList;

    ContestWinnerAdapter(@NonNull Context context, @NonNull ImageProvider imageProvider) {
        this.layoutInflater = LayoutInflater.from(context);
        this.imageProvider = imageProvider;
        // Both inputs are still null here, so the adapter starts with an empty list and
        // getItemCount returns 0.
        adapterItemList = getAdapterItemList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Reverses getItemViewType: the ordinal stored in each row picks the layout, and any other
        // value throws.
        if (viewType == ViewType.GAME_NAME.ordinal()) {
            return new GameNameViewHolder(layoutInflater.inflate(R.layout.item_score_game_name, parent, false));
        } else if (viewType == ViewType.WINNERS.ordinal()) {
            return new WinnerViewHolder(layoutInflater.inflate(R.layout.item_contest_winner, parent, false));
        } else {
            throw new IllegalArgumentException("Illegal view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AdapterItem adapterItem = adapterItemList.get(position);

        if (viewHolder instanceof GameNameViewHolder) {
            // The name row gets a fixed prefix, so a game name of Chess appears as Game: Chess.
            String gameName = "Game: " + adapterItem.gameName;
            ((GameNameViewHolder) viewHolder).nameTextView.setText(gameName);
        } else if (viewHolder instanceof WinnerViewHolder) {
            WinnerViewHolder holder = (WinnerViewHolder) viewHolder;
            ContestWinners.Winner winner = adapterItem.winner;
            holder.rankTextView.setText(String.valueOf(winner.getRank()));
            holder.nameTextView.setText(winner.getName());
            // The prize follows the symbol built from this code point, so a prize of 500 reads as
            // that symbol, then Rs. 500.
            String prize = getEmojiByUnicode(0x1F4B0) + " Rs. " + winner.getPrize();
            holder.prizeTextView.setText(prize);
            holder.scoreTextView.setText(String.valueOf(winner.getScore()));
            imageProvider.loadImage(winner.getPhoto(), holder.photoImageView, .5f,
                    R.color.gz_holder, R.color.gz_holder);
        }
    }


    @Override
    public int getItemCount() {
        return adapterItemList == null ? 0 : adapterItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return adapterItemList.get(position).viewType.ordinal();
    }

    @NonNull
    private List<AdapterItem> getAdapterItemList() {
        List<AdapterItem> adapterItemList = new ArrayList<>();
        // A null name adds no name row, but an empty string still adds one.
        if (this.gameName != null) {
            AdapterItem adapterItem = new AdapterItem(ViewType.GAME_NAME);
            adapterItem.setGameName(this.gameName);
            adapterItemList.add(adapterItem);
        }

        // A null or empty winner list adds no rows. Example: a name plus three winners gives four
        // rows, with the name at position 0.
        if (!CollectionUtils.isNullOrEmpty(this.winnerList)) {
            for (Winner winner : this.winnerList) {
                AdapterItem adapterItem = new AdapterItem(ViewType.WINNERS);
                adapterItem.setWinner(winner);
                adapterItemList.add(adapterItem);
            }
        }
        return adapterItemList;
    }

    void showGameName(@Nullable String gameName) {
        this.gameName = gameName;
        reloadViews();
    }

    void showWinnersList(@Nullable List<Winner> contestWinnerList) {
        this.winnerList = contestWinnerList;
        reloadViews();
    }

    private void reloadViews() {
        adapterItemList = getAdapterItemList();
        // Rows are not diffed, so every visible row rebinds after each setter.
        notifyDataSetChanged();
    }

    /**
     * Inner class that holds game name.
     */
    class GameNameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_text_view)
        TextView nameTextView;

        private GameNameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Inner class that holds Winner of a contest.
     */
    class WinnerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rank_text_view)
        TextView rankTextView;
        @BindView(R.id.photo_image_view)
        ImageView photoImageView;
        @BindView(R.id.name_text_view)
        TextView nameTextView;
        @BindView(R.id.prize_text_view)
        TextView prizeTextView;
        @BindView(R.id.score_text_view)
        TextView scoreTextView;

        private WinnerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The selected state is set once, when the holder is created. Binding never changes
            // it, so recycled holders keep it.
            prizeTextView.setSelected(true);
            rankTextView.setSelected(true);
            nameTextView.setSelected(true);
            scoreTextView.setSelected(true);
        }
    }

    /**
     * Order matters only through ordinal, which getItemViewType and onCreateViewHolder both use,
     * so the two stay in step.
     */
    private enum ViewType {
        GAME_NAME, WINNERS
    }

    /**
     * One row: viewType says which of gameName or winner is filled, and the other stays null.
     */
    private class AdapterItem {
        private ViewType viewType;
        private String gameName;
        private Winner winner;

        private AdapterItem(@NonNull ViewType viewType) {
            this.viewType = viewType;
        }

        private void setGameName(@NonNull String gameName) {
            this.gameName = gameName;
        }

        private void setWinner(@NonNull Winner winner) {
            this.winner = winner;
        }

    }

    /**
     * Code points above U+FFFF need two chars, which Character.toChars supplies as a surrogate
     * pair; an invalid value makes it throw IllegalArgumentException.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

}
