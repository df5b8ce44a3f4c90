/*
 * Drives the barcode scanner end to end under Robolectric against the local server, in two flows.
 * In the loyalty flow, a code the camera reads comes back as an activity result and fills the
 * rewards card number. In the games flow, a typed code and a camera-read code are both posted to
 * ProcessScannedBarcode and the server's reply shows in a dialog. The helpers fake the camera:
 * startPreview fires the preview surface's callbacks so the scanner opens its camera, zxingCode
 * draws a real barcode, and show paints it, turned, into an NV21 frame given to the preview
 * callback. startPreview must come before show, because the camera is only reachable through the
 * preview once the surface exists.
 */
package com.solbetor.finder.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.BillsSuperette.finder.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.solbetor.finder.AppRun;
import com.solbetor.finder.games.GamesStateUtils;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.barcode.QRScannerScreen;
import com.solbetor.finder.ui.camera.CameraSourcePreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import localserver.LocalServer;

/**
 * J18: the scanner the loyalty screen opens reads the card's barcode from the camera and hands the number back to
 * the sign-in form; opened for the games, codes typed by hand or seen by the camera go to ProcessScannedBarcode and
 * the server's message shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {

    @Test
    public void cameraCodeFillsCardNumberAndTypedCodeGoesToGames() throws Exception {
        // A phone's back camera, mounted a quarter turn from the portrait screen.
        Camera.CameraInfo back = new Camera.CameraInfo();
        // Camera id 0 is registered before the app starts, so the scanner finds a back-facing
        // camera when it opens one.
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The 90-degree mount is what show's coordinate mapping assumes when it turns the upright
        // code into sensor coordinates.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        LocalServer server = AppRun.startServer();
        StandardActivity home = (StandardActivity) AppRun.startApp(false);
        home.clickHandler.dispatchAction(6, null);
        Activity rewards = AppRun.next(20000);
        // The condition never holds, so this only lets one second of work run before the menu is
        // used.
        AppRun.waitFor(() -> false, 1000);

        shadowOf(rewards).clickMenuItem(R.id.menu_scan);
        Activity scanner = AppRun.next(10000);
        assertTrue(scanner instanceof QRScannerScreen);
        // The scanner's camera only opens once its preview surface exists, so the frame below
        // can't be shown any earlier.
        Camera camera = startPreview(scanner);
        AppRun.screenshot(scanner, "J18-scanner");
        show(camera, zxingCode("6001002003", BarcodeFormat.CODE_128, 360, 120));
        AppRun.waitFor(scanner::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("6001002003", shadowOf(scanner).getResultIntent().getStringExtra("BARCODE_DATA"));
        // Robolectric does not deliver the scanner's result on its own, so the test hands the
        // scanner's intent, code and data to the rewards screen, whose result handler then fills
        // the number field.
        shadowOf(rewards).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
        assertEquals("6001002003",
                ((TextView) rewards.findViewById(R.id.rewards_card_back_member_number)).getText().toString());
        AppRun.screenshot(rewards, "J18-rewards-scanned");

        // As a games sign-in leaves it.
        GamesStateUtils.saveUserAndState(home, "42", home.getAppConfig().getGameLoginType());
        // The user id "42" saved just above is what later reaches the server as GameUserId 42.
        home.clickHandler.dispatchAction(33, null);
        Activity games = AppRun.next(10000);
        assertTrue(games instanceof QRScannerScreen);
        startPreview(games);
        // A code typed by hand that the server doesn't know: its message shows, and the scanner goes on.
        shadowOf(games).clickMenuItem(R.id.menu_manual);
        MaterialDialog entry = AppRun.dialog();
        entry.getInputEditText().setText("BS-NOPE");
        entry.getActionButton(DialogAction.POSITIVE).performClick();
        AppRun.waitFor(() -> message().contains("not valid"), 10000);
        assertEquals("This code is not valid.", message());
        // After the error dialog is closed, the camera is read again through the preview rather
        // than reused. It must still be previewing, which is how the test shows the scanner
        // carries on after a refused code.
        AppRun.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        AppRun.waitFor(() -> false, 500);
        Camera again = camera(games);
        assertTrue(shadowOf(again).isPreviewing());
        // The code card in front of the camera.
        show(again, zxingCode("bs-bonus-100", BarcodeFormat.QR_CODE, 240, 240));
        AppRun.waitFor(() -> message().contains("100 bonus credits"), 10000);
        AppRun.screenshot(games, "J18-games");
        // Requests are kept in the order they were sent, so index 0 is the typed code and index 1
        // is the camera code.
        List<LocalServer.Recorded> sent = server.requests().stream()
                .filter(r -> r.path.equals(LocalServer.API + "/ProcessScannedBarcode")).collect(Collectors.toList());
        assertEquals("BS-NOPE", sent.get(0).body.get("ScannedBarcodeCode").getAsString());
        // A typed code is sent with type MANUAL; a camera code is sent with its format name,
        // QR_CODE here.
        assertEquals("MANUAL", sent.get(0).body.get("ScannedBarcodeType").getAsString());
        assertEquals("bs-bonus-100", sent.get(1).body.get("ScannedBarcodeCode").getAsString());
        assertEquals("QR_CODE", sent.get(1).body.get("ScannedBarcodeType").getAsString());
        assertEquals(42, sent.get(1).body.get("GameUserId").getAsInt());
        assertEquals("100 bonus credits added to your game account.", message());
        // Closing the message closes the scanner.
        AppRun.dialog().getActionButton(DialogAction.POSITIVE).performClick();
        AppRun.waitFor(games::isFinishing, 5000);
        assertTrue(games.isFinishing());
    }

    private static String message() {
        MaterialDialog dialog = AppRun.dialog();
        // An empty string comes back when there is no dialog or no content view, so waitFor
        // conditions can call contains without a null check.
        return dialog == null || dialog.getContentView() == null ? "" : dialog.getContentView().getText().toString();
    }

    private static Camera camera(Activity scanner) {
        // Reflection reads the preview's cameraSource field and then that object's camera field;
        // renaming either field breaks every camera lookup in this test.
        Object source = ReflectionHelpers.getField(scanner.findViewById(R.id.preview), "cameraSource");
        return ReflectionHelpers.getField(source, "camera");
    }

    /** The preview's surface comes up, as the window gives it one; returns the camera the scanner opened. */
    private static Camera startPreview(Activity scanner) {
        CameraSourcePreview preview = scanner.findViewById(R.id.preview);
        SurfaceView surface = null;
        // If the preview held more than one SurfaceView, the last one would be used.
        for (int i = 0; i < preview.getChildCount(); i++) {
            if (preview.getChildAt(i) instanceof SurfaceView) {
                surface = (SurfaceView) preview.getChildAt(i);
            }
        }
        assertNotNull(surface);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Without a real window there is no surface, so every registered callback is told the fake
        // holder was created, which is what makes the scanner start its camera.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = camera(scanner);
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** The barcode drawn black on white, upright as a user holds it, width x height pixels. */
    private static BitMatrix zxingCode(String text, BarcodeFormat format, int width, int height) throws Exception {
        return new MultiFormatWriter().encode(text, format, width, height);
    }

    /**
     * The camera's next preview frame (NV21) sees the code in the middle of the upright view: the sensor, a quarter
     * turn from the screen, sees it turned a quarter anticlockwise.
     */
    private static void show(Camera camera, BitMatrix code) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        // An NV21 frame is a full Y plane of width*height bytes followed by interleaved chroma at
        // a quarter of that for each of V and U. A 640x480 preview therefore takes 307200 + 153600
        // = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Y set to 0xFF makes every pixel white.
        Arrays.fill(nv21, (byte) 0xFF);
        // Chroma set to 128 is neutral, so the frame carries no colour and the code shows as pure
        // black on white.
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        // Upright, the view is height wide and width tall.
        int left = (height - code.getWidth()) / 2;
        int top = (width - code.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Sensor pixel (x, y) lands at upright column height-1-y and row x. In the 640x480
                // example, sensor row y = 0 gives uprightX = 479-0-120 = 359, outside the 240-wide
                // code, so that row stays white.
                int uprightX = height - 1 - y - left;
                int uprightY = x - top;
                if (uprightX >= 0 && uprightX < code.getWidth() && uprightY >= 0 && uprightY < code.getHeight()
                        && code.get(uprightX, uprightY)) {
                    // Only the Y plane is written; a luma of 0 is black.
                    nv21[y * width + x] = 0;
                }
            }
        }
        // The frame reaches the scanner's preview callback as if the camera had produced it.
        shadowOf(camera).invokePreviewCallback(nv21);
    }
}
