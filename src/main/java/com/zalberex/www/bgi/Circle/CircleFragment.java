/*
 * Hosts the board list page in a web view and turns taps inside it into separate screens. After
 * each page finishes, a jQuery click handler is injected that reports a tapped board icon's href
 * through a JS alert prefixed with showBoardDetail. JSAlert catches that alert and opens the board
 * with openUrl. Once the board list itself has finished loading, pageStarted stops any navigation
 * away from it and opens that URL through openUrl as well.
 */
package com.zalberex.www.bgi.Circle;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.zalberex.www.bgi.Common.CommonBaseWebFragment;
import com.zalberex.www.bgi.R;

public class CircleFragment extends CommonBaseWebFragment {
  /**
   * Set only when the board list page finishes loading; nothing here sets it back, so every later
   * navigation to another URL is intercepted.
   */
  Boolean isLoaded = false;
  // Forwards clicks on board icons to the native side through a JS alert
  String injectJS = " $(document).on('click','.fui-icon-group a',function(){\n                var href = $(this).attr('href');\n                alert(\"showBoardDetail:\" + href );\n            })";
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_circle, container, false);
    return view;
  }
  @Override
  public void onResume() {
    super.onResume();
    // Refreshes the board list each time the fragment comes back to the front.
    getAgentWebview().reload();
  }

  @Override public void pageFinished(WebView view, String url) {
    super.pageFinished(view, url);

    // Injected again after every finished page, because a page load discards handlers added by
    // earlier injections.
    view.evaluateJavascript(injectJS,null);

    if (url.equals("https://www.zalberex.com/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns"))
    {
      isLoaded = true;
    }
  }
  @Override
  public void pageStarted(WebView view, String url, Bitmap favicon) {
    // Once the board list is loaded, any other page opens in its own screen
    if (isLoaded && !url.equals("https://www.zalberex.com/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns"))
    {
      // Stops the in-place navigation so the board list stays shown in this web view.
      view.stopLoading();

      openUrl(url,view.getTitle());
    }else {
      super.pageStarted(view, url, favicon);
    }
  }
  @Override
  public boolean JSAlert(WebView view, String url, String message, JsResult result) {
    if (message.startsWith("showBoardDetail")) {
      view.stopLoading();
      // The pattern is a regex, so ":." matches a colon plus any one character; for
      // "showBoardDetail:./x.php" the last part is "/x.php", which is appended to the app prefix.
      String[] parts = message.split(":.");
      String realUrl = "https://www.zalberex.com/app"+parts[parts.length-1];
      openUrl(realUrl,view.getTitle());
      // Confirming dismisses the alert without showing a dialog, since true tells the web view it
      // was handled.
      result.confirm();
      return true;
    } else {
      return super.JSAlert(view,url,message,result);
    }

  }
  @Override public String getUrl() {
    return "https://www.zalberex.com/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns";
  }



}
