/*
 * Tests chunked upload on UploadAnnexActivity, which sends files through two bound services acting
 * as separate channels. setUp logs in and registers VissService and IntermediateVissService
 * binders with the shadow application, so the screen's bindService calls resolve to them. It also
 * marks Wi-Fi as connected. openUpload reaches the upload screen the way TemporaryFileActivity
 * forwards local files. The tests compare the counts of UserUpload calls, and the MD5 and chunk
 * Count the server keeps, with the local files. The public static helpers are shared with other
 * tests.
 */
package com.torretro.vissapp.appraiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Random;

/** Chunked upload in two channels (UploadAnnexActivity with VissService and IntermediateVissService). */
@RunWith(RobolectricTestRunner.class)
public class UploadAnnexTest {
    /**
     * The server records one call with this exact string for each chunk sent.
     */
    public static final String USER_UPLOAD = "POST /api/Attachment/Attachment/UserUpload";

    @Before
    public void setUp() {
        AppRun.login();
        services();
        wifi(true);
    }

    /** The upload services, started and bound as the platform would. */
    public static void services() {
        Application app = RuntimeEnvironment.getApplication();
        // Each service is created once, and its binder is handed out for any bind with a matching
        // intent.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, VissService.class),
                new ComponentName(app, VissService.class), Robolectric.buildService(VissService.class).create().get().onBind(null));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, IntermediateVissService.class),
                new ComponentName(app, IntermediateVissService.class),
                Robolectric.buildService(IntermediateVissService.class).create().get().onBind(null));
    }

    public static void wifi(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Sets both the state and the detailed state of the Wi-Fi network to connected or
        // disconnected, according to on.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** A local file of random bytes, as a picked photo. */
    public static File file(String name, int size) throws Exception {
        // The file goes in the app's external files folder under a nanoTime-prefixed name, so
        // kept(f) can't match an earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), System.nanoTime() + name);
        byte[] b = new byte[size];
        // Random content makes each file's MD5 differ from run to run.
        new Random().nextBytes(b);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b);
        }
        return f;
    }

    public static String md5(File f) throws Exception {
        // Signum 1 reads the digest as a positive number, and %032x pads it to 32 hex digits, so a
        // digest whose first byte is 0x0a still keeps its leading 0.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))));
    }

    /** The attachment the server keeps under this file's name, or null. */
    public static JSONObject kept(File f) {
        // Matches the exact file name, including its prefix, over a copy of the attachments list.
        // Returns the first match, or null.
        for (Object o : new ArrayList<>(AppRun.server().data.getJSONArray("attachments"))) {
            if (f.getName().equals(((JSONObject) o).getString("FileName"))) return (JSONObject) o;
        }
        return null;
    }

    public static int calls(String call) {
        int n = 0;
        // Counts exact matches over a copy of the recorded calls, so the tests can measure calls
        // made after a baseline.
        for (String c : new ArrayList<>(AppRun.server().calls)) {
            if (c.equals(call)) n++;
        }
        return n;
    }

    public static void tap(ListView lv, int position) {
        lv.measure(0, 0);
        lv.layout(0, 0, 1080, 1920);
        // getChildAt counts from the first visible row, so subtracting getFirstVisiblePosition
        // maps an adapter position to its child. With no scrolling, that offset is 0.
        lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, position);
    }

    /**
     * Kept so a test can hand the upload screen's result back to the temporary-file screen.
     */
    private TemporaryFileActivity temporary;

    /** The temporary-file screen forwards local files here when HomeActivity.home is 100. */
    private UploadAnnexActivity openUpload(File path, File... paths) {
        // The static flag is set before the temporary-file screen opens, because the screen reads
        // it to decide where the files go.
        HomeActivity.home = 100;
        Intent i = new Intent();
        i.putExtra("path", path.getPath());
        ArrayList<ImageItem> items = new ArrayList<>();
        for (File f : paths) {
            ImageItem item = new ImageItem();
            item.path = f.getPath();
            items.add(item);
        }
        // Files in paths travel as ImageItem entries, while path carries the single file.
        i.putExtra("paths", items);
        temporary = AppRun.open(TemporaryFileActivity.class, i);
        // The upload button is tapped only once the list has rows.
        AppRun.until(() -> ((ListView) temporary.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        temporary.findViewById(R.id.upload).performClick();
        return AppRun.follow(UploadAnnexActivity.class);
    }

    @Test
    public void twoFilesUploadAtOnceInChunksAndTheServerKeepsThem() throws Exception {
        // big is 2×204800+1000 = 410600 bytes, which is 3 chunks. exact is 204800 bytes, which is
        // 1 chunk. That makes the 4 UserUpload calls asserted below.
        File big = file("house.jpg", 2 * 204800 + 1000), exact = file("contract.jpg", 204800);
        int before = calls(USER_UPLOAD);
        UploadAnnexActivity upload = openUpload(big, exact);
        ListView lv = (ListView) upload.findViewById(R.id.listview);
        assertEquals(2, lv.getAdapter().getCount());
        // Tapping each row starts its upload, so both files upload at the same time.
        tap(lv, 0);
        tap(lv, 1);
        AppRun.until(() -> kept(big) != null && kept(exact) != null);

        assertEquals(md5(big), kept(big).getString("Md5"));
        assertEquals(3, kept(big).getIntValue("Count"));
        assertEquals(md5(exact), kept(exact).getString("Md5"));
        assertEquals(1, kept(exact).getIntValue("Count"));
        // A file reached through the temporary-file route stays temporary on the server.
        assertTrue(kept(big).getBooleanValue("IsTemp"));
        assertEquals(4, calls(USER_UPLOAD) - before);
        // Lets the rows catch up so each progress bar is hidden.
        AppRun.run(200);
        for (int p = 0; p < 2; p++) {
            assertEquals(View.GONE, lv.getChildAt(p).findViewById(R.id.pb).getVisibility());
        }

        // leaving the upload screen closes the temporary-file screen too
        upload.findViewById(R.id.back).performClick();
        shadowOf(temporary).receiveResult(upload.getIntent(), shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        assertTrue(temporary.isFinishing());
        assertEquals(200, shadowOf(temporary).getResultIntent().getIntExtra("select", 0));
    }

    @Test
    public void pausedUploadResumesOnTheOtherChannelAndTheServerGetsEveryChunkOnce() throws Exception {
        // f is 24×204800−10 bytes, which is 24 chunks with the last one 10 bytes short. next is
        // exactly 3 chunks. Together that is the 27 calls expected at the end.
        File f = file("survey.jpg", 24 * 204800 - 10), next = file("deed.jpg", 3 * 204800);
        int before = calls(USER_UPLOAD);
        UploadAnnexActivity upload = openUpload(f, next);
        ListView lv = (ListView) upload.findViewById(R.id.listview);
        // rows: the picked list first, then the single path
        tap(lv, 1);
        // The first tap starts f, since row 1 is the single path.
        AppRun.until(() -> calls(USER_UPLOAD) > before);
        // A second tap on the same row pauses it once at least one chunk has gone.
        tap(lv, 1);
        AppRun.run(1000);
        int sent = calls(USER_UPLOAD) - before;
        // Fewer than the 24 chunks went out, and the server hasn't kept the file.
        assertTrue("paused after " + sent, sent < 24);
        assertNull(kept(f));
        AppRun.run(500);
        // No further chunks arrive during another 500 of run time, so the upload really is paused.
        assertEquals(sent, calls(USER_UPLOAD) - before);

        // the next file takes the freed channel; the paused one resumes on the other
        tap(lv, 0);
        tap(lv, 1);
        AppRun.until(() -> kept(f) != null && kept(next) != null);
        // 27 calls in total means no chunk of f was sent twice or skipped when it resumed.
        assertEquals(24 + 3, calls(USER_UPLOAD) - before);
        assertEquals(md5(f), kept(f).getString("Md5"));
        assertEquals(md5(next), kept(next).getString("Md5"));
        AppRun.run(200);
        for (int p = 0; p < 2; p++) {
            assertEquals(View.GONE, lv.getChildAt(p).findViewById(R.id.pb).getVisibility());
        }
    }
}
