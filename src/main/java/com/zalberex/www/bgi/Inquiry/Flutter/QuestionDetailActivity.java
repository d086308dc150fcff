/*
 * Hosts the Flutter "QuestionDetail" screen for one question, whose id travels in the intent's
 * "ID" extra, and links it to native screens over a method channel and a message channel.
 * configureFlutterEngine registers the channels; onResume then sends an init map with the id and
 * the user's openid, and onPause sends deinit, with isLoaded recording which of the two was sent
 * last. Calls named clinicCallNativeMethod are dispatched by their "type" argument to close the
 * screen, open the doctor list, open a shop goods page, or open AnswerQActivity for a question id.
 */
package com.zalberex.www.bgi.Inquiry.Flutter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Inquiry.AnswerQActivity;
import com.zalberex.www.bgi.Inquiry.DoctorListActivity;
import com.zalberex.www.bgi.Shopping.ShopWebActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;

public class QuestionDetailActivity extends FlutterActivity {

    // Channel identifier must match the one on the Flutter side
    private static final String METHOD_CHANNEL = "com.zalberex.bgi_clinic_method";
    private static final String MESSAGE_CHANNEL = "com.zalberex.bgi_clinic_message";

    private static final String NATIVE_METHOD = "clinicCallNativeMethod";

    /**
     * Null until configureFlutterEngine runs initMsgChannel; both init and deinit send on it.
     */
    private BasicMessageChannel<Object> _msgChannel;

    private String questionId;
    private boolean isLoaded = false;

    /**
     * Starts the screen on a new engine with route "QuestionDetail" and stores the given id under
     * the "ID" extra that onResume reads.
     */
    public static void openFlutter(Context context, String id) {
        FlutterActivity.NewEngineIntentBuilder builder = new FlutterActivity.NewEngineIntentBuilder(QuestionDetailActivity.class);

        builder.initialRoute("QuestionDetail");
        Intent intent = builder.build(context);
        intent.putExtra("ID",id);
        context.startActivity(intent);
    }

    /**
     * Takes the id from an inquiry URL with getQuestionId, so a URL without an id parameter gives
     * an empty "ID" extra rather than a missing one.
     */
    public static void openFlutterByUrl(Context context, String inquiryUrl) {
        FlutterActivity.NewEngineIntentBuilder builder = new FlutterActivity.NewEngineIntentBuilder(QuestionDetailActivity.class);

        builder.initialRoute("QuestionDetail");
        Intent intent = builder.build(context);
        String id = getQuestionId(inquiryUrl);
        intent.putExtra("ID",id);
        context.startActivity(intent);
    }

    // Returns the value of the first "&"-separated parameter named "id", or an empty string
    static String getQuestionId(String inquiryUrl){
        String id = "";
        // Only the key "id" matches, not "qid" or "openid". For example, "detail?id=7&x=1" splits
        // into "detail?id=7" and "x=1"; the first part, after its "?", is "id=7", giving "7". An
        // empty value gives "".
        String[] params = inquiryUrl.split("&");
        for (String s: params){
            // With no '?' indexOf returns -1, so the whole part is kept: "a?x=1&id=5" splits into
            // "a?x=1" and "id=5", the first becomes "x=1", the second stays "id=5" and returns
            // "5".
            s = s.substring(s.indexOf('?') + 1);
            if (s.startsWith("id=")){
                id = s.substring(3);
                return id;
            }
        }
        return id;
    }

    /**
     * Sends the question id to the Flutter side unless it has already been loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("QuestionDetailActivity", "flutter onResume: ");
        // init is sent on the first resume, and again after onPause has sent deinit and cleared
        // isLoaded.
        if( !isLoaded){
            // The extra is read again on each init, so every resume sends the same id that the
            // activity was started with.
            questionId = getIntent().getExtras().getString("ID");
            init(questionId);
            isLoaded = true;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("QuestionDetailActivity", "configureFlutterEngine: pause ");

        // Runs on every pause, including when this screen opens AnswerQActivity, the doctor list
        // or the shop page; onResume sends init again.
        deinit();
        isLoaded = false;
    }

    /**
     * Registers the method and message channels once the engine is configured.
     */
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        Log.i("QuestionDetailActivity", "configureFlutterEngine: start ");
        super.configureFlutterEngine(flutterEngine);

        // configureFlutterEngine runs while the activity is created, before the first onResume, so
        // _msgChannel exists when init or deinit send on it.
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
                    // Calls without a type, or with a type no case matches, do nothing.
                    if (type == null) {
                        return;
                    }

                    switch (type){
                        case "nav_back":
                            finish();
                            break;
                        case "ask_question":
                            DoctorListActivity.startAction(QuestionDetailActivity.this);
                            break;
                        case "buy_good":
                        // Both types share one branch: the goods id is appended as the id
                        // parameter of a fixed shop goods-detail URL, and a null or empty id opens
                        // nothing.
                        case "good_detail":
                            //商品ID
                            String id = call.argument("id");
                            if(id!=null && !id.isEmpty()){
                                ShopWebActivity.startAction(QuestionDetailActivity.this,
                                        "https://shop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods.detail&id="+id,"商品详情");
                            }
                            break;
                        case "answer_question":
                            //问题ID
                            String qid = call.argument("id");
                            // A null or empty id opens nothing; otherwise AnswerQActivity receives
                            // it under the lowercase "id" key, unlike this screen's own "ID"
                            // extra.
                            if(qid!=null && !qid.isEmpty()) {
                                Intent intent = new Intent(QuestionDetailActivity.this, AnswerQActivity.class);
                                intent.putExtra("id",qid);
                                startActivity(intent);
                                isLoaded = false;
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Stores the id and sends keys id, openid and type "init" over the message channel;
     * MyApplication.getUserInfo() must return a non-null user here.
     */
    private void init(String questionId) {
        this.questionId = questionId;
        HashMap<String, String> map = new HashMap<>();
        map.put("id",questionId);
        map.put("openid", MyApplication.getUserInfo().getOpenid());
        map.put("type","init");
        _msgChannel.send(map);
    }

    /**
     * The deinit map carries only the type, without the question id or openid that init sends.
     */
    private void deinit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type","deinit");
        _msgChannel.send(map);
    }
}
