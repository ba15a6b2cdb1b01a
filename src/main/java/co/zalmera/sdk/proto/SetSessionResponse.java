/*
 * Protobuf-lite message with one boolean, field 1, encoded and decoded by hand the same way as
 * SetSessionRequest. False is the default and is never written, so a false answer and an empty
 * message both encode to zero bytes. The Builder adds no setters, and in this code success_ is
 * assigned only by merging and parsing.
 */
package co.zalmera.sdk.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Answer to setSession: whether the sessions were stored (field 1).
 */
public final class SetSessionResponse extends
        GeneratedMessageLite<SetSessionResponse, SetSessionResponse.Builder> implements
        SetSessionResponseOrBuilder {
    private static final SetSessionResponse DEFAULT_INSTANCE;
    private static volatile Parser<SetSessionResponse> PARSER;
    /**
     * False unless parsed or merged as true.
     */
    private boolean success_;

    static {
        DEFAULT_INSTANCE = new SetSessionResponse();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private SetSessionResponse() {
    }

    public boolean getSuccess() {
        return this.success_;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Only true is written; a missing field reads back as false anyway, because that is its
        // default.
        if (this.success_) {
            output.writeBool(1, this.success_);
        }
    }

    public int getSerializedSize() {
        // -1 means not yet computed; the result is cached on the instance, so the field must not
        // change afterwards.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.success_) {
            // A bool costs 1 tag byte plus 1 value byte, so a true answer serializes to 2 bytes
            // and a false one to 0.
            size += CodedOutputStream.computeBoolSize(1, this.success_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SetSessionResponse();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Nothing to freeze, since the single field is a primitive.
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                SetSessionResponse other = (SetSessionResponse) arg1;
                // The value doubles as its own presence flag, so merging a false from other never
                // clears a true held here.
                this.success_ = visitor.visitBoolean(this.success_, this.success_, other.success_, other.success_);
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        // Tag 8 is field 1 as a varint (1 * 8 + 0); 0 ends the input and unknown
                        // fields are skipped.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.success_ = input.readBool();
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
                Parser<SetSessionResponse> parser = PARSER;
                // Made lazily once under the class lock; the volatile field makes the result
                // visible to other threads.
                if (parser == null) {
                    synchronized (SetSessionResponse.class) {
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

    public static SetSessionResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SetSessionResponse, SetSessionResponse.Builder>
            implements SetSessionResponseOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
