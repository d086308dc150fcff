/*
 * Shows the inquiry home tab as one list: a top cell first, then a doctor section and an
 * expert-answer section, all built from one InquiryHomepage reply. requestData runs on every
 * onResume and on each pull-to-refresh. It stores the reply in homepageInfo and notifies the
 * adapter, and the skeleton placeholder covers the list until a reply or failure arrives. The
 * row-count helpers and getView both read homepageInfo to turn a flat list position into a section
 * and a row, and getQuestionCell builds a new view for that pair. Taps on section headers, doctor
 * buttons and answers each go through a login check that offers auto-login instead.
 */
package com.zalberex.www.bgi.Inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.zalberex.www.bgi.Common.CommonBaseFagment;
import com.zalberex.www.bgi.Common.CommonRefreshLayout;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Common.NavSearchBar;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Homepage.View.HomepageInquiryCell;
import com.zalberex.www.bgi.Inquiry.DoctorDetail.DoctorDetailActivity;
import com.zalberex.www.bgi.Inquiry.Flutter.QuestionDetailActivity;
import com.zalberex.www.bgi.Inquiry.Flutter.QuestionListActivity;
import com.zalberex.www.bgi.Inquiry.Model.DoctorInfo;
import com.zalberex.www.bgi.Inquiry.Model.GetInquiryHomepage;
import com.zalberex.www.bgi.Inquiry.Model.InquiryHomepage;
import com.zalberex.www.bgi.Inquiry.Model.QuestionDetail;
import com.zalberex.www.bgi.Inquiry.Model.TaskQuestionDetail;
import com.zalberex.www.bgi.Inquiry.View.DoctorCell;
import com.zalberex.www.bgi.Inquiry.View.InquirySectionHeader;
import com.zalberex.www.bgi.Inquiry.View.InquiryTopCell;
import com.zalberex.www.bgi.Login.AutoLogin.AutoLoginUtils;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.Util.Utility;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each top cell created in getView registers this fragment as its listener, so links tapped there
 * arrive at openUrl below.
 */
public class InquiryFragment extends CommonBaseFagment implements InquiryTopCell.InquiryTopCellListener {
    NavSearchBar searchBar;
    CommonRefreshLayout refreshLayout;
    ListView mainView;
    BaseAdapter adapter;
    /**
     * Null until the first successful reply; while it is null every row-count helper returns 0, so
     * the list holds only the top cell.
     */
    InquiryHomepage homepageInfo;
    ViewSkeletonScreen mSkeletonView;

