/*
 * Shared read-only view type implemented by AuthResponse and its Builder.
 */
package co.zalmera.sdk.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface AuthResponseOrBuilder extends
        MessageLiteOrBuilder {
}
