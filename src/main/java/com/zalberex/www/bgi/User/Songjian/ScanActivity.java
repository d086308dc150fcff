package com.zalberex.www.bgi.User.Songjian;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR capture screen IntentIntegrator starts for sample entry; the scanned text goes back as
 * the activity result.
 */
public class ScanActivity extends CaptureActivity {
}
