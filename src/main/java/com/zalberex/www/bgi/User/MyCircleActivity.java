/*
 * Shows the user's circle activity as one list: a summary row, then a replies section and a posts
 * section, each led by a header row. Data is requested again on every onResume with the user's
 * openid. A successful response replaces circleInfoModel and tells the adapter to redraw. The
 * adapter works out its row count and maps each position to a section and row from getReplysCount
 * and getPostsCount, which both count their header row and return 0 while no model is loaded.
 * Header and item rows open web pages through openUrl.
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
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.Model.CirclePostsModel;
import com.zalberex.www.bgi.User.Model.CircleReplyModel;
import com.zalberex.www.bgi.User.Model.GetUserCircleInfo;
import com.zalberex.www.bgi.User.Model.MyCircleInfoModel;
import com.zalberex.www.bgi.User.View.MyCirclePostCell;
import com.zalberex.www.bgi.User.View.MyCircleReplycell;
import com.zalberex.www.bgi.User.View.MyCircleSectionHeader;
import com.zalberex.www.bgi.User.View.MyCircleSumupCell;
import com.zalberex.www.bgi.User.View.MyCircleTopView;
import com.zalberex.www.bgi.Util.Enums;
import com.zalberex.www.bgi.Util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyCircleActivity extends CommonBaseActivity {


    MyCircleTopView topView;
    ListView listView;
    BaseAdapter adapter;
    /**
     * Null until the first successful response; while null, both section counts are 0, so the list
     * holds only the summary row with no numbers filled in.
     */
    MyCircleInfoModel circleInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_circle);
        topView = findViewById(R.id.topView);
        listView = findViewById(R.id.listView);
        topView.setType(Enums.USERCENTERTYPE.CIRCLE);
        initAdapter();
        listView.setAdapter(adapter);
        setTitle("我的圈子");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate reloads the counts and lists each time the
        // screen comes back to the foreground.
        requestData();
    }

    public void initAdapter() {
        // Position layout, for example with 2 replies and 3 posts: the counts are 3 and 4, so
        // there are 8 rows; 0 is the summary, 1 is the replies header, 2–3 are replies, 4 is the
        // posts header and 5–7 are posts.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Summary row, then the replies section, then the posts section
                return getReplysCount() + 1 + getPostsCount();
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
                // A new cell is built on every call and convertView is overwritten, so no row view
                // is reused.
                if (position == 0) {
                    convertView = new MyCircleSumupCell(parent.getContext(), null);
                    if (circleInfoModel != null) {
                        ((MyCircleSumupCell) convertView).setNums(circleInfoModel.getPostcount(), circleInfoModel.getReplycount(), circleInfoModel.getFollowcount());
                    }
                } else if (getReplysCount() > 0) {
                    if (position >= 1 && position < getReplysCount() + 1) {
                        int row = position - 1;
                        convertView = getReplySectionViewAt(row, parent.getContext());
                    } else if (position >= getReplysCount() + 1) {
                        // The posts section starts after the summary and the whole replies
                        // section; in the example above, position 5 gives row 5 - 3 - 1 = 1, the
                        // first post.
                        int row = position - getReplysCount() - 1;
                        convertView = getPostSectionViewAt(row, parent.getContext());
                    }
                } else if (getPostsCount() > 0) {
                    // With no replies section, the posts header sits directly after the summary,
                    // so the row is the position minus one.
                    int row = position - 1;
                    convertView = getPostSectionViewAt(row, parent.getContext());
                }

                return convertView;
            }
        };
    }


    /**
     * Row 0 is the header linking to the full replies page; row n of 1 or more shows reply n-1 and
     * opens the post given by that reply's parent id. Rows above 0 need circleInfoModel to be
     * loaded.
     */
    public View getReplySectionViewAt(int row, Context context) {
        if (row == 0) {
            MyCircleSectionHeader sectionHeader = new MyCircleSectionHeader(context, null);
            sectionHeader.setTitle("我的评论", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl("https://www.health-shop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns.user.replys", "我的评论");
                }
            });
            return sectionHeader;
        } else {
            MyCircleReplycell replycell = new MyCircleReplycell(context, null);
            CircleReplyModel replyModel = circleInfoModel.getReplys().get(row - 1);
            replycell.setInfo(replyModel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl("https://www.health-shop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns.post&id=" + replyModel.getParentid(), "详情");
                }
            });
            return replycell;
        }
    }

    /**
     * Same scheme as the replies section: row 0 is a header linking to all of the user's posts,
     * and row n shows post n-1 and opens it by its own id.
     */
    public View getPostSectionViewAt(int row, Context context) {
        if (row == 0) {
            MyCircleSectionHeader sectionHeader = new MyCircleSectionHeader(context, null);
            sectionHeader.setTitle("我的话题", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl("https://www.health-shop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns.user.posts", "我的话题");
                }
            });
            return sectionHeader;
        } else {
            MyCirclePostCell postCell = new MyCirclePostCell(context, null);
            final CirclePostsModel postsModel = circleInfoModel.getPosts().get(row - 1);
            postCell.setInfo(postsModel.getTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl("https://www.health-shop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns.post&id=" + postsModel.getId(), "详情");
                }
            });
            return postCell;
        }
    }

    /**
     * Includes the header row, so an empty reply list still gives 1 and shows the header alone;
     * only a missing model gives 0.
     */
    public int getReplysCount() {
        if (circleInfoModel == null) {
            return 0;
        }
        return circleInfoModel.getReplys().size() + 1;
    }

    /**
     * Also counts the posts header, so a loaded model with no posts still gives 1.
     */
    public int getPostsCount() {
        if (circleInfoModel == null) {
            return 0;
        }
        return circleInfoModel.getPosts().size() + 1;
    }

    public void requestData() {
        Retrofit retrofit = HTTPClient.newRetrofit();
        GetUserCircleInfo request = retrofit.create(GetUserCircleInfo.class);
        Call<BaseResponseModel<MyCircleInfoModel>> call = request.getCall(MyApplication.getUserInfo().getOpenid());
        call.enqueue(new Callback<BaseResponseModel<MyCircleInfoModel>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<MyCircleInfoModel>> call, Response<BaseResponseModel<MyCircleInfoModel>> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses; such responses are
                // ignored and the current data stays on screen.
                if (response.body() == null) {
                    return;
                }
                // Only Code.SUCCESS replaces the model. Other statuses keep the old data and show
                // the server's message.
                if (response.body().getStatus() == Code.SUCCESS) {
                    circleInfoModel = response.body().getData();
                    adapter.notifyDataSetChanged();
                } else {
                    Utility.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<MyCircleInfoModel>> call, Throwable t) {
                // Network or conversion failures show the generic failure string and leave the
                // list unchanged.
                Utility.showToast(getResources().getString(R.string.failure));
            }
        });
    }

    /**
     * Every link on this screen opens in UserWebActivity, with the title shown for that page.
     */
    public void openUrl(String url, String title) {
        UserWebActivity.startAction(this, url,title);
    }
}
