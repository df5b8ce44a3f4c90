/*
 * Camera scanner activity: buildLayout connects a Google Vision barcode detector through
 * BarcodeTrackerFactory to the preview and graphic overlay, and registers the screen in
 * ActivityHolder so trackers can call handleBarcode. A detected or manually entered code is either
 * returned to a caller that opened the screen from Rewards, or submitted once through
 * ProcessBarcodeRequestTask while the preview is paused. Success shows the response and switches
 * to the Games screen; failure clears the submitting flag and shows the error. onEvent finishes or
 * restarts the preview, and lifecycle callbacks start, stop and release it.
 */
package com.solbetor.finder.screens.barcode;

import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.BillsSuperette.finder.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solbetor.finder.common.alerts.ToastHelper;
import com.solbetor.finder.games.GamesStateUtils;
import com.solbetor.finder.entities.queries.requests.ProcessScannedBarcodeRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.support2.Screen;
import com.solbetor.finder.holders.ToggleState;
import com.solbetor.finder.requests.ProcessBarcodeRequestTask;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.ui.camera.CameraSourceBuilder;
import com.solbetor.finder.ui.camera.CameraSourcePreview;
import com.solbetor.finder.ui.camera.GraphicOverlay;
import com.solbetor.finder.ui.camera.ScannerCameraSource;
import com.solbetor.finder.util.BitmapLoader;
import com.solbetor.finder.util.CheckDigitUtils;
import com.solbetor.finder.util.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.reporting.crash.ErrorReporter;
import com.reporting.crash.events.ErrorEvent;
import com.reporting.crash.events.ReporterHolder;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class QRScannerScreen extends StandardActivity {
    private CameraSourcePreview preview;
    /**
     * Passed to BarcodeTrackerFactory and to preview.start; each tracker adds and removes its own
     * graphic on it.
     */
    private GraphicOverlay<BarcodeGraphic> graphicOverlay;
    /**
     * Built in setupCameraSource and set to null when starting the preview throws IOException,
     * after which startPreview skips the camera.
     */
    private ScannerCameraSource cameraSource;
    /**
     * Holds CALLER_ACTIVITY for returnToCaller; when null, codes are never returned to a caller.
     */
    private Bundle extras;
    // Set while a scanned code is being submitted, so later detections send nothing.
    private final AtomicBoolean submitting = new AtomicBoolean(false);

    @Override
    protected void buildLayout(Bundle savedInstanceState) {
        View extraLayout = getLayoutInflater().inflate(R.layout.qrscreen, null);
        contentLayout.addView(extraLayout);
        preview = (CameraSourcePreview) findViewById(R.id.preview);
        graphicOverlay = (GraphicOverlay<BarcodeGraphic>) findViewById(R.id.graphicOverlay);
        setupCameraSource();
        ActivityHolder.activity = this;
        extras = getIntent().getExtras();
        completeLayout();
    }

    @Override
    protected String getScreenName() {
        return "Barcode Scanner";
    }

    @Override
    protected void readArguments(Bundle arguments) {
    }

    @Override
    public String getStyleId() {
        return "Scanner";
    }

    @Override
    protected int getMenuResource() {
        return R.menu.qrscanner_menu;
    }

    @Override
    public void onResponse(int requestType, BaseResponse<? extends BasePayload> response) {
        super.onResponse(requestType, response);
        // Only replies to the barcode request are handled here; submitting stays true after
        // success, so later detections send nothing while the screen moves to Games.
        if (requestType == ProcessBarcodeRequestTask.requestType) {
            showResponse(response, false);
            setScreen(Screen.Games);
        }
    }

    @Override
    public void onResponseError(int requestType, BaseResponse<? extends BasePayload> errorResponse) {
        super.onResponseError(requestType, errorResponse);
        if (requestType == ProcessBarcodeRequestTask.requestType) {
            // Cleared before the error is shown so a later detection or manual entry can be
            // submitted again.
            submitting.set(false);
            showResponse(errorResponse, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_manual) {
            showManualEntry();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // ActivityHolder is cleared after the preview is released so trackers stop forwarding
        // codes to this screen.
        super.onDestroy();
        releasePreview();
        ActivityHolder.activity = null;
    }

    /**
     * The preview stops both here and in onStop; onResume is where it starts again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPreview();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any open material dialog is closed first, so the screen resumes with only the live
        // preview showing.
        dismissMaterialDialog();
        startPreview();
    }

    /**
     * Called from tracker callbacks and from the manual-entry callback. Returns false only for a
     * null barcode; it returns true when the code was returned to the caller, ignored during a
     * running submission, or submitted.
     */
    public boolean handleBarcode(Barcode barcode) {
        if (barcode != null) {
            String data = barcode.displayValue;
            String barcodeFormat = BitmapLoader.BARCODE_FORMATS.get(barcode.format);
            // Checked before the submitting flag, so returning a code to a Rewards caller works
            // even while a submission is running.
            if (returnToCaller(barcode)) return true;
            // Only the first detection is submitted until the request fails.
            if (!submitting.compareAndSet(false, true)) return true;
            submitBarcode(data, barcodeFormat);
            // The preview is stopped only after the request task has started.
            runOnUiThread(new PauseScannerRunnable(this));
        } else {
            Logger.logDebug(getLocalClassName(), "barcode data is null");
        }
        return barcode != null;
    }

    private void setupCameraSource() {
        // The detector feeds a MultiProcessor, which asks the factory for a new tracker per
        // detected barcode; the camera source is still built when the detector is not operational,
        // after the problem is reported.
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(this).build();
        BarcodeTrackerFactory factory = new BarcodeTrackerFactory(graphicOverlay);
        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(factory).build());
        if (!barcodeDetector.isOperational()) {
            Logger.logDebug(getLocalClassName(), "Detector Dependencies are not available yet");
            ToastHelper.showToast(this, "Detector Dependencies are not available yet");
            ReporterHolder.getInstance().report(new ErrorEvent("Scanner is not working"));
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // With a null receiver, registerReceiver registers nothing and returns the current
            // sticky broadcast, so a non-null result means the low-storage broadcast is in effect.
            boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;
            if (hasLowStorage) {
                ToastHelper.showLabel(this, "LowStorageErrorMessage", -1, true);
                Logger.logDebug(getLocalClassName(), "LOW STORAGE ERROR");
                ErrorReporter.log(Log.ERROR, "SCANNER", "DEVICE HAS LOW STORAGE");
                ReporterHolder.getInstance().report(new ErrorEvent("Device has low storage i.e scanner can't work"));
            }
        }
        // Requests a 1600 by 1024 preview at 15 frames per second, facing value 0 and
        // continuous-picture focus.
        cameraSource = new CameraSourceBuilder(this, barcodeDetector)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f)
                .setFacing(0)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                .build();
    }

    /**
     * Called from onResume, onEvent and the manual-entry dismiss listener. When Play Services is
     * unavailable its error dialog is shown, but starting the preview is still attempted. An
     * IOException releases the camera source and sets it to null, so later calls skip starting.
     */
    final void startPreview() {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, result, 9001).show();
        }
        if (cameraSource != null) {
            try {
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                Logger.logException(getLocalClassName(), e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    private void submitBarcode(String data, String barcodeFormat) {
        // Shown on the UI thread: handleBarcode can run on the detector thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
        // This screen is passed as both arguments; results are matched in onResponse and
        // onResponseError by ProcessBarcodeRequestTask.requestType.
        ProcessBarcodeRequestTask task = new ProcessBarcodeRequestTask(this, this, buildRequest(data, barcodeFormat));
        task.start();
    }

    private ProcessScannedBarcodeRequest buildRequest(String data, String barcodeFormat) {
        ProcessScannedBarcodeRequest request = new ProcessScannedBarcodeRequest(this);
        request.setScannedBarcodeType(barcodeFormat);
        request.setScannedBarcodeCode(data);
        // parseInt requires the loaded preference string to be a decimal integer; "-1" is passed
        // to loadPref as its second argument.
        request.setGameUserId(Integer.parseInt(GamesStateUtils.loadPref(this, "-1")));
        return request;
    }

    /**
     * Handles ToggleState events, such as the one ResponseDismissListener posts: a disabled state
     * finishes the screen, while an enabled one restarts the preview.
     */
    public void onEvent(ToggleState state) {
        if (!state.isEnabled()) {
            finish();
        } else {
            startPreview();
        }
    }

    private void releasePreview() {
        // preview is only assigned in buildLayout, hence the null checks here and in stopPreview.
        if (preview != null) {
            preview.release();
        }
    }

    final void stopPreview() {
        if (preview != null) {
            preview.stop();
        }
    }

    /**
     * A code is returned only when the extras hold CALLER_ACTIVITY equal to "Rewards": the result
     * intent carries BARCODE_DATA, the activity finishes with RESULT_OK, and true is returned.
     * Every other case returns false. Example: a manual entry with format 200 is returned
     * unchanged, while a format 1024 value first passes through CheckDigitUtils.expandUpcE.
     */
    private boolean returnToCaller(Barcode barcode) {
        if (extras != null) {
            String data = extras.getString("CALLER_ACTIVITY");
            boolean fromRewards = data != null ? data.equals("Rewards") : false;
            if (fromRewards) {
                Intent intent = new Intent();
                if (barcode.format == 1024) {
                    intent.putExtra("BARCODE_DATA", CheckDigitUtils.expandUpcE(barcode.displayValue));
                } else {
                    intent.putExtra("BARCODE_DATA", barcode.displayValue);
                }
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
        }
        return false;
    }

    private void showManualEntry() {
        // The camera stays stopped while the input dialog is open; ManualEntryDismissListener
        // restarts it, and ManualEntryCallback reads the text when the positive button is pressed.
        stopPreview();
        new MaterialDialog.Builder(this).title(getAppConfig().getScannerManualInputTitle())
            .positiveText(getAppConfig().getOkString())
            .input("", "", new ManualEntryInputListener(this))
            .onPositive(new ManualEntryCallback(this))
            .dismissListener(new ManualEntryDismissListener(this))
            .show();
    }

    /**
     * Only a dialog that is currently showing is dismissed; a null or hidden one is left alone.
     */
    private void dismissMaterialDialog() {
        MaterialDialog dialog = getMaterialDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
