/*
 * Shows a list of contests as cards in a RecyclerView and reports taps on them to a listener.
 * showContests hands over the list. Each bind cancels the card's earlier timers and sets text and
 * colors from the contest status (0 closed, 1 live, 2 upcoming). It then looks up the stored game
 * by code for its wall image and name, wires the click handlers, and starts a per-second countdown
 * plus repeating 3-second timers that swap which of the status, timer and top-score cards is
 * visible. The timers are kept on the view holder, and both rebinding and recycling cancel them.
 */
package co.zalmera.usercontest.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The adapter is declared with the raw holder type, so bind and recycle cast each holder to
 * PrivateContestViewHolder; they rely on onCreateViewHolder being the only source of holders.
 */
public class UserPrivateContestAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Null until showContests is first called; getItemCount reports 0 in that case, so no bind
     * reads it before then.
     */
    private List<ContestsGame> contestsGames;
    private ImageProvider imageProvider;
    private ContestListListener listener;
    /**
     * Created lazily by getServerGamesProvider rather than in the constructor.
     */
    private ServerGamesProvider serverGamesProvider;

    /**
     * The winner and leaderboard callbacks take the same two values in opposite order, so
     * implementers must match on position, not on meaning.
     */
    interface ContestListListener {
        void onContestPlay(String gameCode, String contestId);

        void onPrizeRuleRequested(String contestId);

        void onContestWinnerRequested(String gameName, String contestId);

        void onContestLeaderboardRequested(String contestId, String gameName);

    }

    /**
     * The list starts unset and the game provider is built on first use, so the adapter can be
     * constructed before any data exists.
     */
    UserPrivateContestAdapter(@NonNull Context context, @NonNull ImageProvider imageProvider, ContestListListener listener) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.imageProvider = imageProvider;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The card is inflated without attaching it to the parent, because the RecyclerView
        // attaches it itself; the view type argument is ignored since every row uses the same
        // layout.
        return new PrivateContestViewHolder(layoutInflater.inflate(R.layout.card_private_contest, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final PrivateContestViewHolder myViewHolder = (PrivateContestViewHolder) viewHolder;
        // The holder may have shown another contest before, so its timers must stop before new
        // ones start; otherwise the old ones keep writing that contest's time into these views.
        myViewHolder.cancelTimers();
        // The cancelled countdown's text goes with it; a contest whose time has passed starts none.
        myViewHolder.tvContestTimer.setText("");

        final ContestsGame contestsGame = contestsGames.get(i);
        final boolean isFlashContest = contestsGame.getIsFlashContest();
        // A status outside 0 to 2 matches no case, so the status text, colors and play icon keep
        // whatever the previous bind left on the recycled card.
        final int gameStatus = contestsGame.getContestStatus();  // 0: Closed, 1: Live, 2: Upcoming
        switch (gameStatus) {
            case 0:
                myViewHolder.tvContestStatus.setText("Contest closed");
                myViewHolder.cardContestStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gz_darkGrey));
                myViewHolder.cardContestStatus.setVisibility(View.VISIBLE);
                myViewHolder.imgPlayGame.setVisibility(View.GONE);
                break;
            case 1:
                myViewHolder.tvContestStatus.setText("Live now");
                myViewHolder.cardContestStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gz_lightGreen));
                // The live case sets only the text and color of the status and top-score cards;
                // which card is visible is left to the live rotation timer.
                myViewHolder.tvContestTopScore.setText("Top score : " + contestsGame.getTopScore());
                myViewHolder.cardContestTopScore.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gz_lightGreen));
                myViewHolder.imgPlayGame.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (isFlashContest) {
                    myViewHolder.tvContestStatus.setText("Upcoming flash contest");
                } else {
                    myViewHolder.tvContestStatus.setText("Upcoming contest");
                }
                myViewHolder.cardContestStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gz_lightPrimary));
                myViewHolder.imgPlayGame.setVisibility(View.GONE);
                break;
        }
        // Appending an empty string turns the player count into text before it is set.
        myViewHolder.tvPlayers.setText(contestsGame.getTotalPlayers() + "");
        myViewHolder.tvFees.setText("Rs. " + contestsGame.getBuyIn());
        myViewHolder.tvTotalPrize.setText("Rs. " + contestsGame.getTotalPrize());

        // If no stored game is found, the bind clears the image and click listeners, which may hold
        // the previous contest's, and stops here. No timers restart.
        ServerGame game = getServerGamesProvider().get(contestsGame.getGameCode()); //fetch bytes from database
        if (game == null) {
            Glide.clear(myViewHolder.gameImageView);
            myViewHolder.itemView.setOnClickListener(null);
            myViewHolder.llContestLeaderboard.setOnClickListener(null);
            myViewHolder.layoutPrize.setOnClickListener(null);
            return;
        }
        // The stored bytes are decoded once per bind to get the wall image URL and the game name
        // used by the handlers below.
        final ZalmeraGame contestGame = new ZalmeraGame(game.getGameBytes());
        imageProvider.loadImage(contestGame.getWallUrl(), myViewHolder.gameImageView, 0.5f,
                R.color.gz_holder, R.color.gz_holder);

        // These values are captured by the click handlers, and each bind installs new handlers, so
        // a reused card never acts on an earlier contest.
        final String contestId = contestsGame.getContestId();
        final String gameName = contestGame.getName();
        final String gameCode = contestsGame.getGameCode();
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a live contest sends its id; a closed or upcoming one (status 0 or 2) calls
                // onContestPlay with the game code and a null contest id.
                if (gameStatus != 1) {
                    listener.onContestPlay(gameCode, null);
                }
                else {
                    listener.onContestPlay(gameCode, contestId);
                }
            }
        });

        myViewHolder.llContestLeaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the leaderboard of an upcoming contest are ignored, because it has no
                // results yet.
                if (gameStatus != 2) {
                    listener.onContestLeaderboardRequested(contestId, gameName);
                }
            }
        });

        myViewHolder.layoutPrize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open contests show prize rules, and closed ones show winners instead.
                if (gameStatus != 0) {
                    listener.onPrizeRuleRequested(contestId);
                } else {
                    listener.onContestWinnerRequested(gameName, contestId);
                }
            }
        });
        final String startTime = contestsGame.getStartTime();
        final String endTime = contestsGame.getEndTime();
        // The pattern has no zone or locale set, so the times are read in the device's default
        // time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long startTimeMilli = dateFormat.parse(startTime).getTime();
            long endTimeMilli = dateFormat.parse(endTime).getTime();
            // If either time fails to parse, the error is only logged and no countdown starts, but
            // the code falls through and the rotation timers below still start.
            checkTimeDifference(startTimeMilli, endTimeMilli, gameStatus, myViewHolder, isFlashContest);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both rotation timers start for every status; each one checks the status itself when it
        // fires.
        shuffleCardLive(myViewHolder, gameStatus);
        shuffleCardUpcoming(myViewHolder, gameStatus, isFlashContest);
    }

    /**
     * A card leaving the list, or every card when the list drops this adapter, stops its timers,
     * which would otherwise restart themselves and keep the card's views.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        ((PrivateContestViewHolder) viewHolder).cancelTimers();
    }

    /**
     * Holds the card views, the three timers and the rotation steps, so each bind can cancel what
     * the previous bind started.
     */
    class PrivateContestViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgPlayGame)
        ImageView imgPlayGame;
        @BindView(R.id.gameImageView)
        ImageView gameImageView; //wallpaper
        @BindView(R.id.tvContestStatus)
        TextView tvContestStatus, tvContestTopScore, tvContestTimer, tvPlayers, tvFees, tvTotalPrize;
        @BindView(R.id.cardContestStatus)
        CardView cardContestStatus,  cardContestTopScore, cardContestTimer;
        @BindView(R.id.llContestLeaderboard)
        LinearLayout llContestLeaderboard, layoutPrize;
        /**
         * countDownTimer counts down to the contest's start or end, while the other two drive the
         * card rotation; each new bind or step replaces the stored reference, so cancelTimers
         * always reaches the newest one.
         */
        private CountDownTimer countDownTimer;
        private CountDownTimer countDownTimerLive;
        private CountDownTimer countDownTimerUpcoming;
        /**
         * Live rotation step: 0 shows the timer next, 1 the status, 2 the top score. It is held on
         * the card, so each live card advances its own counter.
         */
        private int showCardLive = 0;
        /**
         * Upcoming rotation step, with the same meanings as the live one. Flash contests only
         * alternate between 0 and 1, while other upcoming contests go 0, 1, 2 and back to 0.
         */
        private int showCardUpcoming = 0;

        private PrivateContestViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated view fields through the view binder before any bind reads them.
            ButterKnife.bind(this, itemView);
        }

        /**
         * The null checks cover a holder that has not been bound yet, since its timers are created
         * only by the first bind.
         */
        private void cancelTimers() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (countDownTimerLive != null) {
                countDownTimerLive.cancel();
            }
            if (countDownTimerUpcoming != null) {
                countDownTimerUpcoming.cancel();
            }
        }
    }

    /**
     * Every 3000 ms, with no work per tick, onFinish advances one step and starts a new timer. The
     * rotation runs until the next bind or the card's recycling cancels it, and cards that are not
     * live keep restarting without changing views.
     */
    private void shuffleCardLive(final PrivateContestViewHolder contestViewHolder, final int gameStatus) {
        // The 1000 ms tick interval is unused, because onTick is empty; only the 3000 ms finish
        // matters.
        contestViewHolder.countDownTimerLive = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (gameStatus == 1) {
                    switch (contestViewHolder.showCardLive) {
                        case 0:
                            contestViewHolder.cardContestTimer.setVisibility(View.VISIBLE);
                            contestViewHolder.cardContestStatus.setVisibility(View.GONE);
                            contestViewHolder.cardContestTopScore.setVisibility(View.GONE);
                            contestViewHolder.showCardLive = 1;
                            break;
                        case 1:
                            contestViewHolder.cardContestStatus.setVisibility(View.VISIBLE);
                            contestViewHolder.cardContestTimer.setVisibility(View.GONE);
                            contestViewHolder.cardContestTopScore.setVisibility(View.GONE);
                            contestViewHolder.showCardLive = 2;
                            break;
                        case 2:
                            contestViewHolder.cardContestStatus.setVisibility(View.GONE);
                            contestViewHolder.cardContestTimer.setVisibility(View.GONE);
                            contestViewHolder.cardContestTopScore.setVisibility(View.VISIBLE);
                            contestViewHolder.showCardLive = 0;
                            break;
                    }
                }
                // Restarting from inside onFinish stores the new timer on the holder, so
                // cancelling the holder's live timer stops the whole rotation.
                shuffleCardLive(contestViewHolder,gameStatus);
            }
        };
        contestViewHolder.countDownTimerLive.start();
    }

    /**
     * Unlike the live rotation, this one restarts only while the status is 2; for any other status
     * onFinish does nothing, so the timer stops after a single 3-second run.
     */
    private void shuffleCardUpcoming(final PrivateContestViewHolder contestViewHolder, final int gameStatus, final boolean isFlashContest) {
        contestViewHolder.countDownTimerUpcoming = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // A flash card swaps between the timer and the status every 3 s and never shows
                // the top-score card, whose text the countdown does not set for flash contests.
                if (gameStatus == 2 && isFlashContest) {
                    if (contestViewHolder.showCardUpcoming == 0) {
                        contestViewHolder.cardContestTimer.setVisibility(View.VISIBLE);
                        contestViewHolder.cardContestStatus.setVisibility(View.GONE);
                        contestViewHolder.cardContestTopScore.setVisibility(View.GONE);
                        contestViewHolder.showCardUpcoming = 1;

                    } else if (contestViewHolder.showCardUpcoming == 1) {
                        contestViewHolder.cardContestStatus.setVisibility(View.VISIBLE);
                        contestViewHolder.cardContestTimer.setVisibility(View.GONE);
                        contestViewHolder.cardContestTopScore.setVisibility(View.GONE);
                        contestViewHolder.showCardUpcoming = 0;
                    }
                    shuffleCardUpcoming(contestViewHolder, gameStatus, isFlashContest);
                } else if (gameStatus == 2) {
                    if (contestViewHolder.showCardUpcoming == 0) {
                        contestViewHolder.cardContestTimer.setVisibility(View.VISIBLE);
                        contestViewHolder.cardContestStatus.setVisibility(View.GONE);
                        contestViewHolder.cardContestTopScore.setVisibility(View.GONE);
                        contestViewHolder.showCardUpcoming = 1;

                    } else if (contestViewHolder.showCardUpcoming == 1) {
                        contestViewHolder.cardContestStatus.setVisibility(View.VISIBLE);
                        contestViewHolder.cardContestTimer.setVisibility(View.GONE);
                        contestViewHolder.cardContestTopScore.setVisibility(View.GONE);
                        contestViewHolder.showCardUpcoming = 2;
                    } else if (contestViewHolder.showCardUpcoming == 2) {
                        contestViewHolder.cardContestStatus.setVisibility(View.GONE);
                        contestViewHolder.cardContestTimer.setVisibility(View.GONE);
                        contestViewHolder.cardContestTopScore.setVisibility(View.VISIBLE);
                        contestViewHolder.showCardUpcoming = 0;
                    }

                    shuffleCardUpcoming(contestViewHolder, gameStatus, isFlashContest);
                }
            }
        };
        contestViewHolder.countDownTimerUpcoming.start();
    }

    /**
     * Picks the countdown target from the status: an upcoming contest counts down to its start and
     * a live one to its end. For example, with status 2 and a start 90,000 ms ahead, a 90,000 ms
     * countdown starts with "Starts in:" text.
     */
    private void checkTimeDifference(long startTime, long endTime, int gameStatus, final PrivateContestViewHolder contestHolder, boolean isFlashContest) {

        // A start time already past, or one on a card that is not upcoming, starts no countdown,
        // so the timer text stays empty as cleared in the bind.
        if (startTime - System.currentTimeMillis() >= 0 && gameStatus == 2) {
            long timeDifference = startTime - System.currentTimeMillis();
            startCountDown(timeDifference, gameStatus, contestHolder, isFlashContest);
            contestHolder.cardContestTimer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gz_lightPrimary));
            contestHolder.cardContestTopScore.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gz_lightPrimary));
        }

        // Each branch needs its own status, so at most one countdown starts per bind.
        if (endTime - System.currentTimeMillis() >= 0 && gameStatus == 1) {
            long timeDifference = endTime - System.currentTimeMillis();
            startCountDown(timeDifference, gameStatus, contestHolder, isFlashContest);
            contestHolder.cardContestTimer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gz_lightGreen));
        }
        // A closed contest hides both the timer and top-score cards, leaving only the status card
        // that the bind showed.
        if(gameStatus == 0){
            contestHolder.cardContestTimer.setVisibility(View.GONE);
            contestHolder.cardContestTopScore.setVisibility(View.GONE);
        }

    }

    private void startCountDown(long timeDifference, final int gameStatus, final PrivateContestViewHolder contestHolder, final boolean isFlashContest) {
        contestHolder.countDownTimer = new CountDownTimer(timeDifference, 1000) {
            public void onTick(long millisUntilFinished) {
                // The time is split into whole hours, leftover minutes and leftover seconds; for
                // example 3,725,000 ms gives hours 1, minutes 62 − 60 = 2 and seconds 3725 − 3720
                // = 5, shown as "Ends in: 01:02:05".
                if (gameStatus == 1) {
                    String showText = "Ends in: ";
                    String timer = String.format(Locale.getDefault(), "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    showText += (timer);
                    contestHolder.tvContestTimer.setText(showText);
                } else if (isFlashContest) {
                    contestHolder.tvContestTimer.setText("Tap to practice");
                } else {
                    String showText = "Starts in: ";
                    String timer = String.format(Locale.getDefault(), "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    showText += (timer);
                    contestHolder.tvContestTimer.setText(showText);
                    // The upcoming rotation shows this text on its top-score step.
                    contestHolder.tvContestTopScore.setText("Tap to practice");
                }
            }

            // At zero nothing happens, so the last tick's text stays on the card and its status is
            // unchanged until the next bind.
            public void onFinish() {

            }
        };
        contestHolder.countDownTimer.start();
    }

    /**
     * Keeps the caller's list reference and redraws every card; each redrawn card cancels its old
     * timers in bind.
     */
    void showContests(List<ContestsGame> contestsGames) {
        this.contestsGames = contestsGames;
        notifyDataSetChanged();
    }

    @NonNull
    public ServerGamesProvider getServerGamesProvider() {
        if (serverGamesProvider == null) {
            serverGamesProvider = new ServerGamesProvider();
        }
        return serverGamesProvider;
    }

    @Override
    public int getItemCount() {
        return contestsGames == null ? 0 : contestsGames.size();
    }
}
