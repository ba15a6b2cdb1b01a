package co.zalmera.sdk.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-side view shared by SetSessionRequest and its Builder. It declares no members of its own.
 */
public interface SetSessionRequestOrBuilder extends
        MessageLiteOrBuilder {
}
