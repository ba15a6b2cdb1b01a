package co.zalmera.createcontests.view;

import co.zalmera.createcontests.model.UsersFriendsResponseDTO;

import java.util.List;

/**
 * Callbacks from the invite presenter: show the loaded friends, or go to the contest home screen.
 */
public interface ContestInviteFriendsView {
  void showFriendsList(List<UsersFriendsResponseDTO.Friend> friendList);
  void navigateToContestScreen();
}
