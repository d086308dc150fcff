/*
 * Tests the dialogs MainActivity shows on start: the privacy dialog until agreement is stored,
 * then the update dialog when the catalogue's android_version is newer than the installed version
 * name. The version entry lives in the shared Store catalogue, so restoreVersion sets it back to
 * 1.0 after each test to keep later tests from seeing an update. The second test covers version
 * comparison: an equal version shows nothing, an extra part counts as newer, parts compare as
 * numbers, and a failed index.version request shows nothing.
 */
package com.zalberex.www.bgi.Main;

import static com.zalberex.www.bgi.AppHarness.settle;
import static com.zalberex.www.bgi.AppHarness.start;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.whileFailing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalberex.www.bgi.Privacy.PrivacyDialog;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.VersionUtils.UpdateVersionDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private JSONObject version() {
        // The returned object is the live catalogue entry, so put calls on it change what the
        // server answers next.
        return store().catalogue.getJSONObject("version");
    }

    @After
    public void restoreVersion() {
        version().put("android_version", "1.0");
    }

    @Test
    public void privacyDialogUntilAgreedThenNewerVersionOffersTheMarket() {
        version().put("android_version", "1.1");
        MainActivity main = start(MainActivity.class, new Intent());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.agreeBtn).performClick();
        settle();
        // Agreement is stored in the agreement preferences file under signAgreement, which the
        // second test writes directly to skip the dialog.
        assertTrue(main.getSharedPreferences("agreement", Context.MODE_PRIVATE).getBoolean("signAgreement", false));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateVersionDialog);
        assertEquals("发现新版本(1.1)", ((TextView) update.findViewById(R.id.updateTitle)).getText().toString());

        update.findViewById(R.id.updateBtn).performClick();
        // The update button must start a VIEW intent toward the market and close the dialog.
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertFalse(update.isShowing());
    }

    @Test
    public void agreedBeforeOnlyANewerVersionShowsTheDialog() {
        // store() is called only for its effect of setting up the backend before the preference is
        // written and MainActivity starts.
        store();
        org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("agreement", Context.MODE_PRIVATE).edit().putBoolean("signAgreement", true).commit();
        start(MainActivity.class, new Intent());
        settle();
        // Installed and server versions are both 1.0 here, so no dialog of any kind appears.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // A longer version with the same leading digits is newer.
        version().put("android_version", "1.0.1");
        start(MainActivity.class, new Intent());
        settle();
        assertEquals("发现新版本(1.0.1)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.updateTitle)).getText().toString());

        // Parts compare as numbers: the server's 1.9 is older than an installed 1.10. A server
        // error shows nothing either.
        ShadowDialog.reset();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.zalberex.www.bgi").versionName = "1.10";
        version().put("android_version", "1.9");
        start(MainActivity.class, new Intent());
        whileFailing("index.version", () -> start(MainActivity.class, new Intent()));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
