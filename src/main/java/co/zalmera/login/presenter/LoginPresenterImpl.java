/*
 * Runs one social login, Facebook or Google, chosen by the account type ordinal given to
 * initialize, then links the resulting provider identity to the user's account on the contest
 * server. start branches either to the Facebook callback path or to the delayed Google sign-in
 * path, and both paths end in linkSocial. linkSocial builds a request from device data, stored
 * preferences and provider fields, then enqueues a Retrofit call whose result closes the view with
 * success or an error. The view must forward activity results and back presses through the on...
 * methods. The token task, the pending sign-in runnable and the tracked calls are the shared state
 * that onBackPressedByUser and release cancel.
 */
package co.zalmera.login.presenter;

import android.accounts.Account;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import co.zalmera.ZalmeraApplication;
import co.zalmera.R;
import co.zalmera.contest.model.LinkSocialRequestDTO;
import co.zalmera.contest.model.PhoneNumberLoginResposneDTO;
import co.zalmera.login.view.LoginView;
import co.zalmera.protobuf.nano.UserRequest;
import co.zalmera.provider.api.RetrofitClient;
import co.zalmera.util.CollectionUtils;
import co.zalmera.util.ConnectivityUtils;
import co.zalmera.util.DeviceUtils;
import co.zalmera.util.ZalmeraLog;
import co.zalmera.util.StringUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;
import co.zalmera.util.analytics.FirebaseAnalyticsHelper;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenterImpl implements LoginPresenter {

    private LoginView loginView;

    /**
     * At most one token task is kept: fetchAuthToken cancels a pending or running one before
     * replacing it, and onBackPressedByUser cancels it the same way.
     */
    private AsyncTask<Void, Void, String> getGoogleAuthTokenTask;
    /**
     * Set on the token task's worker thread when Google asks for extra consent, so
     * onGoogleAuthorizationForOfflineAccessSuccess can retry with the same account;
     * loginWithGoogle clears it.
     */
    private GoogleSignInAccount googleSignInAccount;
    private ZalmeraPreferences zalmeraPreferences;
    /**
     * Assigned only in registerFacebookCallback, so onFacebookLoginActivityResult works only after
     * start has taken the Facebook branch.
     */
    private CallbackManager callbackManager;
    private Call<PhoneNumberLoginResposneDTO> loginRegisterUserCall;
    private Call<String> marioRegisterUserCall;

    /**
     * Created on first use; each linkSocial call is added and none is removed, so release cancels
     * every call made during this presenter's life.
     */
    private List<Call<?>> callList;

    private final Handler signInHandler = new Handler();

    /**
     * Compared against LoginView.AccountType ordinals in start; a value matching neither FACEBOOK
     * nor GOOGLE makes start do nothing.
     */
    private int accountTypeOrdinal;

    private boolean isMarioRegisterUserCallExecuting = false;
    private boolean isLoginRegisterUserCallExecuting = false;

    /**
     * Set by onBackPressedByUser and reset by each loginWithGoogle; while set,
     * onGoogleSignInActivityFinished exits without reading the sign-in result.
     */
    private boolean onGoogleSignInCancelledByUserBackPress = false;

    public LoginPresenterImpl(@NonNull LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void initialize(Bundle extras) {
        // extras must be non-null; Bundle.getInt yields 0 when the key is absent, which matches
        // whichever AccountType constant has ordinal 0.
        accountTypeOrdinal = extras.getInt("account_type_ordinal");
    }

    @Override
    public void start() {
        // Must follow initialize, since the ordinal it branches on is read there.
        if (accountTypeOrdinal == LoginView.AccountType.FACEBOOK.ordinal()) {
            // Registration comes first so the CallbackManager exists before the Facebook activity
            // can return a result.
            if (registerFacebookCallback()) {
                loginWithFacebook();
            }
        } else if (accountTypeOrdinal == LoginView.AccountType.GOOGLE.ordinal()) {
            // The view reports whether its Google API client could be set up; on false no sign-in
            // is attempted here.
            if (loginView.initializeGoogleApiClient()) {
                loginWithGoogle();
            }
        }
    }

    public void loginWithFacebook() {
        // Without a connection the screen closes with an error before any Facebook activity is
        // launched.
        if (!ConnectivityUtils.isOnline()) {
            loginView.exitOnError(R.string.error_internet_not_connected);
            return;
        }

        loginView.startFacebookLoginActivity();
    }

    @Override
    public void onFacebookLoginActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the CallbackManager, which invokes the FacebookCallback registered
        // in registerFacebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loginWithGoogle() {
        if (!ConnectivityUtils.isOnline()) {
            loginView.exitOnError(R.string.error_internet_not_connected);
            return;
        }

        FirebaseAnalyticsHelper.logEvent("gogle_login_activity_start");

        // Play services must be usable: a user-resolvable status shows the platform dialog, while
        // any other status is logged and closes the screen; both stop the login here.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(ZalmeraApplication.getInstance());
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                loginView.showGoogleApiAvailabilityErrorDialog(status);
            } else {
                logException(new Exception("GoogleApiAvailability error. Status code: " + status));
                loginView.exitOnError(R.string.error_signing_in_with_google);
            }
            return;
        }

        try {
            // Updates the device's security provider through Play services; if that fails, the
            // screen closes without a message.
            ProviderInstaller.installIfNeeded(ZalmeraApplication.getInstance());

        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            logException(e);
            loginView.exit();
            return;
        }

        // Clears state from an earlier attempt, so neither a stale account nor an earlier back
        // press affects this one.
        googleSignInAccount = null;
        onGoogleSignInCancelledByUserBackPress = false;

        // The Handler is bound to the looper of the thread that created this presenter. The
        // sign-in activity starts 2000 ms later, unless release() has dropped it.
        signInHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view returns false when it could not launch the sign-in activity.
                boolean isGoogleSignInActivityStarted = loginView.startGoogleSignInActivity();
                if (!isGoogleSignInActivityStarted) {
                    loginView.exitOnError(R.string.error_signing_in_with_google);
                }
            }
        }, 2000);

    }

    @Override
    public void onGoogleSignInActivityFinished(@NonNull Intent data) {
        // A back press during sign-in ends the flow quietly, whatever the result Intent holds.
        if (onGoogleSignInCancelledByUserBackPress) {
            loginView.exit();
            return;
        }

        // An unsuccessful result closes the screen without a message; only the null-account case
        // below shows one.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (!result.isSuccess()) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "GoogleSignInresult not success");
            FirebaseAnalyticsHelper.logEvent("gogle_login_failure", params);

            ZalmeraLog.e("GoogleSignInResult not success");
            loginView.exit();
            return;
        }

        final GoogleSignInAccount signInAccount = result.getSignInAccount();

        if (signInAccount == null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "GoogleSignInAccount is null");
            FirebaseAnalyticsHelper.logEvent("gogle_login_failure", params);

            logException(new NullPointerException("GoogleSignInAccount is null"));
            loginView.exitOnError(R.string.error_signing_in_with_google);
            return;
        }

        fetchAuthToken(signInAccount);
    }

    private void fetchAuthToken(@NonNull final GoogleSignInAccount signInAccount) {
        // Replaces any earlier token task; cancel(true) also interrupts its thread if it is
        // blocked inside getToken.
        if (getGoogleAuthTokenTask != null) {
            AsyncTask.Status status = getGoogleAuthTokenTask.getStatus();
            if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING) {
                getGoogleAuthTokenTask.cancel(true);
            }
        }

        FirebaseAnalyticsHelper.logEvent("gogle_login");

        getGoogleAuthTokenTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // A task cancelled before it began closes the screen with no message.
                if (isCancelled()) {
                    exitOnMainThread(null);
                    return null;
                }

                final Account account = signInAccount.getAccount();
                if (account == null) {
                    exitOnMainThread(R.string.error_signing_in_with_google);
                    logException(new NullPointerException("GoogleSignInAccount account is null"));
                    return null;
                }

                try {
                    // getToken blocks on the network, which is why it runs in doInBackground.
                    String authToken = GoogleAuthUtil.getToken(ZalmeraApplication.getInstance(), account, GOOGLE_AUTH_TOKEN_SCOPE);
                    ZalmeraLog.d("GoogleAuthUtil.getToken", "Auth token received");
                    return authToken;

                } catch (UserRecoverableAuthException e) {
                    // Google needs the user's consent first: the account is kept and the consent
                    // Intent goes to the view, whose outcome returns through
                    // onGoogleAuthorizationForOfflineAccessSuccess or
                    // onGoogleAuthorizationForOfflineAccessCancelled; returning null makes
                    // onPostExecute only log.
                    googleSignInAccount = signInAccount;
                    loginView.startGoogleAuthorizationActivity(e.getIntent());
                    return null;
                } catch (IOException e) {
                    // Network failures and the other Google auth failures below both log to
                    // analytics and crash reports, then close the screen with the same Google
                    // sign-in error.
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, e.getMessage());
                    FirebaseAnalyticsHelper.logEvent("gogle_login_failure", params);

                    exitOnMainThread(R.string.error_signing_in_with_google);
                    logException(e);
                    return null;
                } catch (GoogleAuthException e) {
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, e.toString());
                    FirebaseAnalyticsHelper.logEvent("gogle_login_failure", params);

                    exitOnMainThread(R.string.error_signing_in_with_google);
                    logException(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String authToken) {
                if (authToken == null) {
                    FirebaseAnalyticsHelper.logEvent("gogle_login_failure");
                    return;
                }

                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Google login success");
                FirebaseAnalyticsHelper.logEvent("gogle_login_success", params);

                registerUserWithGoogleProfileData(signInAccount, authToken);
            }
        };

        getGoogleAuthTokenTask.execute();
    }

    /**
     * Closes the screen from the token task's worker thread: the view's toast and finish run on the
     * main thread. A null message closes it without one.
     */
    private void exitOnMainThread(@Nullable final Integer messageRes) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (messageRes == null) {
                    loginView.exit();
                } else {
                    loginView.exitOnError(messageRes);
                }
            }
        });
    }

    @Override
    public void onGoogleAuthorizationForOfflineAccessSuccess(@NonNull Intent data) {
        // The account is stored only where UserRecoverableAuthException is caught, and
        // loginWithGoogle clears it, so null means there is no consent request to continue.
        if (googleSignInAccount == null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "GoogleSignInAccount account is null");
            FirebaseAnalyticsHelper.logEvent("gogle_login_failure", params);

            loginView.exitOnError(R.string.error_signing_in_with_google);
            logException(new NullPointerException("GoogleSignInAccount account is null"));
            return;
        }

        // Retries the token now that consent is given; the new task replaces the finished one.
        fetchAuthToken(googleSignInAccount);
    }

    @Override
    public void onGoogleAuthorizationForOfflineAccessCancelled() {
        // Uses the String overload of exitOnError, unlike the resource-id calls elsewhere.
        loginView.exitOnError("Please allow all permissions to login with Google.");
    }

    private void registerUserWithGoogleProfileData(@NonNull GoogleSignInAccount signInAccount, @NonNull String authToken) {
        // Id, email and display name are each required; a missing one is logged and closes the
        // screen before any request is built.
        final String providerId = signInAccount.getId();
        if (providerId == null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "GoogleSignInAccount id is null");
            FirebaseAnalyticsHelper.logEvent("gogle_login_failure", params);

            logException(new NullPointerException("GoogleSignInAccount id is null"));
            loginView.exitOnError(R.string.error_signing_in_with_google);
            return;
        }

        final String email = signInAccount.getEmail();
        if (email == null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "GoogleSignInAccount email is null");
            FirebaseAnalyticsHelper.logEvent("gogle_login_failure", params);

            logException(new NullPointerException("GoogleSignInAccount email is null"));
            loginView.exitOnError(R.string.error_signing_in_with_google);
            return;
        }

        String displayName = signInAccount.getDisplayName();
        if (displayName == null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "GoogleSignInAccount displayName is null");
            FirebaseAnalyticsHelper.logEvent("gogle_login_failure", params);

            logException(new NullPointerException("GoogleSignInAccount displayName is null"));
            loginView.exitOnError(R.string.error_signing_in_with_google);
            return;
        }

        String firstName, lastName;

        // Splits on runs of whitespace and keeps the first two words: "Ana  Maria Lopez" gives
        // first name "Ana" and last name "Maria", while "Cher" gives "Cher" and an empty last
        // name.
        String[] names = displayName.split("\\s+");
        if (names.length > 1) {
            firstName = names[0];
            lastName = names[1];

        } else {
            firstName = displayName;
            lastName = "";
        }

        if (lastName == null) {
            lastName = "";
        }

        // getUserRequest fills the device fields and these lines add the Google source and fixed
        // gender codes; linkSocial sends only source, providerId, providerToken and email from it.
        final UserRequest userRequest = getUserRequest();
        userRequest.source = "go";
        userRequest.providerId = providerId;
        userRequest.providerToken = authToken;
        userRequest.email = email;
        userRequest.firstName = firstName;
        userRequest.lastName = lastName;
        userRequest.gender = "o";

        linkSocial(userRequest);
    }

    /**
     * Lazily creates the list; release tests the field with isNullOrEmpty, so it works even when
     * no call was ever made.
     */
    private List<Call<?>> getCallList() {
        if (callList == null) {
            callList = new ArrayList<>();
        }

        return callList;
    }

    private boolean registerFacebookCallback() {
        // A fresh CallbackManager on each call, against which LoginManager's callback is
        // registered.
        callbackManager = CallbackManager.Factory.create();

        FirebaseAnalyticsHelper.logEvent("facebook_login");

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {

                // Results that arrive once the activity is finishing are dropped without touching
                // the view.
                if (loginView.isActivityFinishing())
                    return;

                final AccessToken accessToken = loginResult.getAccessToken();

                // An email permission declined in the Facebook dialog ends the login, since the
                // email is sent to the server.
                Set<String> deniedPermissions = accessToken.getDeclinedPermissions();
                if (deniedPermissions.contains("email")) {
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Please provide email permissions for Facebook Login");
                    FirebaseAnalyticsHelper.logEvent("facebook_login_failure", params);

                    loginView.exitOnError(R.string.error_facebook_email_permission);
                    return;
                }

                fetchFacebookProfileData(accessToken);
            }

            @Override
            public void onCancel() {
                // Cancelling the Facebook dialog closes the screen without an error.
                loginView.exit();

                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Cancel");
                FirebaseAnalyticsHelper.logEvent("facebook_login_failure", params);
            }

            @Override
            public void onError(FacebookException error) {
                // The failure event is logged before the finishing check, so it is recorded even
                // when the view is left alone.
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, error.toString());
                FirebaseAnalyticsHelper.logEvent("facebook_login_failure", params);

                if (loginView.isActivityFinishing())
                    return;

                logException(error);
                loginView.exit();
            }
        });

        return true;
    }

    private void fetchFacebookProfileData(@NonNull final AccessToken accessToken) {
        GraphRequest request;

        // Requests the Graph "me" node with the fields set below; the callback reads each of them.
        request = GraphRequest.newGraphPathRequest(accessToken, "me", new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {

                if (loginView.isActivityFinishing())
                    return;

                FacebookRequestError facebookRequestError = response.getError();

                // A Graph error closes the screen with the Facebook error after logging its codes.
                if (facebookRequestError != null) {
                    ZalmeraLog.e("FacebookRequestError error code: " + facebookRequestError.getErrorCode());
                    ZalmeraLog.e("FacebookRequestError sub-error code: " + facebookRequestError.getSubErrorCode());

                    loginView.exitOnError(R.string.error_signing_in_with_facebook);

                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, response.getError().toString());
                    FirebaseAnalyticsHelper.logEvent("facebook_login_failure", params);
                    return;
                }

                ZalmeraLog.d(response.getRawResponse());

                String authToken = accessToken.getToken();

                // getString throws when a key is missing, so the whole login fails if Facebook
                // omits any one of the five fields, for example gender.
                JSONObject json = response.getJSONObject();

                try {
                    String email = json.getString("email");
                    String providerId = json.getString("id");
                    String firstName = json.getString("first_name");
                    String lastName = json.getString("last_name");
                    String gender = json.getString("gender");

                    registerUserWithFacebookProfileData(email, authToken, providerId, firstName, lastName, gender);

                } catch (JSONException e) {
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, e.toString());
                    FirebaseAnalyticsHelper.logEvent("facebook_login_failure", params);

                    logException(e);
                    loginView.exitOnError(R.string.error_signing_in_with_facebook);
                }
            }
        });

        Bundle parameters = new Bundle();
        // Must list every key read in onCompleted.
        parameters.putString("fields", "email,id,first_name,last_name,gender");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void registerUserWithFacebookProfileData(@NonNull String email, @NonNull String authToken,
                                                     @NonNull String providerId, @NonNull String firstName,
                                                     @NonNull String lastName, @NonNull String gender) {

        // Same request shape as the Google path, but with the Facebook source code and the gender
        // Facebook reports.
        final UserRequest userRequest = getUserRequest();
        userRequest.source = "fa";
        userRequest.providerId = providerId;
        userRequest.providerToken = authToken;
        userRequest.email = email;
        userRequest.firstName = firstName;
        userRequest.lastName = lastName;
        userRequest.gender = gender;

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Facebook login success");
        FirebaseAnalyticsHelper.logEvent("facebook_login_success", params);

        linkSocial(userRequest);
    }

    private void linkSocial(@NonNull UserRequest userRequest) {

        // Checked again as the last step before the network call; offline closes the screen with
        // the connection error.
        if (!ConnectivityUtils.isOnline()) {
            loginView.exitOnError(R.string.error_internet_not_connected);
            return;
        }

        // Cancelling if already running
        if (isLoginRegisterUserCallExecuting) {
            loginRegisterUserCall.cancel();
        }

        // The publisher id is a string resource sent with each link request; the gzp id comes from
        // stored preferences.
        final String pubId = ZalmeraApplication.getInstance().getString(R.string.zalmera_publisher_id);

        LinkSocialRequestDTO linkSocialRequestDTO = new LinkSocialRequestDTO();
        linkSocialRequestDTO.setProviderToken(userRequest.providerToken);
        linkSocialRequestDTO.setEmail(userRequest.email);
        linkSocialRequestDTO.setGzpId(getZalmeraPreferences().getUserGzpId());
        linkSocialRequestDTO.setProviderId(userRequest.providerId);
        linkSocialRequestDTO.setSource(userRequest.source);
        linkSocialRequestDTO.setPubId(pubId);

        FirebaseAnalyticsHelper.logEvent("register_user_for_contest");

        loginRegisterUserCall = RetrofitClient.getContestApiInterface().linkSocial(linkSocialRequestDTO);
        // Set before enqueue and cleared in both callbacks, except for a cancelled call.
        // onBackPressedByUser and the next linkSocial use it to tell that a call is in flight.
        isLoginRegisterUserCallExecuting = true;

        loginRegisterUserCall.enqueue(new Callback<PhoneNumberLoginResposneDTO>() {

            @Override
            public void onResponse(@NonNull Call<PhoneNumberLoginResposneDTO> call, @NonNull Response<PhoneNumberLoginResposneDTO> response) {
                FirebaseAnalyticsHelper.logEvent("register_user_for_contest_success");
                isLoginRegisterUserCallExecuting = false;

                // Codes of 400 and above get the generic server error; other non-200 codes show
                // the server's message when a body was parsed. For example, 404 gives the generic
                // error, while 201 with a body shows getUserData().getMessage().
                if (response.code() >= 400) {
                    loginView.exitOnError(R.string.error_server_error);
                    return;
                }

                if (response.code() != 200) {
                    if (response.body() != null)
                        loginView.exitOnError(response.body().getUserData().getMessage());
                    else
                        loginView.exitOnError(R.string.error_server_error);

                    return;
                }

                // Success stores the returned name, photo and connected flag in preferences before
                // the view closes with success.
                if (response.body() != null) {
                    PhoneNumberLoginResposneDTO.UserData user = response.body().getUserData();
                    // Joined with one space: first "Ana" and last "Lopez" store "Ana Lopez".
                    String name = user.getFirstName() + " " + user.getLastName();

                    getZalmeraPreferences().setUserName(name);
                    String image = user.getPhoto();
                    getZalmeraPreferences().setUserProfileImageUrl(image);
                    // setUserFirstName returns the preferences object, which is what lets
                    // setUserLastName be chained.
                    getZalmeraPreferences().setUserFirstName(user.getFirstName()).setUserLastName(user.getLastName());
                    getZalmeraPreferences().setIsUserSocialAccountConnected(true);
                    loginView.exitOnSuccess();
                } else {
                    loginView.exitOnError(R.string.error_server_error);
                }
            }

            @Override
            public void onFailure(Call<PhoneNumberLoginResposneDTO> call, Throwable e) {
                FirebaseAnalyticsHelper.logEvent("register_user_for_contest_failure");

                // Calls cancelled by a newer linkSocial, a back press or release() end here
                // without showing an error, and leave the flag to the newer call.
                if (call.isCanceled()) {
                    return;
                }
                isLoginRegisterUserCallExecuting = false;

                logException(e);
                loginView.exitOnError(R.string.error_server_error);
            }
        });

        // Tracked after enqueue so release can cancel it.
        getCallList().add(loginRegisterUserCall);
    }

    /**
     * Collects device, locale and push-id data common to both providers; callers add the provider
     * fields.
     */
    private UserRequest getUserRequest() {

        UserRequest user = new UserRequest();

        int zalmeraDeviceId = getZalmeraPreferences().getZalmeraDeviceId();
        // A negative stored device id is sent as 0, so -1 becomes 0.
        if (zalmeraDeviceId < 0) {
            zalmeraDeviceId = 0;
        }

        user.deviceId = zalmeraDeviceId;
        user.androidId = DeviceUtils.getAndroidId();
        user.country = DeviceUtils.getNetworkCountryCode();
        user.model = StringUtils.capitalize(DeviceUtils.getModel());
        user.company = StringUtils.capitalize(DeviceUtils.getManufacturer());
        user.language = DeviceUtils.getLocaleLanguage();
        user.osVersion = Build.VERSION.RELEASE;
        user.deviceYear = DeviceUtils.getFacebookYearClass();
        String oneSignalPlayerId = getZalmeraPreferences().getOneSignalUserId();
        // playerId stays unset when no push id is stored.
        if (!TextUtils.isEmpty(oneSignalPlayerId)) {
            user.playerId = oneSignalPlayerId;
        }

        return user;
    }

    /**
     * Each handled error goes both to the local log and to Crashlytics.
     */
    private void logException(Throwable e) {
        ZalmeraLog.w(e);
        CrashlyticsHelper.logException(e);
    }

    @NonNull
    private ZalmeraPreferences getZalmeraPreferences() {
        // Created on first use and reused afterwards.
        if (zalmeraPreferences == null) {
            zalmeraPreferences = new ZalmeraPreferences();
        }

        return zalmeraPreferences;
    }

    @Override
    public void onBackPressedByUser() {
        // Set first so that a sign-in result arriving later ends the flow quietly.
        onGoogleSignInCancelledByUserBackPress = true;

        if (getGoogleAuthTokenTask != null) {
            AsyncTask.Status status = getGoogleAuthTokenTask.getStatus();
            if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING) {
                getGoogleAuthTokenTask.cancel(true);
            }
        }

        // Only one in-flight call is cancelled per press, since each branch returns; a cancelled
        // linkSocial call ends in onFailure without showing an error.
        if (isMarioRegisterUserCallExecuting) {
            marioRegisterUserCall.cancel();
            return;
        }

        if (isLoginRegisterUserCallExecuting) {
            loginRegisterUserCall.cancel();
            return;
        }
    }

    @Override
    public void release() {
        // Drops the delayed sign-in launch if it has not run yet, then cancels each tracked
        // linkSocial call, including finished ones, since entries are not removed.
        signInHandler.removeCallbacksAndMessages(null);

        if (!CollectionUtils.isNullOrEmpty(callList)) {
            for (Call<?> call : callList) {
                call.cancel();
            }
        }
    }
}
