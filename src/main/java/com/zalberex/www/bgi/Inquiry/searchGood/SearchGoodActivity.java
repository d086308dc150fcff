/*
 * A product picker screen: the user types a keyword, and the chosen product goes back to the
 * calling screen. onCreate wires both the search icon and the keyboard's search action to
 * doSearch. It then calls initFragment, which adds a SearchGoodFragment into R.id.content,
 * registers this activity as its delegate and runs a first search. doSearch hands the keyword and
 * page 1 to the fragment and starts its request. When the fragment reports a selection,
 * goodSelected puts the product in the result Intent and closes the screen.
 */
package com.zalberex.www.bgi.Inquiry.searchGood;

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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.model.ProductDetail;

public class SearchGoodActivity extends CommonBaseActivity implements SearchGoodFragment.SearchGoodFragmentDelegate {

    EditText searchTF;
    ImageView search;
    SearchGoodFragment resultFragment;
    /**
     * This is the result code passed to setResult in place of RESULT_OK, so the calling screen has
     * to compare against this value.
     */
    public static final int PRODUCTRESULT_CODE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_good);
        searchTF = findViewById(R.id.input);

        search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch();
            }
        });

        // The hint is only display text. getText stays empty, so the first search from
        // initFragment sends an empty keyword.
        searchTF.setHint("胎心仪");

        searchTF.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if(actionId == EditorInfo.IME_ACTION_SEARCH )
                {
                    doSearch();
                }

                // Returning false lets the editor also run its default handling for the action
                // after doSearch.
                return false;
            }
        });

        initFragment();
    }

    void initFragment()
    {
        resultFragment = new SearchGoodFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content, resultFragment);
        ft.commit();

        showResult();

        // The delegate is read only when an item is tapped, so setting it after the commit is
        // still early enough.
        resultFragment.setSearchGoodFragmentDelegate(this);

        doSearch();
    }

    public void showResult()
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(resultFragment);
        ft.commit();

    }

    @Override
    public void hideInputKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void doSearch()
    {
        String key = searchTF.getText().toString();
        hideInputKeyboard();
        resultFragment.setKeywords(key);
        // A new search restarts at page 1, so its response replaces the held list instead of being
        // appended to it.
        resultFragment.setCurrentPage(1);
        resultFragment.requestData();
        showResult();
    }

    @Override
    public void goodSelected(ProductDetail good) {
        Intent intent = new Intent();
        intent.putExtra("product", good);
        // The product is returned under the "product" extra. The delegate may pass null when a tap
        // deselected an item, and the screen then closes with a null extra.
        setResult(PRODUCTRESULT_CODE,intent);
        finish();
    }
}
