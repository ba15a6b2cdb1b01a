/*
 * Exposes the SDK's remote calls as RxJava Observables: token issue, metadata, game lists, single
 * games and session data go over gRPC, and file downloads go over OkHttp. Each gRPC method waits
 * until subscription to build and send its request. It then blocks the subscribing thread on the
 * stub's future under a 60-second deadline and maps the protobuf reply either to an SDK type or to
 * a ZalmeraException with a numeric code. One gRPC channel and one HTTP client are created lazily
 * per instance and reused by every later call.
 */
package co.zalmera.sdk.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import co.zalmera.sdk.proto.AuthRequest;
import co.zalmera.sdk.proto.AuthResponse;
import co.zalmera.sdk.proto.AuthServiceGrpc;
import co.zalmera.sdk.proto.Game;
import co.zalmera.sdk.proto.GameListRequest;
import co.zalmera.sdk.proto.GameListResponse;
import co.zalmera.sdk.proto.GameRequest;
import co.zalmera.sdk.proto.GenericRequest;
import co.zalmera.sdk.proto.InfoServiceGrpc;
import co.zalmera.sdk.proto.MetadataResponse;
import co.zalmera.sdk.proto.SetSessionRequest;
import co.zalmera.sdk.proto.SetSessionResponse;

import com.google.common.util.concurrent.ListenableFuture;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;
import rx.functions.Func1;

class ZalmeraWebServiceProvider {

    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private String LOG_TAG = this.getClass().getSimpleName();
    /**
     * Created on first use by getManagedChannel and shared by every gRPC call made through this
     * instance.
     */
    private ManagedChannel managedChannel;
    /**
     * Applied as a per-call deadline each time a stub is made; when it expires the future fails
     * with a non-INVALID_ARGUMENT status, which maps to error 603.
     */
    private int GRPC_DEADLINE_SECONDS = 60;
    /**
     * Created on first use by getOkHttpClient and used only by downloadFile.
     */
    private OkHttpClient okHttpClient;

    /**
     * Emits one access token and completes, or ends with a ZalmeraException. Nothing is sent until
     * subscription, and each new subscription sends a fresh authorise request.
     */
    Observable<ZalmeraAccessToken> issueAccessToken(@NonNull final String publisherId,
                                                    @Nullable final String subscriberId,
                                                    @NonNull final String instanceId,
                                                    @NonNull final String version) {
        return Observable.defer(new Func0<Observable<ZalmeraAccessToken>>() {
            @Override
            public Observable<ZalmeraAccessToken> call() {
                AuthRequest.Builder authRequestBuilder = AuthRequest.newBuilder()
                        .setPubId(publisherId)
                        .setInstanceId(instanceId)
                        .setVersion(version);

                // The subscriber id is optional: when it is null or empty the field is left unset
                // instead of being passed to the builder.
                if (!TextUtils.isEmpty(subscriberId)) {
                    authRequestBuilder = authRequestBuilder.setSubId(subscriberId);
                }

                final AuthRequest request = authRequestBuilder.build();
                // The future stub returns at once; the actual wait happens inside
                // getAndProcessAuthResponse.
                final ListenableFuture<AuthResponse> future =
                        AuthServiceGrpc.newFutureStub(getManagedChannel())
                                .withDeadlineAfter(GRPC_DEADLINE_SECONDS, TimeUnit.SECONDS)
                                .authorise(request);

                // Blocks the subscribing thread here until the reply arrives or the deadline
                // passes.
                return getAndProcessAuthResponse(future);
            }
        });
    }

