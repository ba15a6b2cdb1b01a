/*
 * Describes four unary calls on zalmera.InfoService and a future stub that issues them over a gRPC
 * Channel. Each static descriptor ties a full method name to lite marshallers built from the
 * request and response default instances. The stub opens a new call per request with its current
 * call options and returns a ListenableFuture for the single reply.
 */
package co.zalmera.sdk.proto;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

/**
 * Client bindings for zalmera.InfoService. Only the future stub is provided.
 */
public class InfoServiceGrpc {

    /**
     * generateFullMethodName joins service and method with a slash, giving
     * zalmera.InfoService/getMetadata; the marshallers encode the request and parse the response.
     */
    public static final MethodDescriptor<GenericRequest,
                MetadataResponse> METHOD_GET_METADATA =
            MethodDescriptor.create(
                    MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName(
                            "zalmera.InfoService", "getMetadata"),
                    ProtoLiteUtils.marshaller(
                            GenericRequest.getDefaultInstance()),
                    ProtoLiteUtils.marshaller(
                            MetadataResponse.getDefaultInstance()));
    /**
     * Same pattern for getGames: a GameListRequest in, a GameListResponse holding the games out.
     */
    public static final MethodDescriptor<GameListRequest,
                GameListResponse> METHOD_GET_GAMES =
            MethodDescriptor.create(
                    MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName(
                            "zalmera.InfoService", "getGames"),
                    ProtoLiteUtils.marshaller(
                            GameListRequest.getDefaultInstance()),
                    ProtoLiteUtils.marshaller(
                            GameListResponse.getDefaultInstance()));
    /**
     * Same pattern for getGame: a GameRequest in, one Game out.
     */
    public static final MethodDescriptor<GameRequest,
                Game> METHOD_GET_GAME =
            MethodDescriptor.create(
                    MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName(
                            "zalmera.InfoService", "getGame"),
                    ProtoLiteUtils.marshaller(
                            GameRequest.getDefaultInstance()),
                    ProtoLiteUtils.marshaller(
                            Game.getDefaultInstance()));
    /**
     * Same pattern for setSession: a SetSessionRequest in, a SetSessionResponse out.
     */
    public static final MethodDescriptor<SetSessionRequest,
                SetSessionResponse> METHOD_SET_SESSION =
            MethodDescriptor.create(
                    MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName(
                            "zalmera.InfoService", "setSession"),
                    ProtoLiteUtils.marshaller(
                            SetSessionRequest.getDefaultInstance()),
                    ProtoLiteUtils.marshaller(
                            SetSessionResponse.getDefaultInstance()));

    /**
     * Creates a new future stub that supports unary calls on the service
     */
    public static InfoServiceFutureStub newFutureStub(
            Channel channel) {
        // The stub starts with default call options; deadlines or other options come from
        // AbstractStub's with-methods, which go through build.
        return new InfoServiceFutureStub(channel);
    }

    /**
     * A stub that makes ListenableFuture-style unary calls to service InfoService.
     */
    public static final class InfoServiceFutureStub extends AbstractStub<InfoServiceFutureStub> {
        private InfoServiceFutureStub(Channel channel) {
            super(channel);
        }

        private InfoServiceFutureStub(Channel channel,
                                      CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls this to make a copy with changed options on the same channel; the
         * original stub is left unchanged.
         */
        @Override
        protected InfoServiceFutureStub build(Channel channel,
                                              CallOptions callOptions) {
            return new InfoServiceFutureStub(channel, callOptions);
        }

        public ListenableFuture<MetadataResponse> getMetadata(
                GenericRequest request) {
            // Each call opens a new ClientCall with this stub's options; the future completes with
            // the one response or fails with the call's error status.
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(METHOD_GET_METADATA, getCallOptions()), request);
        }

        public ListenableFuture<GameListResponse> getGames(
                GameListRequest request) {
            // Same unary pattern as getMetadata, for the game list.
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(METHOD_GET_GAMES, getCallOptions()), request);
        }

        public ListenableFuture<Game> getGame(
                GameRequest request) {
            // Same unary pattern, returning one Game for the requested code.
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(METHOD_GET_GAME, getCallOptions()), request);
        }

        public ListenableFuture<SetSessionResponse> setSession(
                SetSessionRequest request) {
            // Same unary pattern, for setting the session.
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(METHOD_SET_SESSION, getCallOptions()), request);
        }
    }
}
