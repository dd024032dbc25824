/*
 * Implements the home-page requests. Each method copies its arguments into a new string-to-string
 * map and passes it, with an endpoint path under "homepage/" and the caller's callback, to the
 * inherited requestHandler. One lazily built instance is shared through getInstance, and the
 * private constructor stops other code from creating more. Numbers and booleans are converted by
 * concatenating with an empty string, so page 3 is sent as "3" and true as "true".
 */
package com.mivilia.training.provider.manager.home;

import android.content.Context;

import com.mivilia.training.provider.base.BaseRequestHandler;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.AdviseResult;
import com.mivilia.training.provider.model.ContentContainerResult;
import com.mivilia.training.provider.model.DepartmentResult;
import com.mivilia.training.provider.model.HomeSearchResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;
import com.mivilia.training.provider.model.ThoughtsResult;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

public class HomeManagerImpl extends BaseRequestHandler implements HomeManager{
	/**
	 * Holds the one shared instance; stays null until getInstance is first called.
	 */
	private static HomeManager instance;
	private HomeManagerImpl(){}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static HomeManager getInstance(){
		if(instance == null){
			instance = new HomeManagerImpl();
		}
		return instance;
	}

	@Override
	public void getAdvise(Context context, int page, int size, ResponseCallBack<LzyResponse<AdviseResult>> callBack) {
		// Each call builds a new map, so parameters from one request never carry into another.
		HashMap<String, String> params = new HashMap<>();
		params.put("page", page + "");
		params.put("size", size + "");
		requestHandler(context, "homepage/ads", params, callBack);
	}

	@Override
	public void getDepartment(Context context, ResponseCallBack<LzyResponse<DepartmentResult>> callBack) {
		// Passes null instead of a parameter map because the department list takes no arguments.
		requestHandler(context, "homepage/deps", null, callBack);
	}

	@Override
	public PostRequest getStudyContentByDep(
			Context context, int page, int size,
			int depid, int ordertype,
			ResponseCallBack<LzyResponse<StudyContentResult>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("page", page + "");
		params.put("size", size + "");
		params.put("depid", depid + "");
		params.put("ordertype", ordertype + "");
		// Unlike the other methods here, this one returns the request object it gets from
		// requestHandler to its caller.
		return requestHandler(context, "homepage/contents", params, callBack);
	}

	@Override
	public void getStudyContentDetail(Context context, int id, int from,
			ResponseCallBack<LzyResponse<StudyContentResult.StudyContent>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("id", id + "");
		params.put("from", from + "");
		requestHandler(context, "homepage/contentdetail", params, callBack);
	}

	@Override
	public void guessLike(Context context, int page, int size, int type,
			ResponseCallBack<LzyResponse<StudyContentResult>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("page", page + "");
		params.put("size", size + "");
		params.put("type", type + "");
		// Labels the callback with the method name before requestHandler is called, so the label
		// is already on the callback when the request is handed off.
		callBack.setMethod("guessyoulike");
		requestHandler(context, "homepage/guessyoulike", params, callBack);
	}

	@Override
	public void setStudyState(Context context, int id, int opttype, boolean taskflag,
			ResponseCallBack<LzyResponse<Object>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("id", id + "");
		params.put("opttype", opttype + "");
		// The boolean is sent as the text "true" or "false".
		params.put("taskflag", taskflag + "");
		requestHandler(context, "homepage/studystate", params, callBack);
	}

	@Override
	public void setFavorite(Context context, int id, int opttype, int type, ResponseCallBack<LzyResponse<Object>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("id", id + "");
		params.put("opttype", opttype + "");
		params.put("type", type + "");
		requestHandler(context, "homepage/favoriteornot", params, callBack);
	}

	@Override
	public void search(Context context, String kword, int depid, int page, int size
			, ResponseCallBack<LzyResponse<HomeSearchResult>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		// Concatenating with an empty string turns a null keyword into the text "null" rather than
		// a null value; a non-null keyword is sent unchanged.
		params.put("kword", kword + "");
		params.put("depid", depid + "");
		params.put("page", page + "");
		params.put("size", size + "");
		requestHandler(context, "homepage/search", params, callBack);
	}

	@Override
	public void getContentContainer(Context context, int page, int size, 
			ResponseCallBack<LzyResponse<ContentContainerResult>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("page", page + "");
		params.put("size", size + "");
		requestHandler(context, "homepage/contentcontainer", params, callBack);
	}

	@Override
	public void getContainerDetail(Context context, int id, ResponseCallBack<LzyResponse<ContentContainerResult.Container>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		// The container detail lookup sends only the container id.
		params.put("id", id + "");
		requestHandler(context, "homepage/containerdetail", params, callBack);
	}

	@Override
	public void getThoughtList(Context context, int contentid,
			int page, int size,
			ResponseCallBack<LzyResponse<ThoughtsResult>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		// The content id goes under the key "contentid" here, while submitThought sends its
		// content id under "id".
		params.put("contentid", contentid + "");
		params.put("page", page + "");
		params.put("size", size + "");
		requestHandler(context, "homepage/thoughts", params, callBack);
	}

	@Override
	public void submitThought(Context context, int id, String thought, ResponseCallBack<LzyResponse<Object>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("id", id + "");
		// As in search, a null thought is sent as the text "null".
		params.put("thought", thought + "");
		requestHandler(context, "homepage/submitthought", params, callBack);
	}

	@Override
	public void admireThought(Context context, int id, boolean admire, ResponseCallBack<LzyResponse<Object>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("id", id + "");
		// Sends "true" to admire the thought and "false" otherwise.
		params.put("admire", admire + "");
		requestHandler(context, "homepage/admirethought", params, callBack);
	}

	@Override
	public void getMyThought(Context context, int contentid, ResponseCallBack<LzyResponse<ThoughtsResult.Thought>> callBack) {
		HashMap<String, String> params = new HashMap<>();
		// The thought detail endpoint is queried by content id, not by a thought id.
		params.put("contentid", contentid + "");
		requestHandler(context, "homepage/thoughtdetail", params, callBack);
	}

}
