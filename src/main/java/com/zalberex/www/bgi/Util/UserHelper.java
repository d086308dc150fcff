/*
 * Handles sign-in and user profile loading through asynchronous Retrofit calls, keeping results in
 * MyApplication's static state and saving the token and mobile number with Utility.save. Login
 * validates its input, and on success setUserInfo stores the user and then calls
 * getInquiryUserInfo, which reads the openid and token just stored, so it must run after user info
 * is set. refreshUserInfo follows the same path starting from the saved token. Callbacks run
 * later, so callers see no result on return; server error messages are shown as toasts, and only
 * login reports a network failure.
 */
package com.zalberex.www.bgi.Util;

import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.CommonRegex;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Login.Model.GetInquiryUserInfo;
import com.zalberex.www.bgi.Login.Model.InquiryUserInfo;
import com.zalberex.www.bgi.Login.Model.LoginRequest;
import com.zalberex.www.bgi.Login.Model.UserInfo;
import com.zalberex.www.bgi.User.Model.UserInfoRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserHelper {

    /**
     * Loads the saved token into MyApplication before the request is sent; on SUCCESS it stores
     * the returned user, token and mobile number and then fetches inquiry info, while a
     * non-success status is ignored without a toast.
     */
    public static void refreshUserInfo(){
        MyApplication.setCurrentToken(Utility.getPreferences(Utility.TOKENKEY));
        Retrofit retrofit = HTTPClient.newRetrofit();
        retrofit.create(UserInfoRequest.class).getCall(MyApplication.getCurrentToken()).enqueue(new Callback<BaseResponseModel<UserInfo>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<UserInfo>> call, Response<BaseResponseModel<UserInfo>> response) {
                                    // A null body, which Retrofit gives for a non-2xx response,
                                    // ends the callback with nothing stored.
                                    if(response.body() == null) return; // TODO: login failed modal
                                    BaseResponseModel<UserInfo> data = response.body();
                                    if(data.getStatus() == Code.SUCCESS) {
                                        MyApplication.setUserInfo(data.getData());
                                        String token = data.getData().getToken();
                                        MyApplication.setCurrentToken(token);
                                        Utility.save(Utility.TOKENKEY,token);
                                        Utility.save(Utility.MOBILE, data.getData().getMobile()); // todo, check if changed
                                        getInquiryUserInfo();
                                    }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<UserInfo>> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the same request as refreshUserInfo but with a caller-supplied token and without
     * reading preferences; it shows the server message on a non-success status and does not call
     * getInquiryUserInfo.
     */
    public static void getUserInfo(String token){
        Retrofit retrofit = HTTPClient.newRetrofit();
        retrofit.create(UserInfoRequest.class).getCall(token).enqueue(new Callback<BaseResponseModel<UserInfo>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<UserInfo>> call, Response<BaseResponseModel<UserInfo>> response) {
                                    if(response.body() == null) return; // TODO: login failed modal
                                    BaseResponseModel<UserInfo> data = response.body();
                                    if(data.getStatus() == Code.SUCCESS) {
                                        MyApplication.setUserInfo(data.getData());
                                        // The token in the response replaces the one passed in, so
                                        // on success the stored token is the server's.
                                        String token = data.getData().getToken();
                                        MyApplication.setCurrentToken(token);
                                        Utility.save(Utility.TOKENKEY,token);
                                        Utility.save(Utility.MOBILE, data.getData().getMobile()); // todo, check if changed
                                    }else{
                                        Utility.showToast(data.getMsg());
                                    }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<UserInfo>> call, Throwable t) {
            }
        });
    }

    /**
     * phone must be non-null, since matches is called on it directly; a null pwd is rejected with
     * the password toast, and either failed check returns before any request is made.
     */
    public static void login(String phone,String pwd){
        if (!phone.matches(CommonRegex.mobileRegex)){
            Utility.showToast("请输入正确的手机号码");
            return;
        }

        if (pwd == null || !pwd.matches(CommonRegex.pwdRegx)){
            Utility.showToast("密码长度应大于6位数");
            return;
        }

        Retrofit retrofit = HTTPClient.newRetrofit();
        retrofit.create(LoginRequest.class).getCall(phone,pwd,"").enqueue(new Callback<BaseResponseModel<UserInfo>>() {
                @Override
                public void onResponse(Call<BaseResponseModel<UserInfo>> call, Response<BaseResponseModel<UserInfo>> response) {
                                        if(response.body() == null) return; // TODO: login failed modal
                                        BaseResponseModel<UserInfo> data = response.body();
                                        if(data.getStatus() == Code.SUCCESS){
                                            // setUserInfo stores the user and token, then starts
                                            // the inquiry info request.
                                            setUserInfo(data.getData());
                                        }else{
                                            Utility.showToast(data.getMsg());
                                        }
                }

                @Override
                public void onFailure(Call<BaseResponseModel<UserInfo>> call, Throwable t) {
                    // A network failure gets this fixed toast, while a response with a non-success
                    // status shows the server's own message.
                    Utility.showToast("登录失败");
                }
            });
    }

    /**
     * info must be non-null. MyApplication is updated before getInquiryUserInfo runs, because that
     * request reads the openid and token from it.
     */
    public static void setUserInfo(UserInfo info) {
        MyApplication.setUserInfo(info);
        String token = info.getToken();
        MyApplication.setCurrentToken(token);
        Utility.save(Utility.TOKENKEY, token);
        Utility.save(Utility.MOBILE, info.getMobile()); // todo, check if changed
        getInquiryUserInfo();
    }

    /**
     * True only when the token is non-null and non-empty and user info is set, e.g. a saved token
     * with no user info yet gives false.
     */
    public static boolean isLogin(){
        return !(MyApplication.getCurrentToken() == null || MyApplication.getUserInfo() == null || MyApplication.getCurrentToken().equals(""));
    }

    /**
     * Requires MyApplication.getUserInfo() to be non-null, since getOpenid is called on it before
     * the request is built; on SUCCESS the result is kept with setInquiryUserInfo.
     */
    public static void getInquiryUserInfo(){
        Retrofit retrofit = HTTPClient.newRetrofit();
        retrofit.create(GetInquiryUserInfo.class).getCall(MyApplication.getUserInfo().getOpenid(), MyApplication.getCurrentToken()).enqueue(new Callback<BaseResponseModel<InquiryUserInfo>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<InquiryUserInfo>> call, Response<BaseResponseModel<InquiryUserInfo>> response) {
                if(response.body() == null) return; // TODO: login failed modal
                BaseResponseModel<InquiryUserInfo> data = response.body();
                if(data.getStatus() == Code.SUCCESS){
                    MyApplication.setInquiryUserInfo(data.getData());
                }else{
                    Utility.showToast(data.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<InquiryUserInfo>> call, Throwable t) {

            }
        });
    }
}
