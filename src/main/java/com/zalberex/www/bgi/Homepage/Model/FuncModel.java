/*
 * Describes one tappable grid entry: a local icon resource, an optional thumbnail address, a title
 * and a target. Static factories supply fixed entry sets for different screens. Each factory
 * builds a new list in display order, so a caller may change it without affecting the next call.
 * The targets are mostly web addresses that HomepageFragment.openWeb and openWebActivity route by
 * exact or substring match; shopItemList stores enum text instead.
 */
package com.zalberex.www.bgi.Homepage.Model;

import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Enums;

import java.util.ArrayList;

public class FuncModel {
    /**
     * Drawable resource id shown as the entry's icon.
     */
    int icon;
    String title;
    String url;
    String thumb;

    /**
     * Arguments come in the order icon, thumb, title, url, which differs from the field order.
     * Every factory here passes an empty thumb, so the icon is the only image they set.
     */
    public FuncModel(int icon, String thumb, String title, String url) {
        this.icon = icon;
        this.title = title;
        this.url = url;
        this.thumb = thumb;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Home entries, as routed by HomepageFragment.openWeb. The first contains d=yukiho&f=main and
     * switches to the inquiry tab. The second contains d=report and gets the encoded phone value
     * appended after phoneNum=. The third equals the shop address and switches to the shopping
     * tab. The fourth matches none of these and opens in the web page activity.
     */
    public static ArrayList<FuncModel> defaultList(){
        ArrayList<FuncModel> models = new ArrayList<FuncModel>();
        FuncModel funcModel1 = new FuncModel(R.mipmap.homepage_inquiry, "", "遗传咨询",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=yukiho&f=main");
        FuncModel funcModel2 = new FuncModel(R.mipmap.homepage_report, "", "报告查询",
                "https://www.genehealth.example/report/?i=3&c=entry&m=nifty&do=mobile&d=report&phoneNum=");
        FuncModel funcModel3 = new FuncModel(R.mipmap.homepage_shop, "", "华大商城",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods");
        FuncModel funcModel4 = new FuncModel(R.mipmap.homepage_course, "", "孕产课程",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&eid=24");

        models.add(funcModel1);
        models.add(funcModel2);
        models.add(funcModel3);
        models.add(funcModel4);
        return models;
    }

    /**
     * Order entries differ only in status, 0 to 3; their titles name them as awaiting payment,
     * awaiting shipment, shipped, and returns or exchanges.
     */
    public static ArrayList<FuncModel> myOrderList(){
        ArrayList<FuncModel> models = new ArrayList<FuncModel>();
        FuncModel funcModel1 = new FuncModel(R.mipmap.daifukuan, "", "待付款",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=order&status=0");
        FuncModel funcModel2 = new FuncModel(R.mipmap.daifahuo, "", "待发货",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=order&status=1");
        FuncModel funcModel3 = new FuncModel(R.mipmap.yifahuo, "", "已发货",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=order&status=2");
        FuncModel funcModel4 = new FuncModel(R.mipmap.tuihuanhuo, "", "退换货",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=order&status=3");

        models.add(funcModel1);
        models.add(funcModel2);
        models.add(funcModel3);
        models.add(funcModel4);
        return models;
    }

    /**
     * Eight shop member pages that differ only in the r parameter, for example member.cart for the
     * cart and sale.coupon.my for the user's own coupons.
     */
    public static ArrayList<FuncModel> myServiceList(){
        ArrayList<FuncModel> models = new ArrayList<FuncModel>();
        FuncModel funcModel1 = new FuncModel(R.mipmap.cart, "", "购物车",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=member.cart");
        FuncModel funcModel2 = new FuncModel(R.mipmap.changemobile, "", "绑定手机",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=member.bind");
        FuncModel funcModel3 = new FuncModel(R.mipmap.jifenshangcheng, "", "积分商城",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=creditshop");
        FuncModel funcModel4 = new FuncModel(R.mipmap.taskcenter, "", "任务中心",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=task");
        FuncModel funcModel5 = new FuncModel(R.mipmap.getcoupon, "", "领取优惠券",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sale.coupon");
        FuncModel funcModel6 = new FuncModel(R.mipmap.mycoupon, "", "我的优惠券",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sale.coupon.my");
        FuncModel funcModel7 = new FuncModel(R.mipmap.myfavorite, "", "我的关注",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=member.favorite");
        FuncModel funcModel8 = new FuncModel(R.mipmap.mytrace, "", "我的足迹",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=member.history");
        models.add(funcModel1);
        models.add(funcModel2);
        models.add(funcModel3);
        models.add(funcModel4);
        models.add(funcModel5);
        models.add(funcModel6);
        models.add(funcModel7);
        models.add(funcModel8);
        return models;
    }

    /**
     * Question and answer entries. When passed to HomepageFragment.openWebActivity, the
     * new_question entry opens the Flutter question list. The find, task_post and new_task entries
     * fall through to InquiryWebActivity, since none contains do=question.
     */
    public static ArrayList<FuncModel> inquiryList() {
        ArrayList<FuncModel> models = new ArrayList<>();

        FuncModel funcModel1 = new FuncModel(R.mipmap.inquiry_doctor, "", "专家咨询",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&do=find&m=yukiho_zvoice");

        FuncModel funcModel2 = new FuncModel(R.mipmap.inquiry_task, "", "悬赏咨询",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&do=task_post&m=yukiho_zvoice");
        FuncModel funcModel3 = new FuncModel(R.mipmap.inquiry_doctor_recommend, "", "专家解答",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&do=new_question&m=yukiho_zvoice");
        FuncModel funcModel4 = new FuncModel(R.mipmap.inquiry_recommend_answer, "", "精选回答",
                "https://www.genehealth.example/app/index.php?i=3&c=entry&do=new_task&m=yukiho_zvoice");

        models.add(funcModel1);
        models.add(funcModel2);
        models.add(funcModel3);
        models.add(funcModel4);
        return models;
    }

    /**
     * The url field here holds the toString text of Enums.ShopItems values, so the code handling
     * these taps must compare against that text rather than load it as a page.
     */
    public static ArrayList<FuncModel> shopItemList() {
        ArrayList<FuncModel> models = new ArrayList<>();

        FuncModel funcModel1 = new FuncModel(R.mipmap.icon_shop_gene, "", "基因检测",
                Enums.ShopItems.GENE.toString());
        FuncModel funcModel2 = new FuncModel(R.mipmap.icon_shop_coupon, "", "领券中心",
                Enums.ShopItems.COUPON.toString());
        FuncModel funcModel3 = new FuncModel(R.mipmap.icon_shop_report, "", "报告查询",
                Enums.ShopItems.REPORT.toString());
        FuncModel funcModel4 = new FuncModel(R.mipmap.icon_shop_ysj, "", "益生菌",
                Enums.ShopItems.YSJ.toString());
        FuncModel funcModel5 = new FuncModel(R.mipmap.icon_shop_cate, "", "商品分类",
                Enums.ShopItems.CATEGORY.toString());


        models.add(funcModel1);
        models.add(funcModel2);
        models.add(funcModel3);
        models.add(funcModel4);
        models.add(funcModel5);
        return models;
    }
}
