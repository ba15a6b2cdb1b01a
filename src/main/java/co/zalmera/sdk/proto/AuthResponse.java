/*
 * Holds an authorisation reply, made of a token string, a 64-bit expiry and a boolean flag, and
 * converts it to and from the protobuf wire format as a lite message. In this code the fields
 * change only through dynamicMethod: MERGE_FROM_STREAM fills them while parsing, and VISIT merges
 * them from another instance. The Builder declares no setters of its own. writeTo and
 * getSerializedSize handle the fields in the same order and skip values equal to their defaults of
 * "", 0 and false.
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
 * Protobuf type {@code zalmera.AuthResponse}
 */
public  final class AuthResponse extends
        GeneratedMessageLite<AuthResponse,
                AuthResponse.Builder> implements
        AuthResponseOrBuilder {
    private AuthResponse() {
        // Only the string needs an explicit default; expiry_ and isNew_ start as 0 and false.
        token_ = "";
    }
    private String token_;
    public String getToken() {
        return token_;
    }

    private long expiry_;
    public long getExpiry() {
        return expiry_;
    }

    private boolean isNew_;
    public boolean getIsNew() {
        return isNew_;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        if (!token_.isEmpty()) {
            output.writeString(1, getToken());
        }
        // An expiry of 0 and a false flag are the proto3 defaults and are not written, so a reader
        // cannot tell them apart from absent fields.
        if (expiry_ != 0L) {
            output.writeInt64(2, expiry_);
        }
        if (isNew_ != false) {
            output.writeBool(3, isNew_);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // The value -1 means the size is not yet computed; later calls reuse the cached size.
        if (size != -1) return size;

        size = 0;
        if (!token_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getToken());
        }
        if (expiry_ != 0L) {
            // int64 is encoded as a varint, so a negative expiry costs 11 bytes: one tag byte plus
            // ten value bytes.
            size += CodedOutputStream
                    .computeInt64Size(2, expiry_);
        }
        if (isNew_ != false) {
            // A true flag always costs 2 bytes: tag 24 and one value byte.
            size += CodedOutputStream
                    .computeBoolSize(3, isNew_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Protobuf type {@code zalmera.AuthResponse}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    AuthResponse, Builder> implements
            AuthResponseOrBuilder {
        private Builder() {
            // With no setters declared, the builder can only produce values through the methods it
            // inherits from the library.
            super(DEFAULT_INSTANCE);
        }

    }
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new AuthResponse();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                AuthResponse other = (AuthResponse) arg1;
                // Presence is judged by a non-default value; a merge takes other's value only
                // where it is non-empty, non-zero or true.
                token_ = visitor.visitString(
                        !token_.isEmpty(), token_,
                        !other.token_.isEmpty(), other.token_);
                expiry_ = visitor.visitLong(
                        expiry_ != 0L, expiry_,
                        other.expiry_ != 0L, other.expiry_);
                isNew_ = visitor.visitBoolean(
                        isNew_ != false, isNew_,
                        other.isNew_ != false, other.isNew_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are skipped and dropped; skipField returns false
                                // on an end-group tag, which ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                token_ = input.readStringRequireUtf8();

                                break;
                            }
                            // Tag 16 is field 2 with wire type 0 (2 << 3 | 0), a varint; tag 24 is
                            // field 3 in the same way. A field that appears twice keeps its last
                            // value.
                            case 16: {
                                expiry_ = input.readInt64();

                                break;
                            }
                            case 24: {
                                isNew_ = input.readBool();

                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse errors are
                        // wrapped, with the partly read message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // MERGE_FROM_STREAM has no return statement, so after its loop control falls through
            // to here.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The volatile read plus a second check under the class lock ensure that only one
                // parser is ever stored.
                if (PARSER == null) {    synchronized (AuthResponse.class) {
                    if (PARSER == null) {
                        PARSER = new DefaultInstanceBasedParser<AuthResponse>(
                                DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final AuthResponse DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new AuthResponse();
        // Freezing happens once, when the class initialises; MAKE_IMMUTABLE has nothing to do
        // because every field holds an immutable value.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static AuthResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<AuthResponse> PARSER;
}
