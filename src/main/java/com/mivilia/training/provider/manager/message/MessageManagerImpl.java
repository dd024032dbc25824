/*
 * MessageManager is implemented as a singleton created on first use. Each method puts its
 * arguments into a map of strings under the server's key names. It then passes that map, the
 * "message/..." path and the caller's callback to the inherited requestHandler. Values become text
 * by concatenation with "", so a null String argument is sent as the text "null". submitExamPaper
 * differs by keeping its answers as a List inside an Object map, and submitTask passes its request
 * object unchanged. Nothing but the instance is kept between calls.
 */
package com.mivilia.training.provider.manager.message;

import android.content.Context;

import com.mivilia.training.provider.base.BaseRequestHandler;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.ContactResult;
import com.mivilia.training.provider.model.ExamNotifyResult;
import com.mivilia.training.provider.model.ExamPaperResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.MemberDetailResult;
import com.mivilia.training.provider.model.MessageSearchResult;
import com.mivilia.training.provider.model.MessageTypeResult;
import com.mivilia.training.provider.model.NotifyContentResult;
import com.mivilia.training.provider.model.QuestionRequest;
import com.mivilia.training.provider.model.ReceiverResult;
import com.mivilia.training.provider.model.ReplyResult;
import com.mivilia.training.provider.model.SelectorDepResult;
import com.mivilia.training.provider.model.StudyContentResult;
import com.mivilia.training.provider.model.SubmitTaskRequest;
import com.mivilia.training.provider.model.SubmitTaskResult;
import com.mivilia.training.provider.model.TaskDetailResult;

import java.util.HashMap;
import java.util.List;

/**
 * "message/..." requests. The int parameters are named after what the callers pass, and the keys
 * follow that meaning.
 */
public class MessageManagerImpl extends BaseRequestHandler implements MessageManager {
    /**
     * Created on first use by getInstance() and returned on every later call.
     */
    private static MessageManager instance;

