/*
 * Lays out the doctor detail page as one ListView of fixed rows followed by answers. Row 0 is the
 * doctor header with the follow button, rows 1 and 2 show the member's info and desc texts under
 * two labels, row 3 holds the inquiry buttons, row 4 is a separator, and row 5 onward has one row
 * per answer. The activity supplies the doctor info, the answer list and the click listeners. Each
 * data setter calls notifyDataSetChanged so the list rebuilds.
 */
package com.zalberex.www.bgi.Inquiry.DoctorDetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalberex.www.bgi.R;

import java.util.ArrayList;

public class DoctorDetailAdapter extends BaseAdapter
{
    MyDoctorInfo info;

    public View.OnClickListener getTuwenInquiryBtnListener() {
        return tuwenInquiryBtnListener;
    }

    public void setTuwenInquiryBtnListener(View.OnClickListener tuwenInquiryBtnListener) {
        this.tuwenInquiryBtnListener = tuwenInquiryBtnListener;
    }

    View.OnClickListener tuwenInquiryBtnListener;

    public View.OnClickListener getPhoneInquiryBtnListener() {
        return phoneInquiryBtnListener;
    }

    public void setPhoneInquiryBtnListener(View.OnClickListener phoneInquiryBtnListener) {
        this.phoneInquiryBtnListener = phoneInquiryBtnListener;
    }

    View.OnClickListener phoneInquiryBtnListener;

    public View.OnClickListener getLikeBtnListener() {
        return likeBtnListener;
    }

    public void setLikeBtnListener(View.OnClickListener likeBtnListener) {
        this.likeBtnListener = likeBtnListener;
    }

    View.OnClickListener likeBtnListener;

    public DoctorAnswerListCell.DoctorAnswerListCellListener getListener() {
        return listener;
    }

    public void setListener(DoctorAnswerListCell.DoctorAnswerListCellListener listener) {
        this.listener = listener;
    }

    DoctorAnswerListCell.DoctorAnswerListCellListener listener;
    /**
     * Answers shown from row 5 on; null until the activity's first successful list call.
     */
    ArrayList<DoctorAnswerDetail> list;
    public ArrayList<DoctorAnswerDetail> getList() {
        return list;
    }

    public void setList(ArrayList<DoctorAnswerDetail> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public MyDoctorInfo getInfo() {
        return info;
    }

    public void setInfo(MyDoctorInfo info) {
        this.info = info;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // Every call builds a new cell for its row. Header cells get their content only once info
        // is set and otherwise show their bare layout.
        if(i == 0)
        {
            DoctorDetailCell cell = new DoctorDetailCell(viewGroup.getContext(),null);
            if(getInfo()!=null)
            {
                cell.setInfo(getInfo());
                // The like listener is attached after setInfo. This works because
                // DoctorDetailCell's button reads its listener field when clicked, not when bound.
                cell.setLikeListener(getLikeBtnListener());
            }
            return cell;
        }
        else if(i == 1) {
            DefaultDescribleCell cell = new DefaultDescribleCell(viewGroup.getContext(),null);
            if(getInfo()!=null) {
                cell.setInfo(R.mipmap.expert_icon,"擅长方向",getInfo().getMember().getInfo());
            }
            return cell;
        }else if(i == 2) {
            DefaultDescribleCell cell = new DefaultDescribleCell(viewGroup.getContext(),null);
            if(getInfo()!=null) {
                cell.setInfo(R.mipmap.bg_icon,"背景介绍",getInfo().getMember().getDesc());
            }
            return cell;
        }else if(i == 3)
        {
            InquiryBtnView btnView = new InquiryBtnView(viewGroup.getContext(),null);
            if(getInfo()!=null)
            {
                // These wrappers look up the adapter's listener fields at click time, so a
                // listener set after the row was built still receives the tap.
                btnView.setInfo(getInfo().getMember(), new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        phoneInquiryBtnListener.onClick(view);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tuwenInquiryBtnListener.onClick(view);
                    }
                });

            }
            return btnView;
        }
        else if(i ==4)
        {
            DoctorDetailSeperateCell cell = new DoctorDetailSeperateCell(viewGroup.getContext(),null);
            return cell;
        }
        else if(i > 4)
        {
            // rows after the four header rows and the separator are answers
            DoctorAnswerListCell cell = new DoctorAnswerListCell(viewGroup.getContext(),null);
            // Answer rows are offset by the five fixed rows: with three answers the count is 8,
            // and rows 5, 6 and 7 map to list indices 0, 1 and 2.
            DoctorAnswerDetail info = getList().get(i - 5);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the answer captured when this row was built to the activity's
                        // listener.
                        listener.cellSelected(info);
                    }
                });
            cell.setInfo(info);
            return cell;
        }
        return null;
    }

    @Override
    public int getCount() {
        // With no list the count is 4, so only rows 0 to 3 show and the separator at row 4 is left
        // out; with a list, the extra 1 is that separator.
        if(getList()!=null)
        {
            return 4 + 1 + getList().size();
        }
        return 4 ;
    }

    @Override
    public Object getItem(int i) {
        // Only answer rows have an item; the fixed rows return null.
        if(i > 4)
        {
            return getList().get(i - 5);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when rows change.
        return i;
    }
}
