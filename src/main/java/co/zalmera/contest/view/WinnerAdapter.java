/*
 * Shows a fixed list of winners, one row each with rank, photo, name and prize amount. The list is
 * given once to the constructor and never replaced, so getItemCount and onBindViewHolder read the
 * same winnerList, and a null list gives zero rows. Rows for the user's own win get larger text
 * than the others.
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
import co.zalmera.contest.model.Winner;
import co.zalmera.provider.image.ImageProvider;

import java.util.List;

class WinnerAdapter extends RecyclerView.Adapter {

    private ImageProvider imageProvider;
    private LayoutInflater layoutInflater;
    private List<Winner> winnerList;

    WinnerAdapter(@NonNull Context context, @NonNull ImageProvider imageProvider, @Nullable List<Winner> winnerList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.imageProvider = imageProvider;
        this.winnerList = winnerList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is ignored. Inflating with attachToRoot false
        // leaves attaching the row to RecyclerView.
        return new WinnerViewHolder(layoutInflater.inflate(2131427438, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WinnerViewHolder viewHolder = (WinnerViewHolder) holder;
        Winner winner = winnerList.get(position);

        viewHolder.rankTextView.setText(String.valueOf(winner.getRank()));
        viewHolder.nameTextView.setText(winner.getName());
        // Example: an amount of 500 shows as "Rs 500".
        viewHolder.amountTextView.setText("Rs " + winner.getAmount());
        setTextSizesBasedOnWhoseWin(winner, viewHolder.rankTextView, viewHolder.nameTextView, viewHolder.amountTextView);

        imageProvider.loadImage(winner.getPhotoUrl(), viewHolder.photoImageView, 0.5f, R.color.gz_holder, R.color.gz_holder);
    }

    /**
     * Sizes are set in both branches on every bind because holders are reused: without the else
     * branch, a recycled row last bound for an own win would keep the larger sizes.
     * setTextSize(float) uses scaled pixels, so an own win gets 20/22/22 sp and other rows
     * 18/20/20 sp.
     */
    private void setTextSizesBasedOnWhoseWin(@NonNull Winner winner,
                                               @NonNull TextView rankTextView,
                                               @NonNull TextView nameTextView,
                                               @NonNull TextView scoreTextView) {
        if (winner.isOwnWin()) {
            rankTextView.setTextSize(20);
            nameTextView.setTextSize(22);
            scoreTextView.setTextSize(22);
        } else {
            rankTextView.setTextSize(18);
            nameTextView.setTextSize(20);
            scoreTextView.setTextSize(20);
        }
    }

    @Override
    public int getItemCount() {
        return winnerList == null ? 0 : winnerList.size();
    }

    class WinnerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView_rank)
        TextView rankTextView;

        @BindView(R.id.imageView_photo)
        ImageView photoImageView;

        @BindView(R.id.textView_name)
        TextView nameTextView;

        @BindView(R.id.textView_amount)
        TextView amountTextView;

        private WinnerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
