// Stand-in for play-services-vision's CameraSource (the camera is a device that can't be had here).
// What stands "in front of the camera" is the code that a run or test supplies with supplyCode(String):
// start() prints it as a QR code into one grey-scale NV21 frame and hands that frame to the
// detector on a background thread, as the real camera's frame thread does.
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.ImageFormat;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.nio.ByteBuffer;

public class CameraSource {
    private static final int SIZE = 240;
    private static volatile String suppliedCode;
    private final Detector<?> detector;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /** The code the camera sees from now on; null leaves the camera looking at nothing. */
    public static void supplyCode(String code) {
        suppliedCode = code;
    }

    public CameraSource start(SurfaceHolder holder) {
        String code = suppliedCode;
        if (code == null)
            return this;
        Frame frame = new Frame.Builder()
                .setImageData(ByteBuffer.wrap(print(code)), SIZE, SIZE, ImageFormat.NV21)
                .build();
        new Thread(() -> detector.receiveFrame(frame), "camera-frames").start();
        return this;
    }

    public void stop() {
    }

    public void release() {
    }

    private static byte[] print(String code) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.QR_CODE, SIZE, SIZE);
            byte[] nv21 = new byte[SIZE * SIZE * 3 / 2];
            for (int y = 0; y < SIZE; y++)
                for (int x = 0; x < SIZE; x++)
                    nv21[y * SIZE + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            java.util.Arrays.fill(nv21, SIZE * SIZE, nv21.length, (byte) 128);
            return nv21;
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
