/*
 * Wraps Android SharedPreferences to keep login state, user profile fields, app flags, a search
 * history string, a device id, a stored location and an int status across app restarts. Each
 * instance method reads or writes the default preferences of the Context given to the constructor
 * and commits every change synchronously. The static putString and getString use a separate named
 * file instead, so a key written one way is not seen the other way. The login password is salted
 * and hashed with PBKDF2 before saving, and checkUserLoginPwd re-hashes a candidate with the
 * stored salt to compare.
 */
package com.norridor.doupreeducation.EduUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class CommonPreferences {
    /**
     * Name of the file used only by the static helpers; instance methods use the default
     * preferences file.
     */
    public static String PREFERENCE_NAME = "zdwc_Pref_Common";
    private SharedPreferences sharePrefs = null;
    private Context mContext = null;

    @SuppressWarnings("static-access")
    public CommonPreferences(Context context) {
        // With a null context sharePrefs stays null and every instance method then throws
        // NullPointerException, so a non-null Context is required.
        if (null != context) {
            mContext = context;
            sharePrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * 第一次登录
     */
    public void setFirstLogin(boolean isFirstTag) {
        // commit writes on the calling thread and returns whether it succeeded; that result is
        // ignored here and in every instance setter below.
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putBoolean("IS_FIRST_LOGIN", isFirstTag);
        editorSharePrefs.commit();
    }

    public boolean getFistLoginTag() {
        // Defaults to true, so a fresh install counts as a first login until setFirstLogin(false)
        // is called.
        return sharePrefs.getBoolean("IS_FIRST_LOGIN", true);
    }

    /**
     * 是否同意协议
     */
    public void setIsAgreement(boolean isTag) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putBoolean("IS_AGREE", isTag);
        editorSharePrefs.commit();
    }

    public boolean getIsAgreement() {
        return sharePrefs.getBoolean("IS_AGREE", false);
    }

    /**
     * 记住密码
     */
    public void setRememberPassword(boolean isTag) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putBoolean("IS_REMEMBER_PASSWORD", isTag);
        editorSharePrefs.commit();
    }

    public boolean getRememberPasswordTag() {
        // Defaults to true, unlike the agreement and VIP flags, which default to false.
        return sharePrefs.getBoolean("IS_REMEMBER_PASSWORD", true);
    }

    /**
     * 是否vip
     */
    public void setVip(boolean isVip) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putBoolean("ISVIP", isVip);
        editorSharePrefs.commit();
    }

    public boolean getVip() {
        return sharePrefs.getBoolean("ISVIP", false);
    }

    /**
     * 保存登录信息
     */
    public void saveUserLoginInfo(String userId, String userType, String loginName,
                                  String loginPwd, String realName, String deptId,
                                  String header, String parentDeptName) {
        // All fields go into one editor and one commit, so they are saved together; the password
        // is replaced by a salted hash in the form salt:hash.
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putBoolean("IS_LOGIN", true);
        editorSharePrefs.putString("USER_ID", userId);
        editorSharePrefs.putString("USER_TYPE", userType);

        editorSharePrefs.putString("USER_LOGIN_NAME", loginName);
        editorSharePrefs.putString("USER_LOGIN_PWD", hashLoginPwd(loginPwd));
        editorSharePrefs.putString("USER_REAL_NAME", realName);
        editorSharePrefs.putString("USER_DEPARTMENT_ID", deptId);
        editorSharePrefs.putString("USER_ICON", header);
        editorSharePrefs.putString("HIGHER_NAME", parentDeptName);

        editorSharePrefs.commit();
    }

    public void saveUserId(String info) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putString("USER_ID", info);
        editorSharePrefs.commit();
    }

    public void saveUserLoginName(String info) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putString("USER_LOGIN_NAME", info);
        editorSharePrefs.commit();
    }

    public void saveUserLoginPwd(String info) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        // Each call picks a fresh random salt, so saving the same password twice stores different
        // strings; compare with checkUserLoginPwd, not with equals on the stored value.
        editorSharePrefs.putString("USER_LOGIN_PWD", hashLoginPwd(info));
        editorSharePrefs.commit();
    }

    public void saveUserRealName(String info) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putString("USER_REAL_NAME", info);
        editorSharePrefs.commit();
    }

    public void saveUserIdentityCode(String info) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putString("USER_IDENTITY_CODE", info);
        editorSharePrefs.commit();
    }

    public void saveNickName(String info) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putString("USER_NICK", info);
        editorSharePrefs.commit();
    }

    public void saveUserHeaderImg(String info) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putString("USER_ICON", info);
        editorSharePrefs.commit();
    }

    public void saveMobile(String info) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putString("USER_MOBILES", info);
        editorSharePrefs.commit();
    }

    public void saveUserAddress(String info) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putString("USER_ADDRESS", info);
        editorSharePrefs.commit();
    }

    /**
     * 退出登录
     */
    public void userLogoutApp() {
        // Clears only the login flag, user id and type and removes the password hash; login name,
        // real name, department, icon and other profile keys stay stored.
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();

        editorSharePrefs.putBoolean("IS_LOGIN", false);
        editorSharePrefs.putString("USER_ID", "");
        editorSharePrefs.putString("USER_TYPE", "");
        editorSharePrefs.remove("USER_LOGIN_PWD");

        editorSharePrefs.commit();
    }

    public boolean getIsLoginTag() {
        return sharePrefs.getBoolean("IS_LOGIN", false);
    }

    public String getUserId() {
        return sharePrefs.getString("USER_ID", "");
    }

    public String getUserLoginName() {
        return sharePrefs.getString("USER_LOGIN_NAME", "");
    }

    public String getUserLoginPwd() {
        // Returns the stored salt:hash string, or empty if none, not the password itself.
        return sharePrefs.getString("USER_LOGIN_PWD", "");
    }

    /**
     * 密码不存明文: 存 "盐:PBKDF2 摘要" (HmacSHA1, minSdk 21 上就有), 用这里核对输入的密码
     */
    public boolean checkUserLoginPwd(String pwd) {
        String stored = getUserLoginPwd();
        // With nothing stored indexOf gives -1, and a value starting with a colon gives 0, so both
        // fail the split > 0 test and return false without hashing.
        int split = stored.indexOf(':');
        // The salt is the Base64 text before the first colon; hashing the candidate with it
        // rebuilds a whole salt:hash string, which matches only if the derived key matches too.
        return split > 0 && stored.equals(hashLoginPwd(pwd, Base64.decode(stored.substring(0, split), Base64.NO_WRAP)));
    }

    private static String hashLoginPwd(String pwd) {
        // 16 random bytes from SecureRandom; Base64 without wrapping turns them into 24
        // characters, the part before the colon.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return hashLoginPwd(pwd, salt);
    }

    private static String hashLoginPwd(String pwd, byte[] salt) {
        try {
            // 10000 iterations and a 256-bit key length give a 32-byte hash, 44 Base64 characters,
            // so a stored value is 24 + 1 + 44 = 69 characters. pwd must be non-null because
            // toCharArray is called on it.
            PBEKeySpec spec = new PBEKeySpec(pwd.toCharArray(), salt, 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked security exceptions, such as the algorithm being unavailable, become an
            // unchecked IllegalStateException, so the save and check methods declare no checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    public String getUserRealName() {
        return sharePrefs.getString("USER_REAL_NAME", "");
    }

    public String getUserIdentityCode() {
        return sharePrefs.getString("USER_IDENTITY_CODE", "");
    }

    public String getUserSchoolId() {
        // Reads the key that saveUserLoginInfo fills from its deptId argument.
        return sharePrefs.getString("USER_DEPARTMENT_ID", "");
    }

    public String getHigherName() {
        return sharePrefs.getString("HIGHER_NAME", "");
    }

    public String getUserHeaderImg() {
        return sharePrefs.getString("USER_ICON", "");
    }

    public String getUserNickName() {
        return sharePrefs.getString("USER_NICK", "");
    }

    public String getMobile() {
        return sharePrefs.getString("USER_MOBILES", "");
    }

    public String getUserAddress() {
        return sharePrefs.getString("USER_ADDRESS", "");
    }

    public String getUserRank() {
        return sharePrefs.getString("USER_RANK", "");
    }

    /**
     * 保存用户类型
     */
    public void saveUserType(String sValue) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putString("USER_TYPE", sValue);
        editorSharePrefs.commit();
    }

    public String getUserType() {
        return sharePrefs.getString("USER_TYPE", "");
    }

    /**
     * 保存本地搜索记录
     */
    public void saveHistorySearchTextInfo(String sValue) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putString("SEARCH_TEXT_HISTORY", sValue);
        editorSharePrefs.commit();
    }

    public String getHistorySearchTextInfo() {
        return sharePrefs.getString("SEARCH_TEXT_HISTORY", "");
    }


    public void saveAndroidDeviceId(String deviceId) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putString("DEVICE_ID", deviceId);
        editorSharePrefs.commit();
    }

    public String getAndroidDeviceId() {
        return sharePrefs.getString("DEVICE_ID", "");
    }

    /**
     * other device login  异地登录
     */
    public void saveIsOtherDeviceLogin(boolean isTag) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putBoolean("IS_OTHER_LOGIN", isTag);
        editorSharePrefs.commit();
    }

    public boolean getIsOtherDeviceLogin() {
        return sharePrefs.getBoolean("IS_OTHER_LOGIN", false);
    }

    /**
     * Alert 设置自后台
     */
    public void isAlertSetBackGround(boolean isTag) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putBoolean("SET_BACK_GROUND", isTag);
        editorSharePrefs.commit();
    }

    public boolean getIsAlertSetBackGround() {
        return sharePrefs.getBoolean("SET_BACK_GROUND", false);
    }

    /**
     * add JPush status  极光推送 请求状态
     */
    public void saveAddJiGuangStatus(int addStatus) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        editorSharePrefs.putInt("JIGUANGSTATUS", addStatus);
        editorSharePrefs.commit();
    }

    public int requestAddJiGuangStatus() {
        // Returns 0 when no status has been saved.
        return sharePrefs.getInt("JIGUANGSTATUS", 0);
    }

    /**
     * 存储位置信息
     */
    public void saveMapLocation(String longitude, String latitude) {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        // Coordinates are kept as strings and parsed only on read.
        editorSharePrefs.putBoolean("MAP_LOCATION", true);
        editorSharePrefs.putString("MAP_LONGITUDE", longitude);
        editorSharePrefs.putString("MAP_LATITUDE", latitude);
        editorSharePrefs.commit();
    }

    public boolean getLocationTag() {
        return sharePrefs.getBoolean("MAP_LOCATION", false);
    }

    public double getMapLongitude() {
        // Parsed with Double.parseDouble; until saveMapLocation or clearMapLocation has run, the
        // empty default cannot be parsed and NumberFormatException is thrown.
        return Double.parseDouble(sharePrefs.getString("MAP_LONGITUDE", ""));
    }

    public double getMapLatitude() {
        return Double.parseDouble(sharePrefs.getString("MAP_LATITUDE", ""));
    }

    public void clearMapLocation() {
        SharedPreferences.Editor editorSharePrefs = sharePrefs.edit();
        // Resets the flag to false but stores "0" for both coordinates, so the getters then return
        // 0.0.
        editorSharePrefs.putBoolean("MAP_LOCATION", false);
        editorSharePrefs.putString("MAP_LONGITUDE", "0");
        editorSharePrefs.putString("MAP_LATITUDE", "0");
        editorSharePrefs.commit();
    }

    public static boolean putString(Context context, String key, String value) {
        // Uses the PREFERENCE_NAME file in private mode and returns the result of commit, true
        // when the write succeeded.
        SharedPreferences.Editor mNewEditorSharePrefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        mNewEditorSharePrefs.putString(key, value);
        return mNewEditorSharePrefs.commit();
    }

    public static String getString(Context context, String key) {
        // Passes null as the default, so a missing key yields null rather than the empty string
        // the instance getters use.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

}
