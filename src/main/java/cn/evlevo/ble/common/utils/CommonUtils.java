/*
 * Gathers static helpers for object conversion through JSON, string checks, root shell commands,
 * asset sound playback, file URIs and keyboard hiding, plus the byte and hex conversions that
 * parseStatus chains together. parseStatus takes a hex status string and cuts fixed character
 * ranges from it. It turns each range into bytes with hexStringToBytes, then reads numbers with
 * byteToInt or byteArrayToInt and bit flags with byteToBinaryString. Every two-byte number is read
 * high byte first.
 */
package cn.evlevo.ble.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import cn.evlevo.ble.model.CurrStatus;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 常用小工具
 */
public class CommonUtils {

    /**
     * model转换
     *
     * @param from
     * @param to   转换后对象的Class
     * @param <A>  转换前对象类型
     * @param <B>  转换后对象类型
     * @return
     */
    public static <A, B> B modelA2B(A from, Class<B> to) {

        // Serializes from to JSON and parses that JSON as the target class, so fields carry over
        // only where JSON names match; any exception returns null.
        try {
            Gson mGson = new Gson();
            return mGson.fromJson(mGson.toJson(from), to);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNum(String str) {
        // The star allows zero digits, so an empty string returns true; any non-digit, including a
        // sign or a decimal point, makes it return false.
        Pattern pattern = Pattern.compile("[0-9]*"); // 正则表达式
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }


    /**
     * 关闭状态栏
     */
    public static void closeBar() {
        // Copies the current environment into NAME=value strings so the root shell sees the same
        // variables, runs the command through su and blocks until it exits; every exception,
        // including su not being found, is swallowed.
        try {
            List<String> params = new ArrayList<String>();
            Map<String, String> map = System.getenv();
            Iterator iterator = map.keySet().iterator();

            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                params.add(name + "=" + map.get(name));
            }

            String[] params1 = params.toArray(new String[0]);

            Process startProcess = Runtime.getRuntime().exec(new String[]{"su", "-c", "LD_LIBRARY_PATH=/vendor/lib:/system/lib service call activity 42 s16 com.android.systemui"}, params1);
            startProcess.waitFor();

        } catch (Exception e) {

        }
    }

    /**
     * 显示状态栏
     */
    public static void showBar() {
        // Uses the same environment copy and blocking su call as closeBar, with a different
        // command; failures are silent.
        try {
            List<String> params = new ArrayList<String>();
            Map<String, String> map = System.getenv();
            Iterator iterator = map.keySet().iterator();

            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                params.add(name + "=" + map.get(name));
            }

            String[] params1 = params.toArray(new String[0]);

            Process startProcess = Runtime.getRuntime().exec(new String[]{"su", "-c", "LD_LIBRARY_PATH=/vendor/lib:/system/lib am startservice -n com.android.systemui/.SystemUIService"}, params1);
            startProcess.waitFor();

        } catch (Exception e) {

        }
    }


