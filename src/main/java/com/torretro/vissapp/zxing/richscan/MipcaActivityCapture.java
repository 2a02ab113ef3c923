/*
 * Scans a code from the live camera preview and returns its text to the caller. Once the preview
 * surface exists, initCamera opens the camera, starts the preview and the decode thread, and then
 * posts restart_preview to itself. Each failure or restart reply asks the camera for exactly one
 * more preview frame, so at most one frame is being decoded at a time. The first non-empty result
 * is toasted, stored as the "result" extra with RESULT_OK, and the activity finishes. onPause
 * stops the decode thread and releases the camera, and onResume reopens them once a surface is
 * available.
 */
package com.torretro.vissapp.zxing.richscan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.galrotro.viss.androidapp.R;
import com.google.zxing.Result;
import com.torretro.vissapp.base.BaseActivity;

/**
 * 扫描二维码：相机预览上盖取景框，每次取一帧交给解码线程，解不出就再取下一帧；
 * 解出后显示文字，并把它放在 "result" 里以 RESULT_OK 返回并关闭。
 * 相机只用最基本的 android.hardware.Camera：打开、预览、单帧回调，不做对焦、闪光灯等。
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Non-null only between a successful initCamera and onPause. requestPreviewFrame checks it, so
     * replies that arrive after release request nothing.
     */
    private Camera camera;
    /**
     * True while the preview surface exists; onResume uses it to decide whether to open the camera
     * now or wait for surfaceCreated.
     */
    private boolean hasSurface;
    private ViewfinderView viewfinderView;
    private DecodeThread decodeThread;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message ids come from the hand-written R that DecodeThread also uses, while layout
            // and view ids come from the generated R; PinnedIdsTest keeps the two sets of ids
            // equal.
            if (msg.what == com.galrotro.android.vissapi.R.id.decode_succeeded) {
                handleDecode((Result) msg.obj);
            } else if (msg.what == com.galrotro.android.vissapi.R.id.decode_failed
                    || msg.what == com.galrotro.android.vissapi.R.id.restart_preview) {
                requestPreviewFrame();
            }
        }
    };

    /**
     * 一帧预览数据（NV21，前面宽*高字节是亮度）交给解码线程
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (decodeThread == null) {
                return;
            }
            // The frame bytes carry no size, so the size is read from the camera's current preview
            // size.
            Camera.Size size = camera.getParameters().getPreviewSize();
            // getHandler blocks until the decode thread's looper is ready. Width and height travel
            // as arg1 and arg2, which is where DecodeThread's handler reads them.
            decodeThread.getHandler().obtainMessage(com.galrotro.android.vissapi.R.id.decode,
                    size.width, size.height, data).sendToTarget();
        }
    };

    @Override
    public void init() {
        setContentView(R.layout.activity_mipca_capture);
        viewfinderView = (ViewfinderView) findViewById(R.id.mipca_viewfinder_view);
        hasSurface = false;
    }

    /**
     * Reacts only to the back button's id and finishes the screen; clicks on any other view do
     * nothing.
     */
    public void capture(View view) {
        if (view.getId() == R.id.mipca_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.mipca_preview_view)).getHolder();
        // After a pause in which the surface survived, surfaceCreated will not fire again, so the
        // camera is opened here directly.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (decodeThread != null) {
            // Quit is queued behind any pending decode. join waits at most 500 ms, and the thread
            // reference is dropped either way.
            Message.obtain(decodeThread.getHandler(), com.galrotro.android.vissapi.R.id.quit).sendToTarget();
            try {
                decodeThread.join(500);
            } catch (InterruptedException e) {
                // continue
            }
            decodeThread = null;
        }
        // Drops replies that are already queued, so they neither request frames nor finish the
        // activity after the camera is gone.
        handler.removeMessages(com.galrotro.android.vissapi.R.id.decode_succeeded);
        handler.removeMessages(com.galrotro.android.vissapi.R.id.decode_failed);
        if (camera != null) {
            // The one-shot callback is cleared before release, so no frame is delivered for a
            // released camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If open returns null or throws, or if setPreviewDisplay throws, control lands in the
            // catch. The catch releases a half-opened camera and closes the screen with a toast.
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceHolder);
        } catch (Exception e) {
            // 没有相机、没有相机权限或相机被占用
            e.printStackTrace();
            if (camera != null) {
                camera.release();
                camera = null;
            }
            toast("无法打开相机，请检查相机权限");
            finish();
            return;
        }
        // 竖屏显示
        camera.setDisplayOrientation(90);
        camera.startPreview();
        decodeThread = new DecodeThread(handler, viewfinderView);
        decodeThread.start();
        // Starts the frame loop: the handler treats restart_preview like a failed decode and
        // requests the first frame.
        handler.sendEmptyMessage(com.galrotro.android.vissapi.R.id.restart_preview);
    }

    private void requestPreviewFrame() {
        if (camera != null) {
            // A one-shot callback is removed after a single frame, so each request produces
            // exactly one decode message.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 解码成功：显示并返回扫描到的文字
     */
    private void handleDecode(Result result) {
        String resultString = result.getText();
        // An empty text counts as a failed scan, and scanning continues with a new frame instead
        // of returning.
        if (TextUtils.isEmpty(resultString)) {
            toast("扫描失败");
            requestPreviewFrame();
            return;
        }
        toast(resultString);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", resultString);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps a repeated surfaceCreated from opening the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not released here; that happens in onPause.
        hasSurface = false;
    }
}
