/*
 * Declares the user-profile, favorites, applications, help, password, update, PK and statistics
 * requests, each returning void and reporting through a ResponseCallBack typed with an LzyResponse
 * around the expected model. MyManagerImpl implements it by turning every argument into a named
 * string entry and sending it to a fixed endpoint, so the parameter names here do not always match
 * the keys actually sent.
 */
package com.mivilia.training.provider.manager.my;

import android.content.Context;

import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.ApplyResult;
import com.mivilia.training.provider.model.FavoriteResult;
import com.mivilia.training.provider.model.HelpResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.PKResult;
import com.mivilia.training.provider.model.StatisticsDepResult;
import com.mivilia.training.provider.model.StatisticsEverydayContentResult;
import com.mivilia.training.provider.model.StatisticsEverydayResult;
import com.mivilia.training.provider.model.StatisticsExamPkContentResult;
import com.mivilia.training.provider.model.StatisticsExamPkListResult;
import com.mivilia.training.provider.model.StatisticsExamResult;
import com.mivilia.training.provider.model.StatisticsJoinCountRateResult;
import com.mivilia.training.provider.model.StudyRecordResult;
import com.mivilia.training.provider.model.StudyStatisticsResult;
import com.mivilia.training.provider.model.UpdateResult;

public interface MyManager {
    /**
     * ids is a single String and is forwarded unchanged as the ids entry, so any several ids must
     * already be encoded in it by the caller; opttype is sent as type.
     */
    void deleteFavorite(Context context, final int opttype, final int restype, String ids,
                        ResponseCallBack<LzyResponse<Object>> callBack);

    void getFavoriteList(Context context, final int page, final int size, final int optType,
                         ResponseCallBack<LzyResponse<FavoriteResult>> callBack);

    void registerPushId(Context context, final String regid,
                        ResponseCallBack<LzyResponse<FavoriteResult>> callBack);

    /**
     * opttype and opstate are two separate filters: the implementation sends opttype under the key
     * type and opstate under the key opttype.
     */
    void getApplyList(Context context, final int page, final int size, final int opttype,
                      final int opstate,
                      ResponseCallBack<LzyResponse<ApplyResult>> callBack);

    /**
     * state is sent as opttype and reason as refusereason, so the reason accompanies the decision
     * in the same request.
     */
    void auditapply(Context context, final int id, final int state, String reason,
                    ResponseCallBack<LzyResponse<Object>> callBack);

    /**
     * starttime and endtime are longs bounding the period; getStudyPages takes the same pair but
     * asks a different endpoint.
     */
    void getStudyTimes(Context context, final long starttime, final long endtime,
                       ResponseCallBack<LzyResponse<StudyStatisticsResult>> callBack);

    void getStudyPages(Context context, final long starttime, final long endtime,
                       ResponseCallBack<LzyResponse<StudyStatisticsResult>> callBack);
    void getStudyRecord(Context context, final int page, final int size,
                       ResponseCallBack<LzyResponse<StudyRecordResult>> callBack);

    /**
     * classify is sent under the key level.
     */
    void getHelpList(Context context, final int page, final int size, final int classify,
                     ResponseCallBack<LzyResponse<HelpResult>> callBack);

    void feedback(Context context, final String text,
                  ResponseCallBack<LzyResponse<Object>> callBack);

    void modifyPassword(
            Context context, final String oldpasswd, final String newpasswd,
            ResponseCallBack<LzyResponse<Object>> callBack);

    /**
     * Takes no version argument: the implementation always sends its own VersionCode constant.
     */
    void update(Context context, ResponseCallBack<LzyResponse<UpdateResult>> callBack);

    /**
     * status and orderType are both filters; orderType is sent as type.
     */
    void getPkList(Context context, final int page, final int size, final int status,
                   final int orderType,
                       ResponseCallBack<LzyResponse<PKResult>> callBack);

    /**
     * date is a long and depid picks the department; the list is paged by page and size.
     */
    void getStatisticsEverydayList(Context context, final int page, final int size,
                                   final int depid, final long date,
                                   ResponseCallBack<LzyResponse<StatisticsEverydayResult>> callBack);

    void getStatisticsExamPkList(Context context, final int page, final int size,
                                 final int orderType, final int depid, final long date,
                                 ResponseCallBack<LzyResponse<StatisticsExamPkListResult>> callBack);

    /**
     * uid is an int here and is sent as empid.
     */
    void getStatisticsEverydayContent(Context context, final int uid, final long date,
                                      ResponseCallBack<LzyResponse<StatisticsEverydayContentResult>> callBack);

    /**
     * id is the exam id and is sent as examid, together with depid.
     */
    void getStatisticsExamPkContent(Context context, final int id, final int depid,
                                    ResponseCallBack<LzyResponse<StatisticsExamPkContentResult>> callBack);

    void getStatisticsExam(Context context, final int page, final int size, final int examid,
                                    ResponseCallBack<LzyResponse<StatisticsExamResult>> callBack);

    /**
     * Carries the most filters in this interface: examid, viewtype, orderType sent as type, and
     * depid, after page and size.
     */
    void getStatisticsJoinCountRate(Context context, final int page, final int size, final int examid,
                                    final int viewtype,
                                    final int orderType, final int depid,
                                    ResponseCallBack<LzyResponse<StatisticsJoinCountRateResult>> callBack);

    void getStatisticsDep(Context context, final int examid, final int orderType, final int depid,
                                    ResponseCallBack<LzyResponse<StatisticsDepResult>> callBack);

    /**
     * headimgurl is the only field sent, and it goes to the user/saveinfo endpoint.
     */
    void saveInfo(Context context, final String headimgurl,
                   ResponseCallBack<LzyResponse<Object>> callBack);
}
