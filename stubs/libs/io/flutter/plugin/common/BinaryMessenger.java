// Stand-in for the Flutter engine's BinaryMessenger (plain stand-in): the link between the app and the Dart
// side, per channel name. Messages pass as Java objects instead of encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a message from the app to the Dart side of the channel. */
    void send(String channel, Object message, BinaryReply callback);

    /** Registers the app's handler for messages the Dart side sends on the channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
