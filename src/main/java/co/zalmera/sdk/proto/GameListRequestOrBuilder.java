/*
 * A read-only interface shared by GameListRequest and its Builder.
 */
package co.zalmera.sdk.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface GameListRequestOrBuilder extends
        MessageLiteOrBuilder {
}
