/*
 * Builds the shop part of the user center as three fixed rows: order shortcuts, service shortcuts
 * and a product list. Taps on the first two rows and on products all arrive at funcItemClicked,
 * which opens the model's URL in ShopWebActivity. Product data comes from the homepage endpoint
 * and is requested on every onResume. The response replaces goodModels, and the redraw rebuilds
 * the product row with the new list.
 */
package com.zalberex.www.bgi.User;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Homepage.Model.FuncItemOnClickListener;
import com.zalberex.www.bgi.Homepage.Model.FuncModel;
import com.zalberex.www.bgi.Homepage.Model.GetHomepage;
import com.zalberex.www.bgi.Homepage.Model.GoodModel;
import com.zalberex.www.bgi.Homepage.Model.HomepageModel;
import com.zalberex.www.bgi.Homepage.View.ProductItemClickDelegate;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.ShopWebActivity;
import com.zalberex.www.bgi.User.View.MyCircleTopView;
import com.zalberex.www.bgi.User.View.MyOrderCell;
import com.zalberex.www.bgi.User.View.MyServiceCell;
import com.zalberex.www.bgi.User.View.ProductsListItem;
import com.zalberex.www.bgi.Util.Enums;
import com.zalberex.www.bgi.Util.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyShopActivity extends CommonBaseActivity implements FuncItemOnClickListener {
    BaseAdapter adapter;
    ListView listView;
    MyCircleTopView topView;
    /**
     * Starts empty so the product row can be drawn before any response. The response replaces the
     * list rather than filling it, so notifyDataSetChanged has to follow; the new list is only
     * read when getView runs again.
     */
    ArrayList<GoodModel> goodModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop);
        listView = findViewById(R.id.listView);
        topView = findViewById(R.id.topView);
        topView.setType(Enums.USERCENTERTYPE.SHOP);
        setTitle("我的商城");
        // initAdapter also attaches the adapter to the list, so the rows exist before onResume
        // starts the request.
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    public void initAdapter() {
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The count is always 3 whatever the data, so the product row appears even when
                // goodModels is empty.
                return 3;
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
                if (position == 0) {
                    MyOrderCell myOrderCell = new MyOrderCell(parent.getContext(), null);
                    // The activity listens for shortcut taps, so they reach funcItemClicked.
                    myOrderCell.getAdapter().setLister(MyShopActivity.this);
                    convertView = myOrderCell;
                } else if (position == 1) {
                    MyServiceCell myServiceCell = new MyServiceCell(parent.getContext(), null);
                    myServiceCell.getAdapter().setLister(MyShopActivity.this);
                    convertView = myServiceCell;
                } else {
                    // Rebuilt on each getView call, so it picks up the goodModels reference
                    // current at that moment.
                    ProductsListItem productsListItem = new ProductsListItem(parent.getContext(), null);
                    productsListItem.getAdapter().setGoodModelArrayList(goodModels);
                    productsListItem.getAdapter().setOnClickLister(new ProductItemClickDelegate() {
                        @Override
                        public void productItemClicked(String productId) {
                            // A product tap is wrapped in a FuncModel whose URL is the goods
                            // detail page with the product id appended; for example, id 42 ends
                            // the URL in "&id=42". It then follows the same path as shortcut taps.
                            FuncModel model = new FuncModel(R.mipmap.default_small, "", "商品详情", "https://www.health-shop.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods.detail&id=" + productId);
                            funcItemClicked(model);
                        }
                    });
                    convertView = productsListItem;
                }

                return convertView;
            }
        };
        listView.setAdapter(adapter);
    }

    private void requestData() {
        Retrofit retrofit = HTTPClient.newRetrofit();
        GetHomepage request = retrofit.create(GetHomepage.class);

        // The openid falls back to an empty string when there is no user info or its openid is
        // null, so the request is still sent.
        String openid = "";
        if (MyApplication.getUserInfo() != null){
            openid = MyApplication.getUserInfo().getOpenid();
        }
        if (openid == null) {
            openid = "";
        }

        Call<BaseResponseModel<HomepageModel>> call = request.getCall(openid);
        call.enqueue(new Callback<BaseResponseModel<HomepageModel>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<HomepageModel>> call, Response<BaseResponseModel<HomepageModel>> response) {
                // Only a null body is skipped. Any other body is read for its goods without a
                // status check.
                if (response.body() == null) {
                    return;
                }
                goodModels = response.body().getData().getGoods();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponseModel<HomepageModel>> call, Throwable t) {
                Utility.showToast(getResources().getString(R.string.failure));
            }
        });
    }

    @Override
    public void funcItemClicked(FuncModel model) {
        // Opens the model's URL in ShopWebActivity, titled with the model's title.
        ShopWebActivity.startAction(this, model.getUrl(), model.getTitle());
    }
}
