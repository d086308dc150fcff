/*
 * Fragment for a typed answer: it collects text and an optional product picked in
 * SearchGoodActivity, and on submit passes the text, the image string and the product id to the
 * host's submitTextAnswer. addGood and goodItem swap visibility: picking a product shows goodItem
 * and hides addGood, and goodItem's close button reverses that and clears the product. The host
 * must be an AnswerQActivity because submitBtnClicked casts to it, and onAttach also keeps it as
 * listener when it implements the upload interface.
 */
package com.zalberex.www.bgi.Inquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalberex.www.bgi.Inquiry.searchGood.AnswerGoodItem;
import com.zalberex.www.bgi.Inquiry.searchGood.SearchGoodActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.model.ProductDetail;
import com.zalberex.www.bgi.Util.Utility;

import java.util.ArrayList;
import java.util.List;

public class TextAnswerFragment extends Fragment {
    EditText textContent;
    Button submitBtn;
    /**
     * Created empty in onCreateView and never filled here, so getImageStr always receives an empty
     * list.
     */
    ArrayList<String> images;
    List<ImageCloseView> imageViews;
    RelativeLayout imgView;

    LinearLayout addGood;
    AnswerGoodItem goodItem;
    /**
     * Screen width in pixels, captured once in onCreateView.
     */
    private int kwindow_width;


    AudioAnswerFragment.UploadFileToQINIUInterface listener;
    TextView progress;

    private int uploadImageCount = 1;

    ProductDetail selectedProduct;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before the listeners below, which use the views it finds.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_text_answer, container, false);
        initView(view);
        images = new ArrayList<>();
        imageViews = new ArrayList<>();

        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        kwindow_width = dm.widthPixels;

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBtnClicked();
            }
        });

        addGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchGoodActivity.class);
                // The result comes back through onActivityResult to activityResult, which switches
                // on the result code.
                startActivityForResult(intent,SearchGoodActivity.PRODUCTRESULT_CODE);
            }
        });

        goodItem.setCloseBtnClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once cleared, submitting sends "" as the product id.
                selectedProduct = null;
                goodItem.setVisibility(View.GONE);
                addGood.setVisibility(View.VISIBLE);
            }
        });

        return view;
    }

    public void initView(View view) {
        textContent = view.findViewById(R.id.text);
        submitBtn = view.findViewById(R.id.submitBtn);
        addGood = view.findViewById(R.id.addGood);
        goodItem = view.findViewById(R.id.good);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // listener stays null when the host does not implement the interface.
        if (getActivity() instanceof AudioAnswerFragment.UploadFileToQINIUInterface) {
            listener = (AudioAnswerFragment.UploadFileToQINIUInterface) getActivity();
        }
    }


    private void submitBtnClicked() {
        // Only empty text is rejected; the raw length is checked, so "  " (length 2) is still
        // submitted.
        if (textContent.getText()!=null && textContent.getText().length()>0){
            String id = selectedProduct!=null?selectedProduct.getId():"";
            ((AnswerQActivity)getActivity()).submitTextAnswer(textContent.getText().toString(), Utility.getImageStr(images),id);
        }else{
            Toast.makeText(getContext(),"请输入解答",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Changes the enabled state and background together so the button's look matches whether it
     * can be pressed.
     */
    public void enableSubmitBtn(Boolean enable) {
        if (enable) {
            submitBtn.setEnabled(true);
            submitBtn.setBackgroundResource(R.drawable.answer_submit);
        } else {
            submitBtn.setEnabled(false);
            submitBtn.setBackgroundResource(R.drawable.answer_submit_disable);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityResult(requestCode, resultCode, data);
    }

    //根据resultCode判断返回结果
    public void activityResult(int requestCode, int resultCode, Intent data) {

        // Switches on resultCode, not requestCode; any other code, a cancel included, leaves the
        // selection unchanged.
        switch (resultCode){
            case SearchGoodActivity.PRODUCTRESULT_CODE:
                // The product arrives as a Parcelable under "product" and then fills goodItem.
                selectedProduct = data.getParcelableExtra("product");
                goodItem.setVisibility(View.VISIBLE);
                addGood.setVisibility(View.GONE);
                goodItem.setInfo(selectedProduct);
                break;

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
