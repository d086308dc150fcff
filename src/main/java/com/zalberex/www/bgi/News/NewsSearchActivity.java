/*
 * Search screen for news. Two fragments share one container, and showDefault or showResult keeps
 * one of them visible: the default fragment, set to the NEWS type, and the result fragment. A
 * search can start from the keyboard's search action, the search icon or a tap on a record.
 * doSearch returns to the default view for an empty keyword. Otherwise it hides the keyboard,
 * stores the keyword in the recent-records set, resets the result fragment to page 1, requests
 * data and shows the results.
 */
package com.zalberex.www.bgi.News;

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

import java.util.HashSet;
import java.util.Set;

public class NewsSearchActivity extends AppCompatActivity {

    ImageView backArrow;
    ImageView search;
    EditText searchTF;

    NewsSearchFragment resultFragment;
    SearchDefaultFragment defaultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);

        backArrow = (ImageView) findViewById(R.id.icon);
        searchTF = (EditText) findViewById(R.id.input);
        search = (ImageView) findViewById(R.id.search);
        searchTF.setHint("华大战疫");

        searchTF.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
                    doSearch();
                }
                // Returning false leaves the editor's default handling of the action in place even
                // after a search has run.
                return false;
            }
        });

        resultFragment = new NewsSearchFragment();
        defaultFragment = new SearchDefaultFragment();
        defaultFragment.setType(SearchDefaultFragment.NEWS);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content,resultFragment);
        // Both fragments go into the same container, so visibility is managed only by the hide and
        // show calls below.
        transaction.add(R.id.content,defaultFragment);
        transaction.commit();

        // Queued after the add transaction, so the result fragment starts hidden.
        showDefault();

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        defaultFragment.setListener(new SearchRecordClickListener() {
            @Override
            public void recordClicked(String text) {
                // Putting the record into the field first lets doSearch read it exactly as a typed
                // keyword.
                searchTF.setText(text);
                doSearch();
            }
        });

    }

    public void doSearch() {
        String keyword = searchTF.getText().toString();
        // Only an exact empty string counts as empty; a keyword of spaces is still searched and
        // stored.
        if (keyword.isEmpty() ) {
            showDefault();
            return;

        } else {
            hideInputKeyboard();
        }
        resultFragment.keywords = keyword;

        Set<String> recent = SharedPreferenceUtil.getInstance().getStringSet(SearchDefaultFragment.NEWS_RECENT_RECORD,new HashSet<String>());
        // The value is a set, so searching for the same keyword again does not add a duplicate
        // record.
        recent.add(keyword);
        SharedPreferenceUtil.getInstance().putStringSet(SearchDefaultFragment.NEWS_RECENT_RECORD,recent);

        // Keywords are set before the page reset and the request, so a new search always starts at
        // page 1 of the new term.
        resultFragment.currentPage = 1;
        resultFragment.requestData();
        showResult();
    }


    public void showResult() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(defaultFragment);
        transaction.show(resultFragment);
        transaction.commit();
    }

    public void showDefault() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(defaultFragment);
        transaction.hide(resultFragment);
        transaction.commit();
    }

    public void hideInputKeyboard() {
        // With no focused view there is no window token to pass, so the keyboard is left alone.
        if (getCurrentFocus() != null) {
            InputMethodManager imm =  (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
