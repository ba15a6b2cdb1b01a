package co.zalmera.sdk.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-side view shared by Game and its Builder. It declares no members of its own.
 */
public interface GameOrBuilder extends
        MessageLiteOrBuilder {
}