    /**
     * Indexed by the section number computed in getView: 0 is the doctor section and 1 the
     * expert-answer section, and sectionIcons and sectionDetailUrl follow the same order.
     */
    String[] sectionTitles = {"推荐专家","推荐专家解答"};
    Integer[] sectionIcons = {R.mipmap.tuijian_doctor,R.mipmap.tuijian_question};
    /**
     * Header tap targets handed to openUrl; the second entry is routed there by its substring
     * check on the new_question parameters rather than by an exact match.
     */
    String[] sectionDetailUrl = {"https://www.inquiry.example/app/index.php?i=3&c=entry&do=find&m=yukiho_zvoice",
            "https://www.app-portal.example/app/index.php?i=3&c=entry&do=new_question&m=yukiho_zvoice"};
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_inquiry, container, false);

        mainView = (ListView)view.findViewById(R.id.inquirylist);

        searchBar = (NavSearchBar)view.findViewById(R.id.searchBar);
        // The click listener only opens InquirySearchActivity; no search is run from this screen.
        searchBar.setInfo(R.mipmap.search_logo, "无创产前基因检测", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("===go to search ====","无创产前基因检测");
                Utility.startAction(getActivity(), InquirySearchActivity.class);
            }
        });

        refreshLayout = (CommonRefreshLayout)view.findViewById(R.id.container);
        // Both setup steps use views found above, and initAdapter must run before setAdapter
        // because it is what assigns adapter.
        initPtrRefresh();
        initAdapter();
        // The skeleton is bound after the adapter is set and stays over the list until requestData
        // hides it.
        mainView.setAdapter(adapter);

        //骨架屏初始化
        mSkeletonView = Skeleton.bind(mainView)
                .load(R.layout.layout_inquiry_skeleton)
                .shimmer(true)
                .color(R.color.colorf7f7f7)
                .show();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the first request is sent here rather than in onCreateView,
        // and returning to the tab fetches fresh data.
        requestData();
    }

    public void initPtrRefresh(){
        // Only pull-down refresh is enabled; requestData sends no page number, so there is nothing
        // further to load.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter(){
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                requestData();

                // The spinner is closed after a fixed 2000 ms whether or not the reply has
                // arrived; the reply updates the list on its own through notifyDataSetChanged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                },2000);
            }
        });

    }

    public void initAdapter(){
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // One row for the top cell plus the two section counts, each of which already
                // includes its header row. With 5 members and 6 questions: 4 + 1 + 5 = 10 rows;
                // before any data: 0 + 1 + 0 = 1.
                return getDoctorSectionRows()+1+getDoctorQuestionSectionRows();
            }

            @Override
            public Object getItem(int position) {
                // Rows are built straight from homepageInfo in getView, so no item object is
                // returned.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View cell = null;
                if(position==0){
                    InquiryTopCell topCell = new InquiryTopCell(getContext(),null);
                    topCell.setListener(InquiryFragment.this);
                    cell = topCell;
                }
                else{
                    int sections = 0;
                    int rowindex = 0;
                    int doctorRowCount = getDoctorSectionRows();
                    int doctorQuestionCount = getDoctorQuestionSectionRows();
                    int taskQuestionCount = getTaskQuestionSectionRows();

                    // Positions 1 to doctorRowCount fall in section 0, and later positions are
                    // shifted past it. With doctorRowCount 4 and doctorQuestionCount 5, position 3
                    // gives section 0 row 2, position 5 gives section 1 row 0 (its header), and
                    // position 9 gives section 1 row 4.
                    if(position<=doctorRowCount){
                        sections = 0;
                        rowindex = position-1;
                    }
                    else{
                        if(position<=doctorRowCount+doctorQuestionCount){
                            sections = 1;
                            rowindex = position-doctorRowCount-1;
                        }
                        else{
                            sections = 2;
                            rowindex = position-doctorRowCount-doctorQuestionCount-1;
                        }
                    }

                    cell = getQuestionCell(rowindex,sections);
                }

                return cell;
            }
        };
    }

    /**
     * Row 0 of each section is its header; data rows start at rowindex 1, so each list below is
     * read at rowindex - 1.
     */
    public View getQuestionCell(int rowindex,int sections){
        if(rowindex==0){
            InquirySectionHeader header = new InquirySectionHeader(getContext());
            // The listener captures sections, so each header opens the URL and title of its own
            // section.
            header.setTitle(sectionTitles[sections], sectionIcons[sections], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(sectionDetailUrl[sections],sectionTitles[sections]);
                }
            });
            return header;
        }
        else{
            if(sections==0){
                DoctorCell cell = new DoctorCell(getContext(),null);
                // The count from getDoctorSectionRows includes the header, so the last doctor row
                // is that count minus 1. With 3 doctors the count is 4, and the line is hidden on
                // rowindex 3.
                cell.isHideLine(rowindex==getDoctorSectionRows()-1?true:false);
                // rowindex 1 to 3 reads members 0 to 2; at most three doctors appear even when
                // more are returned.
                DoctorInfo info = homepageInfo.getMembers().get(rowindex-1);
                cell.setInfo(info);
                cell.setQuestionBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When not logged in, shows the login notice, whose button starts
                        // auto-login, and does not open the doctor screen.
                        if(!UserHelper.isLogin()){
                            Utility.alertDialog(getContext(), getResources().getString(R.string.loginNotice), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //登陆
                                    AutoLoginUtils.getInstance().showAutoLogin(getActivity());
                                }
                            });
                            return;
                        }
                        // The detail screen receives the doctor's openid under the key "openid".
                        Intent i = new Intent(getActivity(),DoctorDetailActivity.class);
                        i.putExtra("openid",info.getOpenid());
                        startActivity(i);
                    }
                });
                return cell;
            }
            else{
                HomepageInquiryCell cell = new HomepageInquiryCell(getContext(),null);
                if(sections==1){
                    // This section has rows only when there are at least four questions, so
                    // rowindex 1 to 4 reads questions 0 to 3.
                    QuestionDetail detail = homepageInfo.getQuestion().get(rowindex-1);
                    cell.setInfo(detail);
                }
                else{
                    TaskQuestionDetail detail = homepageInfo.getTask().get(rowindex-1);
                    cell.setInfo(detail);
                }
                // The same login gate runs before an answer's detail URL is opened in the Flutter
                // question screen.
                cell.setDelegate(new HomepageInquiryCell.HomepageInquiryCellDelegate() {
                    @Override
                    public void checkInquiryDetail(String url) {
                        if(!UserHelper.isLogin()){
                            Utility.alertDialog(getContext(), getResources().getString(R.string.loginNotice), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //登陆
                                    AutoLoginUtils.getInstance().showAutoLogin(getActivity());
                                }
                            });
                            return;
                        }
                        QuestionDetailActivity.openFlutterByUrl(getActivity(),url);
                    }
                });
                return cell;
            }
        }
    }

    /**
     * A header plus up to three doctors, or 0 rows when there are none. 2 members give 3 rows; 7
     * members give 4.
     */
    public int getDoctorSectionRows(){
        if(homepageInfo==null) return 0;
        int doctorCount = 0;
        if(homepageInfo.getMembers().size()>0){
            doctorCount = homepageInfo.getMembers().size()<=3?homepageInfo.getMembers().size():3;
        }
        if(doctorCount>0) doctorCount+=1;

        return doctorCount;
    }
    /**
     * All or nothing: 5 rows (a header plus four answers) when at least four questions exist,
     * otherwise 0, so 1 to 3 questions show no section at all.
     */
    public int getDoctorQuestionSectionRows(){
        if(homepageInfo==null) return 0;

        int doctorqCount = 0;
        if(homepageInfo.getQuestion().size()>0){
            doctorqCount = (homepageInfo.getQuestion().size()>=4?5:0);
        }

        return doctorqCount;
    }
    /**
     * Uses the same rule on the task list: 5 rows for four or more tasks, otherwise 0.
     */
    public int getTaskQuestionSectionRows(){
        if(homepageInfo==null) return 0;

        int taskCount = 0;
        if(homepageInfo.getTask().size()>0){
            taskCount = (homepageInfo.getTask().size()>=4?5:0);
        }

        return taskCount;
    }


    /**
     * Every link first passes a login check. After that, the doctor list URL opens the native
     * doctor list, any URL containing the new_question parameters opens the Flutter question list,
     * and every other URL opens InquiryWebActivity with the given title.
     */
    @Override
    public void openUrl(String url,String title) {
        if(!UserHelper.isLogin()){
            Utility.alertDialog(getContext(), getResources().getString(R.string.loginNotice), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //登陆
                    AutoLoginUtils.getInstance().showAutoLogin(getActivity());
                }
            });
            return;
        }
        // Exact match against sectionDetailUrl[0] and InquiryTopCell's doctor links. Changing those
        // URLs without changing this check sends them to the web page instead of the native list.
        if(url.equals("https://www.inquiry.example/app/index.php?i=3&c=entry&do=find&m=yukiho_zvoice")){
            DoctorListActivity.startAction(getActivity());
        }
        else if(url.contains("&do=new_question&m=yukiho_zvoice")){
            QuestionListActivity.openFlutter(getActivity());
        }
        else{
            InquiryWebActivity.startAction(getActivity(),url,title);
        }
    }

    /**
     * Each call builds a new Retrofit client and sends the current token. Calls from resume and
     * refresh can overlap, and each success overwrites homepageInfo, so the reply that arrives
     * last is the one shown.
     */
    public void requestData(){
        HTTPClient.newRetrofit().create(GetInquiryHomepage.class).getCall(MyApplication.getCurrentToken()).enqueue(new Callback<BaseResponseModel<InquiryHomepage>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<InquiryHomepage>> call, Response<BaseResponseModel<InquiryHomepage>> response) {
                // A null body returns before the skeleton is hidden, so the placeholder stays
                // until a later reply.
                if(response.body()==null) return;
                // On a non-success status the previous homepageInfo is kept and only the server
                // message is shown.
                if(response.body().getStatus()==Code.SUCCESS){
                    homepageInfo = response.body().getData();
                    adapter.notifyDataSetChanged();
                }
                else{
                    Utility.showToast(response.body().getMsg());
                }

                //隐藏骨架屏
                mSkeletonView.hide();

            }

            @Override
            public void onFailure(Call<BaseResponseModel<InquiryHomepage>> call, Throwable t) {
                // A network failure leaves homepageInfo unchanged, but the skeleton is still
                // hidden so the list beneath shows.
                Utility.showToast(getResources().getString(R.string.failure));
                //隐藏骨架屏
                mSkeletonView.hide();
            }
        });
    }
}
