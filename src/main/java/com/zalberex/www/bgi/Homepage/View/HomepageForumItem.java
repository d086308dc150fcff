/*
 * Displays one forum post: it binds the author, title, HTML body and like and comment counts from
 * a ForumModel, and passes comment, like and share taps to a delegate. setForumModel stores the
 * model and refreshes every view. It must run before any tap reaches a set delegate, because each
 * handler reads forumModel. A like tap first updates the model, icon and count on the spot, and
 * only then reports the post id and bid to the delegate.
 */
package com.zalberex.www.bgi.Homepage.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalberex.www.bgi.Homepage.Model.ForumModel;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.GlideRoundTransform;

public class HomepageForumItem extends RelativeLayout {

    /**
     * The current post, shared by setInfo and all three click handlers; it is null until
     * setForumModel is called.
     */
    private ForumModel forumModel;
    /**
     * Receives comment, like and share actions; while it is null every button tap is ignored,
     * including the local like toggle.
     */
    private HomepageForumItemDelegate delegate;

    TextView question;
    ImageView avatar;
    TextView name;
    WebView content;
    Button shareBtn;
    Button commentBtn;
    TextView commentNum;
    Button thumbBtn;
    ImageView thumbIcon;
    TextView thumbNum;

    public HomepageForumItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.homepage_circle_item, this);
        question = view.findViewById(R.id.question);
        avatar = view.findViewById(R.id.avatar);
        name = view.findViewById(R.id.name);
        content = view.findViewById(R.id.content);
        shareBtn = view.findViewById(R.id.shareBtn);
        commentBtn = view.findViewById(R.id.commentBtn);
        commentNum = view.findViewById(R.id.commentNum);
        thumbBtn = view.findViewById(R.id.thumbBtn);
        thumbIcon = view.findViewById(R.id.thumbIcon);
        thumbNum = view.findViewById(R.id.thumbNum);

        commentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.commentForum(forumModel.getId());
                }
            }
        });
        thumbBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    // The like is toggled locally before anything is reported. For example, like
                    // false with goodcount 12 becomes like true with 13, the selected icon and the
                    // text 13. A liked post with 12 drops to 11. The model is written before the
                    // views so that they read the new state.
                    boolean like = forumModel.isLike();
                    int goodnum = forumModel.getGoodcount();
                    forumModel.setLike(!like);
                    int newnum = like ? goodnum - 1 : goodnum + 1;
                    forumModel.setGoodcount(newnum);

                    @DrawableRes int resourceId = forumModel.isLike() ? R.mipmap.thumb_selected : R.mipmap.thumb_normal;
                    thumbIcon.setImageResource(resourceId);
                    goodnum = forumModel.getGoodcount();
                    thumbNum.setText(String.valueOf(goodnum));
                    // The delegate is told after the local update, so the item does not wait on
                    // its result.
                    delegate.thumbForum(forumModel.getId(),forumModel.getBid());
                }
            }
        });
        shareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    // Shares the post title, a fixed teaser text and a link made by appending the
                    // post id to a fixed share URL.
                    delegate.shareForum(forumModel.getTitle(),"超过1000000位妈妈正在热议...","https://www.app.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns.post&id=" + forumModel.getId());
                }
            }
        });
    }

    private void setInfo() {
        name.setText(forumModel.getNickname());
        question.setText(forumModel.getTitle());
        // Relative avatar paths are served from the attachment host
        String avatarUrl = "";
        // The test is contains, not startsWith, so an avatar with http anywhere in it is used
        // unchanged; images/a.jpg becomes the attachment prefix followed by images/a.jpg.
        if (!forumModel.getAvatar().contains("http")) {
            avatarUrl += "https://media.app.example/attachment/";
            }
        avatarUrl += forumModel.getAvatar();

        Glide.with(getContext()).load(avatarUrl).transform(new CenterCrop(),new GlideRoundTransform(getContext())).into(avatar);
        // The post body is HTML, so getHtmlData wraps it before the WebView loads it as UTF-8
        // text/html.
        content.loadDataWithBaseURL(null,getHtmlData(forumModel.getContent()),"text/html","utf-8",null);
        String thumbNumStr = String.valueOf(forumModel.getGoodcount());
        thumbNum.setText(thumbNumStr);
        String commentNumStr = String.valueOf(forumModel.getPostcount());
        commentNum.setText(commentNumStr);
        @DrawableRes int resourceId = forumModel.isLike() ? R.mipmap.thumb_selected : R.mipmap.thumb_normal;
        thumbIcon.setImageResource(resourceId);
    }

    /**
     * Wraps a body fragment in a full page that sets the viewport to device width, disables zoom,
     * and caps images at the container width while keeping their aspect ratio. The fragment is
     * concatenated as is.
     */
    public String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    public ForumModel getForumModel() {
        return forumModel;
    }

    /**
     * Stores the model and rebinds the views at once; the model must be non-null because setInfo
     * dereferences it.
     */
    public void setForumModel(ForumModel forumModel) {
        this.forumModel = forumModel;
        setInfo();
    }

    public HomepageForumItemDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(HomepageForumItemDelegate delegate) {
        this.delegate = delegate;
    }

    public interface HomepageForumItemDelegate{
        void commentForum(String forumID);
        void thumbForum(String id, String bid);

        void shareForum(String title,String content,String url);
    }
}