    /**
     * Turns the auth future into a single-item Observable. Errors map to codes: 602 if the wait is
     * interrupted, and the server's own number for an INVALID_ARGUMENT status whose description is
     * a positive digit string. Any other call failure gives 603, and 605 means the reply has no
     * token or no positive expiry.
     */
    private Observable<ZalmeraAccessToken> getAndProcessAuthResponse(ListenableFuture<AuthResponse> future) {
        final AuthResponse response;

        try {
            response = future.get();
            // The response carries the access token, so it is not logged in full
            ZalmeraLog.d(LOG_TAG, "response: expiry=" + response.getExpiry() + ", isNew=" + response.getIsNew());

        } catch (InterruptedException e) {
            ZalmeraLog.w(LOG_TAG, e);
            return Observable.error(new ZalmeraException(602));

        } catch (ExecutionException e) {
            ZalmeraLog.w(LOG_TAG, e);

            final Throwable cause = e.getCause();

            // Set exception code to gRPC exception if applicable
            if (cause instanceof StatusRuntimeException) {
                final StatusRuntimeException statusRuntimeException = (StatusRuntimeException) cause;
                final Status status = statusRuntimeException.getStatus();
                final Status.Code code = status.getCode();

                if (code == Status.Code.INVALID_ARGUMENT) {
                    final String description = status.getDescription();

                    // Example: an INVALID_ARGUMENT status with description "42" yields
                    // ZalmeraException(42), while "0" or "abc" falls through to 603.
                    if (ZalmeraTextUtils.isDigitsOnly(description)) {
                        final int errorCode = Integer.valueOf(description);
                        if (errorCode >= 1) {
                            return Observable.error(new ZalmeraException(errorCode));
                        }
                    }
                }
            }

            // The ExecutionException is kept as the cause, so the underlying gRPC status stays
            // reachable from the thrown exception.
            return Observable.error(new ZalmeraException(603, e));
        }

        // Protobuf string getters return an empty string, not null, for an unset field, so the
        // empty check also catches a missing token.
        final String token = response.getToken();
        if (TextUtils.isEmpty(token)) {
            ZalmeraLog.d(LOG_TAG, "Auth token is null");
            return Observable.error(new ZalmeraException(605));
        }

        final long expiry = response.getExpiry();
        // This also rejects an unset expiry, because an unset numeric protobuf field reads as 0.
        if (expiry <= 0) {
            ZalmeraLog.d(LOG_TAG, "Invalid expiry value");
            return Observable.error(new ZalmeraException(605));
        }

        final boolean isNew = response.getIsNew();

        final ZalmeraAccessToken zalmeraAccessToken = new ZalmeraAccessToken(token, expiry, isNew);
        return Observable.just(zalmeraAccessToken);
    }

    /**
     * Fetches server metadata for a token and emits it as a ZalmeraMetadata that carries only the
     * reply's timeout. Errors use the same 602, server-code and 603 mapping as the token call.
     */
    Observable<ZalmeraMetadata> getMetaData(@NonNull final String token) {
        // Deferred so the request is built and sent on each subscription rather than when this
        // method is called.
        final Observable<MetadataResponse> observable = Observable.defer(new Func0<Observable<MetadataResponse>>() {
            @Override
            public Observable<MetadataResponse> call() {
                final GenericRequest request = GenericRequest.newBuilder()
                        .setToken(token)
                        .build();

                final ListenableFuture<MetadataResponse> infoFuture =
                        InfoServiceGrpc.newFutureStub(getManagedChannel())
                                .withDeadlineAfter(GRPC_DEADLINE_SECONDS, TimeUnit.SECONDS)
                                .getMetadata(request);

                final MetadataResponse response;
                try {
                    // Blocks the subscribing thread until the reply or the deadline.
                    response = infoFuture.get();
                    ZalmeraLog.d(LOG_TAG, "response: " + response.toString());

                } catch (InterruptedException e) {
                    ZalmeraLog.w(LOG_TAG, e);
                    return Observable.error(new ZalmeraException(602));

                } catch (ExecutionException e) {
                    ZalmeraLog.w(LOG_TAG, e);

                    final Throwable cause = e.getCause();

                    // Set exception code to gRPC exception if applicable
                    if (cause instanceof StatusRuntimeException) {
                        final StatusRuntimeException statusRuntimeException = (StatusRuntimeException) cause;
                        final Status status = statusRuntimeException.getStatus();
                        final Status.Code code = status.getCode();

                        if (code == Status.Code.INVALID_ARGUMENT) {
                            final String description = status.getDescription();

                            if (ZalmeraTextUtils.isDigitsOnly(description)) {
                                final int errorCode = Integer.valueOf(description);
                                if (errorCode >= 1) {
                                    return Observable.error(new ZalmeraException(errorCode));
                                }
                            }
                        }
                    }

                    return Observable.error(new ZalmeraException(603, e));
                }

                return Observable.just(response);
            }
        });

        // Runs only after a successful reply; each error branch above ends the stream before this
        // mapping.
        return observable.map(new Func1<MetadataResponse, ZalmeraMetadata>() {
            @Override
            public ZalmeraMetadata call(MetadataResponse metadataResponse) {
                final int timeout = metadataResponse.getTimeout();
                return new ZalmeraMetadata(timeout);
            }
        });
    }

