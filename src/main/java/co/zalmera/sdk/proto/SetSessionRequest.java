/*
 * Holds a protobuf-lite message with a repeated string field, an int and a string, and does its
 * own wire encoding and decoding. Builders start from the immutable DEFAULT_INSTANCE and copy it
 * before each change, so a Builder never alters the default or a message already built. writeTo
 * and getSerializedSize must make the same skip decisions, because the size has to count exactly
 * the bytes writeTo emits. Parsing runs through dynamicMethod's MERGE_FROM_STREAM, reached through
 * the lazily made PARSER.
 */
package co.zalmera.sdk.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

/**
 * Request that stores JavaScript sessions: the session strings (field 1, repeated), their type
 * (field 2) and the auth token they were made with (field 3).
 */
public final class SetSessionRequest extends
        GeneratedMessageLite<SetSessionRequest, SetSessionRequest.Builder> implements
        SetSessionRequestOrBuilder {
    /**
     * Frozen by makeImmutable in the static block; it is the prototype for newBuilder and the
     * parser, and what getDefaultInstance returns.
     */
    private static final SetSessionRequest DEFAULT_INSTANCE;
    /**
     * Volatile so the double-checked creation in GET_PARSER publishes a fully built parser to
     * other threads.
     */
    private static volatile Parser<SetSessionRequest> PARSER;
    private Internal.ProtobufList<String> data_;
    private int type_;
    private String token_;

    static {
        DEFAULT_INSTANCE = new SetSessionRequest();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private SetSessionRequest() {
        this.data_ = GeneratedMessageLite.emptyProtobufList();
        // Never null, since setToken rejects null, so the isEmpty checks in writeTo,
        // getSerializedSize and VISIT cannot throw.
        this.token_ = "";
    }

    public List<String> getDataList() {
        return this.data_;
    }

    /**
     * The list may be the shared immutable one, so it is copied before the first change.
     */
    private void addAllData(Iterable<String> values) {
        if (!this.data_.isModifiable()) {
            this.data_ = GeneratedMessageLite.mutableCopy(this.data_);
        }
        addAll(values, this.data_);
    }

    public int getType() {
        return this.type_;
    }

    private void setType(int value) {
        this.type_ = value;
    }

    public String getToken() {
        return this.token_;
    }

    private void setToken(String value) {
        if (value == null) {
            // Keeps token_ non-null, which the serializing and merging code relies on.
            throw new NullPointerException();
        }
        this.token_ = value;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < this.data_.size(); i++) {
            output.writeString(1, this.data_.get(i));
        }
        // Default values are skipped: a type of 0 and an empty token are not written, so a message
        // with no data, type 0 and token "" encodes to zero bytes.
        if (this.type_ != 0) {
            output.writeInt32(2, this.type_);
        }
        if (!this.token_.isEmpty()) {
            output.writeString(3, getToken());
        }
    }

    public int getSerializedSize() {
        // -1 marks the size as not yet computed; later calls return the cached value, so fields
        // must not change after the first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < this.data_.size(); i++) {
            size += CodedOutputStream.computeStringSize(1, this.data_.get(i));
        }
        if (this.type_ != 0) {
            size += CodedOutputStream.computeInt32Size(2, this.type_);
        }
        if (!this.token_.isEmpty()) {
            // Example: token "abc" costs 1 tag byte, 1 length byte and 3 bytes of UTF-8, so 5
            // bytes; a type of 5 adds 2 bytes, a tag plus a one-byte varint.
            size += CodedOutputStream.computeStringSize(3, getToken());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        // The Builder copies the default instance on its first change, so the default stays
        // untouched.
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * The protobuf-lite runtime calls this for each generic operation; what arg0 and arg1 hold
     * depends on the operation.
     */
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SetSessionRequest();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Freezes the list so a built message's data cannot change; the scalar fields need
                // no freezing.
                this.data_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                SetSessionRequest other = (SetSessionRequest) arg1;
                // Merging appends other's strings to this list; for type and token the visitor
                // gets a presence flag per side, where non-zero or non-empty counts as set.
                this.data_ = visitor.visitList(this.data_, other.data_);
                this.type_ = visitor.visitInt(this.type_ != 0, this.type_, other.type_ != 0, other.type_);
                this.token_ = visitor.visitString(!this.token_.isEmpty(), this.token_, !other.token_.isEmpty(), other.token_);
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag packs field number and wire type as number * 8 + type: 10 is field
                        // 1 length-delimited, 16 is field 2 varint, 26 is field 3
                        // length-delimited, and 0 means end of input.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            String s = input.readStringRequireUtf8();
                            if (!this.data_.isModifiable()) {
                                this.data_ = GeneratedMessageLite.mutableCopy(this.data_);
                            }
                            // Each occurrence of field 1 appends, so repeated and duplicate
                            // strings are all kept in order, while a repeated field 2 or 3 keeps
                            // only its last value.
                            this.data_.add(s);
                        } else if (tag == 16) {
                            this.type_ = input.readInt32();
                        } else if (tag == 26) {
                            this.token_ = input.readStringRequireUtf8();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors surface as a RuntimeException wrapping an
                        // InvalidProtocolBufferException that carries the partly filled message;
                        // plain I/O errors are converted to the same form.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SetSessionRequest> parser = PARSER;
                // Double-checked locking: the second read inside the lock stops two threads from
                // each making a parser.
                if (parser == null) {
                    synchronized (SetSessionRequest.class) {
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

    public static SetSessionRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SetSessionRequest, SetSessionRequest.Builder>
            implements SetSessionRequestOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder addAllData(Iterable<String> values) {
            // copyOnWrite gives the Builder its own instance before the private setter runs, so a
            // message built earlier is not changed.
            copyOnWrite();
            instance.addAllData(values);
            return this;
        }

        public Builder setType(int value) {
            copyOnWrite();
            instance.setType(value);
            return this;
        }

        public Builder setToken(String value) {
            copyOnWrite();
            instance.setToken(value);
            return this;
        }
    }
}
