package co.zalmera.sdk.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-side view shared by GameListResponse and its Builder. It declares no members of its own.
 */
public interface GameListResponseOrBuilder extends
        MessageLiteOrBuilder {
}
