package co.zalmera.sdk.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-side view shared by MetadataResponse and its Builder. It declares no members of its own.
 */
public interface MetadataResponseOrBuilder extends
        MessageLiteOrBuilder {
}
