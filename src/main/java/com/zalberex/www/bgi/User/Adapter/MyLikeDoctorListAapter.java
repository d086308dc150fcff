/*
 * Feeds a ListView with liked-doctor records, building a new DoctorCell for each row and passing
 * taps on a cell's question button to an optional delegate as that row's position. The list comes
 * in through its setter, which redraws the view. Until a list is set, the adapter reports zero
 * rows.
 */
package com.zalberex.www.bgi.User.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalberex.www.bgi.Inquiry.View.DoctorCell;
import com.zalberex.www.bgi.User.Model.MyLikeDoctorInfo;

import java.util.ArrayList;

public class MyLikeDoctorListAapter extends BaseAdapter{
    /**
     * Replacing the list redraws the view, and passing null makes getCount return zero.
     */
    public void setLikeDoctorInfoArrayList(ArrayList<MyLikeDoctorInfo> likeDoctorInfoArrayList) {
        this.likeDoctorInfoArrayList = likeDoctorInfoArrayList;
        this.notifyDataSetChanged();
    }

    private ArrayList<MyLikeDoctorInfo> likeDoctorInfoArrayList;

    BaseListViewItemDelegate delegate;

    public void setDelegate(BaseListViewItemDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        if (this.likeDoctorInfoArrayList != null) {
            return likeDoctorInfoArrayList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.likeDoctorInfoArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call builds a fresh cell.
        DoctorCell doctorCell = new DoctorCell(parent.getContext(), null);
        MyLikeDoctorInfo info = likeDoctorInfoArrayList.get(position);
        doctorCell.setLikeDoctorInfo(info);
        // Only the last row hides its divider. With 5 doctors, row 4 equals 5 - 1 and has no line.
        doctorCell.isHideLine(position == likeDoctorInfoArrayList.size() - 1);

        doctorCell.setQuestionBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate is read when the click happens, so a delegate set after binding
                // still receives the event.
                if (MyLikeDoctorListAapter.this.delegate != null) {
                    MyLikeDoctorListAapter.this.delegate.cellSelected(position);
                }
            }
        });

        return doctorCell;
    }
}
