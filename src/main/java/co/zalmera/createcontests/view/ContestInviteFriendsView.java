package co.zalmera.createcontests.view;

import android.support.annotation.StringRes;

import co.zalmera.createcontests.model.UsersFriendsResponseDTO;

import java.util.List;

/**
 * Callbacks from the invite presenter: show the loaded friends, go to the contest home screen, or
 * show a message.
 */
public interface ContestInviteFriendsView {
  void showFriendsList(List<UsersFriendsResponseDTO.Friend> friendList);
  void navigateToContestScreen();
  void showToast(@StringRes int message);
}
