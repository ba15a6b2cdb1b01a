/*
 * Feeds a RecyclerView leaderboard from two lists of Winner: an optional podium row holding the
 * first three winners, followed by one row per remaining winner. showTopScores and showOtherScores
 * each store their list, rebuild adapterItemList from both lists and notify the view, so either
 * list may arrive first or be replaced later. getItemViewType reports each item's ViewType ordinal
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder then copies rank, name,
 * amount and photo into the holder and sizes the text by whether the win is the player's own.
 */
package co.zalmera.leaderboards.view;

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
import co.zalmera.contest.model.Winner;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

class LeaderboardsAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ImageProvider imageProvider;
    private List<Winner> topWinnerList;
    private List<Winner> otherWinnerList;
    private List<AdapterItem> adapterItemList;

    /**
     * Starts with an empty item list, since both winner lists are still null at this point.
     */
    LeaderboardsAdapter(@NonNull Context context, @NonNull ImageProvider imageProvider) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.imageProvider = imageProvider;
        adapterItemList = getAdapterItemList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are ViewType ordinals, matching what getItemViewType returns; any other value
        // throws.
        if (viewType == ViewType.TOP_SCORES.ordinal()) {
            return new TopScorersViewHolder(
                layoutInflater.inflate(R.layout.item_leaderboards_top, parent, false));
        } else if (viewType == ViewType.OTHER_SCORE.ordinal()) {
            return new OtherScorerViewHolder(
                layoutInflater.inflate(R.layout.item_leaderboards_other, parent, false));
        } else {
            throw new IllegalArgumentException("Illegal view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class was chosen from this item's ViewType, so a TopScorersViewHolder pairs
        // with an item whose three topScore fields were set, and an OtherScorerViewHolder with one
        // whose otherScore was set.
        AdapterItem adapterItem = adapterItemList.get(position);
        if (holder instanceof TopScorersViewHolder) {
            TopScorersViewHolder topScorersViewHolder = (TopScorersViewHolder) holder;

            Winner topScore1 = adapterItem.topScore1;
            topScorersViewHolder.score1RankTextView.setText(String.valueOf(topScore1.getRank()));
            topScorersViewHolder.score1NameTextView.setText(topScore1.getName());
            // Amounts get a fixed "Rs. " prefix before their string form, so an amount of 500
            // shows as "Rs. 500".
            topScorersViewHolder.score1ScoreTextView.setText("Rs. " + topScore1.getAmount());
            // Sizes are set on every bind, not only for own wins, because a recycled view would
            // otherwise keep the larger size from an earlier row.
            setTextSizesBasedOnWhoseWin(topScore1, topScorersViewHolder.score1RankTextView,
                topScorersViewHolder.score1NameTextView, topScorersViewHolder.score1ScoreTextView);
            // Top slots use gz_grey for both colour arguments, while other rows use gz_holder.
            imageProvider.loadImage(topScore1.getPhotoUrl(),
                topScorersViewHolder.score1PhotoImageView, 0.5f, R.color.gz_grey,
                R.color.gz_grey);

            Winner topScore2 = adapterItem.topScore2;
            topScorersViewHolder.score2RankTextView.setText(String.valueOf(topScore2.getRank()));
            topScorersViewHolder.score2NameTextView.setText(topScore2.getName());
            topScorersViewHolder.score2ScoreTextView.setText("Rs. " + topScore2.getAmount());
            setTextSizesBasedOnWhoseWin(topScore2, topScorersViewHolder.score2RankTextView,
                topScorersViewHolder.score2NameTextView, topScorersViewHolder.score2ScoreTextView);
            imageProvider.loadImage(topScore2.getPhotoUrl(),
                topScorersViewHolder.score2PhotoImageView, 0.5f, R.color.gz_grey,
                R.color.gz_grey);

            Winner topScore3 = adapterItem.topScore3;
            topScorersViewHolder.score3RankTextView.setText(String.valueOf(topScore3.getRank()));
            topScorersViewHolder.score3NameTextView.setText(topScore3.getName());
            topScorersViewHolder.score3ScoreTextView.setText("Rs. " + topScore3.getAmount());
            setTextSizesBasedOnWhoseWin(topScore3, topScorersViewHolder.score3RankTextView,
                topScorersViewHolder.score3NameTextView, topScorersViewHolder.score3ScoreTextView);

            imageProvider.loadImage(topScore3.getPhotoUrl(),
                topScorersViewHolder.score3PhotoImageView, 0.5f, R.color.gz_grey,
                R.color.gz_grey);

        } else if (holder instanceof OtherScorerViewHolder) {
            OtherScorerViewHolder otherScorerViewHolder = (OtherScorerViewHolder) holder;
            Winner otherWinner = adapterItem.otherScore;
            otherScorerViewHolder.rankTextView.setText(String.valueOf(otherWinner.getRank()));
            otherScorerViewHolder.nameTextView.setText(otherWinner.getName());
            otherScorerViewHolder.scoreTextView.setText("Rs. " + otherWinner.getAmount());
            setTextSizesBasedOnWhoseWin(adapterItem.otherScore, otherScorerViewHolder.rankTextView,
                otherScorerViewHolder.nameTextView, otherScorerViewHolder.scoreTextView);
            imageProvider.loadImage(otherWinner.getPhotoUrl(),
                otherScorerViewHolder.photoImageView, 0.5f, R.color.gz_holder,
                R.color.gz_holder);
        }
    }

    @Override public int getItemCount() {
        // Returns 0 if adapterItemList is null. Otherwise it returns the podium row, if any, plus
        // one row per other winner; for example, three top winners and seven others give 8.
        return adapterItemList == null ? 0 : adapterItemList.size();
    }

    @Override public int getItemViewType(int position) {
        // Returns the item's ViewType ordinal, which is 0 for TOP_SCORES and 1 for OTHER_SCORE in
        // the enum's current order.
        return adapterItemList.get(position).viewType.ordinal();
    }

    /**
     * Rebuilds the rows from scratch on every call, so no stale item survives a list change; the
     * podium row, when present, is at position 0.
     */
    @NonNull private List<AdapterItem> getAdapterItemList() {
        List<AdapterItem> adapterItemList = new ArrayList<>();
        if (topWinnerList != null) {
            AdapterItem item = new AdapterItem(ViewType.TOP_SCORES);
            // Only the first three entries are read. A top list with fewer than three throws
            // IndexOutOfBoundsException here, and any extra entries are ignored.
            item.setTopScores(topWinnerList.get(0), topWinnerList.get(1), topWinnerList.get(2));
            adapterItemList.add(item);
        }
        // A null or empty list of other winners adds no rows; for example, a podium alone gives a
        // single item.
        if (!CollectionUtils.isNullOrEmpty(otherWinnerList)) {
            for (Winner winner : otherWinnerList) {
                AdapterItem item = new AdapterItem(ViewType.OTHER_SCORE);
                item.setOtherScore(winner);
                adapterItemList.add(item);
            }
        }
        return adapterItemList;
    }

    /**
     * Passing null removes the podium row on the rebuild.
     */
    void showTopScores(@Nullable List<Winner> topWinnerList) {
        this.topWinnerList = topWinnerList;
        reloadViews();
    }

    /**
     * Passing null or an empty list clears all other-winner rows while keeping the podium.
     */
    void showOtherScores(@Nullable List<Winner> otherWinnerList) {
        this.otherWinnerList = otherWinnerList;
        reloadViews();
    }

    /**
     * setTextSize with a single float uses scaled pixels, so own-win rows get 20/22/22 sp against
     * 18/20/20 sp for everyone else.
     */
    private void setTextSizesBasedOnWhoseWin(@NonNull Winner winner,
        @NonNull TextView rankTextView, @NonNull TextView nameTextView,
        @NonNull TextView scoreTextView) {
        if (winner.isOwnWin()) {
            rankTextView.setTextSize(20f); //set bigger size for the player's own win
            nameTextView.setTextSize(22f);
            scoreTextView.setTextSize(22f);
        } else {
            rankTextView.setTextSize(18f);
            nameTextView.setTextSize(20f);
            scoreTextView.setTextSize(20f);
        }
    }

    private void reloadViews() {
        adapterItemList = getAdapterItemList();
        // notifyDataSetChanged redraws every row because the list is replaced wholesale and no
        // per-item differences are computed.
        notifyDataSetChanged();
    }

    /**
     * Declaration order fixes the ordinals used as view types, so reordering the constants changes
     * the mapping in getItemViewType and onCreateViewHolder together.
     */
    private enum ViewType {
        TOP_SCORES, OTHER_SCORE;
    }

    /**
     * One row of the list: a TOP_SCORES item uses only the three topScore fields and an
     * OTHER_SCORE item uses only otherScore, leaving the other fields null.
     */
    private class AdapterItem {
        private Winner otherScore;
        private Winner topScore1, topScore2, topScore3;
        private ViewType viewType;

        private AdapterItem(@NonNull ViewType viewType) {
            this.viewType = viewType;
        }

        private void setTopScores(@NonNull Winner topScore1, @NonNull Winner topScore2,
            @NonNull Winner topScore3) {
            this.topScore1 = topScore1;
            this.topScore2 = topScore2;
            this.topScore3 = topScore3;
        }

        private void setOtherScore(@NonNull Winner otherScore) {
            this.otherScore = otherScore;
        }
    }

    class TopScorersViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.score1_rank_text_view) TextView score1RankTextView;
        @BindView(R.id.score1_photo_image_view) ImageView score1PhotoImageView;
        @BindView(R.id.score1_name_text_view) TextView score1NameTextView;
        @BindView(R.id.score1_score_text_view) TextView score1ScoreTextView;
        @BindView(R.id.score2_rank_text_view) TextView score2RankTextView;
        @BindView(R.id.score2_photo_image_view) ImageView score2PhotoImageView;
        @BindView(R.id.score2_name_text_view) TextView score2NameTextView;
        @BindView(R.id.score2_score_text_view) TextView score2ScoreTextView;
        @BindView(R.id.score3_rank_text_view) TextView score3RankTextView;
        @BindView(R.id.score3_photo_image_view) ImageView score3PhotoImageView;
        @BindView(R.id.score3_name_text_view) TextView score3NameTextView;
        @BindView(R.id.score3_score_text_view) TextView score3ScoreTextView;

        private TopScorersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class OtherScorerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rank_text_view) TextView rankTextView;
        @BindView(R.id.photo_image_view) ImageView photoImageView;
        @BindView(R.id.name_text_view) TextView nameTextView;
        @BindView(R.id.score_text_view) TextView scoreTextView;

        /**
         * Binds the four row views from itemView before any bind call reads them.
         */
        private OtherScorerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
