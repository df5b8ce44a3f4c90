package com.solbetor.finder.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.solbetor.finder.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import localserver.LocalServer;

/**
 * J37: once the server's configuration enables beacons, the app's next start runs the detector; a beacon of
 * the network (UUID and major from the Init filters) reaches the server as a detection, others do not; levels
 * change with hysteresis, and beacons seen together are each averaged on their own.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconDetectionTest {

    private static final String NETWORK_UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";

    @Test
    public void networkBeaconsNearTheDeviceReachTheServer() throws Exception {
        LocalServer server = AppRun.startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        // The first start runs before the server's configuration arrives: no detector yet.
        Activity home = AppRun.startApp(false);
        assertNull(shadowOf(app).getNextStartedService());
        // The user leaves the app and opens it again.
        home.finish();
        AppRun.startApp(false);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        ServiceController<BeaconsDetectorService> service = Robolectric.buildService(BeaconsDetectorService.class,
                started).create().startCommand(0, 1);
        AppRun.waitFor(() -> false, 200);

        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        ScanCallback callback = scanner.getScanCallbacks().iterator().next();
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result(adapter, UUID.randomUUID().toString(), 100, 1, -62));
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result(adapter, NETWORK_UUID, 300, 1, -62));
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result(adapter, NETWORK_UUID, 200, 7, -62));

        String path = LocalServer.API + "/Beacons/SubmitDetection";
        AppRun.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals(path)), 10000);
        AppRun.waitFor(() -> false, 1000);
        List<LocalServer.Recorded> sent = server.requests().stream().filter(r -> r.path.equals(path))
                .collect(Collectors.toList());
        assertEquals(sent.toString(), 1, sent.size());
        assertEquals(NETWORK_UUID, sent.get(0).body.getAsJsonObject("Detection").get("Uuid").getAsString());
        assertEquals(200, sent.get(0).body.getAsJsonObject("Detection").get("Major").getAsInt());
        assertEquals(7, sent.get(0).body.getAsJsonObject("Detection").get("Minor").getAsInt());
        assertEquals(2, sent.get(0).body.getAsJsonObject("Detection").get("Level").getAsInt());

        // A window later the beacon comes closer, though not far past the edge of level 3: it stays at level 2.
        AppRun.waitFor(() -> false, 1600);
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result(adapter, NETWORK_UUID, 200, 7, -52));
        // Two beacons seen within one window each reach the server under their own identity.
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result(adapter, NETWORK_UUID, 200, 7, -62));
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result(adapter, NETWORK_UUID, 200, 9, -62));
        AppRun.waitFor(() -> false, 1600);
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result(adapter, NETWORK_UUID, 200, 7, -62));
        AppRun.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals(path)
                && r.body.getAsJsonObject("Detection").get("Minor").getAsInt() == 9), 10000);
        sent = server.requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
        assertEquals(sent.toString(), 2, sent.get(1).body.getAsJsonObject("Detection").get("Level").getAsInt());
        assertTrue(sent.toString(), sent.stream().anyMatch(r -> r.body.getAsJsonObject("Detection").get("Minor").getAsInt() == 9));
        service.destroy();
    }

    /** A scan result carrying an iBeacon advertisement (Apple's manufacturer record, type 0x02 0x15). */
    private static ScanResult result(BluetoothAdapter adapter, String uuid, int major, int minor, int rssi) {
        UUID id = UUID.fromString(uuid);
        ByteBuffer bytes = ByteBuffer.allocate(30);
        bytes.put(new byte[] {2, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15});
        bytes.putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits());
        bytes.putShort((short) major).putShort((short) minor).put((byte) -59);
        return new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:" + String.format("%02X", minor)),
                ScanRecord.parseFromBytes(bytes.array()), rssi, System.nanoTime());
    }
}
