/*
 * Keeps one process-wide wrapper around the private SharedPreferences file named by
 * PREFERENCE_NAME, storing an access token, a user-info string and a boolean flag. init must run
 * once with a Context before getInstance, which otherwise throws; later init calls keep the first
 * instance. The preferences object and a single editor live in static fields shared by every
 * setter, and each setter commits synchronously.
 */
package cn.evlevo.ble.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    private static PreferenceManager mPreferencemManager;
    private static SharedPreferences.Editor editor;

    /**初始化**/
    private static SharedPreferences mSharedPreferences;
    public static final String PREFERENCE_NAME = "saveInfo";
    /** Keys **/
    private static String SHARED_KEY_CURRENTUSER_USERACCESSTOKEN = "SHARED_KEY_CURRENTUSER_USERACCESSTOKEN";

    private static String SHARED_KEY_W_USERINFO = "SHARED_KEY_W_USERINFO";

    private static String SHARED_KEY_KM = "SHARED_KEY_KM";

    /**
     * Assigns the static fields, so they are filled only through init.
     */
    private PreferenceManager(Context cxt) {
        mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * Synchronized so that two threads calling at once still create a single instance.
     */
    public static synchronized void init(Context cxt) {
        if (mPreferencemManager == null) {
            mPreferencemManager = new PreferenceManager(cxt);
        }
    }

    public synchronized static PreferenceManager getInstance() {
        if (mPreferencemManager == null) {
            throw new RuntimeException("please init first!");
        }

        return mPreferencemManager;
    }


    /** 清除数据
     */
    public void clearAllCacheMessgae() {
        // Clears every key in the file, not only the three keys this class defines.
        editor.clear();
        editor.commit();
    }



    //用户登录的AccessToken
    public void setCurrentUserAccessToken(String accessToken) {
        editor.putString(SHARED_KEY_CURRENTUSER_USERACCESSTOKEN, accessToken);
        editor.commit();
    }

    public String getCurrentUserAccessToken() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_USERACCESSTOKEN, null);
    }


    //个人信息
    public void setWUserInfo(String data) {
        editor.putString(SHARED_KEY_W_USERINFO, data);
        editor.commit();
    }
    public String getWUserInfo() {
        return mSharedPreferences.getString(SHARED_KEY_W_USERINFO, null);
    }

    public void setKm(boolean is) {
        editor.putBoolean(SHARED_KEY_KM, is);
        editor.commit();
    }
    public boolean getKm() {
        // Returns true until setKm stores a value, whereas the string getters return null when
        // nothing is saved.
        return mSharedPreferences.getBoolean(SHARED_KEY_KM,true);
    }

}
