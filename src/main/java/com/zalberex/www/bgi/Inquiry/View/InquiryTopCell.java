/*
 * Builds the top of the inquiry screen: an auto-playing image banner and two side-by-side tiles,
 * one for the doctor list and one for selected answers. The constructor runs initView first, which
 * inflates the layout, looks up the views and wires and sizes the tiles. Only then does it run
 * startBanner, which uses the banner view that initView found. Every tap goes out through
 * InquiryTopCellListener.openUrl with an address and a title from this class, and no null check is
 * made, so the listener must be set before any touch.
 */
package com.zalberex.www.bgi.Inquiry.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalberex.www.bgi.Homepage.Model.HomepageTopBanner;
import com.zalberex.www.bgi.Homepage.View.layoutmanager.FunctionAdapter;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.Adapter.GlideImageLoader;
import com.zalberex.www.bgi.Util.Utility;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

public class InquiryTopCell extends LinearLayout {

    Banner banner;
    LinearLayout doctorList;
    LinearLayout selectedAnswers;


    private ArrayList<String> bannerList = new ArrayList<String>();

    /**
     * Each of these lists is filled in the instance initializer of an anonymous ArrayList
     * subclass. Banner clicks read only bannerTitle, looked up by position.
     */
    private ArrayList<String> bannerTitle = new ArrayList<String>(){{
        add("专家咨询");
    }};

    private ArrayList<String> bannerHref = new ArrayList<String>(){{
        add("https://www.inquiry.example/app/index.php?i=3&c=entry&do=find&m=yukiho_zvoice");
    }};

    /**
     * These resource ids are the images the banner actually displays, while the banners list below
     * supplies the click addresses.
     */
    private ArrayList<Integer> bannerImg = new ArrayList<Integer>(){{
        add(R.mipmap.inquiry_banner);
    }};
    /**
     * Field initializers run after the super constructor returns, so getContext() here already
     * returns the view's context. Each entry pairs an image path with the address that a click on
     * that position opens.
     */
    private ArrayList<HomepageTopBanner> banners = new ArrayList<HomepageTopBanner>(){{
        HomepageTopBanner banner = new HomepageTopBanner();
        banner.setImg(Utility.getImagePath(getContext(),R.mipmap.inquiry_banner));
        banner.setHref("https://www.inquiry.example/app/index.php?i=3&c=entry&do=find&m=yukiho_zvoice");
        add(banner);
        HomepageTopBanner banner2 = new HomepageTopBanner();
        banner2.setImg(Utility.getImagePath(getContext(),R.mipmap.inquiry_question_banner));
        banner2.setHref("https://www.inquiry.example/app/index.php?i=3&c=entry&do=task_post&m=yukiho_zvoice");
        add(banner2);

    }};

    public interface InquiryTopCellListener{
        public void openUrl(String url, String title);
    }

    InquiryTopCellListener listener;
    FunctionAdapter adapter;

    public InquiryTopCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        startBanner();
    }

    public InquiryTopCellListener getListener() {
        return listener;
    }

    public void setListener(InquiryTopCellListener listener) {
        this.listener = listener;
    }

    private void startBanner() {

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position is the index of the tapped image and selects both the address from
                // banners and the title from bannerTitle.
                listener.openUrl(banners.get(position).getHref(),bannerTitle.get(position));
            }
        });
        banner.isAutoPlay(true);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置轮播图片
        banner.setImages(bannerImg);
        //设置指示器的位置，小点点，左中右。
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置轮播时间
        banner.setDelayTime(3000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.inquiry_top_cell,this);
        banner = (Banner) view.findViewById(R.id.banner);
        doctorList = (LinearLayout)view.findViewById(R.id.doctors);
        selectedAnswers = (LinearLayout)view.findViewById(R.id.answer);

        doctorList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openUrl("https://www.inquiry.example/app/index.php?i=3&c=entry&do=find&m=yukiho_zvoice","咨询师列表");
            }
        });

        selectedAnswers.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openUrl("https://www.inquiry.example/app/index.php?i=3&c=entry&do=new_question&m=yukiho_zvoice","精选回答");
            }
        });

        // Each tile gets half of the window width left after 45 dp is taken away, using integer
        // division, and a height of 80 dp. For example, with a 1080 px window and dp2px(45)
        // returning 135, (1080 - 135) / 2 = 472 px.
        int width = Utility.getWindowWidth() - Utility.dp2px(45);
        width/=2;

        RelativeLayout.LayoutParams doctorListParams = new RelativeLayout.LayoutParams(width, Utility.dp2px(80));
        // ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT pin the two tiles to opposite edges. These
        // rules only take effect when the tiles' parent is a RelativeLayout.
        doctorListParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        doctorList.setLayoutParams(doctorListParams);

        RelativeLayout.LayoutParams selectedAnswersParams = new RelativeLayout.LayoutParams(width, Utility.dp2px(80));
        selectedAnswersParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        selectedAnswers.setLayoutParams(selectedAnswersParams);
    }
}
