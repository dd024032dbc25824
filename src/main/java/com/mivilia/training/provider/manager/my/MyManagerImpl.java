/*
 * Implements MyManager as a single shared object that turns each call into a request: every method
 * builds a fresh HashMap of string keys and values, converts numbers with string concatenation,
 * and hands the map, an endpoint path and the caller's callback to the inherited requestHandler.
 * The map is local to each call, so calls share no request state; the only shared fields are the
 * lazily created instance and the VersionCode constant. Endpoint paths are grouped under user/ for
 * account actions and statistical/ for reports.
 */
package com.mivilia.training.provider.manager.my;

import android.content.Context;

import com.mivilia.training.provider.base.BaseRequestHandler;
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

import java.util.HashMap;

public class MyManagerImpl extends BaseRequestHandler implements MyManager {
    /**
     * Sent by update as the versioncode entry; concatenation turns the value 2 into the text 2.
     */
    public static final int VersionCode = 2;
    /**
     * Holds the one MyManagerImpl; null until the first getInstance call creates it.
     */
    private static MyManager instance;

    /**
     * Private so that objects are only obtained through getInstance.
     */
    private MyManagerImpl() {
    }

    /**
     * Creates the instance on first use and returns the same object on every later call, typed as
     * the MyManager interface.
     */
    public static MyManager getInstance() {
        if (instance == null) {
            instance = new MyManagerImpl();
        }
        return instance;
    }

    @Override
    public void saveInfo(Context context, final String headimgurl,
                          ResponseCallBack<LzyResponse<Object>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // Concatenating with an empty string turns any value into text; a null headimgurl would be
        // sent as the four letters null.
        map.put("headimgurl", "" + headimgurl);
        requestHandler(context, "user/saveinfo", map, callBack);
    }

