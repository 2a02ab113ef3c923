/*
 * Runs ZXing decoding on its own looper thread so that camera frames are decoded away from the UI
 * thread. The owner starts the thread and then calls getHandler, which blocks until run has
 * created the looper and the handler. Decode messages are then handled one at a time: each frame
 * is decoded from its luminance plane, and the outcome goes back to captureHandler as a success or
 * failure message. Candidate points that the reader finds mid-decode are forwarded to the
 * viewfinder together with the frame size, which decode stores before decoding starts.
 */
package com.torretro.vissapp.zxing.richscan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrotro.android.vissapi.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：收到 R.id.decode（obj为预览帧的YUV数据，arg1/arg2为宽高）就用zxing解这一帧，
 * 成功向扫描页发 R.id.decode_succeeded（obj为Result），失败发 R.id.decode_failed；
 * 收到 R.id.quit 结束。
 */
final class DecodeThread extends Thread {
    private final Handler captureHandler;
    private final ViewfinderView viewfinderView;
    /**
     * One reader is reused for every frame, and the hints set in the constructor stay in force
     * because decodeWithState reuses the hints already set rather than taking new ones.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    /**
     * Counted down once in run, right after handler is assigned; getHandler waits on it.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;
    /**
     * Size of the frame being decoded, written by decode and read by the point callback. Both run
     * on this thread, because the callback fires inside decodeWithState.
     */
    private int frameWidth;
    private int frameHeight;

    DecodeThread(Handler captureHandler, ViewfinderView viewfinderView) {
        this.captureHandler = captureHandler;
        this.viewfinderView = viewfinderView;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                // Points are in frame coordinates, so the frame size travels with them for the
                // view to scale them.
                DecodeThread.this.viewfinderView.addPossibleResultPoint(point, frameWidth, frameHeight);
            }
        });
        multiFormatReader.setHints(hints);
    }

    /**
     * 线程的Looper建好后才返回
     */
    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        // The looper must exist before the Handler is created, because the no-argument Handler
        // constructor binds to the current thread's looper.
        Looper.prepare();
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    // Ends the loop, so run returns and the thread ends; messages queued behind
                    // quit are not handled.
                    Looper.myLooper().quit();
                }
            }
        };
        // Must come before loop, because loop does not return until quit.
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private void decode(byte[] data, int width, int height) {
        frameWidth = width;
        frameHeight = height;
        Result rawResult = null;
        // 整帧的亮度(Y)平面就是灰度图
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // 这一帧没有码
        } finally {
            // Runs on success and on failure alike, so state left from this frame does not carry
            // into the next.
            multiFormatReader.reset();
        }
        if (rawResult != null) {
            // Every decode message gets exactly one reply. The scanning screen asks for the next
            // frame only after a failure reply, so a missing reply would stall scanning.
            Message.obtain(captureHandler, R.id.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
