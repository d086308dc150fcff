/*
 * Shows the consultation menu: a header row followed by entries whose titles and icons come from
 * static lists indexed by row. The row count is decided from the inquiry user's status each time
 * the list asks for it. A click on an entry chooses its target by row index: a recharge web page,
 * a Flutter inquiry list, the followed-doctors screen or the treatment list.
 */
package com.zalberex.www.bgi.User;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Inquiry.Flutter.MyInquiryListViewController;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.InquiryRechargeActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.AnswerQuestion.MyTreatmentListActivity;
import com.zalberex.www.bgi.User.View.MyCircleSectionHeader;
import com.zalberex.www.bgi.User.View.MyCircleTopView;
import com.zalberex.www.bgi.User.View.MyWenzhencell;
import com.zalberex.www.bgi.Util.Enums;
import com.zalberex.www.bgi.Util.Utility;

import java.util.ArrayList;
import java.util.Arrays;

public class MyWenzhenActivity extends CommonBaseActivity {
    ListView listView;
    MyCircleTopView topView;
    BaseAdapter adapter;
    /**
     * titles, urls and icons are parallel and indexed by row; only row 0 reads urls.
     */
    private static ArrayList<String> titles = new ArrayList<>(Arrays.asList(new String[]{"我要充值", "我的咨询", "我的关注", "咨询我的"}));
    private static ArrayList<String> urls = new ArrayList<>(Arrays.asList(new String[]{
            "https://www.health-shop.example/app/index.php?i=3&c=entry&do=exchange&m=yukiho_zvoice",
            "https://www.health-shop.example/app/index.php?i=3&c=entry&do=ask&m=yukiho_zvoice",
            "https://www.health-shop.example/app/index.php?i=3&c=entry&do=follow&m=yukiho_zvoice",
            "https://www.health-shop.example/app/index.php?i=3&c=entry&do=toquestion&m=yukiho_zvoice"
    }));
    private static int[] icons = {R.mipmap.recharge, R.mipmap.ask, R.mipmap.like, R.mipmap.question_me};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wenzhen);
        listView = findViewById(R.id.listView);
        topView = findViewById(R.id.topView);
        topView.setType(Enums.USERCENTERTYPE.WHENZHEN);
        setTitle("我的咨询");
        initAdapter();
    }

    public void initAdapter() {
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Header plus entries; the last entry only for users with status 3
                if (MyApplication.getInquiryUserInfo() != null && MyApplication.getInquiryUserInfo().getStatus() == 3) {
                    // Five rows means the header plus all four entries. With four rows the entries
                    // stop at row 2, so "咨询我的" (index 3) is not shown.
                    return 5;
                }
                return 4;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // getCell creates a new cell on each call, so the existing convertView is not
                // reused.
                convertView = getCell(position, parent.getContext());
                return convertView;
            }
        };
        listView.setAdapter(adapter);
    }

    View getCell(int index, Context context) {
        if (index == 0) {
            MyCircleSectionHeader cellView = new MyCircleSectionHeader(context, null);
            // The header here carries no click listener.
            cellView.setTitle("我的咨询", false, null);
            return cellView;
        } else {
            MyWenzhencell cellView = new MyWenzhencell(context);
            // Rows are offset by the header; for example, index 4 gives row 3, which shows "咨询我的"
            // with the question_me icon and opens MyTreatmentListActivity.
            final int row = index - 1;
            cellView.setInfo(titles.get(row), icons[row], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target depends only on row. Rows 2 and 3 open activities by class, row 0
                    // passes its URL and title to InquiryRechargeActivity, and row 1 opens the
                    // Flutter inquiry list.
                    if (row == 2) {
                        Utility.startAction(MyWenzhenActivity.this, MyLikeDoctorActivity.class);
                    } else if (row == 3) {
                        Utility.startAction(MyWenzhenActivity.this, MyTreatmentListActivity.class);
                    } else if (row == 0) {
                        InquiryRechargeActivity.startAction(MyWenzhenActivity.this, urls.get(row), titles.get(row));
                    } else if (row == 1) {
                        MyInquiryListViewController.openFlutter(MyWenzhenActivity.this);
                    }
                }
            });
            return cellView;
        }
    }
}
