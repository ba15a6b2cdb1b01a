/*
 * Holds the four text fields of an authorisation request and converts them to and from the
 * protobuf wire format as a lite message. Values reach an instance in two ways: through the
 * Builder, whose setters copy the message before calling the private null-checking setters, or
 * through dynamicMethod, which the protobuf runtime calls for parsing, merging and parser lookup.
 * writeTo and getSerializedSize walk the same fields in the same order, and both skip empty
 * strings, so a field left as "" is not sent. DEFAULT_INSTANCE is built once in the static block
 * and is the starting point for every builder and for the parser.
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
 * Protobuf type {@code zalmera.AuthRequest}
 */
public  final class AuthRequest extends
        GeneratedMessageLite<AuthRequest,
                AuthRequest.Builder> implements
        AuthRequestOrBuilder {
    /**
     * Every string field starts as the empty string so that writeTo, getSerializedSize and VISIT
     * can call isEmpty without a null check.
     */
    private AuthRequest() {
        pubId_ = "";
        subId_ = "";
        version_ = "";
        instanceId_ = "";
    }
    private String pubId_;
    public String getPubId() {
        return pubId_;
    }

    private void setPubId(
            String value) {
        // Rejecting null keeps the non-null invariant that the serialization methods rely on; each
        // private setter below guards its field the same way.
        if (value == null) {
            throw new NullPointerException();
        }

        pubId_ = value;
    }

    private String subId_;
    public String getSubId() {
        return subId_;
    }

    private void setSubId(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        subId_ = value;
    }

    private String version_;
    public String getVersion() {
        return version_;
    }

    private void setVersion(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        version_ = value;
    }

    private String instanceId_;
    /**
     * <code>string instanceId = 4;</code>
     */
    public String getInstanceId() {
        return instanceId_;
    }

    private void setInstanceId(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        instanceId_ = value;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in ascending number order, 1 to 4; empty strings are the proto3
        // default and are left out of the output.
        if (!pubId_.isEmpty()) {
            output.writeString(1, getPubId());
        }
        if (!subId_.isEmpty()) {
            output.writeString(2, getSubId());
        }
        if (!version_.isEmpty()) {
            output.writeString(3, getVersion());
        }
        if (!instanceId_.isEmpty()) {
            output.writeString(4, getInstanceId());
        }
    }

    @Override
    public int getSerializedSize() {
        // The value -1 marks a size not yet computed; once a size is stored, later calls return it
        // without visiting the fields again.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!pubId_.isEmpty()) {
            // For a pubId of "ab" this adds 4 bytes: one tag byte, one length byte and two UTF-8
            // bytes.
            size += CodedOutputStream
                    .computeStringSize(1, getPubId());
        }
        if (!subId_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, getSubId());
        }
        if (!version_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(3, getVersion());
        }
        if (!instanceId_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(4, getInstanceId());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Builder newBuilder() {
        // Starts from the shared empty default, so any field the caller never sets stays an empty
        // string in the built message.
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Protobuf type {@code zalmera.AuthRequest}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    AuthRequest, Builder> implements
            AuthRequestOrBuilder {
        private Builder() {
            // The builder begins on DEFAULT_INSTANCE and only gets its own mutable copy when a
            // setter first calls copyOnWrite.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string pubId = 1;</code>
         */
        public Builder setPubId(
                String value) {
            // copyOnWrite makes the change land on the builder's own instance, leaving
            // DEFAULT_INSTANCE and messages already built untouched; a null value still fails with
            // NullPointerException from the private setter.
            copyOnWrite();
            instance.setPubId(value);
            return this;
        }

        /**
         * <code>string subId = 2;</code>
         */
        public Builder setSubId(
                String value) {
            copyOnWrite();
            instance.setSubId(value);
            return this;
        }

        /**
         * <code>string version = 3;</code>
         */
        public Builder setVersion(
                String value) {
            copyOnWrite();
            instance.setVersion(value);
            return this;
        }

        /**
         * <code>string instanceId = 4;</code>
         */
        public Builder setInstanceId(
                String value) {
            copyOnWrite();
            instance.setInstanceId(value);
            return this;
        }

    }
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // The lite runtime routes each framework operation through this one method; any operation
        // not listed ends in UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new AuthRequest();
            }
            case IS_INITIALIZED: {
                // No field is checked here, so a non-null answer is returned and every instance
                // counts as initialized.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // String fields cannot be changed in place, so there is nothing to freeze.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                AuthRequest other = (AuthRequest) arg1;
                // Each field is passed with a presence flag, where non-empty means present, and
                // the visitor picks the result; in a merge, a non-empty field in other replaces
                // this one.
                pubId_ = visitor.visitString(
                        !pubId_.isEmpty(), pubId_,
                        !other.pubId_.isEmpty(), other.pubId_);
                subId_ = visitor.visitString(
                        !subId_.isEmpty(), subId_,
                        !other.subId_.isEmpty(), other.subId_);
                version_ = visitor.visitString(
                        !version_.isEmpty(), version_,
                        !other.version_.isEmpty(), other.version_);
                instanceId_ = visitor.visitString(
                        !instanceId_.isEmpty(), instanceId_,
                        !other.instanceId_.isEmpty(), other.instanceId_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads tag by tag until the end of input (tag 0) or until skipField reports an
                // end-group tag.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are skipped and not stored, so they are lost if
                                // this message is serialized again.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited
                            // string; 18, 26 and 34 follow the same rule for fields 2 to 4. If a
                            // field appears twice, the later value overwrites the earlier one.
                            case 10: {
                                // Bytes that are not valid UTF-8 make this throw
                                // InvalidProtocolBufferException, which is handled below.
                                pubId_ = input.readStringRequireUtf8();

                                break;
                            }
                            case 18: {
                                subId_ = input.readStringRequireUtf8();

                                break;
                            }
                            case 26: {
                                version_ = input.readStringRequireUtf8();

                                break;
                            }
                            case 34: {
                                instanceId_ = input.readStringRequireUtf8();

                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse errors are
                        // wrapped; the partly filled message is attached to show what had been
                        // read.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O errors are first turned into InvalidProtocolBufferException,
                        // so both failure paths carry the same exception type inside the
                        // RuntimeException.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // MERGE_FROM_STREAM has no return statement, so once its loop ends control falls
            // through to here; the parsed values live in this instance, not in the returned one.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile PARSER lets callers skip the lock once it
                // is set, and the second check inside the lock stops two threads from each storing
                // a parser.
                if (PARSER == null) {    synchronized (AuthRequest.class) {
                    if (PARSER == null) {
                        PARSER = new DefaultInstanceBasedParser<AuthRequest>(
                                DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final AuthRequest DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new AuthRequest();
        // The default instance is frozen once, when the class loads; builders copy it before any
        // write.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static AuthRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<AuthRequest> PARSER;
}
