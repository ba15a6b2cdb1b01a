package co.zalmera.sdk.proto;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

/**
 * Client bindings for zalmera.AuthService. Only the future stub is provided.
 */
public class AuthServiceGrpc {

    // Static method descriptors of the service's unary calls.
    public static final MethodDescriptor<AuthRequest,
                AuthResponse> METHOD_AUTHORISE =
            MethodDescriptor.create(
                    MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName(
                            "zalmera.AuthService", "authorise"),
                    ProtoLiteUtils.marshaller(
                            AuthRequest.getDefaultInstance()),
                    ProtoLiteUtils.marshaller(
                            AuthResponse.getDefaultInstance()));
    /**
     * verify also replies with AuthResponse. Both full method names must match the server's
     * "zalmera.AuthService/..." exactly.
     */
    public static final MethodDescriptor<VerifyRequest,
                AuthResponse> METHOD_VERIFY =
            MethodDescriptor.create(
                    MethodDescriptor.MethodType.UNARY,
                    MethodDescriptor.generateFullMethodName(
                            "zalmera.AuthService", "verify"),
                    ProtoLiteUtils.marshaller(
                            VerifyRequest.getDefaultInstance()),
                    ProtoLiteUtils.marshaller(
                            AuthResponse.getDefaultInstance()));

    /**
     * Creates a new future stub that supports unary calls on the service
     */
    public static AuthServiceFutureStub newFutureStub(
            Channel channel) {
        // The caller keeps the channel; nothing here shuts it down.
        return new AuthServiceFutureStub(channel);
    }

    /**
     * A stub that makes ListenableFuture-style unary calls to service AuthService.
     */
    public static final class AuthServiceFutureStub extends AbstractStub<AuthServiceFutureStub> {
        private AuthServiceFutureStub(Channel channel) {
            super(channel);
        }

        private AuthServiceFutureStub(Channel channel,
                                      CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected AuthServiceFutureStub build(Channel channel,
                                              CallOptions callOptions) {
            // AbstractStub's with-methods call this, so changing options gives a new stub and
            // leaves this one as it was.
            return new AuthServiceFutureStub(channel, callOptions);
        }

        public ListenableFuture<AuthResponse> authorise(
                AuthRequest request) {
            // The call starts at once. The future completes with the single response or fails with
            // the call's status.
            return ClientCalls.futureUnaryCall(
                    getChannel().newCall(METHOD_AUTHORISE, getCallOptions()), request);
        }
    }
}
