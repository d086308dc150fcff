/*
 * Hosts the Flutter "QuestionList" screen on its own engine and links it to native screens over
 * method and message channels whose names must match the Dart side. configureFlutterEngine
 * registers both channels, and each onStart sends a bare init message. Calls named
 * clinicCallNativeMethod are dispatched by their "type" argument to close the screen, open the
 * doctor list, or open AnswerQActivity for a chosen question id; messages arriving on the message
 * channel are only logged.
 */
package com.zalberex.www.bgi.Inquiry.Flutter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalberex.www.bgi.Inquiry.AnswerQActivity;
import com.zalberex.www.bgi.Inquiry.DoctorListActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;

public class QuestionListActivity extends FlutterActivity {

    // Channel identifier must match the one on the Flutter side
    private static final String METHOD_CHANNEL = "com.zalberex.bgi_clinic_method";
    private static final String MESSAGE_CHANNEL = "com.zalberex.bgi_clinic_message";

    private static final String NATIVE_METHOD = "clinicCallNativeMethod";

    private BasicMessageChannel<Object> _msgChannel;
    private String _questionId;

    /**
     * Starts this activity on a new Flutter engine with the initial route "QuestionList".
     */
    public static void openFlutter(Context context) {
        NewEngineIntentBuilder builder = new NewEngineIntentBuilder(QuestionListActivity.class);

        builder.initialRoute("QuestionList");

        context.startActivity(builder.build(context));
    }

    /**
     * Starts the same route as openFlutter; no URL is taken or parsed here.
     */
    public static void openFlutterByUrl(Context context) {
        NewEngineIntentBuilder builder = new NewEngineIntentBuilder(QuestionListActivity.class);

        builder.initialRoute("QuestionList");

        context.startActivity(builder.build(context));
    }

    /**
     * Sends the init message to the Flutter side each time the activity starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, including a return from AnswerQActivity or the doctor list, so
        // Flutter receives init again every time.
        init();
    }

    /**
     * Registers the method and message channels once the engine is configured.
     */
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        Log.i("QuestionDetailActivity", "configureFlutterEngine: start ");
        super.configureFlutterEngine(flutterEngine);

        // configureFlutterEngine runs while the activity is created, before onStart, so
        // _msgChannel is set before init sends on it.
        initMethodChannel();
        initMsgChannel();
    }

    private void initMsgChannel() {

        _msgChannel = new BasicMessageChannel<Object>(
                getFlutterEngine().getDartExecutor().getBinaryMessenger(),
                MESSAGE_CHANNEL,
                StandardMessageCodec.INSTANCE
        );
        _msgChannel.setMessageHandler(new BasicMessageChannel.MessageHandler() {
            @Override
            public void onMessage(Object message, BasicMessageChannel.Reply reply) {
                Log.i("MESSAGEHandler", "onMessage: ");
            }
        });

    }

    private void initMethodChannel() {
        MethodChannel channel = new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), METHOD_CHANNEL);
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                System.out.println("MethodChannel call.method:"+call.method+"  call arguments:"+call.arguments.toString());

                if (call.method.equals(NATIVE_METHOD)) {
                    String type = call.argument("type");
                    // Calls without a type, or with a type no branch matches, are ignored.
                    if (type == null) {
                        return;
                    }

                    if (type.equals("nav_back")) {
                        finish();
                    }else if(type.equals("ask_question")){
                        DoctorListActivity.startAction(QuestionListActivity.this);
                    } else if(type.equals("answer_question")){
                        String id = call.argument("id");
                        // A null or empty id opens nothing; a non-empty one is kept in _questionId
                        // and passed to AnswerQActivity under the "id" key.
                        if(id!=null && !id.isEmpty()) {
                            _questionId = id;
                            Intent intent = new Intent(QuestionListActivity.this, AnswerQActivity.class);
                            intent.putExtra("id",id);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Unlike the other two inquiry screens, the init map holds only the type, with no openid,
     * token or id.
     */
    private void init() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type","init");
        _msgChannel.send(map);
    }
}