    /**
     * Lists the games of one corpus type in the given language and emits them as a single list,
     * which may be empty.
     */
    Observable<List<ZalmeraGame>> getGamesByType(@NonNull final String token,
                                                 @NonNull final GameListRequest.Corpus type,
                                                 @NonNull final String lang) {
        final Observable<GameListResponse> observable = Observable.defer(new Func0<Observable<GameListResponse>>() {
            @Override
            public Observable<GameListResponse> call() {
                final GameListRequest request = GameListRequest.newBuilder()
                        .setToken(token)
                        .setType(type)
                        .setLang(lang)
                        .build();

                final ListenableFuture<GameListResponse> infoFuture =
                        InfoServiceGrpc.newFutureStub(getManagedChannel())
                                .withDeadlineAfter(GRPC_DEADLINE_SECONDS, TimeUnit.SECONDS)
                                .getGames(request);

                final GameListResponse response;
                try {
                    response = infoFuture.get();
                    ZalmeraLog.d(LOG_TAG, "response: " + response.toString());

                } catch (InterruptedException e) {
                    ZalmeraLog.w(LOG_TAG, e);
                    return Observable.error(new ZalmeraException(602));

                } catch (ExecutionException e) {
                    ZalmeraLog.w(LOG_TAG, e);

                    final Throwable cause = e.getCause();

                    // Set exception code to gRPC exception if applicable
                    if (cause instanceof StatusRuntimeException) {
                        final StatusRuntimeException statusRuntimeException = (StatusRuntimeException) cause;
                        final Status status = statusRuntimeException.getStatus();
                        final Status.Code code = status.getCode();

                        if (code == Status.Code.INVALID_ARGUMENT) {
                            final String description = status.getDescription();

                            if (ZalmeraTextUtils.isDigitsOnly(description)) {
                                final int errorCode = Integer.valueOf(description);
                                if (errorCode >= 1) {
                                    return Observable.error(new ZalmeraException(errorCode));
                                }
                            }
                        }
                    }

                    return Observable.error(new ZalmeraException(603, e));
                }

                return Observable.just(response);
            }
        });

        // Keeps the server's order and wraps each Game in a ZalmeraGame; a reply with no games
        // yields an empty list rather than an error.
        return observable.map(new Func1<GameListResponse, List<ZalmeraGame>>() {
            @Override
            public List<ZalmeraGame> call(GameListResponse response) {
                final List<ZalmeraGame> zalmeraGames = new ArrayList<>();

                final List<Game> games = response.getGamesList();
                if (games != null && !games.isEmpty()) {
                    for (Game game : games) {
                        final ZalmeraGame zalmeraGame = new ZalmeraGame(game);
                        zalmeraGames.add(zalmeraGame);
                    }
                }

                return zalmeraGames;
            }
        });
    }

