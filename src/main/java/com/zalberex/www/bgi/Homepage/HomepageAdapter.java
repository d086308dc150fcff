/*
 * Feeds the home screen's list as one flat run of rows built on demand from two models. Row 0 is
 * always the top cell, followed by the inquiry, shop, news and forum sections, each laid out as a
 * header, its items and a footer. Section sizes come from the count helpers, so getCount and
 * getView agree on every index. Every row is built as a new view, and taps on footers, news rows
 * and child cells become URLs or requests passed to the delegate, or are dropped when no delegate
 * is set. Until the home model is set, every row past the top is a placeholder cell.
 */
package com.zalberex.www.bgi.Homepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalberex.www.bgi.Common.DefaultCell;
import com.zalberex.www.bgi.Homepage.Model.ForumModel;
import com.zalberex.www.bgi.Homepage.Model.FuncModel;
import com.zalberex.www.bgi.Homepage.Model.HomepageModel;
import com.zalberex.www.bgi.Homepage.Model.HomepageTopBanner;
import com.zalberex.www.bgi.Homepage.View.HomepageForumItem;
import com.zalberex.www.bgi.Homepage.View.HomepageInquiryCell;
import com.zalberex.www.bgi.Homepage.View.HomepageNewsCell;
import com.zalberex.www.bgi.Homepage.View.HomepageProductCell;
import com.zalberex.www.bgi.Homepage.View.HomepageTopCell;
import com.zalberex.www.bgi.Inquiry.View.InquirySectionFooter;
import com.zalberex.www.bgi.Inquiry.View.InquirySectionHeader;
import com.zalberex.www.bgi.Util.UserHelper;

import java.util.ArrayList;

public class HomepageAdapter extends BaseAdapter implements HomepageTopCell.HomepageTopCellListener, HomepageInquiryCell.HomepageInquiryCellDelegate, HomepageProductCell.HomepageProductCellDelegate, HomepageForumItem.HomepageForumItemDelegate {

    /**
     * Source for the inquiry, shop and news sections; while it is null those sections count as
     * zero rows.
     */
    HomepageModel homepageModel;
    /**
     * Source for the forum section, counted independently of homepageModel.
     */
    ArrayList<ForumModel> forumModels;

    /**
     * Titles by section order: 0 inquiry, 1 shop, 2 news, 3 forum.
     */
    ArrayList<String> sectionTitles = new ArrayList<String>() {{
        add("热门问诊");
        add("商城好物");
        add("最新头条");
        add("宝妈圈子");
    }};

    /**
     * Receives every navigation, share and like request; each forwarding method checks it for null
     * first.
     */
    HomepageAdapterDelegate delegate;

    @Override
    public int getCount() {
        // Top row plus the four section sizes: with 3 tasks, 4 news items and 2 forum posts this
        // gives 5 + 1 + 3 + 6 + 4 = 19 rows, indexes 0 to 18; with both models null only the top
        // row remains.
        return getInquiryCount() + 1 + getShopCount() + getNewsCount() + getForumCount();
    }

