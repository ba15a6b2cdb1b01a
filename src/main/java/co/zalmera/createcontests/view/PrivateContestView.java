package co.zalmera.createcontests.view;

import android.support.annotation.StringRes;

import co.zalmera.createcontests.model.ContestGamesListDTO;
import co.zalmera.provider.database.greendao.ContestsGame;

import java.util.List;

/**
 * Callbacks from the private contest presenter: show or fill the recent games and the search
 * results, or report an error.
 */
public interface PrivateContestView {
  void showRecentGames(boolean show);
  void showRecentGames(List<ContestsGame> contestsGames);
  void showSearchGames(boolean show);
  void showSearchGames(List<ContestGamesListDTO.ContestGameDTO> gamesList);
  void exitOnError(@StringRes int message);
}
