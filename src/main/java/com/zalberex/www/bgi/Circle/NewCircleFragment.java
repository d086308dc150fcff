/*
 * Shows the circle categories in a one-column list and opens a tapped category's board page in a
 * separate web screen. The list is fetched again on every resume and on every pull-to-refresh. The
 * result is stored in circleCategoryList, which the search bar reads to open the first category.
 * Both paths go through openUrl, which first asks the user to log in.
 */
package com.zalberex.www.bgi.Circle;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Circle.adapter.CircleItemClickListener;
import com.zalberex.www.bgi.Circle.adapter.CircleRecyclerViewAdapter;
import com.zalberex.www.bgi.Circle.model.CircleCategoryDetail;
import com.zalberex.www.bgi.Circle.model.CircleCategoryInfo;
import com.zalberex.www.bgi.Circle.model.GetCircleCategory;
import com.zalberex.www.bgi.Common.CommonBaseFagment;
import com.zalberex.www.bgi.Common.CommonRefreshLayout;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Common.NavSearchBar;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Inquiry.InquiryWebActivity;
import com.zalberex.www.bgi.Login.AutoLogin.AutoLoginUtils;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.Util.Utility;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCircleFragment extends CommonBaseFagment {
  RecyclerView listView;
  CommonRefreshLayout refreshLayout;
  NavSearchBar searchBar;
  CircleRecyclerViewAdapter adapter;
  ArrayList<CircleCategoryDetail> circleCategoryList;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new_circle, container, false);
    listView = (RecyclerView) view.findViewById(R.id.circleList);
    searchBar = (NavSearchBar) view.findViewById(R.id.searchBar);
    searchBar.setInfo(R.mipmap.circle_nav_bar, "无创产前基因检测", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The list is null until the first successful response, so taps before then do nothing.
        if (circleCategoryList == null || circleCategoryList.isEmpty()) {
          return;
        }
        // The search bar always opens the first category in the current list.
        String url = "https://www.zalberex.com/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns.board&id=" + circleCategoryList.get(0).getId();
        openUrl(url,circleCategoryList.get(0).getTitle());
      }
    });
    refreshLayout = (CommonRefreshLayout) view.findViewById(R.id.ptrFrameLayout);
    // Only pull-to-refresh is used, because the whole list comes back in one request.
    refreshLayout.setEnableLoadmore(false);
    // Must run after refreshLayout is assigned. initAdapter must run before setAdapter, because it
    // creates the adapter.
    initPtrRefresh();
    initAdapter();
    listView.setAdapter(adapter);
    return view;
  }
  @Override public void onResume() {
    super.onResume();
    requestData();
  }
  public void initPtrRefresh(){
    refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        requestData();

        // The spinner is closed after a fixed 2000 ms, whether or not the request has finished or
        // failed.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            refreshLayout.finishRefreshing();
          }
        },2000);
      }
    });
  }

  public void initAdapter()
  {
    // With a span of 1, the grid lays items out as a single column.
    int span = 1;
    GridLayoutManager mgr = new GridLayoutManager(getContext(),span);
    listView.setLayoutManager(mgr);
    adapter = new CircleRecyclerViewAdapter();
    adapter.setListener(new CircleItemClickListener() {
      @Override
      public void circleItemClicked(CircleCategoryDetail item) {
        String url = "https://www.zalberex.com/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns.board&id=" + item.getId();
        openUrl(url,item.getTitle());
      }
    });

  }
  public void requestData()
  {
    // The request is asynchronous, so the list appears only when the callback runs. Each resume or
    // refresh starts a new request.
    HTTPClient.newRetrofit().create(GetCircleCategory.class).getCall(MyApplication.getCurrentToken()).enqueue(new Callback<CircleCategoryInfo>() {
      @Override public void onResponse(Call<CircleCategoryInfo> call, Response<CircleCategoryInfo> response) {

        CircleCategoryInfo info = response.body();
        // A missing body or a non-success status shows a toast, and the list from the previous
        // successful load stays on screen.
        if (info != null && info.getStatus() == Code.SUCCESS) {
          // Replacing the field also changes what the search bar opens.
          circleCategoryList = info.getResult().getList();

          adapter.setCircleCategoryList(circleCategoryList);
        } else {
          Utility.showToast("数据加载失败");
        }
      }

      @Override public void onFailure(Call<CircleCategoryInfo> call, Throwable t) {
        // Covers transport errors, such as no network, where no response arrived.
        Utility.showToast(MyApplication.getContext().getResources().getString(R.string.failure));
      }
    });
  }
  public void openUrl(final String url,final String title)
  {
    // When the user is not logged in, tapping the dialog starts auto-login, but the requested page
    // is not opened afterwards; the user has to tap again.
    if (! UserHelper.isLogin()) {
      Utility.alertDialog(getContext(), getResources().getString(R.string.loginNotice), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AutoLoginUtils.getInstance().showAutoLogin(getActivity());
        }
      });
      return;
    }
    InquiryWebActivity.startAction(getActivity(), url, title);
  }
}