    @Override
    public Object getItem(int i) {
        // Rows are built straight from the models in getView, so no item object is looked up by
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The top banner follows login state: when logged out, the last banner whose href contains
        // login wins; when logged in, the last one without it. If none matches, or the model is
        // not loaded, the cell gets null.
        if (i == 0) {
            HomepageTopBanner currentModel = null;
            if (homepageModel != null) {
                for (HomepageTopBanner model : homepageModel.getTop_banner()) {
                    if (model.getHref().contains("login") && !UserHelper.isLogin())
                        currentModel = model;
                    if (!model.getHref().contains("login") && UserHelper.isLogin())
                        currentModel = model;
                }
            }
            HomepageTopCell cell = new HomepageTopCell(viewGroup.getContext(), currentModel, FuncModel.defaultList());
            cell.setLister(this);
            return cell;
        }

        // Each section spans a header, its items and a footer
        int inquiryStart = 1;
        // Bounds are inclusive, and the top row shifts everything by one: with 3 tasks and 4 news
        // items, inquiry spans 1 to 5, shop 6 to 8, news 9 to 14, and forum starts at 15.
        int inquiryEnd = getInquiryCount();
        int shopStart = getInquiryCount() + 1;
        int shopEnd = getInquiryCount() + getShopCount();
        int newsStart = getInquiryCount() + getShopCount() + 1;
        int newsEnd = getInquiryCount() + getShopCount() + getNewsCount();
        int forumStart = getInquiryCount() + getShopCount() + getNewsCount() + 1;
        int forumEnd = getInquiryCount() + getShopCount() + getNewsCount() + getForumCount();

        // This includes forum rows that forumModels alone would add, so the forum section appears
        // only once the home model is also set.
        if (homepageModel == null) {
            return new DefaultCell(viewGroup.getContext(), null);
        } else if (i <= getInquiryCount()) {
            if (i == inquiryStart) {
                InquirySectionHeader cell = new InquirySectionHeader(viewGroup.getContext(), sectionTitles.get(0));
                return cell;
            } else if (i == inquiryEnd) {
                InquirySectionFooter cell = new InquirySectionFooter(viewGroup.getContext(), null);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.openWeb("https://www.mall.example/app/index.php?i=3&c=entry&m=webapi&do=mobile&md=app&d=yukiho&f=main");
                        }
                    }
                });
                return cell;
            } else {
                HomepageInquiryCell cell = new HomepageInquiryCell(viewGroup.getContext(), null);
                // Task rows start one after the header: i = 2 maps to task 0.
                cell.setInfo(homepageModel.getTask().get(i - inquiryStart - 1));
                cell.setDelegate(this);
                return cell;
            }
        } else if (i <= shopEnd && i >= shopStart) {
            if (i == shopStart) {
                InquirySectionHeader cell = new InquirySectionHeader(viewGroup.getContext(), sectionTitles.get(1));
                return cell;
            } else if (i == shopEnd) {
                InquirySectionFooter cell = new InquirySectionFooter(viewGroup.getContext(), null);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.openWeb("https://www.mall.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods");
                        }
                    }
                });
                return cell;
            } else {
                HomepageProductCell cell = new HomepageProductCell(viewGroup.getContext(), null);
                cell.setProductBannerList(homepageModel.getBanner());
                cell.setProductsList(homepageModel.getGoods());
                cell.setDelegate(this);
                return cell;
            }
        } else if (i <= newsEnd && i >= newsStart) {
            if (i == newsStart) {
                InquirySectionHeader cell = new InquirySectionHeader(viewGroup.getContext(), sectionTitles.get(2));
                return cell;
            } else if (i == newsEnd) {
                InquirySectionFooter cell = new InquirySectionFooter(viewGroup.getContext(), null);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.openWeb("https://www.mall.example/app/index.php?i=3&c=entry&eid=45&page=1");
                        }
                    }
                });
                return cell;
            } else {
                // Copied into a final local so the click listener can use it; the news ID is read
                // from the model only when the row is tapped.
                final int currentIndex = i - newsStart - 1;
                HomepageNewsCell cell = new HomepageNewsCell(viewGroup.getContext(), null);
                cell.setInfo(homepageModel.getXwzx().get(currentIndex));
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            String url = "https://www.mall.example/app/index.php?i=3&c=entry&fromtopic=topic&do=sdetail&m=zb_xwzx&sectionid="
                                    + homepageModel.getXwzx().get(currentIndex).getId();
                            delegate.openWeb(url);
                        }
                    }
                });
                return cell;
            }
        } else if (i <= forumEnd && i >= forumStart && forumModels != null) {
            if (i == forumStart) {
                InquirySectionHeader cell = new InquirySectionHeader(viewGroup.getContext(), sectionTitles.get(3));
                return cell;
            } else if (i == forumEnd) {
                InquirySectionFooter cell = new InquirySectionFooter(viewGroup.getContext(), null);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.openWeb("https://www.mall.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns");
                        }
                    }
                });
                return cell;
            } else {
                HomepageForumItem cell = new HomepageForumItem(viewGroup.getContext(), null);
                // Forum posts start one after the section header, as tasks do.
                cell.setForumModel(forumModels.get(i - forumStart - 1));
                cell.setDelegate(this);
                return cell;
            }
        }

        return view;
    }

    @Override
    public void checkBanner(String url) {
        if (delegate != null) {
            delegate.openWeb(url);
        }
    }

    public void checkFunc(String url) {
        if (delegate != null) {
            delegate.openWeb(url);
        }
    }

    @Override
    public void checkInquiryDetail(String url) {
        if (delegate != null) {
            delegate.openWeb(url);
        }
    }

    @Override
    public void checkBannerDetail(String forwardUrl) {
        if (delegate != null) {
            delegate.openWeb(forwardUrl);
        }
    }

    @Override
    public void checkProductDetail(String productId) {
        if (delegate != null) {
            String forwardUrl = "https://www.mall.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods.detail&id=" + productId;
            delegate.openWeb(forwardUrl);
        }
    }

    @Override
    public void shareForum(String title, String content, String url) {
        if (delegate != null) {
            delegate.share(title, content, url);
        }
    }

    @Override
    public void thumbForum(String forumId, String bid) {
        if (delegate != null) {
            delegate.thumbForum(forumId, bid);
        }
    }

    @Override
    public void commentForum(String forumId) {
        if (delegate != null) {
            delegate.openWeb("https://www.mall.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns.post&id=" + forumId);
        }
    }

    /**
     * Header and footer add two rows to a list-backed section, so 3 tasks make 5 rows.
     */
    private int getInquiryCount() {
        return homepageModel != null ? homepageModel.getTask().size() + 2 : 0;
    }

    /**
     * Fixed at three rows whenever the home model is set, whatever the sizes of the banner or
     * goods lists.
     */
    private int getShopCount() {
        return homepageModel != null ? 3 : 0;
    }

    private int getNewsCount() {
        return homepageModel != null ? homepageModel.getXwzx().size() + 2 : 0;
    }

    /**
     * Depends only on forumModels, so it can be non-zero while homepageModel is still null.
     */
    private int getForumCount() {
        return forumModels != null ? forumModels.size() + 2 : 0;
    }

    public HomepageModel getHomepageModel() {
        return homepageModel;
    }

    /**
     * Only stores the model and does not call notifyDataSetChanged, so the list does not redraw
     * from this call alone.
     */
    public void setHomepageModel(HomepageModel homepageModel) {
        this.homepageModel = homepageModel;
    }

    public ArrayList<ForumModel> getForumModels() {
        return forumModels;
    }

    public void setForumModels(ArrayList<ForumModel> forumModels) {
        this.forumModels = forumModels;
    }

    public HomepageAdapterDelegate getDelegate() {
        return delegate;
    }

    /**
     * Package-private, so only classes in this package can attach the delegate.
     */
    void setDelegate(HomepageAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Callbacks the adapter forwards to; openWeb receives a full URL that the adapter has either
     * built or passed through.
     */
    public interface HomepageAdapterDelegate {

        void openWeb(String url);

        void share(String title, String content, String url);

        void thumbForum(String forumId, String bid);
    }
}
