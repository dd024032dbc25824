/*
 * Declares the message-side requests the app can make: paged lists of tasks, exams, notices,
 * receivers, replies, contacts and departments, detail fetches by id, and actions such as
 * replying, deleting, submitting and syncing. Every method returns void and delivers its outcome
 * to a ResponseCallBack whose type argument is an LzyResponse wrapping the model expected for that
 * call, so the caller picks the result type by the method it calls. Paged methods take page and
 * size ints, and the remaining ints are ids or filter codes passed in a fixed order per method.
 */
package com.mivilia.training.provider.manager.message;

import android.content.Context;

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

import java.util.List;

public interface MessageManager {
    /**
     * type is the only filter, and the answer arrives as a MessageTypeResult inside the
     * LzyResponse.
     */
    void getMessageType(Context context, final int type,
                        ResponseCallBack<LzyResponse<MessageTypeResult>> callBack);

    /**
     * Every filter here is a plain int, so the compiler cannot catch swapped type, sendtype and
     * status arguments.
     */
    void getTaskList(Context context, final int type, final int sendtype, final int status,
                     final int page, final int size,
                     ResponseCallBack<LzyResponse<ExamNotifyResult>> callBack);

    /**
     * Takes only paging arguments and shares ExamNotifyResult with getTaskList and getNotifyList,
     * so all three lists come back in the same model.
     */
    void getExamList(Context context, final int page, final int size,
                     ResponseCallBack<LzyResponse<ExamNotifyResult>> callBack);

    void getNotifyList(Context context, final int page, final int size,
                       ResponseCallBack<LzyResponse<ExamNotifyResult>> callBack);

    /**
     * Returns the same ReceiverResult model as getReceiverList; here the id after type is named
     * examid.
     */
    void getCompleteList(Context context, final int page, final int size, final int type,
                         final int examid,
                         ResponseCallBack<LzyResponse<ReceiverResult>> callBack);

    /**
     * Like getCompleteList, the paging arguments come first, but the type is followed by the id of
     * the notice, exam or task and a viewtype filter.
     */
    void getReceiverList(Context context, final int page, final int size, final int type, final int id,
                         final int viewtype,
                         ResponseCallBack<LzyResponse<ReceiverResult>> callBack);

    /**
     * opttype selects the operation on the exam given by examid; the result is typed Object, so no
     * result model is declared for it.
     */
    void startOrFinish(Context context, final int examid, final int opttype,
                       ResponseCallBack<LzyResponse<Object>> callBack);

    void deleteTask(Context context, final int taskid,
                    ResponseCallBack<LzyResponse<Object>> callBack);
    void getRecentLyContents(Context context, final int page, final int size,
                    ResponseCallBack<LzyResponse<StudyContentResult>> callBack);

    /**
     * Unlike getReplyList, the target id comes before type, so the two methods take id and type in
     * opposite order.
     */
    void reply(Context context, final int id, final int type, final String content,
               ResponseCallBack<LzyResponse<Object>> callBack);

    void getReplyList(Context context, final int page, final int size,
                      final int type, final int id, ResponseCallBack<LzyResponse<ReplyResult>> callBack);

    /**
     * depid narrows the contact list by department id alongside the usual page and size.
     */
    void getContact(Context context, int page, int size, int depid,
                    ResponseCallBack<LzyResponse<ContactResult>> callBack);

    void search(Context context, final int page,
                final int size, final int type, final String kword,
                ResponseCallBack<LzyResponse<MessageSearchResult>> callBack);

    /**
     * uid is a String here, unlike the int ids used by the other methods.
     */
    void getMemberDetail(Context context, final String uid,
                         ResponseCallBack<LzyResponse<MemberDetailResult>> callBack);

    /**
     * Takes paging first, then depid and the onlydep int, and answers with a SelectorDepResult.
     */
    void getSelectorDep(Context context, final int page, final int size, final int depid, int onlydep,
                        ResponseCallBack<LzyResponse<SelectorDepResult>> callBack);

    void getExamPaperContent(Context context, final int examid,
                             ResponseCallBack<LzyResponse<ExamPaperResult>> callBack);

    void getNotifyContent(Context context, final int noticeid,
                          ResponseCallBack<LzyResponse<NotifyContentResult>> callBack);

    /**
     * Sends the answers for the exam named by examid as a list of QuestionRequest objects; the
     * result is typed Object.
     */
    void submitExamPaper(Context context, final int examid,
                         final List<QuestionRequest> list,
                         ResponseCallBack<LzyResponse<Object>> callBack);

    void syncGroup(Context context, final String groupid,
                   ResponseCallBack<LzyResponse<Object>> callBack);

    void getTaskDetail(Context context, final int taskid,
                       ResponseCallBack<LzyResponse<TaskDetailResult>> callBack);

    /**
     * Unlike the other methods, takes its inputs bundled in one SubmitTaskRequest and returns a
     * dedicated SubmitTaskResult.
     */
    void submitTask(Context context, final SubmitTaskRequest obj,
                    ResponseCallBack<LzyResponse<SubmitTaskResult>> callBack);
}
