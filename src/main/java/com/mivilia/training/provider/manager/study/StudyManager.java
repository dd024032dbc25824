package com.mivilia.training.provider.manager.study;

import android.content.Context;

import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.CategoryResult;
import com.mivilia.training.provider.model.DepartmentResult;
import com.mivilia.training.provider.model.ExamResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;
import com.mivilia.training.provider.model.StudySearchResult;
import com.mivilia.training.provider.model.SubmitQuestionResult;

import java.util.List;

/**
 * Study endpoints for categories, search, department lists, recommendations and the daily
 * question. Every call is asynchronous and reports through its callback. getCategoryStudyContent
 * and anyTimeListen both deliver StudyContentResult, whose getList never returns null.
 * submitExamEveryday takes the same id and option list that QuestionRequest holds.
 */
public interface StudyManager {

    /**
     * 随时学——分类模块
     *
     * @param context
     * @param type
     * @param depid
     * @param callback
     */
    void getCategory(Context context, int type, int depid, ResponseCallBack<LzyResponse<CategoryResult>> callback);

    /**
     * 随时学——分类下的文章内容
     *
     * @param context
     * @param page
     * @param size
     * @param categoryid 分类id
     * @param callback
     */
    void getCategoryStudyContent(Context context, int page, int size, int type, int depid, int categoryid, ResponseCallBack<LzyResponse<StudyContentResult>> callback);

    /**
     * 随时学——综合查询
     *
     * @param context
     * @param page
     * @param size
     * @param type
     * @param keyword
     * @param callback
     */
    void search(Context context, int page, int size, int type, String keyword, ResponseCallBack<LzyResponse<StudySearchResult>> callback);

    /**
     * 随时学——专享
     *
     * @param context
     * @param page
     * @param size
     * @param callback
     */
    void anyTimeListen(Context context, int page, int size, int type, int minutes, ResponseCallBack<LzyResponse<StudyContentResult>> callback);

    /**
     * 即时学——获取部门列表
     *
     * @param context
     * @param page
     * @param size
     * @param callback
     */
    void getDepForStudy(Context context, int page, int size, ResponseCallBack<LzyResponse<DepartmentResult>> callback);

    /**
     * 即时学——获取个人推荐
     *
     * @param context
     * @param depid
     * @param callback
     */
    void applyTodayStudy(Context context, int depid, ResponseCallBack<LzyResponse<Object>> callback);

    /**
     * 每日一题
     * 开始答题，测验的批量开始答题:返回对应的题干信息
     *
     * @param context
     * @param page
     * @param size
     * @param type
     * @param callback
     */
    void getExamEveryDay(Context context, int page, int size, int type, ResponseCallBack<LzyResponse<ExamResult>> callback);

    /**
     * 每日一题
     * 提交答案  答题中途点击下一步或提交用户当前题目
     *
     * @param context
     * @param id
     * @param submitoptions
     * @param callback
     */
    void submitExamEveryday(Context context, int id, List<ExamResult.Option> submitoptions, ResponseCallBack<LzyResponse<SubmitQuestionResult>> callback);
}
