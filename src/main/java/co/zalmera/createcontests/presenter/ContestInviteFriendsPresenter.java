/*
 * Contract for the invite-friends presenter: call initialize with the extras, then start to load
 * friends, then sendInvites with the chosen ids.
 */
package co.zalmera.createcontests.presenter;

import android.os.Bundle;

import java.util.List;

public interface ContestInviteFriendsPresenter {
   boolean initialize(Bundle bundle);

   void start();

   void sendInvites(List<String> usersSelectedList);
}
