/*
 * Checks two routes from the app to the backend replacement. The first is a Retrofit call built by
 * HTTPClient, whose JSON is parsed into BaseResponseModel<VersionInfo>. The second is an
 * OssService upload, whose bytes land in the store's objects under the key the callback reports.
 */
package com.zalberex.www.bgi.DataCenter;

import static com.zalberex.www.bgi.AppHarness.login;
import static com.zalberex.www.bgi.AppHarness.store;
import static com.zalberex.www.bgi.AppHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.zalberex.www.bgi.Common.UploadCenter.OssService;
import com.zalberex.www.bgi.Common.UploadCenter.UploadCallBack;
import com.zalberex.www.bgi.VersionUtils.VersionInfo;
import com.zalberex.www.bgi.VersionUtils.VersionInfoRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackendSettingTest {

    @Test
    public void retrofitCallReachesTheServerAndParsesIntoTheModel() throws Exception {
        // store() starts the server on first use and sets bgi.server, so the Retrofit client below
        // is made with that setting in place.
        store();
        BaseResponseModel<VersionInfo> body = HTTPClient.newRetrofit().create(VersionInfoRequest.class)
                .getCall().execute().body();
        assertEquals(Code.SUCCESS, body.getStatus());
        // The expected version is read from the store's catalogue, so the check follows whatever
        // the server is seeded with.
        assertEquals(store().catalogue.getJSONObject("version").getString("android_version"),
                body.getData().getAndroid_version());
    }

    @Test
    public void ossUploadStoresTheFileAndReportsItsKey() throws Exception {
        login("13900000001", "abc123");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(file.toPath(), bytes);
        // The one-element array lets the anonymous callback hand its result to the waitFor lambda,
        // and it stays null until either callback runs.
        String[] key = new String[1];
        new OssService(RuntimeEnvironment.getApplication(), new UploadCallBack() {
            @Override
            public void onSuccess(String filePath) {
                key[0] = filePath;
            }

            @Override
            public void onFailure(String message) {
                // A failure is stored with a prefix so that waitFor still ends and the assertion
                // below prints the message.
                key[0] = "failed: " + message;
            }
        }).uploadImage(file.getPath());
        waitFor(() -> key[0] != null);
        // Only the prefix and the file name are fixed here, so the key is checked by its two ends.
        assertTrue(key[0], key[0].startsWith("bgiapp/newimgs/") && key[0].endsWith("/photo.jpg"));
        // Comparing the stored bytes with the five that were written shows that the content
        // arrived, not just a key.
        assertArrayEquals(bytes, store().objects.get(key[0]));
    }
}
