/*
 * Holds one int32 under field 1 and serializes, sizes and parses it through protobuf-lite's
 * dynamicMethod protocol. A zero value is treated as unset and is left out of the encoding. A
 * shared, frozen default instance seeds the builder and the lazily made parser. The builder has no
 * setters, so the value comes only from parsing or from a visitor merge.
 */
package co.zalmera.sdk.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Answer to getMetadata: the game-download time threshold in ms (field 1).
 */
public final class MetadataResponse extends
        GeneratedMessageLite<MetadataResponse, MetadataResponse.Builder> implements
        MetadataResponseOrBuilder {
    private static final MetadataResponse DEFAULT_INSTANCE;
    private static volatile Parser<MetadataResponse> PARSER;
    /**
     * Holds 0 whenever field 1 was absent from the parsed bytes.
     */
    private int timeout_;

    static {
        DEFAULT_INSTANCE = new MetadataResponse();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private MetadataResponse() {
    }

    public int getTimeout() {
        return this.timeout_;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // 0 is the proto3 default and is not written, so a zero value and a missing field decode
        // the same way.
        if (this.timeout_ != 0) {
            output.writeInt32(1, this.timeout_);
        }
    }

    public int getSerializedSize() {
        // -1 means not yet computed. For example, timeout 300 costs 1 tag byte + 2 varint bytes =
        // 3, while a negative value costs 1 + 10, because int32 varints sign-extend to 64 bits.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.timeout_ != 0) {
            size += CodedOutputStream.computeInt32Size(1, this.timeout_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MetadataResponse();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // There is nothing to freeze, because the only field is a primitive.
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                MetadataResponse other = (MetadataResponse) arg1;
                // The visitor gets both values, each flagged as set when non-zero.
                this.timeout_ = visitor.visitInt(this.timeout_ != 0, this.timeout_, other.timeout_ != 0, other.timeout_);
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), a varint.
                            this.timeout_ = input.readInt32();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors are rethrown unchecked with the partly parsed message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<MetadataResponse> parser = PARSER;
                if (parser == null) {
                    // Double-checked locking on the volatile field builds the parser at most once,
                    // even when first calls race.
                    synchronized (MetadataResponse.class) {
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

    public static MetadataResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<MetadataResponse, MetadataResponse.Builder>
            implements MetadataResponseOrBuilder {
        private Builder() {
            // The builder starts from the frozen default and copies it only on a change.
            super(DEFAULT_INSTANCE);
        }
    }
}
