/*
 * Walks an advertisement's length-prefixed data structures until it finds manufacturer data laid
 * out as an iBeacon. It then decodes the identity and transmit power from fixed offsets after that
 * header, turns the signal loss into a proximity scale and level, and stamps the sample with the
 * current time.
 */
package com.solbetor.beacon.core;

import android.bluetooth.BluetoothDevice;

import com.solbetor.beacon.model.Beacon;

import java.util.UUID;

/**
 * Builds samples from raw BLE advertisements. Only iBeacon frames (Apple manufacturer data
 * 0x004C, type 0x02, length 0x15) give a sample; anything else gives null.
 */
public final class SampleFactory {

    /** Signal lost against the 1 m power at 0.5 m and at 3 m (free space, 20 log10 d). */
    private static final double IMMEDIATE_LOSS = -6.0;
    private static final double NEAR_LOSS = 9.5;

    private SampleFactory() {
    }

    public static Beacon fromScanRecord(BluetoothDevice device, int rssi, byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int i = 0;
        // Each structure is a length byte followed by that many bytes, the first being its type.
        // The loop stops at a zero length or at a structure that would run past the array.
        while (i + 1 < bytes.length) {
            int length = bytes[i] & 0xff;
            if (length == 0 || i + length >= bytes.length) {
                break;
            }
            // 26 bytes cover the type, the two-byte company id, the two header bytes and the 21
            // bytes that parse reads, so parse never reads past this structure.
            if ((bytes[i + 1] & 0xff) == 0xff && length >= 26
                    && (bytes[i + 2] & 0xff) == 0x4c && bytes[i + 3] == 0
                    && bytes[i + 4] == 0x02 && bytes[i + 5] == 0x15) {
                // offset points at the first uuid byte, just after the header.
                return parse(bytes, i + 6, rssi);
            }
            i += length + 1;
        }
        return null;
    }

    private static Beacon parse(byte[] bytes, int offset, int rssi) {
        long msb = 0;
        long lsb = 0;
        for (int i = 0; i < 8; i++) {
            // The 16 uuid bytes are read big-endian into two longs, which gives the usual
            // hyphenated text form in lower case.
            msb = (msb << 8) | (bytes[offset + i] & 0xff);
            lsb = (lsb << 8) | (bytes[offset + 8 + i] & 0xff);
        }
        int major = ((bytes[offset + 16] & 0xff) << 8) | (bytes[offset + 17] & 0xff);
        int minor = ((bytes[offset + 18] & 0xff) << 8) | (bytes[offset + 19] & 0xff);
        // Left as a signed byte, because the power is a negative dBm value.
        int txPower = bytes[offset + 20];

        Beacon beacon = new Beacon(new UUID(msb, lsb).toString(), major, minor, txPower);
        // The loss is how far the received signal falls below the 1 m power: txPower -59 and rssi
        // -65 give 6 dB, a scale of 2 + (-12)/15.5 ≈ 1.23, and so level 2.
        double scaled = toScale(txPower - rssi);
        beacon.setRssi(scaled);
        // Level 3 is closer than 0.5 m, 2 up to 3 m, 1 beyond.
        beacon.setLevel(Math.max(1, (int) Math.ceil(scaled)));
        beacon.setLastSeen(System.currentTimeMillis());
        return beacon;
    }

    /**
     * Maps the signal loss in dB onto the 0 to 3 scale the level steps use: 2 at 0.5 m, 1 at 3 m.
     */
    private static double toScale(double loss) {
        // Linear in dB between the two reference losses, then clamped to 0 to 3. rssi -50 with
        // txPower -59 is a loss of -9, which gives about 2.19 and level 3.
        double scaled = 2 + (IMMEDIATE_LOSS - loss) / (NEAR_LOSS - IMMEDIATE_LOSS);
        return Math.max(0, Math.min(3, scaled));
    }
}