    @Override
    public void deleteFavorite(Context context, final int opttype, final int restype, String ids,
                               ResponseCallBack<LzyResponse<Object>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "" + opttype);
        map.put("restype", "" + restype);
        // ids is the only value in this class put in without the empty-string prefix, so it is
        // forwarded exactly as given, null included.
        map.put("ids", ids);
        requestHandler(context, "user/deleteresource", map, callBack);
    }

    @Override
    public void getFavoriteList(Context context, final int page, final int size, final int optType,
                                ResponseCallBack<LzyResponse<FavoriteResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // Numbers become decimal text, so page 1 and size 20 are sent as the strings 1 and 20.
        map.put("page", "" + page);
        map.put("size", "" + size);
        // The optType argument goes out under the key type.
        map.put("type", "" + optType);
        requestHandler(context, "user/favoritelist", map, callBack);
    }

    @Override
    public void registerPushId(Context context, final String regid,
                               ResponseCallBack<LzyResponse<FavoriteResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // The push registration id is sent as regid; a null becomes the text null.
        map.put("regid", "" + regid);
        requestHandler(context, "user/uploadregid", map, callBack);
    }

    @Override
    public void getApplyList(Context context, final int page, final int size, final int opttype,
                             final int opstate,
                             ResponseCallBack<LzyResponse<ApplyResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "" + size);
        // The keys are shifted from the parameter names: opttype is sent as type and opstate as
        // opttype, so renaming either entry changes what the server receives.
        map.put("type", "" + opttype);
        map.put("opttype", "" + opstate);
        requestHandler(context, "user/reqrecords", map, callBack);
    }

    @Override
    public void auditapply(Context context, final int id, final int state, String reason,
                           ResponseCallBack<LzyResponse<Object>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "" + id);
        // The audit decision travels as opttype and the reason as refusereason; with reason null
        // the text null is sent.
        map.put("opttype", "" + state);
        map.put("refusereason", "" + reason);
        requestHandler(context, "user/auditapply", map, callBack);
    }

    @Override
    public void getStudyTimes(Context context, final long starttime, final long endtime,
                              ResponseCallBack<LzyResponse<StudyStatisticsResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // Both bounds are longs written as plain decimal text without any unit conversion.
        map.put("starttime", "" + starttime);
        map.put("endtime", "" + endtime);
        requestHandler(context, "statistical/studytimespan", map, callBack);
    }

    @Override
    public void getStudyPages(Context context, final long starttime, final long endtime,
                              ResponseCallBack<LzyResponse<StudyStatisticsResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("starttime", "" + starttime);
        map.put("endtime", "" + endtime);
        // Same parameters as getStudyTimes; only the endpoint differs.
        requestHandler(context, "statistical/studyarticlenum", map, callBack);
    }

    @Override
    public void getStudyRecord(Context context, final int page, final int size,
                               ResponseCallBack<LzyResponse<StudyRecordResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "" + size);
        // Only paging is sent, with no time range, unlike the two study statistics calls above.
        requestHandler(context, "statistical/studyrecords", map, callBack);
    }

    @Override
    public void getHelpList(Context context, final int page, final int size, final int classify,
                            ResponseCallBack<LzyResponse<HelpResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "" + size);
        // classify is renamed to the key level in the request.
        map.put("level", "" + classify);
        requestHandler(context, "user/syshelps", map, callBack);
    }

    @Override
    public void feedback(Context context, final String text,
                         ResponseCallBack<LzyResponse<Object>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content", "" + text);
        requestHandler(context, "user/feedback", map, callBack);
    }

    @Override
    public void modifyPassword(
            Context context, final String oldpasswd, final String newpasswd,
            ResponseCallBack<LzyResponse<Object>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // Both passwords go out as given in the entries oldpassword and newpassword; no hashing or
        // checking happens in this method.
        map.put("oldpassword", "" + oldpasswd);
        map.put("newpassword", "" + newpasswd);
        requestHandler(context, "user/modifypw", map, callBack);
    }

    @Override
    public void update(Context context, ResponseCallBack<LzyResponse<UpdateResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // The caller supplies no version; the constant VersionCode is sent, so this request always
        // reports version 2.
        map.put("versioncode", "" + VersionCode);
        requestHandler(context, "user/checkupdate", map, callBack);
    }

    /**
     * ----------------------   PK   ---------------------------
     */

    @Override
    public void getPkList(Context context, final int page, final int size, final int status,
                          final int orderType,
                          ResponseCallBack<LzyResponse<PKResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "" + size);
        map.put("status", "" + status);
        // orderType is sent under the key type, while status keeps its own name.
        map.put("type", "" + orderType);
        requestHandler(context, "user/examdetaillist", map, callBack);
    }

    /**
     * -----------------------   统计    --------------------------
     */
    @Override
    public void getStatisticsEverydayList(
            Context context, final int page, final int size,
            final int depid, final long date,
            ResponseCallBack<LzyResponse<StatisticsEverydayResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "" + size);
        map.put("depid", "" + depid);
        // date is sent as the raw long value in decimal; depid selects the department.
        map.put("date", "" + date);
        requestHandler(context, "statistical/questions", map, callBack);
    }

    @Override
    public void getStatisticsExamPkList(
            Context context, final int page, final int size,
            final int orderType, final int depid, final long date,
            ResponseCallBack<LzyResponse<StatisticsExamPkListResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "" + size);
        // orderType is again sent as type, between the paging entries and depid and date.
        map.put("type", "" + orderType);
        map.put("depid", "" + depid);
        map.put("date", "" + date);
        requestHandler(context, "statistical/exams", map, callBack);
    }

    @Override
    public void getStatisticsEverydayContent(
            Context context, final int uid, final long date,
            ResponseCallBack<LzyResponse<StatisticsEverydayContentResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // The uid argument is sent as empid, not uid.
        map.put("empid", "" + uid);
        map.put("date", "" + date);
        requestHandler(context, "statistical/questiondetail", map, callBack);
    }

    @Override
    public void getStatisticsExamPkContent(
            Context context, final int id, final int depid,
            ResponseCallBack<LzyResponse<StatisticsExamPkContentResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // The id argument is sent as examid.
        map.put("examid", "" + id);
        map.put("depid", "" + depid);
        requestHandler(context, "statistical/examdetail", map, callBack);
    }

    @Override
    public void getStatisticsExam(
            Context context, final int page, final int size, final int examid,
            ResponseCallBack<LzyResponse<StatisticsExamResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "" + size);
        map.put("examid", "" + examid);
        // Paged like the list calls, but filtered by one exam id.
        requestHandler(context, "statistical/testpaperdetail", map, callBack);
    }

    @Override
    public void getStatisticsJoinCountRate(
            Context context, final int page, final int size, final int examid,
            final int viewtype,
            final int orderType, final int depid,
            ResponseCallBack<LzyResponse<StatisticsJoinCountRateResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "" + size);
        map.put("examid", "" + examid);
        // viewtype keeps its name while orderType becomes type; all six ints are sent on every
        // call, so there is no way to omit a filter.
        map.put("viewtype", "" + viewtype);
        map.put("type", "" + orderType);
        map.put("depid", "" + depid);
        requestHandler(context, "statistical/participatepassrate", map, callBack);
    }

    @Override
    public void getStatisticsDep(
            Context context, final int examid, final int orderType, final int depid,
            ResponseCallBack<LzyResponse<StatisticsDepResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // Unpaged: only the exam id, the order code as type and the department id are sent.
        map.put("examid", "" + examid);
        map.put("type", "" + orderType);
        map.put("depid", "" + depid);
        requestHandler(context, "statistical/participatedeps", map, callBack);
    }
}
