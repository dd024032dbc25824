/*
 * Persists login, per-user and app-wide values in two stores. Android SharedPreferences files are
 * named by the mutable static fields. Tray's AppPreferences holds the token, the push counters and
 * the playback restore data under fixed keys. setUserID rewrites the login and search file names
 * with the user ID, so later login-scoped and search reads and writes in this process go to that
 * user's files. Until it runs they use the unsuffixed defaults, because the saved ID is not
 * reapplied at startup. SharedPreferences writes use commit(), which blocks until the data is
 * written.
 */
package com.mivilia.training.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivilia.training.provider.model.StudyContentResult;
import com.mivilia.training.provider.model.UserInfoResult;

import net.grandcentrix.tray.AppPreferences;

public class SharePreferenceUtils
{
    /**
     * 用户名
     */
    public static final String C_sShare_Login_UserName = "Login_Username";

    /**
     * 用户登陆密码
     */
    public static final String C_sShare_Login_Password = "Login_Password";

    /**
     * 用户是否已登出
     */
    public static final String C_sShare_Login_IsLogout = "Login_IsLogout";

    /**
     * 首次登录标记
     */
    public static final String C_sShare_Login_isFirst = "Login_IsFirst";

    /**
     * 连续登陆时间
     */
    public static final String C_sShare_Login_Timeout = "Login_Timeout";

    /**
     * 用户名包含的组信息
     */
    public static final String C_sShare_ChartGroup_Name = "ChartGroup_Name";

    /**
     * 手势锁
     */
    public static final String C_sShare_Login_GestureLock = "Login_GestureLock";

    /**
     * 安全手势锁
     */
    public static final String C_sShare_Login_SafeLock = "Login_SafeLock";

    public static final String C_sShare_Login_Token = "Login_Token";

    /**
     * This file holds only the current user ID and is never renamed, so getUserID works before any
     * user is known.
     */
    public static String C_sShare_User_Mode = "Share_User";
    public static final String C_sShare_User_ID = "Share_User_ID";

    /**
     * Non-final because setUserID appends the user ID. For example, ID "42" makes every
     * login-scoped method below use the file "Share_Login42".
     */
    public static String C_sShare_Login_model = "Share_Login";

    /**
     * 保存用户登陆类型
     */
    public static final String C_sShare_Login_Type = "Login_Type";
    /**
     * 密码登陆
     */
    public static final int Login_Type_Password = 0;

    /**
     * 手势锁登陆
     */
    public static final int Login_Type_GestureLock = 1;

    /**
     * 安全手势锁登陆
     */
    public static final int Login_Type_SafeLock = 2;

    /**
     * 指纹登陆
     */
    public static final int Login_Type_FingerPrint = 3;

    /**
     * The three static names are rewritten before the ID is saved. The search prefix becomes
     * "Search_Use" plus the ID, for example "Search_Use42", which differs from its "Search_User"
     * default.
     */
    public static void setUserID(Context context, String sUserID)
    {
        C_sShare_Login_model = "Share_Login" + sUserID;
        C_sShare_Search_Mode = "Search_Use" + sUserID;
        C_sShare_Restore_Mode = "Restore_User" + sUserID;
        SharedPreferences sp = context.getSharedPreferences(C_sShare_User_Mode,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(C_sShare_User_ID, sUserID);
        edit.commit();
    }

    public static String getUserID(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(C_sShare_User_Mode,
                Context.MODE_PRIVATE);
        // Returns "" when no user was saved. Reading the ID does not switch the login or search
        // file names.
        return sp.getString(C_sShare_User_ID, "");
    }

    /**
     * The login type is stored as a string, so callers must convert the Login_Type_* ints, for
     * example "3" for fingerprint. getLoginType returns "" when it was never set.
     */
    public static void setLoginType(Context context, String sLoginType)
    {
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(C_sShare_Login_Type, sLoginType);
        edit.commit();
    }

    public static String getLoginType(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);
        return sp.getString(C_sShare_Login_Type, "");
    }
    /**
     * 保存登录过期标记及密码
     */
    public static void setLogoutFlag(Context context, boolean isLogout)
    {
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Logging out also blanks the saved password in the same commit, so getLoginEntity then
        // returns an empty password. Passing false leaves the password unchanged.
        if(isLogout){
            edit.putString(C_sShare_Login_Password,"");
        }
        edit.putBoolean(C_sShare_Login_IsLogout, isLogout);
        edit.commit();
    }

    /**
     * @return 返回登录标记
     */
    public static boolean isLogoutFlag(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);

