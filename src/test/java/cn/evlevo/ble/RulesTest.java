/*
 * Unit tests with no Android runtime for the frame helpers the screens depend on. parseStatus is
 * fed a status frame whose numeric fields are fixed and whose flag and error bytes vary. The hex
 * and byte converters are checked on their edge cases. Every prebuilt command frame must carry the
 * checksum its length points to, and the password-reset frame is checked for both its layout and a
 * sum that wraps.
 */
package cn.evlevo.ble;

import org.junit.Test;

import cn.evlevo.ble.common.utils.CommonUtils;
import cn.evlevo.ble.common.utils.Contants;
import cn.evlevo.ble.model.CurrStatus;

import static org.junit.Assert.*;

/** The frame rules that the screens rest on. */
public class RulesTest {

    /**
     * The fixed fields are 0x50 = 80, 0x00c8 = 200, 0x04d2 = 1234, 0x0078 = 120 and 0x1518 = 5400.
     * The first test reads them back as battery 80, speed 20.0, total 123.4, trip 12.0 and ride
     * time 5400.
     */
    private static CurrStatus status(String flags, String errors) {
        return CommonUtils.parseStatus("5a0f03" + "50" + "00c8" + "04d2" + "0078" + "1518" + flags + errors + "00");
    }

    @Test
    public void parseStatus_readsEachFieldAndFlag() {
        CurrStatus s = status("a9", "00");
        assertEquals(80, s.getBattery());
        assertEquals(20.0f, s.getSpeed(), 0);
        assertEquals(123.4, s.getTotalway(), 1e-9);
        assertEquals(12.0, s.getCurrway(), 1e-9);
        assertEquals(5400.0, s.getRidetime(), 0);
        int[] flags = {s.getLock(), s.getCharge(), s.getLonoff(), s.getLauto(), s.getMode(), s.getXh()};
        assertArrayEquals(new int[]{1, 0, 1, 0, 1, 0}, flags);
        assertEquals("", s.getErr());

        // 0x56 is the bitwise complement of 0xa9, and every one of the six flags reverses, so each
        // flag comes from its own bit.
        s = status("56", "00");
        flags = new int[]{s.getLock(), s.getCharge(), s.getLonoff(), s.getLauto(), s.getMode(), s.getXh()};
        assertArrayEquals(new int[]{0, 1, 0, 1, 0, 1}, flags);
        for (int level = 0; level < 4; level++) {
            // Flag bytes 0x00 to 0x03 give levels 0 to 3.
            assertEquals(level, status("0" + level, "00").getLevel());
        }
    }

    @Test
    public void parseStatus_reportsTheFirstErrorBitFromTheTop() {
        // 0xff and 0x7f give different messages, as do 0x03 and 0x01. So the highest set bit
        // decides the text, and lower bits are ignored.
        assertEquals("其它故障", status("00", "ff").getErr());
        assertEquals("断电刹把启动", status("00", "7f").getErr());
        assertEquals("转把故障", status("00", "04").getErr());
        assertEquals("霍尔故障", status("00", "03").getErr());
        assertEquals("与控制器通讯故障", status("00", "01").getErr());
    }

    @Test
    public void hexAndByteHelpers_handleEdgeCases() {
        // Both null and an empty array give null. An odd-length string drops its last nibble
        // ("abc" gives 0xab), and uppercase is accepted.
        assertNull(CommonUtils.bytesToHexString(null));
        assertNull(CommonUtils.bytesToHexString(new byte[0]));
        assertEquals("a505ff", CommonUtils.bytesToHexString(new byte[]{(byte) 0xa5, 0x05, -1}));
        assertNull(CommonUtils.hexStringToBytes(""));
        assertArrayEquals(new byte[]{(byte) 0xab}, CommonUtils.hexStringToBytes("abc"));
        assertArrayEquals(new byte[]{(byte) 0xa5, 0x0f}, CommonUtils.hexStringToBytes("A50f"));
        assertEquals("10000101", CommonUtils.byteToBinaryString((byte) 0x85));
        // Two bytes are read big-endian and unsigned, so 0xffff gives 65535. 300 gives 0x01 0x2c.
        assertEquals(65535, CommonUtils.byteArrayToInt(new byte[]{-1, -1}));
        assertArrayEquals(new byte[]{0x01, 0x2c}, CommonUtils.intToByteArray(300));
    }

    @Test
    public void commandFrames_endInTheSumOfTheBytesTheirLengthCounts() {
        byte[][] frames = {Contants.reset, Contants.init_psw, Contants.lock, Contants.unlock, Contants.status,
                Contants.off_light, Contants.on_light, Contants.auto_light, Contants.action_0, Contants.action_3,
                Contants.assi_1, Contants.cruise_1, Contants.serialise};
        for (byte[] frame : frames) {
            byte sum = 0;
            // frame[1] is the frame's length. The byte at index length - 1 is the sum of every
            // byte before it, and byte addition wraps modulo 256.
            for (int i = 0; i < frame[1] - 1; i++) {
                sum += frame[i];
            }
            assertEquals(CommonUtils.bytesToHexString(frame), sum, frame[frame[1] - 1]);
        }
    }

    @Test
    public void resetPsw_framesOldAndNewWithAWrappingSum() {
        byte[] nines = {9, 9, 9, 9, 0, 0};
        byte[] frame = Contants.reset_psw(nines, new byte[]{1, 2, 3, 4, 0, 0});
        // Length 0x10 is 16. The sum is 0xa5 + 0x10 + 0x06 + 36 + 10 = 233 = 0xe9.
        assertEquals("a51006090909090000010203040000e9", CommonUtils.bytesToHexString(frame));
        // With nines in both places the sum is 165 + 16 + 6 + 36 + 36 = 259, which wraps to 0x03
        // at index 15.
        assertEquals(0x03, Contants.reset_psw(nines, nines)[15]);
    }
}
