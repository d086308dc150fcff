/*
 * Runs a shop product search. The search icon and the keyboard's search action both call doSearch.
 * doSearch saves the keyword to the stored recent-search set, resets the result fragment to page 1
 * and asks it to load. Two fragments share one container, and showDefault and showResult switch
 * which one is visible. The default fragment lists recent records, and tapping one searches again.
 * A keyword passed in the launching intent under ARG starts a search right away.
 */
package com.zalberex.www.bgi.Shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Search.SearchDefaultFragment;
import com.zalberex.www.bgi.Search.SearchRecordClickListener;
import com.zalberex.www.bgi.Util.SharedPreferenceUtil;
import com.zalberex.www.bgi.Util.Utility;

import java.util.HashSet;
import java.util.Set;

public class ShoppingSearchActivity extends AppCompatActivity {
    /**
     * Intent extra key that carries the initial search keyword.
     */
    static String ARG = "KEYWORDS";

    EditText searchTF;
    ImageView search;
    ImageView backArrow;

    ShopSearchResultFragment resultFragment;
    SearchDefaultFragment defaultFragment;

    private String keywords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_search);
        //init UI
        searchTF = (EditText) findViewById(R.id.input);
        search = (ImageView) findViewById(R.id.search);
        backArrow = (ImageView) findViewById(R.id.icon);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch();
            }
        });
        searchTF.setHint("胎心仪");
        searchTF.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    doSearch();
                }
                // Returning false leaves the editor's own handling of the action in place.
                return false;
            }
        });

        //添加fragment
        resultFragment = new ShopSearchResultFragment();
        defaultFragment = new SearchDefaultFragment();
        defaultFragment.setType(SearchDefaultFragment.SHOP);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Both fragments go into the same container in one transaction, and showDefault then hides
        // the result fragment.
        fragmentTransaction.add(R.id.content, resultFragment);
        fragmentTransaction.add(R.id.content, defaultFragment);
        fragmentTransaction.commit();
        // This show/hide transaction is committed after the add, so it runs once both fragments
        // have been added.
        showDefault();

        defaultFragment.setListener(new SearchRecordClickListener() {
            @Override
            public void recordClicked(String keywords) {
                searchTF.setText(keywords);
                doSearch();
            }
        });
        // The intent is read only after the fragments and listeners are set up, so the initial
        // doSearch can use resultFragment.
        getIntentInfo();
        if(keywords != null && !keywords.isEmpty()){
            searchTF.setText(keywords);
            doSearch();
        }
    }
    //获取跳转过来的参数信息
    public void getIntentInfo(){
        Intent intent = getIntent();
        // getStringExtra gives null when the extra (or every extra) is absent, which skips the
        // initial search.
        keywords = intent.getStringExtra(ARG);
    }
    public void showResult(){
        // 开启一个Fragment事务
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(defaultFragment);
        fragmentTransaction.show(resultFragment);
        fragmentTransaction.commit();
    }
    public void showDefault(){
        // 开启一个Fragment事务
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.show(defaultFragment);
        fragmentTransaction.hide(resultFragment);
        fragmentTransaction.commit();
    }
    public void hideInputKeyboard(){
        // Without a focused view there is no window token to pass, so the keyboard is left as it
        // is.
        if(getCurrentFocus() != null){
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
        }
    }
    // 搜索，保存搜索记录并显示搜索结果
    public void doSearch(){
        String keywords = searchTF.getText().toString();
        // Input that Utility.isEmpty rejects returns to the recent-record view instead of
        // searching.
        if(Utility.isEmpty(keywords))
        {
            showDefault();
            return;
        }
        hideInputKeyboard();

        // The keyword and page 1 are set on the result fragment before requestData is called.
        resultFragment.keywords = keywords;
        // The stored set is read, changed and written back. Because it is a Set, repeating a
        // keyword adds no duplicate record.
        Set<String> set = SharedPreferenceUtil.getInstance().getStringSet(SearchDefaultFragment.SHOP_RECENT_RECORD, new HashSet<>());
        set.add(keywords);
        SharedPreferenceUtil.getInstance().putStringSet(SearchDefaultFragment.SHOP_RECENT_RECORD, set);
        resultFragment.currentPage = 1;
        resultFragment.requestData();

        // The results view is shown after the request has been started.
        showResult();
    }
}