    /**
     * Looks up one game by code and language and emits it as a ZalmeraGame; failures follow the
     * same 602, server-code and 603 mapping.
     */
    Observable<ZalmeraGame> getGame(@NonNull final String gameCode,
                                    @NonNull final String token,
                                    @NonNull final String lang) {
        final Observable<Game> observable = Observable.defer(new Func0<Observable<Game>>() {
            @Override
            public Observable<Game> call() {
                final GameRequest request = GameRequest.newBuilder()
                        .setGameCode(gameCode)
                        .setToken(token)
                        .setLang(lang)
                        .build();

                final ListenableFuture<Game> infoFuture =
                        InfoServiceGrpc.newFutureStub(getManagedChannel())
                                .withDeadlineAfter(GRPC_DEADLINE_SECONDS, TimeUnit.SECONDS)
                                .getGame(request);

                final Game response;
                try {
                    response = infoFuture.get();
                    ZalmeraLog.d(LOG_TAG, "response: " + response.toString());

                } catch (InterruptedException e) {
                    ZalmeraLog.w(LOG_TAG, e);
                    return Observable.error(new ZalmeraException(602));

                } catch (ExecutionException e) {
                    ZalmeraLog.w(LOG_TAG, e);

                    final Throwable cause = e.getCause();

                    // Set exception code to gRPC exception if applicable
                    if (cause instanceof StatusRuntimeException) {
                        final StatusRuntimeException statusRuntimeException = (StatusRuntimeException) cause;
                        final Status status = statusRuntimeException.getStatus();
                        final Status.Code code = status.getCode();

                        if (code == Status.Code.INVALID_ARGUMENT) {
                            final String description = status.getDescription();

                            if (ZalmeraTextUtils.isDigitsOnly(description)) {
                                final int errorCode = Integer.valueOf(description);
                                if (errorCode >= 1) {
                                    return Observable.error(new ZalmeraException(errorCode));
                                }
                            }
                        }
                    }

                    return Observable.error(new ZalmeraException(603, e));
                }

                return Observable.just(response);
            }
        });

        return observable.map(new Func1<Game, ZalmeraGame>() {
            @Override
            public ZalmeraGame call(Game game) {
                return new ZalmeraGame(game);
            }
        });
    }

    /**
     * Streams the body at url into outputFile and emits progress as whole percentages, starting
     * with 0, then completes. Each subscription starts a new request, and the callbacks run on
     * OkHttp's dispatcher thread, so emissions arrive there rather than on the subscribing thread.
     */
    Observable<Integer> downloadFile(@NonNull final String url, @NonNull final File outputFile) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                final HttpUrl httpUrl = HttpUrl.parse(url);
                // Rebuilding the parsed URL gives its normalised string form, which serves both as
                // the request URL and as its tag.
                final HttpUrl okHttpUrl = httpUrl.newBuilder().build();
                final String okHttpUrlString = okHttpUrl.toString();

                final Request okHttpRequest = new Request.Builder()
                        .url(okHttpUrlString)
                        .tag(okHttpUrlString)
                        .build();

                final Call call = getOkHttpClient().newCall(okHttpRequest);
                // Asynchronous: call() returns at once, and the outcome reaches the subscriber
                // only through the callbacks below.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ZalmeraLog.w(LOG_TAG, e);
                        // A connection or I/O failure before any response becomes code 704; the
                        // IOException itself is only logged.
                        subscriber.onError(new ZalmeraException(704));
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // Any status outside 200 to 299 ends the stream with 604 and puts the code
                        // in the message. The body is closed first to release the connection.
                        if (!response.isSuccessful()) {
                            final int code = response.code();
                            ZalmeraLog.w(LOG_TAG, "HTTP status code is " + code);
                            final ZalmeraException exception =
                                    new ZalmeraException(604,
                                            null, "HTTP Status code is: " + code);
                            response.body().close();
                            subscriber.onError(exception);
                            return;
                        }

                        final ResponseBody body = response.body();

                        InputStream input;
                        try {
                            input = body.byteStream();

                            // FileOutputStream truncates an existing file, so any earlier contents
                            // of outputFile are replaced.
                            final OutputStream output = new FileOutputStream(outputFile);
                            // Copies in 2048-byte chunks, and each chunk read produces one
                            // progress emission.
                            byte data[] = new byte[2048];
                            int lengthRead;

                            int percent = 0;
                            subscriber.onNext(percent);

                            // contentLength is -1 when the server sends no length; then every
                            // emitted percentage is 0.
                            final long count = body.contentLength();
                            long total = 0;

                            while ((lengthRead = input.read(data)) != -1) {
                                total += lengthRead;
                                // Example: with count 10000, after two reads of 2048 bytes total
                                // is 4096, and 409600 / 10000 gives 40. Multiplying before
                                // dividing keeps integer precision, and total is a long, so total
                                // * 100 stays within range for large files.
                                percent = count > 0 ? (int) (total * 100 / count) : 0;
                                ZalmeraLog.d(LOG_TAG, "percent: " + percent);
                                // Progress is emitted before the chunk is written, so 100 is
                                // reported just before the last write.
                                subscriber.onNext(percent);
                                output.write(data, 0, lengthRead);
                            }

                            output.flush();
                            output.close();
                            input.close();

                        } catch (IOException e) {
                            ZalmeraLog.w(LOG_TAG, e);
                            // Read and write errors reach the subscriber as the raw IOException,
                            // not wrapped in a ZalmeraException.
                            subscriber.onError(e);
                            return;
                        }

