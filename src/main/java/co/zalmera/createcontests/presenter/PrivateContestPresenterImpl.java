/*
 * Feeds the private contest game picker from two sources: recent contest games stored in the local
 * database, and the full contest game list from the server, which search queries filter by name.
 * initialize shows the recent games from the database at once, then requests the server list. The
 * callback for that request stores the list in gameDTOList and shows the database games again. For
 * each recent game whose code has no stored server game, the presenter downloads that game through
 * the SDK and saves its bytes. gameDTOList is the state shared between the network callback and
 * the search filter.
 */
package co.zalmera.createcontests.presenter;

import android.support.annotation.NonNull;

import co.zalmera.ZalmeraApplication;
import co.zalmera.R;
import co.zalmera.createcontests.model.ContestGamesListDTO;
import co.zalmera.createcontests.view.PrivateContestView;
import co.zalmera.provider.api.RetrofitClient;
import co.zalmera.provider.database.greendao.ContestGameProvider;
import co.zalmera.provider.database.greendao.ContestsGame;
import co.zalmera.provider.database.greendao.ServerGame;
import co.zalmera.provider.database.greendao.ServerGamesProvider;
import co.zalmera.sdk.main.ZalmeraException;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.sdk.main.ZalmeraGetGameCallback;
import co.zalmera.sdk.main.ZalmeraProvider;
import co.zalmera.util.ConnectivityUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;
import co.zalmera.util.analytics.FirebaseAnalyticsHelper;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivateContestPresenterImpl implements PrivateContestPresenter {

   private ZalmeraPreferences zalmeraPreferences;
   /**
    * Starts empty, so a search made before the list arrives triggers a fetch instead of filtering.
    */
   private List<ContestGamesListDTO.ContestGameDTO> gameDTOList = new ArrayList<>();
   private ServerGamesProvider serverGamesProvider;
   private PrivateContestView contestView;

   public PrivateContestPresenterImpl(PrivateContestView view) {
      contestView = view;
   }

   @Override
   public void initialize() {
      getContestDataFromDb();
      getContestGamesList();
   }

   /**
    * An empty query shows the recent games and hides the search results. A non-empty query filters
    * gameDTOList by case-insensitive substring on the name, so "kart" matches "Super Kart Race".
    * While the list is still empty, no filtering runs and a new server request is made instead, so
    * several keystrokes can send several requests.
    */
   @Override
   public void onSearchQueryChanged(String query) {
      List<ContestGamesListDTO.ContestGameDTO> queryGameList = new ArrayList<>();
      if (query.isEmpty()) {
         contestView.showRecentGames(true);
         contestView.showSearchGames(false);
      } else {
         if (gameDTOList.size() > 0) {

            contestView.showRecentGames(false);
            contestView.showSearchGames(true);

            for (ContestGamesListDTO.ContestGameDTO gameDTO : gameDTOList) {
               // Requires a non-null name on every game; a null name makes this line throw.
               if (gameDTO.getName().toLowerCase().contains(query.toLowerCase())) {
                  queryGameList.add(gameDTO);
               }
            }
            // Passed even when no game matched, in which case the list is empty.
            contestView.showSearchGames(queryGameList);

         } else {
            getContestGamesList();
         }
      }

   }

   /**
    * Reads every stored contest game and starts a download for each one that has no matching
    * stored server game. The recent list is shown right away, without waiting for those downloads.
    */
   private void getContestDataFromDb() {
      List<ContestsGame> contestsGames = new ContestGameProvider().getAll();
      // Nothing is shown when the table is empty or when the provider returns null.
      if (contestsGames != null && contestsGames.size() > 0) {

         for (ContestsGame contestsGame : contestsGames) {
            ServerGame game = getServerGamesProvider().get(contestsGame.getGameCode());
            if (game == null) {
               // Each missing game starts its own asynchronous fetch, so several recent games can
               // be downloading at the same time.
               fetchAndStoreServerGame(contestsGame.getGameCode());
            }
         }
         contestView.showRecentGames(contestsGames);
      }
   }

   private void getContestGamesList() {
      // When offline it does nothing, and gameDTOList keeps its current contents.
      if (!ConnectivityUtils.isOnline()) {
         return;
      }

      String pubId = ZalmeraApplication.getInstance().getString(R.string.zalmera_pub_id);
      Call<ContestGamesListDTO> call = RetrofitClient.getContestApiInterface().getContestGamesList(pubId);
      call.enqueue(new Callback<ContestGamesListDTO>() {
         @Override
         public void onResponse(Call<ContestGamesListDTO> call, Response<ContestGamesListDTO> response) {
            try {
               if (response.body() != null) {
                  // Replaces the whole list. A non-2xx answer has a null body, so the old list is
                  // kept.
                  gameDTOList = response.body().getGames();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            // Runs after success and after a caught exception alike, so the recent games are read
            // and shown a second time. A game whose first download has not finished yet is fetched
            // again.
            getContestDataFromDb();
         }

         @Override
         public void onFailure(Call<ContestGamesListDTO> call, Throwable t) {
            // On network failure only the error is logged, and the database games are not
            // reloaded.
            CrashlyticsHelper.logException(t);
         }
      });
   }

   /**
    * Unlike the list fetches, being offline here ends the screen through exitOnError.
    */
   private void fetchAndStoreServerGame(@NonNull final String gameCode) {
      if (!ConnectivityUtils.isOnline()) {
         contestView.exitOnError(R.string.gzp_toast_internet_violation);
         return;
      }

      FirebaseAnalyticsHelper.logEvent("fetch_contest_game");

      // The SDK call needs the stored access token. The game's code and its serialized bytes are
      // what get stored.
      ZalmeraProvider provider = new ZalmeraProvider();
      provider.getGame(gameCode, getZalmeraPreferences().getZalmeraSdkAccessToken(), new ZalmeraGetGameCallback() {
         @Override
         public void onSuccess(@NonNull ZalmeraGame game) {
            FirebaseAnalyticsHelper.logEvent("fetch_contest_game_success");
            // Keyed by the game's own code, so a later get with the same code in
            // getContestDataFromDb finds it. insertOrUpdate makes a repeated download overwrite
            // the stored game instead of adding a second copy.
            ServerGame sGame = new ServerGame(game.getCode(), game.toByteArray());
            getServerGamesProvider().insertOrUpdate(sGame);
         }

         @Override
         public void onError(@NonNull ZalmeraException e) {
            FirebaseAnalyticsHelper.logEvent("fetch_contest_game_failure");
            // Any single failed download exits the screen, even when other recent games loaded.
            CrashlyticsHelper.logException(e, true);
            contestView.exitOnError(R.string.gzp_toast_error_fetching_game);
         }
      });
   }

   /**
    * Public, unlike the preferences getter. Both getters create their object once, on first use.
    */
   @NonNull
   public ServerGamesProvider getServerGamesProvider() {
      if (serverGamesProvider == null) {
         serverGamesProvider = new ServerGamesProvider();
      }

      return serverGamesProvider;
   }

   @NonNull
   private ZalmeraPreferences getZalmeraPreferences() {
      if (zalmeraPreferences == null)
         zalmeraPreferences = new ZalmeraPreferences();

      return zalmeraPreferences;
   }
}
