package com.mivilia.training.provider.manager.home;

import android.content.Context;

import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.AdviseResult;
import com.mivilia.training.provider.model.ContentContainerResult;
import com.mivilia.training.provider.model.DepartmentResult;
import com.mivilia.training.provider.model.HomeSearchResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;
import com.mivilia.training.provider.model.ThoughtsResult;
import com.lzy.okgo.request.PostRequest;

/**
 * Requests for the home page: ads, departments, study content, favourites, search, content
 * containers and thoughts. Every method takes a Context and a ResponseCallBack typed with the
 * LzyResponse it expects. That callback is the only way a result reaches the caller, since all
 * methods but one return void. Only getStudyContentByDep hands back its PostRequest, so a caller
 * that keeps it holds a handle on that request. Paged calls take page and size as plain ints, and
 * nothing here checks their range. Ids, types and flags are ints or booleans that the
 * implementation sends as text.
 */
public interface HomeManager {
	/**
	 * 获取广告列表
	 * @param context
	 * @param page 当前页
	 * @param size 每页数量
	 * @param callBack
	 */
	public void getAdvise(Context context, int page, int size, ResponseCallBack<LzyResponse<AdviseResult>> callBack);
	/**
	 * 获取科室列表
	 * @param context
	 * @param callBack
	 */
	public void getDepartment(Context context, ResponseCallBack<LzyResponse<DepartmentResult>> callBack);
	/**
	 * 获取内容列表
	 * @param context
	 * @param page 当前页
	 * @param size 每页数量
	 * @param depid 科室ID
	 * @param ordertype 排序方式
	 * @param callBack
	 */
	public PostRequest getStudyContentByDep(Context context, int page, int size, int depid, int ordertype , ResponseCallBack<LzyResponse<StudyContentResult>> callBack);
	
	/**
	 * 获取内容详情
	 * @param context
	 * @param id 内容ID
	 * @param from 来源
	 * @param callBack
	 */
	public void getStudyContentDetail(Context context, int id, int from, ResponseCallBack<LzyResponse<StudyContentResult.StudyContent>> callBack);
	/**
	 * 设置学习状态
	 * @param context
	 * @param id 内容ID
	 * @param opttype 操作类型
	 * @param taskflag 任务标志
	 * @param callBack
	 */
	public void setStudyState(Context context, int id, int opttype, boolean taskflag, ResponseCallBack<LzyResponse<Object>> callBack);
	/**
	 * 猜你喜欢
	 * @param context
	 * @param page 当前页
	 * @param size 每页数量
	 * @param type 类型
	 * @param callBack
	 */
	public void guessLike(Context context, int page, int size, int type, ResponseCallBack<LzyResponse<StudyContentResult>> callBack);
	/**
	 * 收藏或取消内容
	 * @param context
	 * @param id 内容ID
	 * @param opttype 操作类型
	 * @param type 类型
	 * @param callBack
	 */
	public void setFavorite(Context context, int id, int opttype, int type, ResponseCallBack<LzyResponse<Object>> callBack);
	/**
	 * 搜索
	 * @param context
	 * @param kword 关键字
	 * @param depid 科室ID
	 * @param page 当前页
	 * @param size 每页数量
	 * @param callBack
	 */
	public void search(Context context, String kword, int depid, int page, int size, ResponseCallBack<LzyResponse<HomeSearchResult>> callBack);
	/**
	 * 获取内容容器列表
	 * @param context
	 * @param page 当前页
	 * @param size 每页数量
	 * @param callBack
	 */
	public void getContentContainer(Context context, int page, int size, ResponseCallBack<LzyResponse<ContentContainerResult>> callBack);
	/**
	 * 获取内容容器详情
	 * @param context
	 * @param id 容器ID
	 * @param callBack
	 */
	public void getContainerDetail(Context context, int id, ResponseCallBack<LzyResponse<ContentContainerResult.Container>> callBack);
	/**
	 * 获取感想列表
	 * @param context
	 * @param contentid 内容ID
	 * @param page 当前页
	 * @param size 每页数量
	 * @param callBack
	 */
	public void getThoughtList(Context context, int contentid, int page, int size, ResponseCallBack<LzyResponse<ThoughtsResult>> callBack);
	/**
	 * 发表感想
	 * @param context
	 * @param id 内容ID
	 * @param thought 感想文字
	 * @param callBack
	 */
	public void submitThought(Context context, int id, String thought, ResponseCallBack<LzyResponse<Object>> callBack);
	/**
	 * 赞感想
	 * @param context
	 * @param id 感想ID
	 * @param admire 是否赞
	 * @param callBack
	 */
	public void admireThought(Context context, int id, boolean admire, ResponseCallBack<LzyResponse<Object>> callBack);
	/**
	 * 我的感想
	 * @param context
	 * @param contentid 内容ID
	 * @param callBack
	 */
	public void getMyThought(Context context, int contentid, ResponseCallBack<LzyResponse<ThoughtsResult.Thought>> callBack);
}
