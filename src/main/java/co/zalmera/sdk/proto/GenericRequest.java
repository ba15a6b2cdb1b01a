/*
 * Carries a single UTF-8 token as field 1, written only when non-empty, and parses it back by tag
 * through protobuf-lite's dynamicMethod protocol. A shared, frozen, empty default instance seeds
 * newBuilder and the lazily made parser. The builder's setToken copies that default on its first
 * write and then calls the private setter.
 */
package co.zalmera.sdk.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Request that carries only an auth token (field 1).
 */
public final class GenericRequest extends
        GeneratedMessageLite<GenericRequest, GenericRequest.Builder> implements
        GenericRequestOrBuilder {
    private static final GenericRequest DEFAULT_INSTANCE;
    private static volatile Parser<GenericRequest> PARSER;
    /**
     * Empty means unset: an empty token is left out of the encoding and reads back as empty.
     */
    private String token_;

    static {
        DEFAULT_INSTANCE = new GenericRequest();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private GenericRequest() {
        this.token_ = "";
    }

    public String getToken() {
        return this.token_;
    }

    private void setToken(String value) {
        if (value == null) {
            // Null is refused so that isEmpty and serialization never meet a null token.
            throw new NullPointerException();
        }
        this.token_ = value;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // An empty token writes nothing, so an empty request encodes to zero bytes.
        if (!this.token_.isEmpty()) {
            output.writeString(1, getToken());
        }
    }

    public int getSerializedSize() {
        // -1 means not yet computed. For example, a 10-character ASCII token costs 1 tag byte + 1
        // length byte + 10 bytes = 12.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.token_.isEmpty()) {
            size = CodedOutputStream.computeStringSize(1, getToken());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new GenericRequest();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // There is nothing to freeze, since the only field is an immutable String.
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                GenericRequest other = (GenericRequest) arg1;
                // The visitor receives both tokens, each flagged as set when non-empty.
                this.token_ = visitor.visitString(!this.token_.isEmpty(), this.token_, !other.token_.isEmpty(), other.token_);
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            this.token_ = input.readStringRequireUtf8();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors are rethrown unchecked with this partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<GenericRequest> parser = PARSER;
                if (parser == null) {
                    // Double-checked locking on the volatile field makes sure the parser is
                    // created only once.
                    synchronized (GenericRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static GenericRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<GenericRequest, GenericRequest.Builder>
            implements GenericRequestOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setToken(String value) {
            // The first setter call swaps the builder's view of the shared default for a private
            // copy, so the default stays empty.
            copyOnWrite();
            instance.setToken(value);
            return this;
        }
    }
}
