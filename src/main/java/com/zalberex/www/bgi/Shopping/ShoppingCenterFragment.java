/*
 * Hosts the goods list page in a web view and sends navigation away from it into separately opened
 * pages. After each page finishes loading, a jQuery script is injected that turns cart-button taps
 * and goods-link taps into JavaScript alerts, and JSAlert catches those alerts. A cart alert
 * offers to open the cart page, and a goods alert opens a detail page built from the link. Once
 * the goods list itself has loaded, any other URL that starts loading is stopped and opened
 * through openUrl instead.
 */
package com.zalberex.www.bgi.Shopping;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalberex.www.bgi.Common.CommonBaseWebFragment;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

public class ShoppingCenterFragment extends CommonBaseWebFragment {
    /**
     * Becomes true once the goods list URL has finished loading. From then on, pageStarted diverts
     * every other URL.
     */
    Boolean isLoaded = false;
    private String openedUrl = "";
    /**
     * The alert texts must match what JSAlert checks for: exactly "addedToCart", and the
     * "showGoodsDetail:" prefix. Both handlers are bound on document, so items added to the page
     * later are covered too.
     */
    String injectJS = " $(document).on('click','.cartbtn',function(){\n" +
            "                alert('addedToCart');\n" +
            "            })\n" +
            "            $(document).on('click','.fui-goods-item a',function(){\n" +
            "                var href = $(this).attr('href');\n" +
            "                alert(\"showGoodsDetail:\" + href );" +
            "                return;\n" +
            "            })";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopping_center, container, false);
    }
    @Override
    public void pageFinished(WebView webView, String url) {
        super.pageFinished(webView, url);
        // The script is injected after every finished page, not only after the goods list.
        webView.evaluateJavascript(injectJS, null);
        if(url.equals("https://www.mall.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods")){
            isLoaded = true;
        }
    }

    @Override
    public void pageStarted(WebView webView, String url, Bitmap favicon) {
        // Before the goods list has loaded, every URL loads normally, and reloading the list URL
        // itself is never diverted.
        if(isLoaded && !url.equals("https://www.mall.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods")){
            webView.stopLoading();
            openUrl(url, webView.getTitle());
        }else {
            super.pageStarted(webView, url, favicon);
        }
    }

    @Override
    public boolean JSAlert(WebView webView, String url, String message, JsResult jsResult) {
        if(message.equals("addedToCart")){
            Utility.alertDialog(getContext(), "可点击【我的-我的商城-购物车】查看购物车信息，是否打开购物车？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUrl("https://www.mall.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=member.cart","我的购物车");
                }
            });
            // Confirming the result lets the page's alert call return, and returning true marks
            // the alert as handled here.
            jsResult.confirm();
            return true;
        }
        if(message.startsWith("showGoodsDetail:")){
            webView.stopLoading();

            // ":." is a regular expression: a colon followed by any one character. For a message
            // such as "showGoodsDetail:./index.php?id=1", the last piece is "/index.php?id=1",
            // which is appended to the base path. Because the last piece is taken, any later
            // colon-plus-character in the href moves the cut point.
            String [] array = message.split(":.");
            String detailUrl = "https://www.mall.example/app" + array[array.length-1];
            //防止点击多次
            if(!openedUrl.equals(detailUrl)){
                openUrl(detailUrl, "商品详情");
                // openedUrl is cleared when this page resumes, so only taps before the detail
                // opens are dropped.
                openedUrl = detailUrl;
            }
            jsResult.confirm();
            return true;
        }
        // Any other alert text falls through to the base class's handling.
        return super.JSAlert(webView, url, message, jsResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the last opened URL here lets the same detail page be opened again after the
        // user returns.
        openedUrl = "";
    }

    @Override
    public String getUrl() {
        // The start page, and also the URL that pageFinished and pageStarted compare against.
        return "https://www.mall.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods";
    }
}
