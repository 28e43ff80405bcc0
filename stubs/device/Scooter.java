package device;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the scooter, a device: the host (the start, the tests) switches it on with a
 * Bluetooth device and a password. It keeps its state and answers the app's frames on FFE5/FFE9
 * (A5 len cmd data... sum) with frames for FFE0/FFE4 (5A len cmd data... sum); a frame whose sum is
 * wrong is ignored.
 */
public class Scooter {
    public static final UUID NOTIFY_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTER = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_SERVICE = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTER = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");

    private static final Map<String, Scooter> ON = new ConcurrentHashMap<String, Scooter>();

    public final BluetoothDevice device;
    public String password;
    /** 0 off, 1 on, 2 auto. */
    public int light;
    public int lock, charge, powerExtra, cruise, gear, battery, errors;
    /** Speed in 0.1 km/h, mileages in 0.1 km, ride time in s, as they are sent. */
    public int speed, total, trip, rideTime;
    /** Every frame written to it, in order. */
    public final List<byte[]> received = new CopyOnWriteArrayList<byte[]>();

    private Scooter(BluetoothDevice device, String password) {
        this.device = device;
        this.password = password;
    }

    public static Scooter switchOn(BluetoothDevice device, String password) {
        Scooter scooter = new Scooter(device, password);
        ON.put(device.getAddress(), scooter);
        return scooter;
    }

    public static void switchOffAll() {
        ON.clear();
    }

    public static Collection<Scooter> inRange() {
        return new ArrayList<Scooter>(ON.values());
    }

    public static Scooter find(String address) {
        return ON.get(address);
    }

    /** Takes one frame written to the scooter and returns its reply, or null when it sends none. */
    public synchronized byte[] receive(UUID service, UUID character, byte[] frame) {
        received.add(frame.clone());
        if (!WRITE_SERVICE.equals(service) || !WRITE_CHARACTER.equals(character) || frame.length < 4
                || frame[0] != (byte) 0xa5 || (frame[1] & 0xff) < 4 || (frame[1] & 0xff) > frame.length
                || sum(frame, (frame[1] & 0xff) - 1) != frame[(frame[1] & 0xff) - 1]) {
            return null;
        }
        int data = frame[3] & 0xff;
        switch (frame[2]) {
            case 0x01:
                return reply(0x01, isPassword(frame, 3) ? 1 : 0);
            case 0x02:
                lock = data;
                break;
            case 0x03:
                return status();
            case 0x04:
                light = data;
                break;
            case 0x05:
                gear = data;
                break;
            case 0x06:
                if (!isPassword(frame, 3)) {
                    return reply(0x06, 0);
                }
                password = "";
                for (int i = 9; i < 13; i++) {
                    password += Character.forDigit(frame[i], 16);
                }
                return reply(0x06, 1);
            case 0x07:
                powerExtra = data;
                break;
            case 0x08:
                cruise = data;
                break;
            default:
                break;
        }
        return null;
    }

    private boolean isPassword(byte[] frame, int from) {
        for (int i = 0; i < 4; i++) {
            if (frame[from + i] != Character.digit(password.charAt(i), 16)) {
                return false;
            }
        }
        return true;
    }

    private byte[] status() {
        int flags = lock << 7 | charge << 6 | (light == 1 ? 1 << 5 : 0) | (light == 2 ? 1 << 4 : 0)
                | powerExtra << 3 | cruise << 2 | gear;
        return withSum(new byte[]{0x5a, 0x0f, 0x03, (byte) battery, (byte) (speed >> 8), (byte) speed,
                (byte) (total >> 8), (byte) total, (byte) (trip >> 8), (byte) trip,
                (byte) (rideTime >> 8), (byte) rideTime, (byte) flags, (byte) errors, 0});
    }

    private static byte[] reply(int cmd, int result) {
        return withSum(new byte[]{0x5a, 0x05, (byte) cmd, (byte) result, 0});
    }

    private static byte[] withSum(byte[] frame) {
        frame[frame.length - 1] = sum(frame, frame.length - 1);
        return frame;
    }

    private static byte sum(byte[] frame, int count) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += frame[i];
        }
        return (byte) sum;
    }
}
