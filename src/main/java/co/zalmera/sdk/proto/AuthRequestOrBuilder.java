/*
 * Shared read-only view type implemented by AuthRequest and its Builder.
 */
package co.zalmera.sdk.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface AuthRequestOrBuilder extends
        MessageLiteOrBuilder {
}
