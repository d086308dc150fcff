/*
 * Displays a doctor list passed in at creation, one row per DoctorInfo with avatar, name,
 * description and a price label. newInstance stores the list in the arguments as Parcelables, and
 * onCreate reads it back. onCreateView then builds an anonymous BaseAdapter over that same list.
 * setDoctorList later swaps the list and asks the adapter to redraw.
 */
package com.zalberex.www.bgi.Inquiry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalberex.www.bgi.Common.CommonBaseFagment;
import com.zalberex.www.bgi.Inquiry.Model.DoctorInfo;
import com.zalberex.www.bgi.R;

import java.util.ArrayList;

public class DoctorListFragment extends CommonBaseFagment {
    private ListView listView;
    private BaseAdapter adapter;
    private ArrayList<DoctorInfo> doctorList;
    /**
     * Looked up in the fragment's own layout; the adapter binds each row through its own local
     * views, not these fields.
     */
    ImageView avatar;
    TextView name;
    TextView title;
    Button questionBtn;

    public DoctorListFragment() {
    }

    private static final String ARG_PARAM1 = "doctorlist";

    public static DoctorListFragment newInstance(ArrayList<DoctorInfo> doctorList) {
        DoctorListFragment fragment = new DoctorListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PARAM1, doctorList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Without arguments doctorList stays null, and the adapter's getCount reads it directly.
        if (getArguments() != null) {

            doctorList = getArguments().getParcelableArrayList(ARG_PARAM1);


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_doctor_list, container, false);

        listView = (ListView)v.findViewById(R.id.doctorlist);
        avatar = (ImageView)v.findViewById(R.id.avatar);
        name = (TextView)v.findViewById(R.id.name);
        title = (TextView)v.findViewById(R.id.title);
        questionBtn = (Button)v.findViewById(R.id.questionBtn);

        initAdapter();
        listView.setAdapter(adapter);
        return v;
    }

    public void initAdapter(){
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Every adapter method reads the doctorList field when called, so a list replaced
                // through setDoctorList is picked up on the next redraw.
                return doctorList.size();
            }

            @Override
            public Object getItem(int i) {
                return doctorList.get(i);
            }

            @Override
            public long getItemId(int i) {
                // The row position serves as the id; the rows have no stable ids.
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                LayoutInflater layoutInflater = getLayoutInflater();
                // Reuses the recycled row when ListView passes one; only a fresh row is inflated,
                // without a parent, since ListView adds it itself.
                if (view == null) {
                    view = layoutInflater.inflate(R.layout.doctor_item, null);

                }
                // The row's own views take its doctor.
                ImageView avatar = (ImageView)view.findViewById(R.id.avatar);
                TextView name = (TextView)view.findViewById(R.id.name);
                TextView title = (TextView)view.findViewById(R.id.title);
                Button questionBtn = (Button)view.findViewById(R.id.questionBtn);
                // Glide loads the avatar asynchronously into this row's image view.
                Glide.with(getContext()).load(doctorList.get(i).getAvatar()).into(avatar);
                name.setText(doctorList.get(i).getRealname());
                title.setText(doctorList.get(i).getDesc());

                // The label is the credit value followed by a fixed suffix, e.g. a credit of 30
                // gives "30" plus the suffix.
                String credit = doctorList.get(i).getCredit() + "元提问";
                questionBtn.setText(credit);

                return view;
            }
        };
    }

    public ArrayList<DoctorInfo> getDoctorList() {
        return doctorList;
    }

    /**
     * adapter is built only in onCreateView, so this must run after the view exists.
     */
    public void setDoctorList(ArrayList<DoctorInfo> doctorList) {

        this.doctorList = doctorList;

        adapter.notifyDataSetChanged();
    }
}
