/*
 * Entry screen that offers two fixed appointment pages and a QR scan. Tapping either cell opens
 * GeneInputWebActivity on a hard-coded URL without a title extra, so the title comes from the
 * loaded page. The scan button starts ZXing with ScanActivity, and a scanned link beginning with
 * http is opened in GeneInputWebActivity through startAction.
 */
package com.zalberex.www.bgi.User.Songjian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.R;

public class GeneTestInfoInputActivity extends CommonBaseActivity {

    private RelativeLayout scan;
    private GeneInfoInputCell nifty;
    private GeneInfoInputCell angel;
    private int SCANRESULTCODE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gene_test_info_input);
        setTitle("基因检测信息录入");
        nifty = (GeneInfoInputCell) findViewById(R.id.nifty);
        angel = (GeneInfoInputCell) findViewById(R.id.angel);
        scan = (RelativeLayout) findViewById(R.id.scan);
        nifty.setAvatar(R.mipmap.nifty);
        angel.setAvatar(R.mipmap.angel);
        // Only the url extra is set here, so getBundleInfo skips the title, and the action title
        // stays as it is until the page load sets one.
        nifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GeneTestInfoInputActivity.this, GeneInputWebActivity.class);
                intent.putExtra("url", "https://www.appservice.example/app/index.php?i=3&c=entry&m=nifty&do=mobile&d=appointment&f=getAppointmentList");
                startActivity(intent);
            }
        });
        angel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GeneTestInfoInputActivity.this, GeneInputWebActivity.class);
                intent.putExtra("url", "https://www.appservice.example/report/?i=3&c=entry&m=nifty&do=mobile&d=angelCareAppointment&f=getAppointmentEnter");
                startActivity(intent);
            }
        });
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentIntegrator integrator = new IntentIntegrator(GeneTestInfoInputActivity.this);
                // Leaves the scanner free to rotate instead of being fixed in one orientation.
                integrator.setOrientationLocked(false);
                // Uses ScanActivity as the capture screen instead of the library's default.
                integrator.setCaptureActivity(ScanActivity.class);
                integrator.initiateScan();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        // A null result means the request was not a ZXing scan, so it is passed to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "取消扫码", Toast.LENGTH_LONG).show();
            } else {
                String url = result.getContents();
                // Accepts both http and https because both start with http. Any other scanned text
                // is ignored without a message.
                if (url.startsWith("http")) {
                    // An empty title is not null, so the action title is set blank until the
                    // page's own title replaces it.
                    GeneInputWebActivity.startAction(this, url, "");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
