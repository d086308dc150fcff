/*
 * A header for the user area with an avatar, name, description, check-in button and login button.
 * setInfo reads the current user from MyApplication and the login state from UserHelper, then
 * renders either a logged-in or a guest look. The constructor calls setInfo only once, so the
 * owner must call it again after a login or profile change. Taps on the avatar, check-in and login
 * controls go to the UserTopViewDelegate installed with setListener.
 */
package com.zalberex.www.bgi.User.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Login.Model.UserInfo;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.GlideRoundTransform;
import com.zalberex.www.bgi.Util.UserHelper;

public class UserTopView extends LinearLayout {

    /**
     * Each method matches one control: check-in button, login button and avatar.
     */
    public interface UserTopViewDelegate {
        void checkInBtnClicked();
        void login();
        void changeAvatar();
    }

    UserTopViewDelegate listener;
    ImageButton avatar;
    TextView name, des;
    Button checkInBtn, loginBtn;

    public UserTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View mContentView = LayoutInflater.from(context)
                .inflate(R.layout.user_top_item, this);
        avatar = mContentView.findViewById(R.id.avatarImg);
        name = mContentView.findViewById(R.id.name);
        des = mContentView.findViewById(R.id.desc);
        checkInBtn = mContentView.findViewById(R.id.checkInBtn);
        loginBtn = mContentView.findViewById(R.id.loginBtn);
        // The first render needs only the views found above, not the listener.
        setInfo();

        checkInBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set only after construction, so until setListener runs, taps on
                // any of the three controls are ignored.
                if (listener != null) {
                    listener.checkInBtnClicked();
                }
            }
        });
        loginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.login();
                }
            }
        });
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.changeAvatar();
                }
            }
        });
    }

    /**
     * Safe to call repeatedly, because every view it touches is overwritten in both branches.
     * loginBtn is never changed here.
     */
    public void setInfo() {
        UserInfo userInfo = MyApplication.getUserInfo();
        boolean isLogin = UserHelper.isLogin();
        Integer defaultAvatarResource = R.mipmap.user_default;

        // When logged in, userInfo must be non-null, or the avatar and nickname reads throw.
        if (isLogin) {
            // A null or empty avatar URL falls back to the user_default mipmap. In every branch
            // the image is center-cropped before GlideRoundTransform rounds it.
            if (userInfo.getAvatar() != null && !userInfo.getAvatar().equals("")) {
                Glide.with(getContext()).load(userInfo.getAvatar()).transform(new CenterCrop(), new GlideRoundTransform(getContext())).into(avatar);
            }
            else {
                Glide.with(getContext()).load(defaultAvatarResource).transform(new CenterCrop(), new GlideRoundTransform(getContext())).into(avatar);
            }

            name.setText(userInfo.getNickname());
            des.setText("基因科技 造福人类");
            des.setTextColor(getResources().getColor(R.color.color2a2a30));
            // Check-in is enabled only in this branch, and the guest branch disables it.
            checkInBtn.setEnabled(true);
        }
        else {
            Glide.with(getContext()).load(defaultAvatarResource).transform(new CenterCrop(), new GlideRoundTransform(getContext())).into(avatar);

            // The guest texts are fixed strings, and the description switches to a different color
            // from the logged-in state.
            name.setText("未登录");
            des.setText("登录后有惊喜");
            des.setTextColor(getResources().getColor(R.color.color6dbbfe));
            checkInBtn.setEnabled(false);
        }
    }

    public UserTopViewDelegate getListener() {
        return listener;
    }

    public void setListener(UserTopViewDelegate listener) {
        this.listener = listener;
    }
}
