/*
 * Shows a list of QuestionDetail entries in a RecyclerView, inflating each row from the homepage
 * inquiry item layout. The QuestionCell holder fills each row with the question title, the answer
 * text and the answering doctor's avatar, name and tags. Tapping a row asks the delegate to open a
 * detail page whose address ends with that question's id. setQuestionList swaps the data and
 * redraws. The delegate is read at tap time, so it can be set before or after the list.
 */
package com.zalberex.www.bgi.Inquiry.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalberex.www.bgi.Homepage.View.HomepageInquiryCell;
import com.zalberex.www.bgi.Inquiry.Model.QuestionDetail;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.GlideRoundTransform;

import java.util.ArrayList;

public class InquiryResultAdapter extends RecyclerView.Adapter<InquiryResultAdapter.QuestionCell> {

    ArrayList<QuestionDetail> questionList;
    HomepageInquiryCell.HomepageInquiryCellDelegate delegate;

    public void setDelegate(HomepageInquiryCell.HomepageInquiryCellDelegate delegate) {
        this.delegate = delegate;
    }

    public void setQuestionList(ArrayList<QuestionDetail> questionList) {
        this.questionList = questionList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which keeps the adapter usable before the first
        // setQuestionList.
        if(this.questionList != null) {
            return this.questionList.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public QuestionCell onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params, while
        // leaving it to RecyclerView to attach the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_inquiry_item, parent, false);
        return new QuestionCell(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionCell holder, final int position) {
        if(this.questionList != null && this.questionList.size() > 0) {
            holder.setInfo(this.questionList.get(position));
            // A new click listener is set on every bind, replacing the one left from whatever
            // position the recycled holder showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        // The detail address is a fixed query string with the question's id
                        // appended. When no delegate has been set, the tap does nothing.
                        delegate.checkInquiryDetail("https://www.appsite.example/app/index.php?i=3&c=entry&do=question&m=yukiho_zvoice&id=" + questionList.get(position).getId());
                    }
                }
            });
        }

    }

    /**
     * Looks up the child views once when the holder is created, so each bind only sets their
     * values.
     */
    class QuestionCell extends RecyclerView.ViewHolder {

        TextView question;
        TextView answer;
        ImageView doctor_avatar;
        TextView doctor_name;
        TextView doctor_tags;
        TextView detailBtn;
        QuestionCell(@NonNull View itemView) {
            super(itemView);

            question = (TextView)itemView.findViewById(R.id.question);
            answer = (TextView)itemView.findViewById(R.id.answer);
            doctor_avatar = (ImageView)itemView.findViewById(R.id.doctor_avatar);
            doctor_name = (TextView)itemView.findViewById(R.id.doctor_name);
            doctor_tags = (TextView)itemView.findViewById(R.id.doctor_tags);
            // The view with id unlockBtn is held as detailBtn and gets its label and colour
            // rewritten on each bind.
            detailBtn = (TextView)itemView.findViewById(R.id.unlockBtn);

        }

        public void setInfo(QuestionDetail detail) {
            question.setText(detail.getTitle());
            this.answer.setText(detail.getAns_contents());
            String avatarPath;
            // Avatar values that begin with "http" are used as they are. Any other value is
            // treated as a path and appended to the fixed attachment prefix, so "a/b.jpg" becomes
            // that prefix plus "a/b.jpg".
            if(detail.getTo_avatar().startsWith("http")) {
                avatarPath = detail.getTo_avatar();
            } else {
                avatarPath = "https://media.appsite.example/attachment/" + detail.getTo_avatar();
            }
            // Glide applies the transformations in the order given, so the image is centre-cropped
            // to the view first and then passed to GlideRoundTransform.
            Glide.with(this.itemView.getContext())
                    .load(avatarPath)
                    .transform(
                            new CenterCrop(),
                            new GlideRoundTransform(this.itemView.getContext())
                    ).into(this.doctor_avatar);
            this.doctor_name.setText(detail.getTo_realname());
            this.doctor_tags.setText(detail.getTo_tags());
            // The label and colour are set on every bind, so a recycled holder never keeps text or
            // colour from another state of the layout.
            this.detailBtn.setText("查看详情");
            this.detailBtn.setTextColor(this.itemView.getResources().getColor(R.color.color6dbbfe));
        }

    }

}
