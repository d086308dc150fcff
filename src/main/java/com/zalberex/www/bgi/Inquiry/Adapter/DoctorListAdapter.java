/*
 * Builds one DoctorListCell row per DoctorInfo for a list view and hides the divider line on the
 * last row. Replacing the doctor list or the liked-doctor list redraws every row. The listener
 * given here goes to each cell, and a tap anywhere on a row calls its checkDoctorDetail with that
 * row's doctor.
 */
package com.zalberex.www.bgi.Inquiry.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalberex.www.bgi.Inquiry.Model.DoctorInfo;
import com.zalberex.www.bgi.Inquiry.View.DoctorListCell;
import com.zalberex.www.bgi.User.Model.MyLikeDoctorInfo;

import java.util.ArrayList;

public class DoctorListAdapter extends BaseAdapter {

    private ArrayList<DoctorInfo> doctorList;
    private ArrayList<MyLikeDoctorInfo> likeDoctorInfoArrayList;

    public void setLikeDoctorInfoArrayList(ArrayList<MyLikeDoctorInfo> likeDoctorInfoArrayList) {
        this.likeDoctorInfoArrayList = likeDoctorInfoArrayList;
        this.notifyDataSetChanged();
    }

    public DoctorListCell.DoctorListCellListener getListener() {
        return listener;
    }

    public void setListener(DoctorListCell.DoctorListCellListener listener) {
        this.listener = listener;
    }

    private DoctorListCell.DoctorListCellListener listener;

    public ArrayList<DoctorInfo> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(ArrayList<DoctorInfo> doctorList) {
        this.doctorList = doctorList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        if(this.doctorList != null) {
            return this.doctorList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // The list view asks only for positions below getCount, so a list is present whenever this
        // runs.
        return doctorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new cell instead of reusing a
        // scrolled-off one.
        DoctorListCell cell = new DoctorListCell(parent.getContext(),null);
        final DoctorInfo info = doctorList.get(position);
        cell.setInfo(info);
        // Only the final row hides its line; with 5 doctors, position 4 hides it and positions 0
        // to 3 show it.
        if(position == doctorList.size() - 1) {
            cell.isHideLine(true);
        } else {
            cell.isHideLine(false);
        }
        cell.setListener(this.listener);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so a listener set after the
                // rows were built still receives the click.
                listener.checkDoctorDetail(info);
            }
        });
        return cell;
    }
}