        return sp.getBoolean(C_sShare_Login_IsLogout, false);
    }

    /**
     * 是否是首次登录
     */
    public static void setIsFirstLogin(Context context, boolean isFirst)
    {
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        edit.putBoolean(C_sShare_Login_isFirst, isFirst);
        edit.commit();
    }

    public static boolean getIsFirstLogin(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);
        // Defaults to true, so a user whose file has no entry counts as logging in for the first
        // time.
        return sp.getBoolean(C_sShare_Login_isFirst, true);
    }

    /**
     * 保存登陆时间
     */
    public static void setLoginTimeout(Context context, long value)
    {
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(C_sShare_Login_Timeout, value);
        edit.commit();
    }

    public static long getLoginTimeout(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);
        // Returns 0 when no time was ever saved for the current user file.
        return sp.getLong(C_sShare_Login_Timeout, 0);
    }

    /**
     * 保存当前用户包含的组信息
     */
    public static void setChartGroupNames(Context context, String pNames)
    {
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(C_sShare_ChartGroup_Name, pNames);
        edit.commit();
    }

    public static String getChartGroupNames(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);
        return sp.getString(C_sShare_ChartGroup_Name, "");
    }

    /**
     * 保存用户名密码
     */
    public static void setLoginUsernamePassword(Context context, String pUsername,
                                                String pPassword, String pUserID)
    {
        // setUserID must run first, so that the username and password land in the new user's file
        // and not in the previous user's.
        setUserID(context, pUserID);
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(C_sShare_Login_UserName, pUsername);
        edit.putString(C_sShare_Login_Password, pPassword);
        edit.commit();
    }

    /**
     * 设置手势锁
     */
    public static void setLoginGestureLock(Context context, String sGestureLock)
    {
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(C_sShare_Login_GestureLock, sGestureLock);
        edit.commit();
    }

    /**
     * 设置安全手势锁
     */
    public static void setLoginSafeLock(Context context, String sGestureLock)
    {
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(C_sShare_Login_SafeLock, sGestureLock);
        edit.commit();
    }

    public static String getLoginSafeLock(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);
        // Returns "" when no safe lock was set for the current user file.
        return sp.getString(C_sShare_Login_SafeLock, "");
    }

    /**
     * 获取用户信息
     */
    public static LoginEntity getLoginEntity(Context context)
    {
        // Missing keys give "" rather than null. The safe lock is not part of this entity.
        LoginEntity loginEntity = new LoginEntity();

        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);

        loginEntity.setUsername(sp.getString(C_sShare_Login_UserName, ""));
        loginEntity.setPassword(sp.getString(C_sShare_Login_Password, ""));
        loginEntity.setGestureLock(sp.getString(C_sShare_Login_GestureLock, ""));

        return loginEntity;
    }

    /**
     * The token lives in AppPreferences under a fixed key, so it is shared by all users and does
     * not depend on setUserID. A null context is ignored.
     */
    public static void setLoginToken(Context context, String pToken){
        if(context == null){
            return;
        }
        AppPreferences app = new AppPreferences(context);
        app.put(C_sShare_Login_Token, pToken);
    }

    public static String getLoginToken(Context context){
        if(context == null){
            return "";
        }
        AppPreferences app = new AppPreferences(context);
        return app.getString(C_sShare_Login_Token, "");
    }

    /**
     * The four push counters are app-wide AppPreferences keys. Each setter does nothing for a null
     * context, and each getter returns 0 for a null context or a missing key.
     */
    public static final String C_sShare_Push_FlowCount = "C_sShare_Push_FlowCount";
    public static final String C_sShare_Push_ExamCount = "C_sShare_Push_ExamCount";
    public static final String C_sShare_Push_NotifyCount = "C_sShare_Push_NotifyCount";
    public static final String C_sShare_Push_MsgCount = "C_sShare_Push_MsgCount";
    public static void setPushFlowCount(Context context, int count){
        if(context == null){
            return;
        }
        AppPreferences app = new AppPreferences(context);
        app.put(C_sShare_Push_FlowCount, count);
    }
    public static void setPushExamCount(Context context, int count){
        if(context == null){
            return;
        }
        AppPreferences app = new AppPreferences(context);
        app.put(C_sShare_Push_ExamCount, count);
    }
    public static void setPushNotifyCount(Context context, int count){
        if(context == null){
            return;
        }
        AppPreferences app = new AppPreferences(context);
        app.put(C_sShare_Push_NotifyCount, count);
    }
    public static void setPushMsgCount(Context context, int count){
        if(context == null){
            return;
        }
        AppPreferences app = new AppPreferences(context);
        app.put(C_sShare_Push_MsgCount, count);
    }

    public static int getPushFlowCount(Context context){
        if(context == null){
            return 0;
        }
        AppPreferences app = new AppPreferences(context);
        return app.getInt(C_sShare_Push_FlowCount,0);
    }

    public static int getPushExamCount(Context context){
        if(context == null){
            return 0;
        }
        AppPreferences app = new AppPreferences(context);
        return app.getInt(C_sShare_Push_ExamCount,0);
    }

    public static int getPushNotifyCount(Context context){
        if(context == null){
            return 0;
        }
        AppPreferences app = new AppPreferences(context);
        return app.getInt(C_sShare_Push_NotifyCount,0);
    }

    public static int getPushMsgCount(Context context){
        if(context == null){
            return 0;
        }
        AppPreferences app = new AppPreferences(context);
        return app.getInt(C_sShare_Push_MsgCount,0);
    }


    /**
     * Plain holder of the username, password and gesture lock read back by getLoginEntity.
     */
    public static class LoginEntity
    {
        private String username;
        private String password;
        private String gestureLock;

        public String getUsername()
        {
            return username;
        }

        public void setUsername(String username)
        {
            this.username = username;
        }

        public String getPassword()
        {
            return password;
        }

        public void setPassword(String password)
        {
            this.password = password;
        }

        public String getGestureLock()
        {
            return gestureLock;
        }

        public void setGestureLock(String gestureLock)
        {
            this.gestureLock = gestureLock;
        }


    }

    public static final String C_sShare_User_UserInfo = "Share_User_UserInfo";
    public static void setUserInfo(Context context, UserInfoResult pInfo){
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Stored as a JSON string produced by Convert in the current user's login file.
        edit.putString(C_sShare_User_UserInfo, Convert.toJson(pInfo));
        edit.commit();
    }

    public static UserInfoResult getUserInfo(Context context){
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Login_model,
                Context.MODE_PRIVATE);
        String json = sp.getString(C_sShare_User_UserInfo,"");
        return Convert.fromJson(json, UserInfoResult.class);
    }

    /**
     * Non-final: setUserID replaces it with a per-user name, so each user's search history is kept
     * apart.
     */
    public static String C_sShare_Search_Mode = "Search_User";

    public static final String C_sShare_Search_Recently = "Search_Recently";
    public static final String C_sShare_Search_Mode_Home = "Search_Home";
    public static final String C_sShare_Search_Mode_Study = "Search_Study";
    public static final String C_sShare_Search_Mode_News = "Search_News";
    public static final String C_sShare_Search_Mode_Message= "Search_Message";
    /**
     * Each module's history is one '#'-joined string. split drops trailing empty pieces, so "b##"
     * reads back as ["b"]. A stored "" still yields [""], so the array is never empty.
     */
    public static String[] getSearchRecently(Context context, String pModule){
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Search_Mode,
                Context.MODE_PRIVATE);
        return sp.getString(C_sShare_Search_Recently + pModule, "").split("#");
    }

    /**
     * The new entry goes first, followed by the old entries minus any equal to it. The loop stops
     * at index 9, so at most ten entries are kept. Example: the history "a#b#" plus a new "b"
     * gives "b#a#". On an empty history, "b" gives "b##", which reads back as ["b"]. Because '#'
     * is the separator, a query that contains '#' comes back as several entries.
     */
    public static void setSearchRecently(Context context, String pHistory, String pModule){
        StringBuilder sb = new StringBuilder();
        sb.append(pHistory + "#");
        if(context == null){
            return;
        }
        String[] recently = getSearchRecently(context, pModule);
        if(recently != null && recently.length > 0){
            for(int index = 0;index < recently.length;index ++){
                if(index >= 9){
                    break;
                }
                if(!recently[index].equals(pHistory)) {
                    sb.append(recently[index] + "#");
                }
            }
        }
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Search_Mode,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(C_sShare_Search_Recently + pModule, sb.toString());
        edit.commit();
    }

    public static void cleanSearchRecently(Context context, String pModule){
        SharedPreferences sp = context.getSharedPreferences(C_sShare_Search_Mode,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The value is blanked rather than removed, so the next read returns [""].
        edit.putString(C_sShare_Search_Recently + pModule, "");
        edit.commit();
    }

    /**
     * setUserID rewrites this name per user, but the restore methods below use AppPreferences with
     * fixed keys. Restore data is therefore one shared slot for all users.
     */
    public static String C_sShare_Restore_Mode = "Restore_User";

    public static final String C_sShare_Restore_Type = "Restore_Type";
    public static final String C_sShare_Restore_Study = "Restore_Study";
    public static final String C_sShare_Restore_Media = "Restore_Media";

    public static void setRestore(Context context, int type, StudyContentResult.StudyContent study,
                                  long position, long duration){
        if(context == null){
            return;
        }
        AppPreferences app = new AppPreferences(context);
        app.put(C_sShare_Restore_Type, type);
        app.put(C_sShare_Restore_Study, Convert.toJson(study));
        // Media progress is stored as "position#duration", for example "15000#60000".
        // getRestoreMedia returns this raw string for the caller to split.
        app.put(C_sShare_Restore_Media, position + "#" + duration);
    }

    public static int getRestoreType(Context context){
        if(context == null){
            return 0;
        }
        AppPreferences app = new AppPreferences(context);
        // Returns 0 for a null context or when nothing has been saved.
        return app.getInt(C_sShare_Restore_Type, 0);
    }

    public static StudyContentResult.StudyContent getRestoreStudy(Context context){
        AppPreferences app = new AppPreferences(context);
        String studyS = app.getString(C_sShare_Restore_Study, "");
        return Convert.fromJson(studyS, StudyContentResult.StudyContent.class);
    }

    public static String getRestoreMedia(Context context){
        if(context == null){
            return "";
        }
        AppPreferences app = new AppPreferences(context);
        return app.getString(C_sShare_Restore_Media, "");
    }
}
