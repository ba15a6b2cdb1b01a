/*
 * Adapts a list of prize entries to RecyclerView rows, each showing the entry's key as the prize
 * name and its value as the amount, both rendered from HTML. The adapter keeps the list reference
 * it is given rather than a copy, so the owner can change that list in place and then call
 * notifyDataSetChanged to refresh the rows.
 */
package co.zalmera.contest.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalmera.R;
import co.zalmera.contest.model.ContestsPrizesResponseDTO;

import java.util.List;

public class PrizeRuleAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ContestsPrizesResponseDTO.Prizes> prizeList;

    PrizeRuleAdapter(@NonNull Context context, List<ContestsPrizesResponseDTO.Prizes> prizeList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.prizeList = prizeList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent to get its layout params, but with attachToRoot false, because
        // RecyclerView adds the row itself.
        return new PrizeRuleViewHolder(layoutInflater.inflate(R.layout.item_prize_rule, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PrizeRuleViewHolder.
        PrizeRuleViewHolder viewHolder = (PrizeRuleViewHolder) holder;
        ContestsPrizesResponseDTO.Prizes prize = prizeList.get(position);
        viewHolder.tvName.setText(Html.fromHtml(prize.getKey()));
        viewHolder.tvAmount.setText(Html.fromHtml(prize.getValue()));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return prizeList == null ? 0 : prizeList.size();
    }

    class PrizeRuleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_prize_name)
        TextView tvName;
        @BindView(R.id.tv_prize_amount)
        TextView tvAmount;

        private PrizeRuleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
