/*
 * Read-access interface for VerifyRequest, implemented by the message and its Builder.
 */
package co.zalmera.sdk.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface VerifyRequestOrBuilder
        extends MessageLiteOrBuilder {
}
