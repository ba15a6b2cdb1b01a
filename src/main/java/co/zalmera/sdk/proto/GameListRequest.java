/*
 * A protobuf-lite request message with three fields: token (1), type (2), which holds a Corpus
 * stored as its number, and lang (3). Callers get a builder from newBuilder, and each Builder
 * setter runs copyOnWrite and then calls the message's private setter, which rejects null. writeTo
 * and getSerializedSize skip fields at their defaults, treating PREFETCHED as the default because
 * its number is 0. MERGE_FROM_STREAM reads the same three tags back.
 */
package co.zalmera.sdk.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class GameListRequest extends
        GeneratedMessageLite<GameListRequest, GameListRequest.Builder> implements
        GameListRequestOrBuilder {
    private static final GameListRequest DEFAULT_INSTANCE;
    private static volatile Parser<GameListRequest> PARSER;
    /**
     * Holds the raw enum number rather than a Corpus. A number outside Corpus that arrives from
     * the wire is therefore kept and written out again unchanged.
     */
    private int type_;
    private String token_;
    private String lang_;

    static {
        DEFAULT_INSTANCE = new GameListRequest();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Numbers 0 to 2 go on the wire. The lookup map below never returns UNRECOGNIZED.
     */
    public enum Corpus implements Internal.EnumLite {
        PREFETCHED(0),
        FEATURED(1),
        ALL(2),
        UNRECOGNIZED(-1);

        private static final Internal.EnumLiteMap<Corpus> internalValueMap = new Internal.EnumLiteMap<Corpus>() {
            @Override
            public Corpus findValueByNumber(int number) {
                // A linear search over the constants. For example, 2 returns ALL, while 7 or -1
                // returns null because UNRECOGNIZED is skipped.
                for (Corpus corpus : values()) {
                    if (corpus != UNRECOGNIZED && corpus.getNumber() == number) {
                        return corpus;
                    }
                }
                return null;
            }
        };
        private final int value;

        public int getNumber() {
            return this.value;
        }

        private Corpus(int value) {
            this.value = value;
        }
    }

    /**
     * Strings start as "" so the isEmpty checks never meet null. type_ starts at 0, which is
     * PREFETCHED.
     */
    private GameListRequest() {
        this.token_ = "";
        this.lang_ = "";
    }

    public String getToken() {
        return this.token_;
    }

    /**
     * Only the Builder calls this. Rejecting null keeps token_ non-null for writeTo and
     * getSerializedSize.
     */
    private void setToken(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.token_ = value;
    }

    /**
     * Stores only the enum's number, so the getNumber call below decides what goes on the wire.
     */
    private void setType(Corpus value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.type_ = value.getNumber();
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
        if (!this.token_.isEmpty()) {
            output.writeString(1, getToken());
        }
        // PREFETCHED is 0, the proto3 default, so it is not written. FEATURED writes tag 16
        // (2<<3|0) followed by the varint 1.
        if (this.type_ != Corpus.PREFETCHED.getNumber()) {
            output.writeEnum(2, this.type_);
        }
        if (!this.lang_.isEmpty()) {
            output.writeString(3, getLang());
        }
    }

    /**
     * Uses the same caching rule as writeTo's counterpart: -1 means not yet computed, and a cached
     * size is returned as it stands.
     */
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.token_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, getToken());
        }
        if (this.type_ != Corpus.PREFETCHED.getNumber()) {
            size += CodedOutputStream.computeEnumSize(2, this.type_);
        }
        if (!this.lang_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, getLang());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * The builder starts from DEFAULT_INSTANCE, so any field left unset stays at its default.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new GameListRequest();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                GameListRequest other = (GameListRequest) arg1;
                this.token_ = visitor.visitString(!this.token_.isEmpty(), this.token_, !other.token_.isEmpty(), other.token_);
                // Presence for type_ means a non-zero number, which matches the PREFETCHED check
                // in writeTo.
                this.type_ = visitor.visitInt(this.type_ != 0, this.type_, other.type_ != 0, other.type_);
                this.lang_ = visitor.visitString(!this.lang_.isEmpty(), this.lang_, !other.lang_.isEmpty(), other.lang_);
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            this.token_ = input.readStringRequireUtf8();
                        } else if (tag == 16) {
                            // readEnum returns the raw varint number without checking it against
                            // Corpus.
                            this.type_ = input.readEnum();
                        } else if (tag == 26) {
                            this.lang_ = input.readStringRequireUtf8();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped in a RuntimeException with the partly parsed message attached,
                        // in the same way as in Game.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<GameListRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (GameListRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            // Created once under the class lock. The volatile PARSER field
                            // publishes it to other threads.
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

    public static GameListRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<GameListRequest, GameListRequest.Builder>
            implements GameListRequestOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * copyOnWrite gives the builder its own copy before the first change, so the frozen
         * default instance and any message already built stay unchanged. The private setter then
         * throws NullPointerException for null.
         */
        public Builder setToken(String value) {
            copyOnWrite();
            instance.setToken(value);
            return this;
        }

        public Builder setType(Corpus value) {
            // A null Corpus throws NullPointerException after the copy is made but before type_
            // changes.
            copyOnWrite();
            instance.setType(value);
            return this;
        }

        public Builder setLang(String value) {
            copyOnWrite();
            instance.setLang(value);
            return this;
        }
    }
}
