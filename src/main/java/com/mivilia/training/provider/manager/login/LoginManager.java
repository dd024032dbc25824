package com.mivilia.training.provider.manager.login;

import android.content.Context;

import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LoginResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.UnlockResult;
import com.mivilia.training.provider.model.UserInfoResult;

/**
 * Account requests: login, logout, verification code, password reset, user info, and reading and
 * setting the unlock mode. Every method returns void and delivers its parsed LzyResponse through
 * the callback. resetPassword takes the email together with the code requested by getVerifyCode.
 * setUnlockMode takes one flag per unlock method, plus the secure number and the pattern as text.
 */
public interface LoginManager {
	/**
	 * 登录
	 * 
	 * @param context
	 * @param name
	 *            用户名
	 * @param password
	 *            密码
	 */
	public void login(Context context, String name, String password,
			ResponseCallBack<LzyResponse<LoginResult>> callBack);
	/**
	 * 退出
	 * 
	 * @param context
	 */
	public void logout(Context context,
			ResponseCallBack<LzyResponse<Object>> callBack);
	/**
	 * 获取验证码
	 * 
	 * @param context
	 * @param email 邮箱地址
	 */
	public void getVerifyCode(Context context, String email,
			ResponseCallBack<LzyResponse<Object>> callBack);
	/**
	 * 重置密码
	 * 
	 * @param context
	 * @param email 邮箱地址
	 * @param verifyCode 验证码
	 * @param password 新密码 
	 */
	public void resetPassword(Context context, String email, String verifyCode, String password,
			ResponseCallBack<LzyResponse<LoginResult>> callBack);
	/**
	 * 获取用户信息
	 * 
	 * @param context
	 */
	public void getUserInfo(Context context, 
			ResponseCallBack<LzyResponse<UserInfoResult>> callBack);
	/**
	 * 获取解锁方式
	 * 
	 * @param context
	 */
	public void getUnlockMode(Context context, 
			ResponseCallBack<LzyResponse<UnlockResult>> callBack);
	/**
	 * 设置解锁方式
	 * 
	 * @param context
	 * @param havepattern -是否输入图案
	 * @param havetouch -是否触控指纹
	 * @param haveface -是否面部识别
	 * @param havesecure -是否输入安全数字
	 * @param securenum -安全数字
	 * @param patternlock -输入的图案
	 * @param callBack
	 */
	public void setUnlockMode(Context context, boolean havepattern, boolean havetouch, boolean haveface,
			boolean havesecure, String securenum, String patternlock,
			ResponseCallBack<LzyResponse<Object>> callBack);
}
