/*
 * Checks the scan flow from the home tab: a tap on the tile opens MipcaActivityCapture, whose
 * camera is started by hand. The test then builds a preview frame with a QR code in its luminance
 * plane and feeds it through the shadow camera's preview callback until the activity finishes. The
 * decoded text has to show up in a toast and in the result returned with RESULT_OK.
 */
package com.torretro.vissapp.zxing.richscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.galrotro.viss.androidapp.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torretro.vissapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** The home tab's scan tile decodes a QR code from the camera's preview frames. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    @Test
    public void scanTileDecodesAQrCodeFromThePreview() throws Exception {
        Activity index = AppRun.currentTab(AppRun.login());
        index.findViewById(R.id.file_upload).performClick();
        MipcaActivityCapture scan = AppRun.follow(MipcaActivityCapture.class);
        // Called directly with the preview view's holder so the camera setup runs without a real
        // surface.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.mipca_preview_view)).getHolder());
        // The activity's private camera field is read after surfaceCreated so that frames can be
        // pushed through its shadow.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // The frame the camera would deliver: NV21, whose first width*height bytes are luminance.
        BitMatrix code = new QRCodeWriter().encode("VISS-ORDER-20261217", BarcodeFormat.QR_CODE, size.height, size.height);
        // NV21 takes one and a half bytes per pixel: a 640x480 preview gives 460800 bytes, of
        // which the first 307200 are luminance and the chroma is left at zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean dark = x < code.getWidth() && code.get(x, y);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // The frame is fed again on each check, because decoding may finish only after several
        // callbacks.
        AppRun.until(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return scan.isFinishing();
        });
        assertEquals("VISS-ORDER-20261217", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertTrue(shadowOf(scan).getResultIntent().getStringExtra("result").startsWith("VISS-ORDER"));
    }
}
