/*
 * Fills a RecyclerView with one card per ContestsGame from the list given to showContests, and
 * picks texts, colours and click actions by contest status: 0 closed, 1 live, 2 upcoming. When the
 * game's ServerGame is found, a bind loads its image, wires clicks to the ContestListListener, and
 * parses the start and end times to run a one-second countdown. It also starts two 3-second timers
 * that rotate which of the timer, status and top-score cards is visible. All three timers live on
 * the ContestViewHolder and are cancelled before each rebind and on recycle, and the first row may
 * show a showcase tip.
 */
package co.zalmera.contest.view;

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
import co.zalmera.contest.util.sharedpreferences.ContestPreferences;
import co.zalmera.provider.database.greendao.ContestsGame;
import co.zalmera.provider.database.greendao.ServerGame;
import co.zalmera.provider.database.greendao.ServerGamesProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.util.LoginUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class ContestAdapter extends RecyclerView.Adapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Null until showContests supplies a list, and getItemCount reports zero rows meanwhile; the
     * adapter keeps the caller's list, not a copy.
     */
    private List<ContestsGame> contestsGames;
    private ImageProvider imageProvider;
    private ContestListListener listener;
    private ContestHomeActivity contestHomeActivity;
    private ServerGamesProvider serverGamesProvider;

    ContestAdapter(@NonNull Context context, @NonNull ContestHomeActivity contestHomeActivity,
                   @NonNull ImageProvider imageProvider, ContestListListener listener) {
        this.context = context;
        this.contestHomeActivity = contestHomeActivity;
        this.layoutInflater = LayoutInflater.from(context);
        this.imageProvider = imageProvider;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses item_contest; attachToRoot is false because
        // RecyclerView adds the row to parent itself.
        return new ContestViewHolder(layoutInflater.inflate(R.layout.item_contest, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ContestViewHolder contestViewHolder = (ContestViewHolder) holder;

        // Cancelling first keeps a timer started for this holder's previous contest from writing
        // into the views about to be rebound. The card indices showCardLive and showCardUpcoming
        // are not reset, so rotation resumes where the holder left off.
        contestViewHolder.cancelTimers();
        // The cancelled countdown's text goes with it; a contest whose time has passed starts none.
        contestViewHolder.tvContestTimer.setText("");

        ContestsGame contestsGame = contestsGames.get(position);
        boolean isFlashContest = contestsGame.getIsFlashContest();
        // Status 0 is shown as closed, 1 as live and 2 as upcoming; any other value matches no
        // case below and leaves the status card as the last binding set it.
        final int gameStatus = contestsGame.getContestStatus();

        switch (gameStatus) {
            case 0:
                contestViewHolder.tvContestStatus.setText("Contest closed");
                contestViewHolder.cardContestStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gz_darkGrey));
                // Closed rows do not cycle, so the status card an earlier binding's cycling hid is
                // shown again.
                contestViewHolder.cardContestStatus.setVisibility(View.VISIBLE);
                contestViewHolder.imgPlayGame.setVisibility(View.GONE);
                break;
            case 1:
                contestViewHolder.tvContestStatus.setText("Live now");
                contestViewHolder.cardContestStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gz_lightGreen));
                // Only live rows set the top-score text here; regular upcoming rows get theirs
                // from the countdown, and closed and flash rows set none.
                contestViewHolder.tvContestTopScore.setText("Top score : " + (contestsGame.getTopScore()));
                contestViewHolder.cardContestTopScore.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gz_lightGreen));
                contestViewHolder.imgPlayGame.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (isFlashContest)
                    contestViewHolder.tvContestStatus.setText("Upcoming flash contest");
                else
                    contestViewHolder.tvContestStatus.setText("Upcoming contest");
                contestViewHolder.cardContestStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gz_lightPrimary));
                contestViewHolder.imgPlayGame.setVisibility(View.GONE);
                break;
        }

        // Appending "" makes the argument a String, so setText shows it as text; passed as an int,
        // it would be read as a string resource id.
        contestViewHolder.tvPlayers.setText(contestsGame.getTotalPlayers() + "");
        contestViewHolder.tvFees.setText("Rs. " + contestsGame.getBuyIn());
        contestViewHolder.tvTotalPrize.setText("Rs. " + contestsGame.getTotalPrize());

        // With no ServerGame for this code, nothing below runs. The image and click listeners of an
        // earlier binding are cleared, and there are no timers and no showcase for this binding.
        ServerGame serverGame = getServerGamesProvider().get(contestsGame.getGameCode());

        if (serverGame == null) {
            Glide.clear(contestViewHolder.gameImageView);
            contestViewHolder.itemView.setOnClickListener(null);
            contestViewHolder.llContestLeaderboard.setOnClickListener(null);
            contestViewHolder.layoutPrize.setOnClickListener(null);
            return;
        }

        // The game's name and wall image come from the ServerGame's stored bytes, not from the
        // contest record.
        ZalmeraGame zalmeraGame = new ZalmeraGame(serverGame.getGameBytes());
        imageProvider.loadImage(zalmeraGame.getWallUrl(), contestViewHolder.gameImageView, 0.5F,
                R.color.gz_holder, R.color.gz_holder);

        // These finals and gameStatus are captured by the click listeners below, so a click acts
        // on the contest as it was at this bind until the row is bound again.
        final String contestId = contestsGame.getContestId();
        final String gameName = zalmeraGame.getName();
        final String gameCode = contestsGame.getGameCode();

        // Only a live contest (status 1) passes its contestId; closed and upcoming ones pass null.
        // For example, a tap on an upcoming card calls onContestPlay(gameCode, null).
        contestViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameStatus != 1) {
                    listener.onContestPlay(gameCode, null);
                } else {
                    listener.onContestPlay(gameCode, contestId);
                }
            }
        });

        contestViewHolder.llContestLeaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upcoming contests (status 2) ignore leaderboard taps; closed and live ones pass
                // contestId first and gameName second.
                if (gameStatus != 2) {
                    listener.onContestLeaderboardRequested(contestId, gameName);
                }
            }
        });

        contestViewHolder.layoutPrize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed contests (status 0) ask for winners instead of prize rules;
                // onContestWinnerRequested takes gameName before contestId, the reverse of the
                // leaderboard call.
                if (gameStatus != 0) {
                    listener.onPrizeRuleRequested(contestId);
                } else {
                    listener.onContestWinnerRequested(gameName, contestId);
                }
            }
        });

        String startTime = contestsGame.getStartTime();
        String endTime = contestsGame.getEndTime();

        // The pattern reads year-month-day followed by 24-hour hours:minutes:seconds, in the
        // device's default time zone; a new instance per bind means none is shared between calls.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date startDate = simpleDateFormat.parse(startTime);
            Date endDate = simpleDateFormat.parse(endTime);

            // A time that fails to parse skips checkTimeDifference, so no countdown starts and the
            // timer text stays empty, but the card-cycling timers below still start.
            checkTimeDifference(startDate.getTime(), endDate.getTime(), gameStatus,
                    contestViewHolder, isFlashContest);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both cycling timers start for every status; each gates its card changes on gameStatus,
        // so at most one of them moves cards for a given row.
        shuffleCardLive(contestViewHolder, gameStatus);
        shuffleCardUpcoming(contestViewHolder, gameStatus, isFlashContest);

        // Only the row bound at position 0 may show a showcase tip.
        if (position == 0)
            showShowcase(contestViewHolder);
    }

    /**
     * A recycled row's timers are cancelled, or they would keep rescheduling and holding its views.
     * ContestHomeActivity recycles every row at destroy.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((ContestViewHolder) holder).cancelTimers();
    }

    @Override
    public int getItemCount() {
        return contestsGames == null ? 0 : contestsGames.size();
    }

    /**
     * Each timer waits 3000 ms once, and its onFinish builds and starts a new one. The holder
     * field is replaced every round, so the cancels in onBindViewHolder and onViewRecycled always
     * reach the current timer. Live rows rotate timer, status, then top score.
     */
    private void shuffleCardLive(final ContestViewHolder contestViewHolder, final int gameStatus) {

        // CountDownTimer(3000, 1000) ticks once a second, but onTick is empty, so only onFinish
        // acts and the first card change comes 3 s after bind. Example with showCardLive 0: the
        // timer card shows at 3 s, status at 6 s, top score at 9 s, and the timer again at 12 s.
        contestViewHolder.countDownTimerLive = new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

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

                        default:
                            break;
                    }
                }

                // Reschedules whatever the status, so rows that are not live also keep an idle 3 s
                // timer running until they are rebound or recycled.
                shuffleCardLive(contestViewHolder, gameStatus);
            }
        };

        contestViewHolder.countDownTimerLive.start();
    }

    /**
     * Upcoming rows cycle like shuffleCardLive but on showCardUpcoming: a flash contest alternates
     * timer and status, and a regular one rotates timer, status, then top score. For any other
     * status onFinish does nothing, so this timer runs one 3 s round and stops.
     */
    private void shuffleCardUpcoming(final ContestViewHolder contestViewHolder, final int gameStatus, final boolean isFlashContest) {

        contestViewHolder.countDownTimerUpcoming = new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Flash rows never reach the top-score card, since their countdown puts "Tap to
                // practice" in the timer text instead.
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

                        // Setting 0 here, not 2, is what keeps flash rows to two cards.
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
     * gameStatus is a single value, so only one of the first two branches can run, and the
     * holder's single countDownTimer field is enough. Example: an upcoming contest starting 90
     * minutes from now gives a difference of 5,400,000 ms and a countdown of that length. An
     * upcoming contest whose start has passed, or a live one past its end, starts none and keeps
     * the empty timer text.
     */
    private void checkTimeDifference(long startTime, long endTime, int gameStatus, ContestViewHolder contestViewHolder, boolean isFlashContest) {
        long timeDifferenceStartTime = startTime - System.currentTimeMillis();
        long timeDifferenceEndTime = endTime - System.currentTimeMillis();

        if (timeDifferenceStartTime >= 0 && gameStatus == 2) {
            // The remaining time is read from the clock again, a few milliseconds after the
            // difference tested above.
            startCountDown(startTime - System.currentTimeMillis(), gameStatus, contestViewHolder, isFlashContest);

            contestViewHolder.cardContestTimer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gz_lightPrimary));
            contestViewHolder.cardContestTopScore.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gz_lightPrimary));
        }

        if (timeDifferenceEndTime >= 0 && gameStatus == 1) {
            startCountDown(endTime - System.currentTimeMillis(), gameStatus, contestViewHolder, isFlashContest);
            contestViewHolder.cardContestTimer.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gz_lightGreen));
        }

        // Closed rows keep only the status card in view; their cycling timers change nothing,
        // because those gate on status 1 and 2.
        if (gameStatus == 0) {
            contestViewHolder.cardContestTimer.setVisibility(View.GONE);
            contestViewHolder.cardContestTopScore.setVisibility(View.GONE);
        }
    }

    /**
     * Counts down maxTimeInMillis in 1 s ticks and rewrites text on each tick; onFinish is empty,
     * so the last tick's text stays until the row is rebound.
     */
    private void startCountDown(long maxTimeInMillis, final int gameStatus, final ContestViewHolder contestViewHolder, final boolean isFlashContest) {
        contestViewHolder.countDownTimer = new CountDownTimer(maxTimeInMillis, 1000) {

            public void onTick(long millisUntilFinished) {

                if (gameStatus == 1) {
                    // Hours are whole hours, and minutes and seconds are what remains after
                    // removing the larger unit. Example: 3,725,000 ms gives 1 h, 62 − 60 = 2 min
                    // and 3725 − 3720 = 5 s, shown as "01:02:05"; %02d only pads, so 100 hours
                    // shows as "100:00:00" with no day unit.
                    String text = "Ends in: " + String.format(Locale.getDefault(), "%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                    contestViewHolder.tvContestTimer.setText(text);
                } else {
                    // Flash upcoming rows show "Tap to practice" in the timer text and never a
                    // time; regular upcoming rows put it on the top-score card instead.
                    if (isFlashContest) {
                        contestViewHolder.tvContestTimer.setText("Tap to practice");
                    } else {
                        String text = "Starts in: " + String.format(Locale.getDefault(), "%02d:%02d:%02d",
                                TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                        contestViewHolder.tvContestTimer.setText(text);
                        contestViewHolder.tvContestTopScore.setText("Tap to practice");
                    }
                }
            }

            public void onFinish() {
            }

        };
        contestViewHolder.countDownTimer.start();
    }

    /**
     * Needs the holder still at adapter position 0 and LoginUtils.isPhoneNumberAvailable()
     * returning true. The stored count from ContestPreferences then picks the tip: 3 targets the
     * leaderboard area, 2 the prize area, and any other value shows nothing.
     */
    private void showShowcase(ContestViewHolder contestViewHolder) {
        if (contestViewHolder.getAdapterPosition() != 0)
            return;

        if (!LoginUtils.isPhoneNumberAvailable())
            return;

        ContestPreferences contestPreferences = new ContestPreferences();

        MaterialShowcaseView.Builder showcaseBuilder;

        if (contestPreferences.getShowCaseShown() == 3) {
            // The cast requires the adapter's context to be a ContestHomeActivity; singleUse gives
            // the tip an id so the library shows it only once per id.
            showcaseBuilder = new MaterialShowcaseView.Builder((ContestHomeActivity) context)
                    .setTarget(contestViewHolder.itemView.findViewById(R.id.llContestLeaderboard))
                    .setTitleText("Tap here to see the contest's leaderboards")
                    .singleUse("Leaderboard")
                    .setDismissOnTouch(true);

            if (context != null)
                showcaseBuilder.show();

        } else if (contestPreferences.getShowCaseShown() == 2) {
            showcaseBuilder = new MaterialShowcaseView.Builder((ContestHomeActivity) context)
                    .setTarget(contestViewHolder.itemView.findViewById(R.id.layoutPrize))
                    .setTitleText("Tap here to see prize rules")
                    .singleUse("Prize")
                    .setDismissOnTouch(true);

            if (context != null)
                showcaseBuilder.show();
        }
    }

    /**
     * Takes the caller's list itself and rebinds every row; passing null leaves the adapter with
     * zero rows.
     */
    void showContests(List<ContestsGame> contestsGames) {
        this.contestsGames = contestsGames;
        notifyDataSetChanged();
    }

    @NonNull
    public ServerGamesProvider getServerGamesProvider() {
        // Created lazily and not synchronised; it is reached from onBindViewHolder, which
        // RecyclerView calls on the main thread.
        if (this.serverGamesProvider == null) {
            this.serverGamesProvider = new ServerGamesProvider();
        }
        return this.serverGamesProvider;
    }

    /**
     * Receives taps from the rows; onContestPlay gets a null contestId for contests that are not
     * live.
     */
    interface ContestListListener {
        void onPrizeRuleRequested(String contestId);

        void onContestPlay(String gameCode, String contestId);

        void onContestLeaderboardRequested(String contestId, String gameName);

        void onContestWinnerRequested(String gameName, String contestId);
    }

    /**
     * Each holder owns its three timers; the adapter cancels them before rebinding and when the
     * row is recycled.
     */
    class ContestViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgPlayGame)
        ImageView imgPlayGame;
        @BindView(R.id.gameImageView)
        ImageView gameImageView;
        @BindView(R.id.tvContestStatus)
        TextView tvContestStatus;
        @BindView(R.id.cardContestStatus)
        CardView cardContestStatus;
        @BindView(R.id.tvContestTopScore)
        TextView tvContestTopScore;
        @BindView(R.id.cardContestTopScore)
        CardView cardContestTopScore;
        @BindView(R.id.tvContestTimer)
        TextView tvContestTimer;
        @BindView(R.id.tvPlayers)
        TextView tvPlayers;
        @BindView(R.id.tvFees)
        TextView tvFees;
        @BindView(R.id.tvTotalPrize)
        TextView tvTotalPrize;
        @BindView(R.id.llContestLeaderboard)
        LinearLayout llContestLeaderboard;
        @BindView(R.id.layoutPrize)
        LinearLayout layoutPrize;
        @BindView(R.id.cardContestTimer)
        CardView cardContestTimer;

        /**
         * Runs the contest countdown; startCountDown replaces it on each bind after the old one is
         * cancelled.
         */
        private CountDownTimer countDownTimer;
        /**
         * Hold the current round of the live and upcoming card-cycling timers; each onFinish
         * replaces its field with the next round.
         */
        private CountDownTimer countDownTimerLive;
        private CountDownTimer countDownTimerUpcoming;
        /**
         * Index of the next card this row's cycling timers will show, so each row rotates on its
         * own.
         */
        private int showCardLive = 0;
        /**
         * Same role as showCardLive, for upcoming rows; flash rows use 0 and 1, regular rows 0 to
         * 2.
         */
        private int showCardUpcoming = 0;

        private ContestViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The null checks cover a holder that has never been bound; cancelling a timer that
         * already finished or was cancelled has no effect.
         */
        private void cancelTimers() {
            if (countDownTimer != null)
                countDownTimer.cancel();

            if (countDownTimerLive != null)
                countDownTimerLive.cancel();

            if (countDownTimerUpcoming != null)
                countDownTimerUpcoming.cancel();
        }

    }
}
