/*
 * Retrofit endpoints, relative to the login base URL, for strings, login, social linking, block
 * checks, games, contests, winners, outstandings, friends, invites, prizes, scores and dares.
 * Query parameters go into the URL. Field parameters go into a form-encoded POST body, which is
 * why those methods carry FormUrlEncoded. Body parameters are serialized by the converter factory
 * that the Retrofit instance was built with.
 */
package co.zalmera.provider.api;

import co.zalmera.contest.model.ContestWinners;
import co.zalmera.contest.model.ContestsDTO;
import co.zalmera.contest.model.ContestsPrizesResponseDTO;
import co.zalmera.contest.model.LinkSocialRequestDTO;
import co.zalmera.contest.model.OutstandingsDTO;
import co.zalmera.contest.model.PhoneNumberLoginDTO;
import co.zalmera.contest.model.PhoneNumberLoginResposneDTO;
import co.zalmera.contest.model.UserBlockedResponseDTO;
import co.zalmera.createcontests.model.ContestDareResponseDTO;
import co.zalmera.createcontests.model.ContestGamesListDTO;
import co.zalmera.createcontests.model.CreateContestRequestDTO;
import co.zalmera.createcontests.model.CreateContestResponseDTO;
import co.zalmera.createcontests.model.InviteFriendsRequestDTO;
import co.zalmera.createcontests.model.UsersFriendsResponseDTO;
import co.zalmera.splash.model.InitStringResponseDTO;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApiInterface {
    /**
     * RetrofitClient builds this interface once with this factory and once with a Gson factory.
     * Each method's return type must be producible by the factory of the instance it is called on.
     */
    Converter.Factory DEFAULT_CONVERTER_FACTORY = new ToStringConverterFactory();

    @GET("init/strings")
    Call<InitStringResponseDTO> getInitStrings(@Query("pubId") String publisherId);

    @POST("users/login")
    Call<PhoneNumberLoginResposneDTO> loginUser(@Body PhoneNumberLoginDTO phoneNumberLoginDTO);

    @POST("users/linkSocial")
    Call<PhoneNumberLoginResposneDTO> linkSocial(@Body LinkSocialRequestDTO linkSocialRequestDTO);

    @GET("users/blocked")
    Call<UserBlockedResponseDTO> checkUserBlocked(@Query("gzpId") String userGzpId);

    @GET("games/list")
    Call<ContestGamesListDTO> getContestGamesList(@Query("pubId") String publisherId);

    @POST("contests/create")
    Call<CreateContestResponseDTO> createContest(@Body CreateContestRequestDTO createContestRequestDTO);

    @GET("contests/list")
    Call<ContestsDTO> getContestList(@Query("pubId") String pubId);

    @GET("contests/contestWinners")
    Call<ContestWinners> getContestWinners(@Query("pubId") String pubId,@Query("contestId") String contestId);

    /**
     * Sends pubId as pubId=value in the request body rather than the query string, and receives
     * the response as a plain String.
     */
    @FormUrlEncoded
    @POST("contests/alltimeWinners")
    Call<String> getAllTimeWinners(@Field("pubId") String pubId);

    @FormUrlEncoded
    @POST("users/getoutstandings")
    Call<OutstandingsDTO> getOutstandings(@Field("gzpId") String userGzpId,@Field("pubId")String pubId);

    @GET("users/friends")
    Call<UsersFriendsResponseDTO> getUsersFriends(@Query("gzpId") String userGzpId);

    /**
     * ResponseBody is returned unconverted, so the caller must read and close the raw body.
     */
    @POST("contests/invite")
    Call<ResponseBody> sendInvites(@Body InviteFriendsRequestDTO inviteFriendsRequestDTO);

    @GET("contests/getPrizes")
    Call<ContestsPrizesResponseDTO> getPrizes(@Query("contestId") String contestId);

    @FormUrlEncoded
    @POST("leaderboards/score")
    Call<String> getContestScore(@Field("contestId") String contestId, @Field("gzpId") String gzpId);

    /**
     * Takes no parameters, so the request is identical on every call.
     */
    @GET("rewards/dares")
    Call<ContestDareResponseDTO> getContestDares();

}
