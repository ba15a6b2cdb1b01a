/*
 * Feeds a RecyclerView with a contest scoreboard: an optional game-name header, one row showing
 * the top three scores, then one row per remaining score. Callers push data through showTopScores
 * and showOtherScores. Each stores its list, rebuilds adapterItemList (a flat list of AdapterItem
 * entries) and notifies the view. getItemViewType and onBindViewHolder both index that list, and
 * the view type is a ViewType ordinal that onCreateViewHolder maps back to a layout and holder
 * class. Photos are requested from the ImageProvider while binding.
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
import co.zalmera.contest.model.Score;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

class ScoreAdapter extends RecyclerView.Adapter {

    private ImageProvider imageProvider;
    private LayoutInflater layoutInflater;
    /**
     * Flat row model: RecyclerView position i is element i here. It is rebuilt whole on each data
     * change and never edited in place.
     */
    private List<AdapterItem> adapterItemList;

    //Data
    private String gameName;
    /**
     * Only indices 0 to 2 are read, for the three places of the top row.
     */
    private List<Score> topScoreList;
    private List<Score> otherScoreList;

    /**
     * No data is stored yet, so the list built here is empty and nothing shows until a show method
     * runs.
     */
    ScoreAdapter(@NonNull Context context, @NonNull ImageProvider imageProvider) {
        layoutInflater = LayoutInflater.from(context);
        this.imageProvider = imageProvider;
        adapterItemList = getAdapterItemList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType produces view types from ViewType ordinals. Both sides use ordinal(), so
        // reordering the enum changes the ints but keeps them matched.
        if (viewType == ViewType.GAME_NAME.ordinal()) {
            return new GameNameViewHolder(layoutInflater.inflate(R.layout.item_score_game_name, parent, false));
        } else if (viewType == ViewType.TOP_SCORES.ordinal()) {
            return new TopScorersViewHolder(layoutInflater.inflate(R.layout.item_score_top, parent, false));
        } else if (viewType == ViewType.OTHER_SCORE.ordinal()) {
            return new OtherScorerViewHolder(layoutInflater.inflate(R.layout.item_score_other, parent, false));
        } else {
            throw new IllegalArgumentException("Illegal view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not adapterItem.viewType, picks the branch. They agree because
        // RecyclerView hands back a holder created for this position's view type.
        AdapterItem adapterItem = adapterItemList.get(position);
        if (holder instanceof GameNameViewHolder) {
            GameNameViewHolder viewHolder = (GameNameViewHolder) holder;
            // Example: a game name of Quiz shows as "Game: Quiz".
            viewHolder.nameTextView.setText("Game: " + adapterItem.gameName);
        } else if (holder instanceof TopScorersViewHolder) {
            TopScorersViewHolder viewHolder = (TopScorersViewHolder) holder;

            // All three places are bound the same way: rank and score as decimal strings, name as
            // is, then the photo with the same 0.5f value and gz_grey for both color arguments.
            Score score1 = adapterItem.topScore1;
            viewHolder.score1RankTextView.setText(String.valueOf(score1.getRank()));
            viewHolder.score1NameTextView.setText(score1.getName());
            viewHolder.score1ScoreTextView.setText(String.valueOf(score1.getScore()));
            setTextSizesBasedOnWhoseScore(score1, viewHolder.score1RankTextView, viewHolder.score1NameTextView, viewHolder.score1ScoreTextView);
            imageProvider.loadImage(score1.getPhotoUrl(), viewHolder.score1PhotoImageView, 0.5f, R.color.gz_grey, R.color.gz_grey);


            Score score2 = adapterItem.topScore2;
            viewHolder.score2RankTextView.setText(String.valueOf(score2.getRank()));
            viewHolder.score2NameTextView.setText(score2.getName());
            viewHolder.score2ScoreTextView.setText(String.valueOf(score2.getScore()));
            setTextSizesBasedOnWhoseScore(score2, viewHolder.score2RankTextView, viewHolder.score2NameTextView, viewHolder.score2ScoreTextView);
            imageProvider.loadImage(score2.getPhotoUrl(), viewHolder.score2PhotoImageView, 0.5f, R.color.gz_grey, R.color.gz_grey);

            Score score3 = adapterItem.topScore3;
            viewHolder.score3RankTextView.setText(String.valueOf(score3.getRank()));
            viewHolder.score3NameTextView.setText(score3.getName());
            viewHolder.score3ScoreTextView.setText(String.valueOf(score3.getScore()));
            setTextSizesBasedOnWhoseScore(score3, viewHolder.score3RankTextView, viewHolder.score3NameTextView, viewHolder.score3ScoreTextView);
            imageProvider.loadImage(score3.getPhotoUrl(), viewHolder.score3PhotoImageView, 0.5f, R.color.gz_grey, R.color.gz_grey);
        } else if (holder instanceof OtherScorerViewHolder) {
            OtherScorerViewHolder viewHolder = (OtherScorerViewHolder) holder;

            Score score = adapterItem.otherScore;
            viewHolder.rankTextView.setText(String.valueOf(score.getRank()));
            viewHolder.nameTextView.setText(score.getName());
            viewHolder.scoreTextView.setText(String.valueOf(score.getScore()));
            setTextSizesBasedOnWhoseScore(adapterItem.otherScore, viewHolder.rankTextView, viewHolder.nameTextView, viewHolder.scoreTextView);
            // Rows below the top three pass gz_holder instead of gz_grey for both color arguments.
            imageProvider.loadImage(score.getPhotoUrl(), viewHolder.photoImageView, 0.5f, R.color.gz_holder, R.color.gz_holder);
        }
    }

    @Override
    public int getItemCount() {
        // The constructor and reloadViews always assign a fresh list, so the null branch only
        // guards the field's declared type.
        return adapterItemList == null ? 0 : adapterItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the ordinal so that onCreateViewHolder can compare it against the ViewType
        // values.
        return adapterItemList.get(position).viewType.ordinal();
    }

    @NonNull
    private List<AdapterItem> getAdapterItemList() {
        // The order of the blocks below fixes the row order: header, then the top-three row, then
        // the other scores in list order. Example: three top scores and five others give 6 rows,
        // or 7 when a game name is set.
        List<AdapterItem> adapterItemList = new ArrayList<>();

        if (gameName != null) {
            AdapterItem adapterItem = new AdapterItem(ViewType.GAME_NAME);
            adapterItem.setGameName(gameName);
            adapterItemList.add(adapterItem);
        }

        if (topScoreList != null) {
            AdapterItem adapterItem = new AdapterItem(ViewType.TOP_SCORES);
            // Needs at least three entries, because get throws IndexOutOfBoundsException on a
            // shorter non-null list. Entries past the third are not shown.
            adapterItem.setTopScores(topScoreList.get(0), topScoreList.get(1), topScoreList.get(2));
            adapterItemList.add(adapterItem);
        }

        // A null or empty list adds no rows.
        if (!CollectionUtils.isNullOrEmpty(otherScoreList)) {
            for (Score score : otherScoreList) {
                AdapterItem adapterItem = new AdapterItem(ViewType.OTHER_SCORE);
                adapterItem.setOtherScore(score);
                adapterItemList.add(adapterItem);
            }
        }

        return adapterItemList;
    }

    /**
     * Passing null removes the top-three row; the whole row list is rebuilt either way.
     */
    void showTopScores(@Nullable List<Score> topScoreList) {
        this.topScoreList = topScoreList;
        reloadViews();
    }

    void showOtherScores(@Nullable List<Score> otherScoreList) {
        this.otherScoreList = otherScoreList;
        reloadViews();
    }

    /**
     * The list is replaced wholesale with no per-item diff, so the whole data set is flagged as
     * changed. The reassignment must come first so that the counts RecyclerView reads afterwards
     * match.
     */
    private void reloadViews() {
        adapterItemList = getAdapterItemList();
        notifyDataSetChanged();
    }

    private void setTextSizesBasedOnWhoseScore(@NonNull Score score,
                                               @NonNull TextView rankTextView,
                                               @NonNull TextView nameTextView,
                                               @NonNull TextView scoreTextView) {
    }

    /**
     * Holder for one row below the top three; ButterKnife.bind in the constructor fills its fields
     * from the annotated ids.
     */
    class OtherScorerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView_rank)
        TextView rankTextView;

        @BindView(R.id.imageView_photo)
        ImageView photoImageView;

        @BindView(R.id.textView_name)
        TextView nameTextView;

        @BindView(R.id.textView_score)
        TextView scoreTextView;

        private OtherScorerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the views for all three places in a single row, four per place.
     */
    class TopScorersViewHolder extends RecyclerView.ViewHolder {

        //Score 1
        @BindView(R.id.textView_score_1_rank)
        TextView score1RankTextView;

        @BindView(R.id.imageView_score_1_photo)
        ImageView score1PhotoImageView;

        @BindView(R.id.textView_score_1_name)
        TextView score1NameTextView;

        @BindView(R.id.textView_score_1_score)
        TextView score1ScoreTextView;

        //Score 2
        @BindView(R.id.textView_score_2_rank)
        TextView score2RankTextView;

        @BindView(R.id.imageView_score_2_photo)
        ImageView score2PhotoImageView;

        @BindView(R.id.textView_score_2_name)
        TextView score2NameTextView;

        @BindView(R.id.textView_score_2_score)
        TextView score2ScoreTextView;

        //Score 3
        @BindView(R.id.textView_score_3_rank)
        TextView score3RankTextView;

        @BindView(R.id.imageView_score_3_photo)
        ImageView score3PhotoImageView;

        @BindView(R.id.textView_score_3_name)
        TextView score3NameTextView;

        @BindView(R.id.textView_score_3_score)
        TextView score3ScoreTextView;

        private TopScorersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the header row. Its message text is fixed at creation, so binding only changes
     * the name.
     */
    class GameNameViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView_name)
        TextView nameTextView;

        @BindView(R.id.tv_message)
        TextView tvMessage;

        private GameNameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once here rather than in onBindViewHolder, because the text never depends on the
            // item.
            tvMessage.setText("For each contest, top 3 scorers and 2 random players will be given cash prizes " + getEmojiByUnicode(0x1F4B0));
        }

        /**
         * Character.toChars gives one char, or a surrogate pair of two chars for code points above
         * 0xFFFF, such as the one passed above.
         */
        public String getEmojiByUnicode(int unicode) {
            return new String(Character.toChars(unicode));
        }
    }

    /**
     * Row kinds; their ordinals double as the RecyclerView view-type ints.
     */
    private enum ViewType {
        GAME_NAME,
        TOP_SCORES,
        OTHER_SCORE
    }

    /**
     * Data for one row. Only the fields matching viewType are set; the others stay null.
     */
    private class AdapterItem {
        private ViewType viewType;
        private String gameName;

        private Score topScore1;
        private Score topScore2;
        private Score topScore3;

        private Score otherScore;

        private AdapterItem(@NonNull ViewType viewType) {
            this.viewType = viewType;
        }

        private void setGameName(@NonNull String gameName) {
            this.gameName = gameName;
        }

        private void setTopScores(@NonNull Score topScore1, @NonNull Score topScore2, @NonNull Score topScore3) {
            this.topScore1 = topScore1;
            this.topScore2 = topScore2;
            this.topScore3 = topScore3;
        }

        private void setOtherScore(@NonNull Score otherScore) {
            this.otherScore = otherScore;
        }
    }
}
