/*
 * Defines a protobuf-lite message with five string fields, numbered 1 to 5, and the hooks the lite
 * runtime calls to serialize, size, parse, merge and build it. writeTo and getSerializedSize walk
 * the fields in number order and skip any that are empty. The computed size is cached in
 * memoizedSerializedSize. dynamicMethod is the single entry point through which the runtime asks
 * for new instances, builders, the shared frozen DEFAULT_INSTANCE, the lazily created parser,
 * field-by-field visiting and stream parsing.
 */
package co.zalmera.sdk.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class VerifyRequest extends
        GeneratedMessageLite<VerifyRequest, VerifyRequest.Builder> implements
        VerifyRequestOrBuilder {
    /**
     * Created on the first GET_PARSER request; volatile so the double-checked locking there
     * publishes a fully built parser to other threads.
     */
    private static volatile Parser<VerifyRequest> PARSER;
    private static final VerifyRequest DEFAULT_INSTANCE;

    static {
        // Shared default message, frozen here so getDefaultInstance callers and every new Builder
        // start from the same unmodifiable instance.
        DEFAULT_INSTANCE = new VerifyRequest();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Private, so instances come only from NEW_MUTABLE_INSTANCE, parsing or the builder; every
     * field starts as an empty string.
     */
    private VerifyRequest() {
    }
    private java.lang.String pubId_ = "";
    /**
     * <code>string pubId = 1;</code>
     */
    public java.lang.String getPubId() {
        return pubId_;
    }
    private java.lang.String subId_ = "";
    /**
     * <code>string subId = 2;</code>
     */
    public java.lang.String getSubId() {
        return subId_;
    }
    private java.lang.String version_ = "";
    /**
     * <code>string version = 3;</code>
     */
    public java.lang.String getVersion() {
        return version_;
    }
    private java.lang.String token_ = "";
    /**
     * <code>string token = 4;</code>
     */
    public java.lang.String getToken() {
        return token_;
    }
    private java.lang.String instanceId_ = "";
    /**
     * <code>string instanceId = 5;</code>
     */
    public java.lang.String getInstanceId() {
        return instanceId_;
    }
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // An empty field is not written, so a message with every field empty serializes to zero
        // bytes; the fields written here must match the ones counted in getSerializedSize.
        if (!pubId_.isEmpty()) {
            output.writeString(1, getPubId());
        }
        if (!subId_.isEmpty()) {
            output.writeString(2, getSubId());
        }
        if (!version_.isEmpty()) {
            output.writeString(3, getVersion());
        }
        if (!token_.isEmpty()) {
            output.writeString(4, getToken());
        }
        if (!instanceId_.isEmpty()) {
            output.writeString(5, getInstanceId());
        }
    }

    public int getSerializedSize() {
        // memoizedSerializedSize is -1 until the size is first computed; after that the cached
        // total is returned without rescanning the fields.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!pubId_.isEmpty()) {
            // Each non-empty field adds a one-byte tag, a varint length and the UTF-8 bytes, so
            // pubId "ab" gives 1 + 1 + 2 = 4 bytes.
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getPubId());
        }
        if (!subId_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getSubId());
        }
        if (!version_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(3, getVersion());
        }
        if (!token_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(4, getToken());
        }
        if (!instanceId_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(5, getInstanceId());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static co.zalmera.sdk.proto.VerifyRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Builder whose starting message is DEFAULT_INSTANCE; its constructor is private, so it is
     * obtained only through NEW_BUILDER.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    co.zalmera.sdk.proto.VerifyRequest, Builder> implements
            co.zalmera.sdk.proto.VerifyRequestOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

    }

    /**
     * Dispatches each runtime request by MethodToInvoke. For VISIT, arg0 and arg1 carry the
     * visitor and the other message; for MERGE_FROM_STREAM they carry the input stream and the
     * extension registry.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new co.zalmera.sdk.proto.VerifyRequest();
            }
            // A non-null result marks the message as initialized; no field here is required, so
            // this always does.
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
                // For each field the visitor is told whether this message and other hold a
                // non-empty value, and it picks the result; during a merge, a non-empty value from
                // other replaces this one.
                Visitor visitor = (Visitor) arg0;
                co.zalmera.sdk.proto.VerifyRequest other = (co.zalmera.sdk.proto.VerifyRequest) arg1;
                pubId_ = visitor.visitString(
                        !pubId_.isEmpty(), pubId_,
                        !other.pubId_.isEmpty(), other.pubId_);
                subId_ = visitor.visitString(
                        !subId_.isEmpty(), subId_,
                        !other.subId_.isEmpty(), other.subId_);
                version_ = visitor.visitString(
                        !version_.isEmpty(), version_,
                        !other.version_.isEmpty(), other.version_);
                token_ = visitor.visitString(
                        !token_.isEmpty(), token_,
                        !other.token_.isEmpty(), other.token_);
                instanceId_ = visitor.visitString(
                        !instanceId_.isEmpty(), instanceId_,
                        !other.instanceId_.isEmpty(), other.instanceId_);
                if (visitor == MergeFromVisitor
                        .INSTANCE) {
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // Each tag is (field number << 3) | 2 for these length-delimited strings:
                        // pubId is 10, subId 18, version 26, token 34 and instanceId 42; a tag of
                        // 0 means the input has ended.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown tags are skipped rather than rejected; skipField returns
                                // false on an end-group tag, which also ends this message.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // Bytes that are not valid UTF-8 are rejected with
                                // InvalidProtocolBufferException; a repeated tag overwrites the
                                // earlier value, so the last occurrence wins.
                                java.lang.String s = input.readStringRequireUtf8();

                                pubId_ = s;
                                break;
                            }
                            case 18: {
                                java.lang.String s = input.readStringRequireUtf8();

                                subId_ = s;
                                break;
                            }
                            case 26: {
                                java.lang.String s = input.readStringRequireUtf8();

                                version_ = s;
                                break;
                            }
                            case 34: {
                                java.lang.String s = input.readStringRequireUtf8();

                                token_ = s;
                                break;
                            }
                            case 42: {
                                java.lang.String s = input.readStringRequireUtf8();

                                instanceId_ = s;
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // Fields read before the failure stay set, and this partial message is
                    // attached to the exception before it is wrapped unchecked.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    // Other I/O errors become an InvalidProtocolBufferException with the same
                    // message, so callers find one exception type inside the RuntimeException.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // Also reached by fall-through from MERGE_FROM_STREAM once its read loop ends, so that
            // case returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The unsynchronized check skips the lock after the first call; the second check
                // inside the lock stops two threads from each building a parser.
                if (PARSER == null) {
                    synchronized (co.zalmera.sdk.proto.VerifyRequest.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default: {
                // Requests not listed above are rejected.
                throw new UnsupportedOperationException();
            }
        }
    }
}
