/*
 * Lets a user compose and send a task whose kind comes from the launching intent's "type" extra.
 * initLayout shapes the form for that type, and the receiver and content pickers are started for a
 * result. onActivityResult turns their JSON replies into display text plus ";"-joined id strings.
 * One Calendar holds the end time: it starts at the same time tomorrow, the date picker updates
 * it, and sendTask submits it. sendTask checks the form in a fixed order and stops at the first
 * empty required field, then posts a SubmitTaskRequest; on success it opens the created task and
 * closes this screen.
 */
package com.mivilia.training.modules.message.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.google.gson.reflect.TypeToken;
import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.TransitionDate;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.message.selector.SelectorActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.SelectorDepResult;
import com.mivilia.training.provider.model.StudyContentResult;
import com.mivilia.training.provider.model.SubmitTaskRequest;
import com.mivilia.training.provider.model.SubmitTaskResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 描述 发布任务
 */
public class NewTaskActivity extends ToolBarActivity {

    @BindView(R.id.et_task_title)
    EditText etTitle;
    @BindView(R.id.tv_time_t)
    TextView tvTimeT;
    @BindView(R.id.et_task_end_time)
    TextView tvTime;
    @BindView(R.id.tv_task_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_task_content)
    TextView tvContent;
    @BindView(R.id.et_task_des)
    EditText etDes;
    @BindView(R.id.et_task_address)
    EditText etAddress;
    @BindView(R.id.tv_address_title)
    TextView tvAddressTitle;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_select_content)
    LinearLayout llSelectContent;
    /**
     * End time of the task: set in initLayout, rewritten by the picker callback and read by
     * sendTask.
     */
    private Calendar calendar;
    /**
     * Moment the screen opened; used only as the calendar's starting point and for the dated title
     * hint.
     */
    private Date date;
    /**
     * Task kind from the intent, 0 when absent. 5, 6 and 9 show an address row and 7 shows a
     * content row; sendTask requires content for 7 and an address for every other type.
     */
    private int type;
    /**
     * Current receiver selection, passed to the picker as JSON on each open and replaced by the
     * picker's reply.
     */
    private List<SelectorDepResult.DepPerson> selectedEntity = new ArrayList<>();
    /**
     * Current study content selection, passed to and replaced by SelectContentActivity in the same
     * way as the receivers.
     */
    private List<StudyContentResult.StudyContent> selectedContentEntity = new ArrayList<>();
    /**
     * Receiver ids, each followed by ";" (ids 12 and 34 give "12;34;"). It is empty until
     * receivers are picked, and sendTask rejects that. It is rewritten on a worker thread in
     * onActivityResult.
     */
    private StringBuffer personArr = new StringBuffer();
    /**
     * Content ids in the same ";"-terminated form; sendTask checks it only for type 7.
     */
    private StringBuffer contentArr = new StringBuffer();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_task);
        date = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        type = getIntent().getIntExtra("type", 0);
        initLayout();
        // The toolbar title is the send-task prefix followed by the intent's "title" extra.
        tvTitle.setText(getString(R.string.task_send) + getIntent().getStringExtra("title"));
    }

    private void initLayout() {
        // The hint doubles as the default title, since sendTask submits it when the title box is
        // empty: the creation date in localized year/month/day form, then the intent's title.
        etTitle.setHint(TransitionDate.DateToStr(date, "yyyy" + getString(R.string.year) + "MM" + getString(R.string.month) + "dd" + getString(R.string.day))
                + getIntent().getStringExtra("title"));
        // default end time: same time tomorrow
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        // The day increment above relies on Calendar's default lenient rollover: day 31 of a
        // 31-day month becomes day 1 of the next month. Calendar.MONTH is zero-based, hence the +1
        // (a MONTH of 2 displays as 3).
        tvTime.setText(calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH)
                + "  "
                + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
        // Types 5, 6 and 9 show the address row with their own labels, and 7 swaps it for the
        // content row. Any other type leaves the inflated layout unchanged.
        switch (type) {
            case 6://会议
                llSelectContent.setVisibility(View.GONE);
                llAddress.setVisibility(View.VISIBLE);
                tvAddressTitle.setText(R.string.task_meeting_address);
                tvTimeT.setText(getString(R.string.task_meeting1) + getString(R.string.task_time));
                break;
            case 5://培训
                llSelectContent.setVisibility(View.GONE);
                llAddress.setVisibility(View.VISIBLE);
                tvAddressTitle.setText(R.string.task_train_address);
                tvTimeT.setText(getString(R.string.task_train1) + getString(R.string.task_time));
                break;
            case 9:
                llSelectContent.setVisibility(View.GONE);
                llAddress.setVisibility(View.VISIBLE);
                tvAddressTitle.setText(R.string.task_address);
                tvTimeT.setText(getString(R.string.tab_task)+getString(R.string.task_time));
                break;
            case 7://学习
                llSelectContent.setVisibility(View.VISIBLE);
                llAddress.setVisibility(View.GONE);
                tvTimeT.setText(R.string.task_end_time);
                break;
        }
    }

    @OnClick(R.id.et_task_end_time)
    void timeClick() {
        onYearMonthPicker();
    }

    /**
     * Both the receiver text and its icon open the contact picker with the current selection as
     * JSON; the reply arrives in onActivityResult under SelectorActivity.C_Activity_Request.
     */
    @OnClick({R.id.tv_task_receiver, R.id.iv_task_receiver})
    void receiverClick() {
        Intent intent = new Intent(NewTaskActivity.this, SelectorActivity.class);
        intent.putExtra("isSelector", true);
        intent.putExtra("selectorType", SelectorActivity.C_iSelector_Contact);
        intent.putExtra("selectEntity", Convert.toJson(selectedEntity));
        startActivityForResult(intent, SelectorActivity.C_Activity_Request);
    }

    /**
     * Opens the content picker with the current content selection; its reply is handled under
     * SelectContentActivity.C_Activity_Request.
     */
    @OnClick({R.id.tv_task_content, R.id.iv_task_content})
    void selectContentClick() {
        Intent intent = new Intent(NewTaskActivity.this, SelectContentActivity.class);
        intent.putExtra("selectContentEntity", Convert.toJson(selectedContentEntity));
        startActivityForResult(intent, SelectContentActivity.C_Activity_Request);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies are told apart by request code; any other code is ignored apart from the super
        // call.
        if (requestCode == SelectorActivity.C_Activity_Request) {
            // A cancelled picker leaves the earlier selection and ids unchanged.
            if (resultCode == RESULT_OK) {
                // newmembers only sets the count. Names and ids are read from selectedEntity at
                // the same positions, so the decoded list must hold at least as many entries as
                // newmembers.
                final String[] newmembers = data.getStringArrayExtra("newmembers");
                selectedEntity = Convert.fromJson(data.getStringExtra("selectEntity"), new TypeToken<List<SelectorDepResult.DepPerson>>() {
                }.getType());
                // Text and ids are built on a worker thread. The TextView is changed through a
                // main-looper Handler, because views may only be touched on the UI thread.
                new Thread(() -> {
                    final StringBuffer sb = new StringBuffer();
                    personArr.delete(0, personArr.length());
                    if (newmembers != null) {
                        for (int i = 0; i < newmembers.length; i++) {
                            // At most three names are shown, joined by "、". With five members, i=0
                            // and 1 append a name plus a separator, i=2 appends the last shown
                            // name, and i=3 and 4 add only ids.
                            int size = newmembers.length <= 3 ? newmembers.length : 3;
                            if (i < size - 1) {
                                sb.append(selectedEntity.get(i).getNickname());
                                sb.append("、");
                            } else if (i == size - 1) {
                                sb.append(selectedEntity.get(i).getNickname());
                            }
                            // Every member's id is recorded, not just the displayed three.
                            personArr.append(selectedEntity.get(i).getId() + ";");
                        }
                        // Beyond three members a count suffix follows, e.g. five members give
                        // three names then task_deng + 5 + task_person.
                        if (newmembers.length > 3) {
                            sb.append(getString(R.string.task_deng)+newmembers.length+getString(R.string.task_person));
                        }
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // Above three, the text goes through the spannable helper with the count
                        // passed as its own string.
                        if (newmembers != null && newmembers.length > 3) {
                            Utils.setSubmitTaskTextViewSpannable(NewTaskActivity.this, tvReceiver, sb.toString(), "" + newmembers.length);
                        } else {
                            tvReceiver.setText(sb.toString());
                        }
                    });

                }).start();
            }
        } else if (requestCode == SelectContentActivity.C_Activity_Request) {
            if (resultCode == RESULT_OK) {
                // Unlike receivers, content replies are processed directly on the UI thread.
                selectedContentEntity = Convert.fromJson(data.getStringExtra("selectContentEntity"), new TypeToken<List<StudyContentResult.StudyContent>>() {
                }.getType());
                final StringBuffer sb = new StringBuffer();
                contentArr.delete(0, contentArr.length());
                if (selectedContentEntity != null && selectedContentEntity.size() > 0) {
                    for (int i = 0; i < selectedContentEntity.size(); i++) {
                        // Up to four titles are shown, one per line. With six items, titles 0 to 3
                        // are shown, a further line gives the total of 6, and all six ids go into
                        // contentArr.
                        int size = selectedContentEntity.size() > 4 ? 4 : selectedContentEntity.size();
                        if (i < size - 1) {
                            sb.append(selectedContentEntity.get(i).getTitle());
                            sb.append("\n");
                        } else if (i == size - 1) {
                            sb.append(selectedContentEntity.get(i).getTitle());
                        }
                        contentArr.append(selectedContentEntity.get(i).getId() + ";");
                    }
                    if (selectedContentEntity.size() > 4) {
                        sb.append("\n");
                        sb.append(getString(R.string.task_deng)+selectedContentEntity.size()+getString(R.string.task_content));
                    }
                }
                // A null or empty list leaves tvContent blank and contentArr empty, so a type 7
                // send is then rejected.
                if (selectedContentEntity != null && selectedContentEntity.size() > 4) {
                    Utils.setSubmitTaskTextViewSpannable(NewTaskActivity.this, tvContent, sb.toString(), "" + selectedContentEntity.size());
                } else {
                    tvContent.setText(sb.toString());
                }
            }
        }

    }

    public void onYearMonthPicker() {
        DateTimePicker picker = new DateTimePicker(this, 0, 3);
        picker.setCanceledOnTouchOutside(true);
        picker.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        picker.setCancelTextColor(ContextCompat.getColor(this, R.color.login_btn_default));
        picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.login_btn_default));
        picker.setTitleTextColor(ContextCompat.getColor(this, R.color.login_btn_default));
        picker.setTopLineColor(ContextCompat.getColor(this, R.color.login_btn_default));
        picker.setDateRangeStart(2010, 10, 14);
        picker.setDateRangeEnd(2040, 11, 11);
        // The picker opens on the current end time. Its month is 1-based, so Calendar.MONTH gets
        // +1 here and -1 in the callback.
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Label and calendar are updated together, so the text matches what sendTask will
                // submit and the next opening starts from this pick.
                tvTime.setText(year + "/" + month + "/" + day + "  " + hour + ":" + minute);
                calendar.set(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute));
            }
        });
        picker.show();
    }

    @OnClick(R.id.tv_send)
    void sendTask() {
        // Checks run in this order: title, time, receivers, then content for type 7 or address for
        // other types. The first failure shows one generic toast and returns without sending.
        SubmitTaskRequest request = new SubmitTaskRequest();
        request.setType(type);
        if (TextUtils.isEmpty(etTitle.getText())) {
            // An empty title falls back to the dated hint built in initLayout.
            request.setTitle(etTitle.getHint().toString());
        } else {
            request.setTitle(etTitle.getText().toString());
        }
        if(TextUtils.isEmpty(tvTime.getText())){
            ToastUtils.showToast(this, getString(R.string.content_cannot_empty));
            return;
        }
        // End time is sent in whole seconds: 123456789 ms becomes 123456.
        request.setEndtime(calendar.getTimeInMillis() / 1000);
        if (personArr.toString().equals("")) {
            ToastUtils.showToast(this, getString(R.string.content_cannot_empty));
            return;
        }
        request.setReceiverids(personArr.toString());
        if (type == 7) {
            if (contentArr.toString().equals("")) {
                ToastUtils.showToast(this, getString(R.string.content_cannot_empty));
                return;
            }
            request.setContentids(contentArr.toString());
        } else {
            if (TextUtils.isEmpty(etAddress.getText())) {
                ToastUtils.showToast(this, getString(R.string.content_cannot_empty));
                return;
            }
            request.setAddress(etAddress.getText().toString());
        }
        // The description is optional and left out of the request when blank.
        if (!TextUtils.isEmpty(etDes.getText())) {
            request.setDescription(etDes.getText().toString());
        }
        // On success the returned id opens TaskContentActivity and this screen finishes, so back
        // does not return to the filled form.
        JYApi.getInstance().getMessageManager().submitTask(this, request, new ResponseCallBack<LzyResponse<SubmitTaskResult>>(this) {
            @Override
            public void onResult(Object responseJson) {
                SubmitTaskResult result = (SubmitTaskResult) responseJson;
                startActivity(new Intent(NewTaskActivity.this, TaskContentActivity.class).putExtra("id", result.getId()));
                ToastUtils.showToast(NewTaskActivity.this, getString(R.string.send_success));
                finish();
            }
        });
    }
}
