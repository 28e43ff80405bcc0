/*
 * Holds shared string keys, the BLE service and characteristic UUIDs used for notifications and
 * writes, and fixed command frames sent to the device. The frames are plain public static arrays,
 * so every caller shares the same instances and writing into one changes what later sends use.
 * reset_psw builds a variable frame: a three-byte header, the old and new arrays, then a one-byte
 * checksum.
 */
package cn.evlevo.ble.common.utils;

public class Contants {



    /**
     * Each key's value is the same text as its name.
     */
    public static final String ROOM_TYPE = "ROOM_TYPE";

    public static final String MANAGE_TYPE = "MANAGE_TYPE";

    public static final String LOGIN_STEP = "LOGIN_STEP";

    public static final String VERIFY_TYPE = "VERIFY_TYPE";




    //download
    public static final String Notify_Service_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";   //APP接收锁回复消息的通道设备
    public static final String Notify_Character_UUID = "0000ffe4-0000-1000-8000-00805f9b34fb";

    //write
    public static final String Write_Service_UUID = "0000ffe5-0000-1000-8000-00805f9b34fb";   //需要写入的服务
    public static final String Write_Character_UUID = "0000ffe9-0000-1000-8000-00805f9b34fb";

    public static byte[] init = {0x00};

    public static byte[] reset = {(byte) 0xa5, (byte) 0x05, (byte) 0xf9, 0x25, (byte) 0xc8, 0x00, 0x00};

    public static byte[] init_psw = {(byte) 0xa5, (byte) 0x0a, (byte) 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xb0};


    public static byte[] lock = {(byte) 0xa5, (byte) 0x05, (byte) 0x02, (byte) 0x01, (byte) 0xad, 0x00, 0x00};

    public static byte[] unlock = {(byte) 0xa5, (byte) 0x05, (byte) 0x02, (byte) 0x00, (byte) 0xac, 0x00, 0x00};

    public static byte[] status = {(byte) 0xa5, (byte) 0x04, (byte) 0x03, (byte) 0xac, 0x00, 0x00};


    public static byte[] off_light = {(byte) 0xa5, (byte) 0x05, (byte) 0x04, (byte) 0x00, (byte) 0xae, 0x00, 0x00};

    public static byte[] on_light = {(byte) 0xa5, (byte) 0x05, (byte) 0x04, (byte) 0x01, (byte) 0xaf, 0x00, 0x00};

    public static byte[] auto_light = {(byte) 0xa5, (byte) 0x05, (byte) 0x04, (byte) 0x02, (byte) 0xb0, 0x00, 0x00};


    public static byte[] action_0 = {(byte) 0xa5, (byte) 0x05, (byte) 0x05, (byte) 0x00, (byte) 0xaf, 0x00, 0x00};

    public static byte[] action_1 = {(byte) 0xa5, (byte) 0x05, (byte) 0x05, (byte) 0x01, (byte) 0xb0, 0x00, 0x00};

    public static byte[] action_2 = {(byte) 0xa5, (byte) 0x05, (byte) 0x05, (byte) 0x02, (byte) 0xb1, 0x00, 0x00};

    public static byte[] action_3 = {(byte) 0xa5, (byte) 0x05, (byte) 0x05, (byte) 0x03, (byte) 0xb2, 0x00, 0x00};


    public static byte[] assi_0 = {(byte) 0xa5, (byte) 0x05, (byte) 0x07, (byte) 0x00, (byte) 0xb1, 0x00, 0x00};

    public static byte[] assi_1 = {(byte) 0xa5, (byte) 0x05, (byte) 0x07, (byte) 0x01, (byte) 0xb2, 0x00, 0x00};


    public static byte[] cruise_0 = {(byte) 0xa5, (byte) 0x05, (byte) 0x08, (byte) 0x00, (byte) 0xb2, 0x00, 0x00};

    public static byte[] cruise_1 = {(byte) 0xa5, (byte) 0x05, (byte) 0x08, (byte) 0x01, (byte) 0xb3, 0x00, 0x00};


    public static byte[] serialise = {(byte) 0xa5, (byte) 0x05, (byte) 0x09, (byte) 0x01, (byte) 0xb4};

    /**
     * The result length is 3 + old.length + _new.length + 1, so 6-byte old and new arrays give 16
     * bytes with the checksum last. The sum loop reads indexes 0 to 14, so old and _new together
     * need at least 11 bytes or the loop runs past the array, and bytes after index 14 are not
     * summed.
     */
    public static byte[] reset_psw(byte[] old, byte[] _new) {

        byte[] head = {(byte) 0xa5, (byte) 0x10, (byte) 0x06};

        byte[] result = new byte[head.length + old.length + _new.length + 1];

        System.arraycopy(head, 0, result, 0, head.length);

        System.arraycopy(old, 0, result, head.length, old.length);

        System.arraycopy(_new, 0, result, head.length + old.length, _new.length);

        //前15个字节求和作为校验位
        byte[] end = {0x00};

        for (int i = 0; i < 15; i++) {
            // Byte addition wraps modulo 256, so the checksum keeps only the low eight bits of the
            // sum.
            end[0] += result[i];
        }

        System.arraycopy(end, 0, result, head.length + old.length + _new.length, end.length);
        return result;
    }
}
