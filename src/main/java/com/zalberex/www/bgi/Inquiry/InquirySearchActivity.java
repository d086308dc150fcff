/*
 * Search screen for inquiries. The result fragment and the default fragment are added to one
 * container once, and after that only their visibility is switched. A search starts from the
 * keyboard's search key, from the search icon or from a tapped recent record, and each of these
 * goes through doSearch. doSearch saves the term to the recent-record set, resets the result
 * fragment to page 1 and starts its request.
 */
package com.zalberex.www.bgi.Inquiry;

import android.content.Context;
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

public class InquirySearchActivity extends AppCompatActivity {
    ImageView backArrow;
    EditText searchTF;
    ImageView search;
    InquirySearchResultFragment resultFragment;
    SearchDefaultFragment defaultFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inquiry_search);

        backArrow = (ImageView)findViewById(R.id.icon);
        searchTF = (EditText)findViewById(R.id.input);
        search = (ImageView)findViewById(R.id.search);

        searchTF.setHint("无创产前基因检测");
        // Returning false leaves the editor's default handling in place after the search runs.
        searchTF.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    doSearch();
                }
                return false;
            }
        });

        resultFragment = new InquirySearchResultFragment();
        defaultFragment = new SearchDefaultFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Both fragments share R.id.content; the showDefault call that follows hides the result
        // fragment, so only one of them is visible at a time.
        beginTransaction.add(R.id.content, resultFragment);
        beginTransaction.add(R.id.content, defaultFragment);
        beginTransaction.commit();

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
                // The field is filled first because doSearch reads the keyword from searchTF, not
                // from the record.
                searchTF.setText(text);
                doSearch();
            }
        });
    }

    public void doSearch(){
        String text = searchTF.getText().toString();
        // An empty field goes back to the recent-record view instead of sending a request.
        if(Utility.isEmpty(text)){
            showDefault();
        }
        else{
            hideInputKeyboard();
            resultFragment.keywords = text;

            // The terms are kept as a set under "inquiry_recent_record", so repeating a search
            // adds no duplicate and the set keeps no order.
            Set<String> recentRecord = SharedPreferenceUtil.getInstance().getStringSet("inquiry_recent_record", new HashSet<String>());
            recentRecord.add(text);
            SharedPreferenceUtil.getInstance().putStringSet("inquiry_recent_record",recentRecord);

            // Keywords and page are set on the result fragment before requestData, which reads
            // both; page 1 makes the reply replace the old results.
            resultFragment.currentPage = 1;
            resultFragment.requestData();
            showResult();
        }
    }

    public void showResult(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(defaultFragment);
        transaction.show(resultFragment);
        transaction.commit();
    }
    public void showDefault(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(defaultFragment);
        transaction.hide(resultFragment);
        transaction.commit();
    }

    //隐藏软键盘
    public void hideInputKeyboard(){
        // With no focused view there is no window token to pass, so nothing is hidden.
        if(getCurrentFocus()!=null){
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
        }
    }

}
