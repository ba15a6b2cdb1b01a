/*
 * Adapter for the horizontal strip of recent contest games. Its list holds ContestsGame entries,
 * and each row uses only the entry's game code to look up a ServerGame in the local store. The row
 * builds a ZalmeraGame from the stored bytes and shows that game's wall image and name. Tapping a
 * row hands the game's name, wall URL and code to the listener the activity supplied.
 * showRecentGames replaces the whole list, and until it is first called the adapter reports no
 * items.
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

import com.bumptech.glide.Glide;

import co.zalmera.R;
import co.zalmera.provider.database.greendao.ContestsGame;
import co.zalmera.provider.database.greendao.ServerGame;
import co.zalmera.provider.database.greendao.ServerGamesProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.sdk.main.ZalmeraGame;

import java.util.List;

public class PrivateContestRecentGamesAdapter extends RecyclerView.Adapter{

    private LayoutInflater layoutInflater;
    private Context context;
    private ImageProvider imageProvider;
    private RecentGameListener listener;
    /**
     * Null until showRecentGames is first called; getItemCount counts null as empty, so
     * onBindViewHolder never reads it while null.
     */
    private List<ContestsGame> contestsGames;
    private ServerGamesProvider serverGamesProvider;


    PrivateContestRecentGamesAdapter(@NonNull Context context, @NonNull ImageProvider imageProvider, RecentGameListener recentGameListener) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.imageProvider = imageProvider;
        this.listener = recentGameListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentGamesViewHolder(layoutInflater.inflate(R.layout.item_recent_games, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecentGamesViewHolder viewHolder = (RecentGamesViewHolder) holder;
        // position is always in range, because getItemCount returns this same list's size.
        ContestsGame contestsGame = contestsGames.get(position);
        // A game code without a stored ServerGame empties the row, which may hold another game from
        // an earlier bind, and returns before the row is filled in.
        ServerGame serverGame = getServerGamesProvider().get(contestsGame.getGameCode());
        if (serverGame == null) {
            // Glide.clear cancels any pending load into this view and releases its image, so a
            // recycled row does not keep showing another game's picture.
            Glide.clear(viewHolder.gameImageView);
            viewHolder.gameTitle.setText(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Final so the click listener below can capture it; the name, wall URL and code are read
        // from this instance when the row is tapped.
        final ZalmeraGame zalmeraGame = new ZalmeraGame(serverGame.getGameBytes());
        imageProvider.loadImage(zalmeraGame.getWallUrl(), viewHolder.gameImageView, 0.5f, R.color.grey_300, R.color.grey_300);
        viewHolder.gameTitle.setText(zalmeraGame.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRecentGameClickListener(zalmeraGame.getName(), zalmeraGame.getWallUrl(), zalmeraGame.getCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return (contestsGames == null) ? 0 : contestsGames.size();
    }

    void showRecentGames(List<ContestsGame> contestsGames) {
        this.contestsGames = contestsGames;
        // A full refresh: every visible row is rebound, with no item-level change animations.
        notifyDataSetChanged();
    }

    interface RecentGameListener {
        void onRecentGameClickListener(String gameName, String gameUrl, String gameCode);
    }

    /**
     * An inner class, not static; the ButterKnife binder fills its two fields during the
     * constructor.
     */
    public class RecentGamesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_game_image)
        ImageView gameImageView;
        @BindView(R.id.tv_game_title)
        TextView gameTitle;

        public RecentGamesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @NonNull
    public ServerGamesProvider getServerGamesProvider() {
        if (serverGamesProvider == null) {
            serverGamesProvider = new ServerGamesProvider();
        }
        return serverGamesProvider;
    }

}
