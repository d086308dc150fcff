// Stand-in for the Flutter engine's DartExecutor (plain stand-in): the messenger between the app's channels and
// the Dart side. There is no Dart here: the host (a test) plays it with invokeMethod / deliverMessage and
// reads what the app sent with getSentMessages.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final Map<String, List<Object>> sent = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        getSentMessages(channel).add(message);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        handlers.put(channel, handler);
    }

    /** The messages the app has sent to the Dart side of the channel, oldest first. */
    public List<Object> getSentMessages(String channel) {
        List<Object> messages = sent.get(channel);
        if (messages == null) {
            messages = new ArrayList<>();
            sent.put(channel, messages);
        }
        return messages;
    }

    /** Dart side: sends a message on the channel to the app's handler; without one the reply is null. */
    public void deliverMessage(String channel, Object message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, reply);
        } else if (reply != null) {
            reply.reply(null);
        }
    }

    /** Dart side: calls a method on the channel; result (may be null) gets what the app's handler answers. */
    public void invokeMethod(String channel, String method, Object arguments, final MethodChannel.Result result) {
        deliverMessage(channel, new MethodCall(method, arguments), new BinaryReply() {
            @Override
            public void reply(Object reply) {
                if (result == null) {
                    return;
                }
                List<?> envelope = (List<?>) reply;
                if (envelope == null) {
                    result.notImplemented();
                } else if (envelope.size() == 1) {
                    result.success(envelope.get(0));
                } else {
                    result.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
                }
            }
        });
    }
}
