/*
 * Shows one question-and-answer card with the answerer's avatar, name and tags, filled from one of
 * three models through overloaded setInfo methods. Each overload records the item id, loads the
 * avatar centre-cropped and rounded, relabels the detail button and installs a click handler. An
 * avatar value that does not start with http gets the attachment host prefixed. The handler reads
 * the id field at click time and gives the delegate a detail URL that ends with that id; nothing
 * is sent while the delegate is null.
 */
package com.zalberex.www.bgi.Homepage.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalberex.www.bgi.Homepage.Model.TaskModel;
import com.zalberex.www.bgi.Inquiry.Model.QuestionDetail;
import com.zalberex.www.bgi.Inquiry.Model.TaskQuestionDetail;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.GlideRoundTransform;

public class HomepageInquiryCell extends RelativeLayout {

    TextView question;
    TextView answer;
    ImageView doctor_avatar;
    TextView doctor_name;
    TextView doctor_tags;
    TextView detailBtn;
    /**
     * Id of the last bound item; click handlers append it to the detail URL, so each rebind
     * changes where a later tap leads.
     */
    String id;
    HomepageInquiryCellDelegate delegate;

    public HomepageInquiryCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.homepage_inquiry_item, this);
        question = view.findViewById(R.id.question);
        answer = view.findViewById(R.id.answer);
        doctor_avatar = view.findViewById(R.id.doctor_avatar);
        doctor_name = view.findViewById(R.id.doctor_name);
        doctor_tags = view.findViewById(R.id.doctor_tags);
        // The button field is looked up under the unlockBtn id.
        detailBtn = view.findViewById(R.id.unlockBtn);

    }

    /**
     * Binds a TaskModel; the button gets a fixed label and the colorff9f4c colour.
     */
    public void setInfo(TaskModel taskmodel){
        id = taskmodel.getId();
        question.setText(taskmodel.getTitle());
        answer.setText(taskmodel.getAnswer());
        String avatarUrl = "";
        // Avatar values must be non-null; for example, a/b.png becomes the attachment prefix plus
        // a/b.png, while a value starting with http is used unchanged.
        if (taskmodel.getAvatar().startsWith("http")) {
            avatarUrl += taskmodel.getAvatar();
        } else {
            avatarUrl += "https://media.app.example/attachment/";
            avatarUrl += taskmodel.getAvatar();
        }
        Glide.with(getContext()).load(avatarUrl).transform(new CenterCrop(),new GlideRoundTransform(getContext())).into(doctor_avatar);
        doctor_name.setText(taskmodel.getRealname());
        doctor_tags.setText(taskmodel.getTags());
        detailBtn.setText("查看详情");
        detailBtn.setTextColor(getResources().getColor(R.color.colorff9f4c));
        // The listener is set on the cell itself, so a tap anywhere on it opens the question page.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    String url = "https://www.app.example/app/index.php?i=3&c=entry&do=question&m=yukiho_zvoice&id=";
                    url += id;
                    delegate.checkInquiryDetail(url);
                }
            }
        });
    }

    /**
     * Binds a QuestionDetail and shows the to_ avatar, name and tags with the color6dbbfe colour;
     * its click target and URL match the TaskModel variant.
     */
    public void setInfo(QuestionDetail model) {
        id = model.getId();
        question.setText(model.getTitle());
        answer.setText(model.getAns_contents());
        String avatarUrl = "";
        if (model.getTo_avatar().startsWith("http")) {
            avatarUrl += model.getTo_avatar();
        } else {
            avatarUrl += "https://media.app.example/attachment/";
            avatarUrl += model.getTo_avatar();
        }
        Glide.with(getContext()).load(avatarUrl).transform(new CenterCrop(),new GlideRoundTransform(getContext())).into(doctor_avatar);
        doctor_name.setText(model.getTo_realname());
        doctor_tags.setText(model.getTo_tags());
        detailBtn.setText("查看详情");
        detailBtn.setTextColor(getResources().getColor(R.color.color6dbbfe));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    String url = "https://www.app.example/app/index.php?i=3&c=entry&do=question&m=yukiho_zvoice&id=";
                    url += id;
                    delegate.checkInquiryDetail(url);
                }
            }
        });
    }

    /**
     * Binds a TaskQuestionDetail; it shows the q_ avatar and nickname and clears the tag line.
     */
    public void setInfo(TaskQuestionDetail model) {
        id = model.getId();
        question.setText(model.getTitle());
        answer.setText(model.getAns_contents());

        String avatarUrl = "";
        if (model.getQ_avatar().startsWith("http")) {
            avatarUrl += model.getQ_avatar();
        } else {
            avatarUrl += "https://media.app.example/attachment/";
            avatarUrl += model.getQ_avatar();
        }
        Glide.with(getContext()).load(avatarUrl).transform(new CenterCrop(),new GlideRoundTransform(getContext())).into(doctor_avatar);
        doctor_name.setText(model.getQ_nickname());
        doctor_tags.setText("");
        detailBtn.setText("查看详情");
        detailBtn.setTextColor(getResources().getColor(R.color.color6dbbfe));
        // Unlike the other overloads, only the detail button is listened to, and the URL uses the
        // task_answer action instead of question.
        detailBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    String url = "https://www.app.example/app/index.php?i=3&c=entry&do=task_answer&m=yukiho_zvoice&id=";
                    url += id;
                    delegate.checkInquiryDetail(url);
                }
            }
        });
    }


    public HomepageInquiryCellDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(HomepageInquiryCellDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implemented by the host to open the URL it is given.
     */
    public interface HomepageInquiryCellDelegate{
        void checkInquiryDetail(String detailUrl);
    }
}