                        // Reached only after the whole body is copied and both streams are closed.
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Sends a batch of session strings of the given type and emits the server's success flag. A
     * false flag arrives as a normal value, while call failures use the shared error codes.
     */
    Observable<Boolean> sendJavascriptSessionData(@NonNull final List<String> data,
                                                  final int type,
                                                  @NonNull final String token) {
        final Observable<SetSessionResponse> observable = Observable.defer(new Func0<Observable<SetSessionResponse>>() {
            @Override
            public Observable<SetSessionResponse> call() {
                // addAllData adds the strings to the request in list order.
                final SetSessionRequest request = SetSessionRequest.newBuilder()
                        .addAllData(data)
                        .setType(type)
                        .setToken(token)
                        .build();

                final ListenableFuture<SetSessionResponse> future =
                        InfoServiceGrpc.newFutureStub(getManagedChannel())
                                .withDeadlineAfter(GRPC_DEADLINE_SECONDS, TimeUnit.SECONDS)
                                .setSession(request);

                final SetSessionResponse response;
                try {
                    response = future.get();
                    ZalmeraLog.d(LOG_TAG, "response: " + response.toString());

                } catch (InterruptedException e) {
                    ZalmeraLog.w(LOG_TAG, e);
                    return Observable.error(new ZalmeraException(602));

                } catch (ExecutionException e) {
                    ZalmeraLog.w(LOG_TAG, e);

                    final Throwable cause = e.getCause();

                    // Set exception code to gRPC exception if applicable
                    if (cause instanceof StatusRuntimeException) {
                        final StatusRuntimeException statusRuntimeException = (StatusRuntimeException) cause;
                        final Status status = statusRuntimeException.getStatus();
                        final Status.Code code = status.getCode();

                        if (code == Status.Code.INVALID_ARGUMENT) {
                            final String description = status.getDescription();

                            if (ZalmeraTextUtils.isDigitsOnly(description)) {
                                final int errorCode = Integer.valueOf(description);
                                if (errorCode >= 1) {
                                    return Observable.error(new ZalmeraException(errorCode));
                                }
                            }
                        }
                    }

                    return Observable.error(new ZalmeraException(603, e));
                }

                return Observable.just(response);
            }
        });

        return observable.map(new Func1<SetSessionResponse, Boolean>() {
            @Override
            public Boolean call(SetSessionResponse response) {
                // The success flag reads as false when the server leaves it unset.
                return response.getSuccess();
            }
        });
    }

    /**
     * Builds the channel once from the gRPC host and port stored in ZalmeraPreferences, reached
     * through Zalmera's application context. Later changes to those preferences do not affect a
     * channel that is already built.
     */
    private ManagedChannel getManagedChannel() {
        if (managedChannel == null) {
            final Context context = Zalmera.getApplicationContext();
            final ZalmeraPreferences preferences = new ZalmeraPreferences(context);
            final String grpcHost = preferences.getGrpcHost();
            final int grpcPort = preferences.getGrpcPort();

            managedChannel = ManagedChannelBuilder.forAddress(grpcHost, grpcPort).usePlaintext(true).build();
        }

        return managedChannel;
    }

    /**
     * Built on the first download and reused for every later one.
     */
    private OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();

            // In OkHttp a timeout of 0 means no limit, so connect, read and write may each wait
            // without end.
            int timeout = 0;

            okHttpClient.setConnectTimeout(timeout, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(timeout, TimeUnit.SECONDS);
            okHttpClient.setWriteTimeout(timeout, TimeUnit.SECONDS);
        }

        return okHttpClient;
    }
}
