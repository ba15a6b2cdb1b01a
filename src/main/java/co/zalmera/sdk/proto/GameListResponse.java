/*
 * Holds a list of Game messages under field 1 and serializes, sizes and parses it through
 * protobuf-lite's GeneratedMessageLite protocol, where dynamicMethod answers each library request
 * by case. One shared, frozen, empty default instance is the starting point for builders and for
 * the parser, which is created lazily once. MAKE_IMMUTABLE freezes the games list, and a parse
 * copies it before adding to it.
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
import java.util.List;

/**
 * Answer to getGames: the games (field 1, repeated), each an embedded Game message.
 */
public final class GameListResponse extends
        GeneratedMessageLite<GameListResponse, GameListResponse.Builder> implements
        GameListResponseOrBuilder {
    private static final GameListResponse DEFAULT_INSTANCE;
    private static volatile Parser<GameListResponse> PARSER;
    /**
     * Starts as the shared empty list and is swapped for a mutable copy before the first parsed
     * element is added.
     */
    private Internal.ProtobufList<Game> games_;

    static {
        DEFAULT_INSTANCE = new GameListResponse();
        // Freezing the shared default stops anyone from changing the instance that every builder
        // and the parser start from.
        DEFAULT_INSTANCE.makeImmutable();
    }

    private GameListResponse() {
        this.games_ = GeneratedMessageLite.emptyProtobufList();
    }

    public List<Game> getGamesList() {
        return this.games_;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < this.games_.size(); i++) {
            // Each game is written in list order as a length-delimited embedded message with field
            // number 1; an empty list writes nothing.
            output.writeMessage(1, this.games_.get(i));
        }
    }

    public int getSerializedSize() {
        // -1 means the size is not computed yet; the first call sums the field-1 size of each game
        // and caches the total.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < this.games_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(1, this.games_.get(i));
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new GameListResponse();
            case IS_INITIALIZED:
                // A non-null result tells the base class the message is initialized, since there
                // are no required fields to check.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                this.games_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                GameListResponse other = (GameListResponse) arg1;
                // Hands both lists to the visitor, which decides how they combine.
                this.games_ = visitor.visitList(this.games_, other.games_);
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            // The list may still be the frozen shared one, so it is copied before
                            // anything is added.
                            if (!this.games_.isModifiable()) {
                                this.games_ = GeneratedMessageLite.mutableCopy(this.games_);
                            }
                            this.games_.add(input.readMessage(Game.parser(), extensionRegistry));
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Both kinds of failure are rethrown unchecked, with this partly filled
                        // message attached as the unfinished message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<GameListResponse> parser = PARSER;
                // Double-checked locking on the volatile field builds the parser at most once,
                // even when first calls race.
                if (parser == null) {
                    synchronized (GameListResponse.class) {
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

    public static GameListResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<GameListResponse, GameListResponse.Builder>
            implements GameListResponseOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