    /**
     * Reads to end of stream in 1024-byte chunks and decodes with the platform default charset.
     * The input stream is closed whether reading succeeds or fails.
     */
    public static String readStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } finally {
            is.close();
        }
        String result = baos.toString();
        baos.close();
        return result;
    }


    /**
     * 只截取字符串内的数字
     */
    public static String getIntegerString(String str) {
        // Removes every character that is not 0 to 9, so "a1-b2" gives "12" and text with no
        // digits gives an empty string.
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }


    /**
     * Plays the asset error2.wav at full volume; any error is ignored. The descriptor is closed
     * once the player has it, and the player is released when it has played.
     */
    public static void playMusic(Context context) {
        try {
            //用AssetManager 在Assets文件夹中获取打开指定文件的AssetFileDescriptor对象
            AssetFileDescriptor afd = context.getAssets().openFd("error2.wav");
            MediaPlayer mp = new MediaPlayer();
            //使用MediaPlayer加载指定的声音文件。
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.prepare();  //准备声音
            mp.setVolume(1, 1);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();  //播放音乐
        } catch (Exception e) {
        }
    }

    /**
     * （跟适配）获取uri的最新方式
     *
     * @param context
     * @param cameraFile
     * @return
     */
    public static Uri getUriForFile(Context context, File cameraFile) {
        // Both arguments are required; a null one throws NullPointerException at once.
        if (context == null || cameraFile == null) {
            throw new NullPointerException();
        }
        Uri resultUri;
        // From API 24 a content URI comes from FileProvider, whose authority string must match a
        // provider declared in the manifest; older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            resultUri = FileProvider
                    .getUriForFile(context.getApplicationContext(),
                            "cn.evlevo.ble.provider", cameraFile);
        } else {
            resultUri = Uri.fromFile(cameraFile);
        }
        return resultUri;
    }

    /**
     * 检测手机号
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            // Needs exactly 11 digits, the first 1 and the second one of 3, 4, 5, 7 or 8:
            // "13800000000" passes, while "12800000000" and any 10-digit string fail.
            return mobiles.matches("[1][34578]\\d{9}");
        }
    }


    /**
     * 隐藏键盘
     *
     * @param context
     */
    public static void hideInput(Context context) {
        // The context must be an Activity, since it is cast to reach the window token; any other
        // Context type throws ClassCastException.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * @param bytes 字节数组
     * @return 16进制字符串
     */
    public static String bytesToHexString(byte[] bytes) {
        // Each byte is masked to 0 to 255 and padded to two lowercase hex digits, so {0x0A, (byte)
        // 0xFF} gives "0aff"; null or empty input returns null rather than an empty string.
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * @param hexString 16进制字符串，hex不是以0x形式
     * @return 字节数组
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing lets lowercase digits match charToByte's table; the output has length/2
        // bytes, so for "a5f" the trailing "f" is dropped and the result is {(byte) 0xA5}.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    public static byte charToByte(char c) {
        // Returns -1 for a character outside 0-9 and A-F, and no exception is raised.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 字节转二进制数
     *
     * @param b
     * @return
     */
    public static String byteToBinaryString(byte b) {
        // Adding 0x100 forces a ninth bit so leading zeros survive, and substring(1) removes it: 5
        // becomes "100000101" and then "00000101", always eight characters with the highest bit
        // first.
        return Integer.toBinaryString((b & 0xFF) + 0x100).substring(1);
    }

    /**
     * byte[]转int
     *
     * @param bytes
     * @return
     */
    public static int byteArrayToInt(byte[] bytes) {
        // Reads only bytes[0] and bytes[1] as an unsigned 16-bit value, high byte first, so {0x01,
        // 0x2C} gives 256 + 44 = 300; further bytes are ignored and fewer than two throw an index
        // exception.
        int value = 0;
        for (int i = 0; i < 2; i++) {
            int shift = (2 - 1 - i) * 8;
            value += (bytes[i] & 0x000000FF) << shift;//往高位游
        }
        return value;
    }

    public static byte intToByte(int i) {
        return (byte) (i & 0xFF);
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /**
     * 将int转为长度为2的byte数组
     *
     * @param length
     * @return
     */
    public static byte[] intToByteArray(int length) {
        // Keeps only the low 16 bits, high byte first: 300 gives {0x01, 0x2C}, and 65836 gives the
        // same because bit 16 is lost.
        byte[] result = new byte[2];
        result[0] = (byte) ((length >> 8) & 0xFF);
        result[1] = (byte) (length & 0xFF);
        return result;
    }


    /**
     * Expects at least 28 hex characters, ignores the first 6, and uses two characters per byte.
     * Speed, total and current distance are divided by 10, so "012C" at characters 8 to 12 gives
     * 300 and a speed of 30.0. The flag string lists bit 7 first, so the lock flag is the highest
     * bit.
     */
    public static CurrStatus parseStatus(String hex) {
        CurrStatus currStatus = new CurrStatus();
        //电池
        currStatus.setBattery(CommonUtils.byteToInt(CommonUtils.hexStringToBytes(hex.substring(6, 8))[0]));
        //速度
        currStatus.setSpeed((float) CommonUtils.byteArrayToInt(CommonUtils.hexStringToBytes(hex.substring(8, 12))) / 10);
        //总里程
        currStatus.setTotalway((double) CommonUtils.byteArrayToInt(CommonUtils.hexStringToBytes(hex.substring(12, 16))) / 10);
        //当前里程
        currStatus.setCurrway((double) CommonUtils.byteArrayToInt(CommonUtils.hexStringToBytes(hex.substring(16, 20))) / 10);
        //骑行时间
        currStatus.setRidetime(CommonUtils.byteArrayToInt(CommonUtils.hexStringToBytes(hex.substring(20, 24))));
        //标志位
        String flag = CommonUtils.byteToBinaryString(CommonUtils.hexStringToBytes(hex.substring(24, 26))[0]);

        //锁车
        currStatus.setLock(Integer.parseInt(flag.substring(0, 1)));
        //充电
        currStatus.setCharge(Integer.parseInt(flag.substring(1, 2)));
        //灯
        currStatus.setLonoff(Integer.parseInt(flag.substring(2, 3)));
        //灯是否自动
        currStatus.setLauto(Integer.parseInt(flag.substring(3, 4)));
        //当前模式
        currStatus.setMode(Integer.parseInt(flag.substring(4, 5)));
        //巡航
        currStatus.setXh(Integer.parseInt(flag.substring(5, 6)));
        //等级（两位二进制位按十进制解析）
        if (Integer.parseInt(flag.substring(6, 8)) == 0) {
            // The two lowest bits arrive as "00", "01", "10" or "11", read as 0, 1, 10 or 11 and
            // mapped to levels 0 to 3; "10" gives level 2, and no other value can occur.
            currStatus.setLevel(0);
        } else if (Integer.parseInt(flag.substring(6, 8)) == 1) {
            currStatus.setLevel(1);
        } else if (Integer.parseInt(flag.substring(6, 8)) == 10) {
            currStatus.setLevel(2);
        } else if (Integer.parseInt(flag.substring(6, 8)) == 11) {
            currStatus.setLevel(3);
        }
        //异常
        String err = CommonUtils.byteToBinaryString(CommonUtils.hexStringToBytes(hex.substring(26, 28))[0]);
        // Starting empty means no set error bit leaves an empty string; the else-if chain keeps
        // only the first set bit counting from the highest, so with bits 7 and 0 both set only the
        // first message is stored.
        currStatus.setErr("");
        if (err.substring(0, 1).equals("1")) currStatus.setErr("其它故障");
        else if (err.substring(1, 2).equals("1")) currStatus.setErr("断电刹把启动");
        else if (err.substring(2, 3).equals("1")) currStatus.setErr("电机缺相故障");
        else if (err.substring(3, 4).equals("1")) currStatus.setErr("欠压保护");
        else if (err.substring(4, 5).equals("1")) currStatus.setErr("控制器故障");
        else if (err.substring(5, 6).equals("1")) currStatus.setErr("转把故障");
        else if (err.substring(6, 7).equals("1")) currStatus.setErr("霍尔故障");
        else if (err.substring(7, 8).equals("1")) currStatus.setErr("与控制器通讯故障");
        return currStatus;
    }

}
