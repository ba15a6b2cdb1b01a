/*
 * Carries three UTF-8 strings, game code, token and language, written as fields 1 to 3 only when
 * non-empty and parsed back by tag through protobuf-lite's dynamicMethod protocol. Callers start
 * from newBuilder; the builder setters copy the shared empty default on the first write and then
 * delegate to the private setters, so the default itself never changes. Parsing fills a fresh
 * mutable instance and skips unknown fields.
 */
package co.zalmera.sdk.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Request for one game: its code (field 1), an auth token (field 2) and a language (field 3).
 */
public final class GameRequest extends
        GeneratedMessageLite<GameRequest, GameRequest.Builder> implements
        GameRequestOrBuilder {
    private static final GameRequest DEFAULT_INSTANCE;
    private static volatile Parser<GameRequest> PARSER;
    private String gameCode_;
    private String token_;
    private String lang_;

    static {
        DEFAULT_INSTANCE = new GameRequest();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private GameRequest() {
        // Each field starts empty, the proto3 default, so an empty field counts as unset and is
        // never serialized.
        this.gameCode_ = "";
        this.token_ = "";
        this.lang_ = "";
    }

    public String getGameCode() {
        return this.gameCode_;
    }

    private void setGameCode(String value) {
        // Null is rejected because isEmpty, serialization and sizing all need each field to stay
        // non-null.
        if (value == null) {
            throw new NullPointerException();
        }
        this.gameCode_ = value;
    }

    public String getToken() {
        return this.token_;
    }

    private void setToken(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.token_ = value;
    }

    public String getLang() {
        return this.lang_;
    }

    private void setLang(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.lang_ = value;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields go out in field-number order, and any empty one is skipped.
        if (!this.gameCode_.isEmpty()) {
            output.writeString(1, this.gameCode_);
        }
        if (!this.token_.isEmpty()) {
            output.writeString(2, this.token_);
        }
        if (!this.lang_.isEmpty()) {
            output.writeString(3, this.lang_);
        }
    }

    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // -1 marks an uncomputed size. For example, gameCode "ab" alone costs 1 tag byte + 1
        // length byte + 2 data bytes = 4.
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.gameCode_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, this.gameCode_);
        }
        if (!this.token_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, this.token_);
        }
        if (!this.lang_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, this.lang_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        // toBuilder on the frozen default gives a builder whose first setter copies it before
        // writing.
        return DEFAULT_INSTANCE.toBuilder();
    }

    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new GameRequest();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // There is nothing to freeze, because every field is an immutable String.
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                GameRequest other = (GameRequest) arg1;
                // For each field the visitor gets both values, each with a flag that is true when
                // that value is non-empty.
                this.gameCode_ = visitor.visitString(!this.gameCode_.isEmpty(), this.gameCode_, !other.gameCode_.isEmpty(), other.gameCode_);
                this.token_ = visitor.visitString(!this.token_.isEmpty(), this.token_, !other.token_.isEmpty(), other.token_);
                this.lang_ = visitor.visitString(!this.lang_.isEmpty(), this.lang_, !other.lang_.isEmpty(), other.lang_);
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
                            // Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2 (field <<
                            // 3 | 2); readStringRequireUtf8 fails on bytes that are not valid
                            // UTF-8.
                            this.gameCode_ = input.readStringRequireUtf8();
                        } else if (tag == 18) {
                            this.token_ = input.readStringRequireUtf8();
                        } else if (tag == 26) {
                            this.lang_ = input.readStringRequireUtf8();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Failures are rethrown unchecked with the partly parsed message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<GameRequest> parser = PARSER;
                if (parser == null) {
                    // Double-checked locking on the volatile field builds the parser at most once.
                    synchronized (GameRequest.class) {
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

    public static GameRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<GameRequest, GameRequest.Builder>
            implements GameRequestOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setGameCode(String value) {
            // copyOnWrite gives the builder its own instance before the first change, so the
            // shared default stays untouched; each setter returns the builder for chaining.
            copyOnWrite();
            instance.setGameCode(value);
            return this;
        }

        public Builder setToken(String value) {
            copyOnWrite();
            instance.setToken(value);
            return this;
        }

        public Builder setLang(String value) {
            copyOnWrite();
            instance.setLang(value);
            return this;
        }
    }
}
