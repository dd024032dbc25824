/*
 * Implements the account requests. Each method gathers its arguments into a string map, or passes
 * null when there are none, and hands it to the inherited requestHandler with a "user/" endpoint
 * path and the caller's callback. One instance is built lazily by getInstance and reused. String
 * arguments go into the map as they are, so a null name or email stays null instead of becoming
 * "null".
 */
package com.mivilia.training.provider.manager.login;

import android.content.Context;

import com.mivilia.training.provider.base.BaseRequestHandler;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LoginResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.UnlockResult;
import com.mivilia.training.provider.model.UserInfoResult;

import java.util.HashMap;

public class LoginManagerImpl extends BaseRequestHandler implements LoginManager {

	/**
	 * Stays null until getInstance first runs, then refers to the one shared object.
	 */
	private static LoginManager instance;

	private LoginManagerImpl() {
	}

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManagerImpl();
		}
		return instance;
	}

	@Override
	public void login(Context context, String name, String password,
			ResponseCallBack<LzyResponse<LoginResult>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("name", name);
		params.put("password", password);
		requestHandler(context, "user/login", params, callBack);
	}

	@Override
	public void logout(Context context,
			ResponseCallBack<LzyResponse<Object>> callBack) {
		// Logout sends no parameters, so a null map is passed.
		requestHandler(context, "user/logout", null, callBack);
	}
	
	@Override
	public void getVerifyCode(Context context, String email,
			ResponseCallBack<LzyResponse<Object>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("email", email);
		requestHandler(context, "user/verificode", params, callBack);
	}

	@Override
	public void resetPassword(Context context, String email, String verifyCode, String password,
			ResponseCallBack<LzyResponse<LoginResult>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("email", email);
		params.put("password", password);
		// The verification code is sent under the key "verificode", which differs from the
		// parameter name verifyCode.
		params.put("verificode", verifyCode);
		requestHandler(context, "user/resetpw", params, callBack);
	}

	@Override
	public void getUserInfo(Context context,
			ResponseCallBack<LzyResponse<UserInfoResult>> callBack) {
		requestHandler(context, "user/info", null, callBack);
	}

	@Override
	public void getUnlockMode(Context context,
			ResponseCallBack<LzyResponse<UnlockResult>> callBack) {
		requestHandler(context, "user/getunlockmode", null, callBack);
	}

	@Override
	public void setUnlockMode(Context context, boolean havepattern, boolean havetouch,
			boolean haveface, boolean havesecure, String securenum,
			String patternlock, ResponseCallBack<LzyResponse<Object>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		// Each flag is sent as "true" or "false".
		params.put("havepattern", havepattern + "");
		params.put("havetouch", havetouch+ "");
		params.put("haveface", haveface+ "");
		params.put("havesecure", havesecure + "");
		// The secure number and pattern are stored without conversion, so null values stay null in
		// the map.
		params.put("securenum", securenum);
		params.put("patternlock", patternlock);
		requestHandler(context, "user/setunlockmode", params, callBack);
	}

}
