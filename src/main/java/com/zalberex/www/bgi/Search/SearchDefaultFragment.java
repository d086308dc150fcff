/*
 * Shows the default search screen for one search type, with recent and hot searches read from
 * SharedPreferenceUtil under per-type keys. onCreateView builds the list and adapter, and each
 * onStart calls setRecords to reload both sets into the adapter, so setRecords needs the view
 * built first. setType picks the keys and has to run before onStart; the default is inquiry. Taps
 * on a record go to the listener given through setListener, and the trash icon deletes the stored
 * recent set and reloads.
 */
package com.zalberex.www.bgi.Search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class SearchDefaultFragment extends Fragment  {


    /**
     * These are the last loaded sets; setRecords copies them into new lists for the adapter.
     */
    Set<String> recentRecords;
    Set<String> hotRecords;
    RecyclerView mainView;
    SearchDefaultAdapter adapter;
    SearchRecordClickListener listener;
    public static final String INQUIEY = "inquiry";
    public static final String SHOP = "shop";
    public static final String NEWS = "news";
    public static final String CIRCLE = "circle";

    /**
     * For preference keys, shop and news pick their own, and every other type reads the inquiry
     * keys.
     */
    public static final String INQUIRY_RECENT_RECORD = "inquiry_recent_record";
    public static final String SHOP_RECENT_RECORD = "shop_recent_record";
    public static final String NEWS_RECENT_RECORD = "news_recent_record";
    public static final String CIRCLE_RECENT_RECORD = "circle_recent_record";

    public static final String INQUIRY_HOT_RECORD = "inquiry_hot_record";
    public static final String SHOP_HOT_RECORD = "shop_hot_record";
    public static final String NEWS_HOT_RECORD = "news_hot_record";
    public static final String CIRCLE_HOT_RECORD = "circle_hot_record";
    private String type = INQUIEY;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_default,container , false);
        mainView = view.findViewById(R.id.content);
        mainView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchDefaultAdapter();
        adapter.setRemoveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the recent list this type reads. The hot list stays.
                if(type.equals(SHOP)) {
                    SharedPreferenceUtil.getInstance().remove(SHOP_RECENT_RECORD);
                } else if(type.equals(NEWS)) {
                    SharedPreferenceUtil.getInstance().remove(NEWS_RECENT_RECORD);
                } else {
                    SharedPreferenceUtil.getInstance().remove(INQUIRY_RECENT_RECORD);
                }
                // Re-reads both sets so the emptied recent section drops out of the list.
                setRecords();
            }
        });
        // Wraps the fragment's own listener and reads it at click time, so setListener on the
        // fragment still works after the view is built.
        adapter.setListener(new SearchRecordClickListener() {
            @Override
            public void recordClicked(String title) {
                if(listener != null)
                {
                    listener.recordClicked(title);
                }
            }
        });
        mainView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so any change to the stored sets shows when the screen returns.
        setRecords();
    }

    public void setRecords()
    {
        getHotRecords();
        getRecentRecords();
        // Fresh ArrayLists are passed, so the adapter holds copies rather than the sets read from
        // preferences.
        adapter.setData(new ArrayList<>(recentRecords),new ArrayList<>(hotRecords));
    }

    public void getRecentRecords() {
        String key = INQUIRY_RECENT_RECORD;
        if(type.equals(SHOP)) {
            key = SHOP_RECENT_RECORD;
        } else if(type.equals(NEWS)) {
            key = NEWS_RECENT_RECORD;
        }
        Set<String> searchRecord = SharedPreferenceUtil.getInstance().getStringSet(key,new HashSet<String>());
        // Caps the recent list at six by taking the first six entries in the stored set's
        // iteration order. For example, nine stored entries leave six, and five stay as they are.
        if(searchRecord.size() > 6) {
            ArrayList<String> arr = new ArrayList(searchRecord);
            Set<String> s = new LinkedHashSet(arr.subList(0,6));
            recentRecords = s;
        } else {
            recentRecords = searchRecord;
        }
    }

    public void getHotRecords() {
        String key = INQUIRY_HOT_RECORD;
        if(type.equals(SHOP)) {
            key = SHOP_HOT_RECORD;
        } else if(type.equals(NEWS)) {
            key = NEWS_HOT_RECORD;
        }
        Set<String> searchRecord = SharedPreferenceUtil.getInstance().getStringSet(key,new HashSet<String>());
        hotRecords = searchRecord;
        // An empty stored set falls back to built-in defaults, which are also written under that
        // default list's own hot key. Inquiry and news have their own defaults; every other type
        // gets the shop defaults.
        if(hotRecords == null || hotRecords.size() <= 0) {
            if(type.equals(INQUIEY)) {
                hotRecords = getInquiryHotRecord();
            } else if(type.equals(NEWS)) {
                hotRecords = getNewsHotRecord();
            } else {
                hotRecords = getShopHotRecord();
            }
        }
    }

    /**
     * Six fixed labels, stored under INQUIRY_HOT_RECORD before being returned.
     */
    public Set<String> getInquiryHotRecord() {
        Set<String> records = new HashSet<>();
        records.add("基因检测");
        records.add("益生菌");
        records.add("无创");
        records.add("唐氏筛查");
        records.add("癌症");
        records.add("疫苗");
        SharedPreferenceUtil.getInstance().putStringSet(INQUIRY_HOT_RECORD,records);
        return records;
    }

    /**
     * Four fixed labels, stored under SHOP_HOT_RECORD before being returned.
     */
    public Set<String> getShopHotRecord() {
        Set<String> records = new HashSet<>();
        records.add("基因检测");
        records.add("胎心仪");
        records.add("书");
        records.add("HPV");
        SharedPreferenceUtil.getInstance().putStringSet(SHOP_HOT_RECORD,records);
        return records;
    }

    /**
     * Four fixed labels, stored under NEWS_HOT_RECORD before being returned.
     */
    public Set<String> getNewsHotRecord() {
        Set<String> records = new HashSet<>();
        records.add("新冠");
        records.add("WGS");
        records.add("火眼实验室");
        records.add("宏基因组测序");
        SharedPreferenceUtil.getInstance().putStringSet(NEWS_HOT_RECORD,records);
        return records;
    }

    public void setListener(SearchRecordClickListener listener) {
        this.listener = listener;
    }

    /**
     * The type is compared with equals on every load, and a change only shows on the next
     * setRecords.
     */
    public void setType(String type) {
        this.type = type;
    }
}
