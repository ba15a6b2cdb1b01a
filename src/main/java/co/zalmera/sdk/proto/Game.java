/*
 * Holds one game's catalogue record as a protobuf-lite message and converts it to and from the
 * protobuf wire format. Incoming bytes go through parseFrom, which hands DEFAULT_INSTANCE to the
 * library; the library then calls dynamicMethod with MERGE_FROM_STREAM to fill a fresh instance
 * tag by tag. Outgoing data goes through getSerializedSize and writeTo, which walk the same
 * seventeen fields in field-number order and skip any field still at its default, so the two
 * methods must be kept in step. Game declares no setters, and the shared DEFAULT_INSTANCE is
 * frozen by makeImmutable in the static block before anything else can use it.
 */
package co.zalmera.sdk.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Game extends
        GeneratedMessageLite<Game, Game.Builder> implements
        GameOrBuilder {
    /**
     * Every field here is at its default. It serves as the prototype for parsing and for new
     * builders, and it is also the object returned for GET_DEFAULT_INSTANCE.
     */
    private static final Game DEFAULT_INSTANCE;
    /**
     * Created lazily in the GET_PARSER case. It is volatile so that the double-checked locking
     * there publishes a fully built parser to other threads.
     */
    private static volatile Parser<Game> PARSER;
    private boolean allowOffline_;
    private int categoryId_;
    private String categoryName_;
    private String code_;
    private boolean isPortrait_;
    private String name_;
    /**
     * Field number 10, encoded as a varint. Its default is 0, and a value of 0 is never written.
     */
    private int playCount_;
    private String description_;
    private String gameUrl_;
    private String zipUrl_;
    private String coverUrl_;
    private String thumbnailUrl_;
    private String indexFilePath_;
    private String zipHash_;
    private long zipSize_;
    private String categoryIcon_;
    private String wallUrl_;

    static {
        DEFAULT_INSTANCE = new Game();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Every String field starts as "" so that the isEmpty checks in writeTo, getSerializedSize and
     * VISIT never meet null. Numeric and boolean fields keep the Java defaults of 0 and false,
     * which match the proto3 defaults.
     */
    private Game() {
        code_ = "";
        name_ = "";
        gameUrl_ = "";
        zipUrl_ = "";
        coverUrl_ = "";
        thumbnailUrl_ = "";
        indexFilePath_ = "";
        zipHash_ = "";
        description_ = "";
        categoryName_ = "";
        categoryIcon_ = "";
        wallUrl_ = "";
    }

    public String getCode() {
        return this.code_;
    }

    public String getName() {
        return this.name_;
    }

    public String getGameUrl() {
        return this.gameUrl_;
    }

    public String getZipUrl() {
        return this.zipUrl_;
    }

    public long getZipSize() {
        return this.zipSize_;
    }

    public String getCoverUrl() {
        return this.coverUrl_;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl_;
    }

    public String getIndexFilePath() {
        return this.indexFilePath_;
    }

    public String getZipHash() {
        return this.zipHash_;
    }

    public boolean getIsPortrait() {
        return this.isPortrait_;
    }

    public String getDescription() {
        return this.description_;
    }

    public int getCategoryId() {
        return this.categoryId_;
    }

    public String getCategoryName() {
        return this.categoryName_;
    }

    public boolean getAllowOffline() {
        return this.allowOffline_;
    }

    public String getCategoryIcon() {
        return this.categoryIcon_;
    }

    public String getWallUrl() {
        return this.wallUrl_;
    }

    /**
     * Writes the fields in ascending field number and leaves out any field equal to its default
     * (an empty string, 0 or false). A Game with every field at its default therefore writes zero
     * bytes. The bytes written must match the count returned by getSerializedSize.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!this.code_.isEmpty()) {
            // For example, code "ab" is written as tag byte 10, length byte 2 and then the two
            // UTF-8 bytes, 4 bytes in all.
            output.writeString(1, getCode());
        }
        if (!this.name_.isEmpty()) {
            output.writeString(2, getName());
        }
        if (!this.gameUrl_.isEmpty()) {
            output.writeString(3, getGameUrl());
        }
        if (!this.zipUrl_.isEmpty()) {
            output.writeString(4, getZipUrl());
        }
        // The int64 is written as a varint. Under the protobuf encoding a negative zipSize takes
        // 10 bytes.
        if (this.zipSize_ != 0) {
            output.writeInt64(5, this.zipSize_);
        }
        if (!this.coverUrl_.isEmpty()) {
            output.writeString(6, getCoverUrl());
        }
        if (!this.thumbnailUrl_.isEmpty()) {
            output.writeString(7, getThumbnailUrl());
        }
        if (!this.indexFilePath_.isEmpty()) {
            output.writeString(8, getIndexFilePath());
        }
        if (!this.zipHash_.isEmpty()) {
            output.writeString(9, getZipHash());
        }
        if (this.playCount_ != 0) {
            output.writeInt32(10, this.playCount_);
        }
        // A boolean is only written when it is true, because false is its default.
        if (this.isPortrait_) {
            output.writeBool(11, this.isPortrait_);
        }
        if (!this.description_.isEmpty()) {
            output.writeString(12, getDescription());
        }
        if (this.categoryId_ != 0) {
            output.writeInt32(13, this.categoryId_);
        }
        if (!this.categoryName_.isEmpty()) {
            output.writeString(14, getCategoryName());
        }
        if (this.allowOffline_) {
            output.writeBool(15, this.allowOffline_);
        }
        if (!this.categoryIcon_.isEmpty()) {
            // Fields 16 and 17 have tags of 130 and 138, so each tag takes two varint bytes
            // instead of one.
            output.writeString(16, getCategoryIcon());
        }
        if (!this.wallUrl_.isEmpty()) {
            output.writeString(17, getWallUrl());
        }
    }

    /**
     * The result is cached in memoizedSerializedSize, where -1 means it has not been computed yet.
     * Later calls return the cached value without looking at the fields again.
     */
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!this.code_.isEmpty()) {
            // computeStringSize counts the tag, the length prefix and the UTF-8 bytes. For "ab"
            // that is 1 + 1 + 2 = 4, the same 4 bytes writeTo emits.
            size += CodedOutputStream.computeStringSize(1, getCode());
        }
        if (!this.name_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, getName());
        }
        if (!this.gameUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, getGameUrl());
        }
        if (!this.zipUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, getZipUrl());
        }
        if (this.zipSize_ != 0) {
            size += CodedOutputStream.computeInt64Size(5, this.zipSize_);
        }
        if (!this.coverUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, getCoverUrl());
        }
        if (!this.thumbnailUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, getThumbnailUrl());
        }
        if (!this.indexFilePath_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(8, getIndexFilePath());
        }
        if (!this.zipHash_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(9, getZipHash());
        }
        if (this.playCount_ != 0) {
            size += CodedOutputStream.computeInt32Size(10, this.playCount_);
        }
        if (this.isPortrait_) {
            size += CodedOutputStream.computeBoolSize(11, this.isPortrait_);
        }
        if (!this.description_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(12, getDescription());
        }
        if (this.categoryId_ != 0) {
            size += CodedOutputStream.computeInt32Size(13, this.categoryId_);
        }
        if (!this.categoryName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(14, getCategoryName());
        }
        if (this.allowOffline_) {
            size += CodedOutputStream.computeBoolSize(15, this.allowOffline_);
        }
        if (!this.categoryIcon_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(16, getCategoryIcon());
        }
        if (!this.wallUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(17, getWallUrl());
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Decodes a whole byte array, using DEFAULT_INSTANCE as the prototype for the library's parse
     * path. Malformed input is reported as InvalidProtocolBufferException.
     */
    public static Game parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * The single entry point the protobuf-lite runtime uses to create instances, merge, parse and
     * fetch the parser. Each MethodToInvoke case returns what the library expects for that
     * operation, and any operation not listed throws.
     */
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                // Creates an empty Game with all defaults, which becomes the target that parsing
                // or merging writes into.
                return new Game();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            // For each field, the visitor receives this object's presence flag and value along
            // with the other object's, and returns the value to keep. Presence means the value
            // differs from its default.
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                Game other = (Game) arg1;
                this.code_ = visitor.visitString(!this.code_.isEmpty(), this.code_, !other.code_.isEmpty(), other.code_);
                this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                this.gameUrl_ = visitor.visitString(!this.gameUrl_.isEmpty(), this.gameUrl_, !other.gameUrl_.isEmpty(), other.gameUrl_);
                this.zipUrl_ = visitor.visitString(!this.zipUrl_.isEmpty(), this.zipUrl_, !other.zipUrl_.isEmpty(), other.zipUrl_);
                this.zipSize_ = visitor.visitLong(this.zipSize_ != 0, this.zipSize_, other.zipSize_ != 0, other.zipSize_);
                this.coverUrl_ = visitor.visitString(!this.coverUrl_.isEmpty(), this.coverUrl_, !other.coverUrl_.isEmpty(), other.coverUrl_);
                this.thumbnailUrl_ = visitor.visitString(!this.thumbnailUrl_.isEmpty(), this.thumbnailUrl_, !other.thumbnailUrl_.isEmpty(), other.thumbnailUrl_);
                this.indexFilePath_ = visitor.visitString(!this.indexFilePath_.isEmpty(), this.indexFilePath_, !other.indexFilePath_.isEmpty(), other.indexFilePath_);
                this.zipHash_ = visitor.visitString(!this.zipHash_.isEmpty(), this.zipHash_, !other.zipHash_.isEmpty(), other.zipHash_);
                this.playCount_ = visitor.visitInt(this.playCount_ != 0, this.playCount_, other.playCount_ != 0, other.playCount_);
                // The boolean acts as its own presence flag because false is the default.
                this.isPortrait_ = visitor.visitBoolean(this.isPortrait_, this.isPortrait_, other.isPortrait_, other.isPortrait_);
                this.description_ = visitor.visitString(!this.description_.isEmpty(), this.description_, !other.description_.isEmpty(), other.description_);
                this.categoryId_ = visitor.visitInt(this.categoryId_ != 0, this.categoryId_, other.categoryId_ != 0, other.categoryId_);
                this.categoryName_ = visitor.visitString(!this.categoryName_.isEmpty(), this.categoryName_, !other.categoryName_.isEmpty(), other.categoryName_);
                this.allowOffline_ = visitor.visitBoolean(this.allowOffline_, this.allowOffline_, other.allowOffline_, other.allowOffline_);
                this.categoryIcon_ = visitor.visitString(!this.categoryIcon_.isEmpty(), this.categoryIcon_, !other.categoryIcon_.isEmpty(), other.categoryIcon_);
                this.wallUrl_ = visitor.visitString(!this.wallUrl_.isEmpty(), this.wallUrl_, !other.wallUrl_.isEmpty(), other.wallUrl_);
                return this;
            // Reads tags until tag 0, which marks the end of input. Each tag is the field number
            // shifted left by 3 and ORed with the wire type: 10 is 1<<3|2 for length-delimited
            // code, and 40 is 5<<3|0 for the varint zipSize. A field that appears twice is
            // overwritten, so the last value wins.
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    int tag;
                    try {
                        tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                // readStringRequireUtf8 rejects bytes that are not valid UTF-8
                                // with InvalidProtocolBufferException, which the catch below
                                // wraps.
                                this.code_ = input.readStringRequireUtf8();
                                break;
                            case 18:
                                this.name_ = input.readStringRequireUtf8();
                                break;
                            case 26:
                                this.gameUrl_ = input.readStringRequireUtf8();
                                break;
                            case 34:
                                this.zipUrl_ = input.readStringRequireUtf8();
                                break;
                            case 40:
                                this.zipSize_ = input.readInt64();
                                break;
                            case 50:
                                this.coverUrl_ = input.readStringRequireUtf8();
                                break;
                            case 58:
                                this.thumbnailUrl_ = input.readStringRequireUtf8();
                                break;
                            case 66:
                                this.indexFilePath_ = input.readStringRequireUtf8();
                                break;
                            case 74:
                                this.zipHash_ = input.readStringRequireUtf8();
                                break;
                            case 80:
                                this.playCount_ = input.readInt32();
                                break;
                            case 88:
                                this.isPortrait_ = input.readBool();
                                break;
                            case 98:
                                this.description_ = input.readStringRequireUtf8();
                                break;
                            case 104:
                                this.categoryId_ = input.readInt32();
                                break;
                            case 114:
                                this.categoryName_ = input.readStringRequireUtf8();
                                break;
                            case 120:
                                this.allowOffline_ = input.readBool();
                                break;
                            // Tag 130 is 16<<3|2, field 16 as a length-delimited string.
                            case 130:
                                this.categoryIcon_ = input.readStringRequireUtf8();
                                break;
                            case 138:
                                this.wallUrl_ = input.readStringRequireUtf8();
                                break;
                            // Unknown tags are skipped and their data is dropped. skipField
                            // returns false on an end-group tag, and that also ends the loop.
                            default:
                                if (input.skipField(tag)) {
                                    break;
                                }
                                done = true;
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The library method cannot throw checked exceptions here, so the parse
                        // error is wrapped in a RuntimeException with the partly filled message
                        // attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O errors are first turned into InvalidProtocolBufferException so
                        // that callers always see the same exception type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            // Uses double-checked locking: the unsynchronized read covers the common case, and the
            // second read inside the lock stops two threads from each creating a parser.
            case GET_PARSER:
                Parser<Game> parser = PARSER;
                if (parser == null) {
                    synchronized (Game.class) {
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

    public static Game getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the lazily created parser through the GET_PARSER case of dynamicMethod.
     */
    public static Parser<Game> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Starts from DEFAULT_INSTANCE. Its building and copy behaviour comes from
     * GeneratedMessageLite.Builder.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<Game, Game.Builder> implements
            GameOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
