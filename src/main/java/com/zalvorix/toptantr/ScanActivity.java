package com.zalvorix.toptantr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvorix.toptantr.utilities.helpers.CustomEnums;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;


/**
 * Full-screen camera preview that reads one barcode of any format and returns it to the caller
 * under the "barcode" extra, as a Barcode parcelable, with RESULT_OK. Back returns
 * RESULT_CANCELED with no data. Callers ask for the CAMERA permission before starting it.
 */
public class ScanActivity extends AppCompatActivity {

    private static final String TAG = "ScanActivity";

    private SurfaceView surfaceViewScan;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    // Detections keep arriving until the activity is gone, so only the first one is returned.
    private volatile boolean barcodeReturned = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        surfaceViewScan = findViewById(R.id.surfaceViewScan);

        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // This runs on the detector's own thread, so the result is handed back on the UI
                // thread.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() == 0 || barcodeReturned) {
                    return;
                }
                barcodeReturned = true;
                final Barcode barcode = barcodes.valueAt(0);
                runOnUiThread(() -> {
                    setResult(Activity.RESULT_OK, new Intent().putExtra(CustomEnums.BARCODE, barcode));
                    finish();
                });
            }
        });

        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setAutoFocusEnabled(true)
                .build();

        // The camera can only start once the preview surface exists, and must stop when it goes.
        surfaceViewScan.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    cameraSource.start(holder);
                } catch (Exception e) {
                    // IOException or SecurityException: without a camera there is nothing to scan,
                    // so the caller gets a cancel.
                    Log.e(TAG, "Camera could not be started", e);
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                cameraSource.stop();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraSource.release();
        barcodeDetector.release();
    }
}
