// Stand-in for the Flutter engine's BasicMessageChannel (plain stand-in): sends the app's messages to the Dart
// side of the channel and hands the Dart side's messages to the app's handler.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;

    public BasicMessageChannel(BinaryMessenger messenger, String name, StandardMessageCodec codec) {
        this.messenger = messenger;
        this.name = name;
    }

    public void send(T message) {
        messenger.send(name, message, null);
    }

    public void setMessageHandler(final MessageHandler<T> handler) {
        messenger.setMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public void onMessage(Object message, final BinaryMessenger.BinaryReply reply) {
                handler.onMessage((T) message, new Reply<T>() {
                    @Override
                    public void reply(T answer) {
                        reply.reply(answer);
                    }
                });
            }
        });
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
