/*
 * Drives the invite-friends screen. initialize reads the contest id from the launch extras and
 * reports whether the screen can go on, start fetches the user's friends for the view, and
 * sendInvites posts the chosen friend ids for that contest. Both network calls run asynchronously
 * through Retrofit and report back only to the stored view. The contest id and the lazily built
 * preferences object are the shared state, and sendInvites depends on initialize having stored a
 * contest id.
 */
package co.zalmera.createcontests.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import co.zalmera.ZalmeraApplication;
import co.zalmera.R;
import co.zalmera.createcontests.model.InviteFriendsRequestDTO;
import co.zalmera.createcontests.model.UsersFriendsResponseDTO;
import co.zalmera.createcontests.view.ContestInviteFriendsView;
import co.zalmera.provider.api.RetrofitClient;
import co.zalmera.util.ConnectivityUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContestInviteFriendsPresenterImpl implements ContestInviteFriendsPresenter {

   private String contestId;
   private ZalmeraPreferences zalmeraPreferences;
   private ContestInviteFriendsView friendsView;

   public ContestInviteFriendsPresenterImpl(ContestInviteFriendsView view) {
      friendsView = view;
   }

   /**
    * Returns true only when the extras hold a non-empty "contest_id" string. Null extras, empty
    * extras, or a missing or empty id give false. When the extras are non-empty but have no id,
    * contestId is set to null.
    */
   @Override
   public boolean initialize(Bundle extras) {
      boolean shouldInitialize = false;

      if (extras != null && !extras.isEmpty()) {
         contestId = extras.getString("contest_id");
         if (contestId != null && !contestId.isEmpty()) {
            shouldInitialize = true;
         }
      }
      return shouldInitialize;
   }

   @Override
   public void start() {
      getFriendsList();
   }

   @Override
   public void sendInvites(List<String> usersSelectedList) {
      // When offline it returns silently: nothing is sent and the view is not told.
      if (!ConnectivityUtils.isOnline()) {
         return;
      }

      // pubId comes from an app string resource, and gzpId comes from the stored user preferences.
      String pubId = ZalmeraApplication.getInstance().getString(R.string.zalmera_pub_id);

      InviteFriendsRequestDTO requestDTO = new InviteFriendsRequestDTO();
      requestDTO.setConstestId(contestId);
      requestDTO.setFriendIds(usersSelectedList);
      requestDTO.setGzpId(getZalmeraPreferences().getUserGzpId());
      requestDTO.setPubId(pubId);

      // enqueue sends the request in the background, and Retrofit delivers the callbacks on the
      // Android main thread after sendInvites has returned.
      Call<ResponseBody> call = RetrofitClient.getContestApiInterface().sendInvites(requestDTO);
      call.enqueue(new Callback<ResponseBody>() {
         @Override
         public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {

               // Retrofit also calls onResponse for non-2xx statuses with a null body. Such an
               // answer sent no invites, so the user stays here and is told.
               if (!response.isSuccessful()) {
                  friendsView.showToast(R.string.error_server_error);
                  return;
               }
               // The body is read only to log it. string() consumes the stream, so the body cannot
               // be read again.
               if (response.body() != null) {
                  Log.d("Invited", response.body().string());
               }
               // Navigation happens for any 2xx answer, whether or not a body came back.
               friendsView.navigateToContestScreen();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         @Override
         public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Network failures are only logged, and the view is not notified.
            CrashlyticsHelper.logException(t);
         }
      });
   }

   /**
    * Fetches the friends of the current gzpId and hands them to the view with every selection flag
    * reset to false.
    */
   private void getFriendsList() {
      if (!ConnectivityUtils.isOnline()) {
         return;
      }
      String gzpId = getZalmeraPreferences().getUserGzpId();
      Call<UsersFriendsResponseDTO> call = RetrofitClient.getContestApiInterface().getUsersFriends(gzpId);
      call.enqueue(new Callback<UsersFriendsResponseDTO>() {
         @Override
         public void onResponse(Call<UsersFriendsResponseDTO> call, Response<UsersFriendsResponseDTO> response) {
            try {
               // Unlike sendInvites, this does not check isSuccessful. A non-2xx answer has a null
               // body and is skipped, which leaves the view unchanged.
               if (response.body() != null) {
                  List<UsersFriendsResponseDTO.Friend> friendList = response.body().getFriends();
                  // A null friends list throws here. The catch below only prints the exception, so
                  // the view is not updated.
                  for (final UsersFriendsResponseDTO.Friend friend : friendList) {
                     friend.setSelected(false);
                  }
                  friendsView.showFriendsList(friendList);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         @Override
         public void onFailure(Call<UsersFriendsResponseDTO> call, Throwable t) {
            CrashlyticsHelper.logException(t);
         }
      });
   }

   @NonNull
   private ZalmeraPreferences getZalmeraPreferences() {
      if (zalmeraPreferences == null) {
         zalmeraPreferences = new ZalmeraPreferences();
      }
      return zalmeraPreferences;
   }

}
