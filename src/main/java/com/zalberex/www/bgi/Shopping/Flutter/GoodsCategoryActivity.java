/*
 * Hosts a Flutter page, started on the "GoodsCategory" route, and links it to native code over two
 * channels. When FlutterActivity configures the engine, a method channel and a message channel are
 * attached to that engine's messenger. Calls coming from Dart either close the screen or open a
 * product page. The product page opens only for a logged-in user; otherwise a login prompt is
 * shown. On every onStart an "init" map is sent to Dart over the message channel, so the channel
 * must already exist by then.
 */
package com.zalberex.www.bgi.Shopping.Flutter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalberex.www.bgi.Login.AutoLogin.AutoLoginUtils;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.ShopWebActivity;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.Util.Utility;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;

public class GoodsCategoryActivity extends FlutterActivity {

    /**
     * methodChannel
     */
    private final static String METHOD_CHANNEL = "com.zalberex.bgi_clinic_method";
    /**
     * messageChannel
     */
    private final static String MESSAGE_CHANNEL= "com.zalberex.bgi_clinic_message";
    /**
     * native method
     */
    private final static String NATIVE_METHOD = "clinicCallNativeMethod";
    /**
     * 信使通道
     */
    private BasicMessageChannel<Object> _msgChannel;

    /**
     * 打开Flutter Activity
     */
    public static void openFlutter(Context context) {
        // NewEngineIntentBuilder makes each launch start its own Flutter engine instead of reusing
        // a cached one. The initial route tells the Dart side which page to build.
        final FlutterActivity.NewEngineIntentBuilder builder =
                new FlutterActivity.NewEngineIntentBuilder(GoodsCategoryActivity.class);
        builder.initialRoute("GoodsCategory");
        context.startActivity(
                builder.build(context));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this screen sends "init" again. It depends on
        // _msgChannel being set by configureFlutterEngine, which FlutterActivity calls during
        // creation, before onStart.
        init();
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        Log.i("GoodsCategoryActivity", "configureFlutterEngine: start ");
        // The default configuration runs first, then both channels are attached to this same
        // engine.
        super.configureFlutterEngine(flutterEngine);
        initMethodChannel();
        initMsgChannel();
    }

    private void initMsgChannel() {
        _msgChannel = new BasicMessageChannel<>(getFlutterEngine().getDartExecutor().getBinaryMessenger(),
                MESSAGE_CHANNEL, StandardMessageCodec.INSTANCE);
        // The handler only logs incoming messages and never calls reply, so Dart gets no answer
        // over this channel.
        _msgChannel.setMessageHandler(new BasicMessageChannel.MessageHandler() {
            @Override
            public void onMessage(Object message, BasicMessageChannel.Reply reply) {
                //接收flutter端返回的信息
                Log.i("MESSAGEHandler", "onMessage: ");
            }
        });
    }

    private void initMethodChannel() {
        // The channel is a local variable; its handler stays registered with the engine's
        // messenger after this method returns.
        MethodChannel _methodChannel = new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(),
                METHOD_CHANNEL);
        _methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                System.out.println("MethodChannel call.method:" + call.method + "  call arguments:" + call.arguments.toString());
                // Only this method name is handled; any other name is answered with
                // notImplemented.
                if(call.method.equals(NATIVE_METHOD)) {
                    // The call is answered with null before any action, so the Dart side finishes
                    // awaiting whatever the type turns out to be. Because this branch has already
                    // replied, no second reply may be added below.
                    result.success(null);
                    String type = call.argument("type");

                    // A missing type does nothing. So does any value other than "nav_back" or
                    // "good_detail".
                    if (type == null) {
                        return;
                    }
                    if (type.equals("nav_back")) {
                        finish();
                    } else if(type.equals("good_detail")) {
                        String id = call.argument("id");
                        // A null or empty id is ignored, so no page opens.
                        if (id != null && !id.isEmpty()) {
                            // When not logged in, only the dialog appears. Its click starts auto
                            // login, and the product page is not opened afterwards from here.
                            if (!UserHelper.isLogin()) {
                                Utility.alertDialog(getContext(), getResources().getString(R.string.loginNotice), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AutoLoginUtils.getInstance().showAutoLogin(GoodsCategoryActivity.this);
                                    }
                                });
                            } else
                                ShopWebActivity.startAction(GoodsCategoryActivity.this,
                                        "https://shop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods.detail&id=" + id,
                                        "商品详情");
                        }

                    }
                } else {
                    result.notImplemented();
                }
            }
        });
    }


    /**
     * 发送数据给flutter
     */
    private void init() {
        // StandardMessageCodec encodes this raw HashMap as a map, so Dart receives {"type":
        // "init"}.
        HashMap map = new HashMap();
        map.put("type", "init");
        _msgChannel.send(map);

    }
}
