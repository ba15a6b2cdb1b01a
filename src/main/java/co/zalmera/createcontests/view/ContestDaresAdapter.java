/*
 * Lists dare texts in a vertical RecyclerView and reports a tapped dare to the DareListener given
 * by its owner. The list is the caller's own object, so the caller changes its contents and then
 * notifies the adapter. Each row is a ContestDaresViewHolder whose tvDare is bound when the holder
 * is created.
 */
package co.zalmera.createcontests.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalmera.R;
import co.zalmera.createcontests.model.ContestDareResponseDTO;

import java.util.List;

public class ContestDaresAdapter extends RecyclerView.Adapter{

  private Context context;
  private LayoutInflater layoutInflater;
  private List<ContestDareResponseDTO.Dare> dareList;
  private DareListener listener;

  ContestDaresAdapter(@NonNull Context context, List<ContestDareResponseDTO.Dare> dareList, DareListener listener) {
    this.context = context;
    this.layoutInflater = LayoutInflater.from(context);
    this.dareList = dareList;
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = layoutInflater.inflate(R.layout.item_contest_dare, parent, false);
    return new ContestDaresViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ContestDaresViewHolder viewHolder = (ContestDaresViewHolder)holder;
    viewHolder.tvDare.setText(dareList.get(position).getText());

    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The position is read at click time instead of using the bound position, since rows can
        // move after binding; NO_POSITION, as when the row is being removed or the data was just
        // reset, is ignored.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
          return;
        }
        listener.onDareSelected(dareList.get(holder.getAdapterPosition()));
      }
    });
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return dareList == null ? 0 : dareList.size();
  }

  interface DareListener{
    void onDareSelected(ContestDareResponseDTO.Dare dare);
  }

  public class ContestDaresViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.tv_dare) TextView tvDare;
    public ContestDaresViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