    /**
     * Private so that instances come only from getInstance().
     */
    private MessageManagerImpl() {

    }

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManagerImpl();
        }
        return instance;
    }

    @Override
    public void getMessageType(Context context, int type, ResponseCallBack<LzyResponse<MessageTypeResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // type + "" turns the int into its decimal text, e.g. 3 becomes "3"; every int parameter
        // in this class is sent this way.
        map.put("type", type + "");
        requestHandler(context, "message/types", map, callBack);
    }

    /**
     * Callers pass (task type, 0 received / 1 sent, status filter, page, size).
     */
    @Override
    public void getTaskList(Context context, int type, int sendtype, int status, int page, int size,
                            ResponseCallBack<LzyResponse<ExamNotifyResult>> callBack) {
        // Five keys are sent; e.g. type 2, sendtype 1, status 0, page 1 and size 10 produce
        // type=2, sendtype=1, status=0, page=1, size=10.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("sendtype", sendtype + "");
        map.put("status", status + "");
        map.put("page", page + "");
        map.put("size", size + "");
        requestHandler(context, "message/tasks", map, callBack);
    }

    @Override
    public void getExamList(Context context, int page, int size, ResponseCallBack<LzyResponse<ExamNotifyResult>> callBack) {
        // Only paging is sent, and the reply has the same ExamNotifyResult shape as the task and
        // notice lists.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        requestHandler(context, "message/exams", map, callBack);
    }

    @Override
    public void getNotifyList(Context context, int page, int size, ResponseCallBack<LzyResponse<ExamNotifyResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        // Same parameters as getExamList; only the path differs.
        requestHandler(context, "message/notices", map, callBack);
    }

    /**
     * Callers pass (page, size, 1 finished / 2 not finished, exam id).
     */
    @Override
    public void getCompleteList(Context context, int page, int size, int type, int examid,
                                ResponseCallBack<LzyResponse<ReceiverResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        map.put("type", type + "");
        map.put("examid", examid + "");
        // The result type is shared with getReceiverList, but here the list is scoped to one exam
        // by examid rather than by a kind and id pair.
        requestHandler(context, "message/completions", map, callBack);
    }

    /**
     * Callers pass (page, size, message kind, id of the notice, exam or task, 1 seen / 2 not seen).
     */
    @Override
    public void getReceiverList(Context context, int page, int size, int type, int id, int viewtype,
                                ResponseCallBack<LzyResponse<ReceiverResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        map.put("type", type + "");
        // id is read together with type: the same number can name a notice, exam or task depending
        // on the kind sent beside it.
        map.put("id", id + "");
        map.put("viewtype", viewtype + "");
        requestHandler(context, "message/receivers", map, callBack);
    }

    /**
     * Callers pass (exam id, 1 start / 2 finish).
     */
    @Override
    public void startOrFinish(Context context, int examid, int opttype, ResponseCallBack<LzyResponse<Object>> callBack) {
        // The reply body is typed as Object, so callers get no structured result.
        HashMap<String, String> map = new HashMap<>();
        map.put("examid", examid + "");
        map.put("opttype", opttype + "");
        requestHandler(context, "message/startorfinish", map, callBack);
    }

    @Override
    public void deleteTask(Context context, int taskid, ResponseCallBack<LzyResponse<Object>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // Only the task id is sent, and the reply is untyped.
        map.put("taskid", taskid + "");
        requestHandler(context, "message/deletetask", map, callBack);
    }

    @Override
    public void getRecentLyContents(Context context, int page, int size, ResponseCallBack<LzyResponse<StudyContentResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        // Paging only, and the reply is a StudyContentResult rather than a message result.
        requestHandler(context, "message/recentlycontents", map, callBack);
    }

    /**
     * Callers pass (notice or exam id, 1 notice / 2 exam, text).
     */
    @Override
    public void reply(Context context, int id, int type, String content, ResponseCallBack<LzyResponse<Object>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id + "");
        map.put("type", type + "");
        // content + "" sends a null text as the four letters null rather than leaving the key out.
        map.put("content", content + "");
        requestHandler(context, "message/reply", map, callBack);
    }

    /**
     * Callers pass (page, size, 1 notice / 2 exam, notice or exam id).
     */
    @Override
    public void getReplyList(Context context, int page, int size, int type, int id,
                             ResponseCallBack<LzyResponse<ReplyResult>> callBack) {
        // Matches reply(): type and id pick the notice or exam whose replies are paged.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        map.put("type", type + "");
        map.put("id", id + "");
        requestHandler(context, "message/replies", map, callBack);
    }

    @Override
    public void getContact(Context context, int page, int size, int depid, ResponseCallBack<LzyResponse<ContactResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        // depid is always sent, so this method has no way to leave the department filter out.
        map.put("depid", depid + "");
        requestHandler(context, "message/contacts", map, callBack);
    }

    /**
     * Callers pass (page, size, category, key word); category 0 searches all of them.
     */
    @Override
    public void search(Context context, int page, int size, int type, String kword,
                       ResponseCallBack<LzyResponse<MessageSearchResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        map.put("type", type + "");
        // e.g. page 1, size 20, category 0 and a null key word send page=1, size=20, type=0,
        // kword=null.
        map.put("kword", kword + "");
        requestHandler(context, "message/search", map, callBack);
    }

    @Override
    public void getMemberDetail(Context context, String uid, ResponseCallBack<LzyResponse<MemberDetailResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // uid is a String here, unlike the int ids elsewhere; the concatenation leaves it
        // unchanged unless it is null.
        map.put("uid", uid + "");
        requestHandler(context, "message/memberdetail", map, callBack);
    }

    /**
     * The last int is a flag, not a user id: 1 asks for the departments only.
     */
    @Override
    public void getSelectorDep(Context context, int page, int size, int depid, int onlydep,
                               ResponseCallBack<LzyResponse<SelectorDepResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", size + "");
        map.put("depid", depid + "");
        map.put("onlydep", onlydep + "");
        requestHandler(context, "message/depmembers", map, callBack);
    }

    @Override
    public void getExamPaperContent(Context context, int examid, ResponseCallBack<LzyResponse<ExamPaperResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // Uses the same examid key that submitExamPaper and startOrFinish send.
        map.put("examid", examid + "");
        requestHandler(context, "message/exampaper", map, callBack);
    }

    @Override
    public void getNotifyContent(Context context, int noticeid, ResponseCallBack<LzyResponse<NotifyContentResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // The key is noticeid here, whereas reply() and getReplyList() send a notice id under id.
        map.put("noticeid", noticeid + "");
        requestHandler(context, "message/noticedetail", map, callBack);
    }

    @Override
    public void submitExamPaper(Context context, int examid, List<QuestionRequest> list,
                                ResponseCallBack<LzyResponse<Object>> callBack) {
        // Map values are Objects here, so examid is still turned into text while list stays a List
        // of QuestionRequest objects.
        HashMap<String, Object> body = new HashMap<>();
        body.put("examid", examid + "");
        // A null list is stored as a null value, unlike the String fields, which would become
        // "null".
        body.put("list", list);
        requestHandler(context, "message/submitexampaper", body, callBack);
    }

    @Override
    public void syncGroup(Context context, String groupid, ResponseCallBack<LzyResponse<Object>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // Syncs by a String group id, and the reply is untyped.
        map.put("groupid", groupid + "");
        requestHandler(context, "message/syncgroup", map, callBack);
    }

    @Override
    public void getTaskDetail(Context context, int taskid, ResponseCallBack<LzyResponse<TaskDetailResult>> callBack) {
        HashMap<String, String> map = new HashMap<>();
        // Same taskid key as deleteTask.
        map.put("taskid", taskid + "");
        requestHandler(context, "message/taskdetail", map, callBack);
    }

    @Override
    public void submitTask(Context context, SubmitTaskRequest obj, ResponseCallBack<LzyResponse<SubmitTaskResult>> callBack) {
        // No map is built: the SubmitTaskRequest object itself goes to requestHandler, so its
        // fields make up the request content.
        requestHandler(context, "message/submittask", obj, callBack);
    }
}
