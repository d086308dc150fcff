/*
 * Hosts the Flutter "MyInquiryList" screen on its own engine and links it to native screens over
 * two channels whose names must match the Dart side. configureFlutterEngine registers both
 * channels, and each onStart then sends an init map with the user's openid and token over the
 * message channel. Calls named clinicCallNativeMethod on the method channel are dispatched by
 * their "type" argument to close the screen, open the doctor list, or open a shop goods page for a
 * given id. Incoming messages on the message channel are only logged.
 */
package com.zalberex.www.bgi.Inquiry.Flutter;

import android.content.Context;
import android.util.Log;

import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Inquiry.DoctorListActivity;
import com.zalberex.www.bgi.Shopping.ShopWebActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;

public class MyInquiryListViewController extends FlutterActivity {

    // Channel identifier must match the one on the Flutter side
    private static final String METHOD_CHANNEL = "com.zalberex.bgi_clinic_method";
    private static final String MESSAGE_CHANNEL = "com.zalberex.bgi_clinic_message";

    private static final String NATIVE_METHOD = "clinicCallNativeMethod";

    /**
     * Null until configureFlutterEngine runs initMsgChannel; init sends on it.
     */
    private BasicMessageChannel<Object> _msgChannel;


    /**
     * Starts this activity on a fresh Flutter engine whose initial route is "MyInquiryList", a
     * route name the Dart side must recognise.
     */
    public static void openFlutter(Context context) {
        FlutterActivity.NewEngineIntentBuilder builder = new FlutterActivity.NewEngineIntentBuilder(MyInquiryListViewController.class);

        builder.initialRoute("MyInquiryList");

        context.startActivity(builder.build(context));
    }

    /**
     * Builds and starts the same intent as openFlutter; no URL is taken or parsed here.
     */
    public static void openFlutterByUrl(Context context) {
        FlutterActivity.NewEngineIntentBuilder builder = new FlutterActivity.NewEngineIntentBuilder(MyInquiryListViewController.class);

        builder.initialRoute("MyInquiryList");

        context.startActivity(builder.build(context));
    }

    /**
     * Sends the user's credentials to the Flutter side each time the activity starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the doctor list or shop page, so Flutter
        // receives the credentials again each time.
        init();
    }

    /**
     * Registers the method and message channels once the engine is configured.
     */
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        Log.i("MyInquiryListVC", "configureFlutterEngine: start ");
        super.configureFlutterEngine(flutterEngine);

        // configureFlutterEngine runs while the activity is created, before onStart, so
        // _msgChannel is already set when init sends on it.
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
                // Messages from Flutter are only logged; their content is not read.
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
                    // Calls without a type, or with a type matched by no branch below, do nothing.
                    if (type == null) {
                        return;
                    }

                    if (type.equals("nav_back")) {
                        finish();
                    }else if(type.equals("ask_question")){
                        DoctorListActivity.startAction(MyInquiryListViewController.this);
                    } else if (type.equals("buy_good") || type.equals("good_detail")){
                        // For "buy_good" and "good_detail" the id is appended as the id query
                        // parameter of a fixed shop goods-detail URL; a null or empty id opens
                        // nothing.
                        String id = call.argument("id");
                        if(id!=null && !id.isEmpty()){
                            ShopWebActivity.startAction(MyInquiryListViewController.this,
                                    "https://shop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods.detail&id="+id,"商品详情");
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends a map with keys openid, token and type "init" using the standard codec;
     * MyApplication.getUserInfo() must return a non-null user here.
     */
    private void init() {
            HashMap<String, String> map = new HashMap<>();
            map.put("openid", MyApplication.getUserInfo().getOpenid());
            map.put("token", MyApplication.getUserInfo().getToken());
            map.put("type", "init");
            _msgChannel.send(map);
    }
}
