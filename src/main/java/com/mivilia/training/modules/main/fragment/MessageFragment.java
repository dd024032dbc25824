package com.mivilia.training.modules.main.fragment;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarFragment;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.modules.message.ContactActivity;
import com.mivilia.training.modules.message.CreateGroupActivity;
import com.mivilia.training.modules.message.MessageSearchActivity;
import com.mivilia.training.modules.message.MyGroupActivity;
import com.mivilia.training.modules.message.NotifyExamListActivity;
import com.mivilia.training.modules.message.task.NewTaskActivity;

/**
 * The message tab: notices, tasks, contacts, chat groups, the message search, and publishing a
 * task of one of the four task types.
 */
public class MessageFragment extends ToolBarFragment {

    /** 任务类型：培训、会议、学习、其他 */
    private static final int[] TASK_TYPES = {5, 6, 7, 9};
    private static final int[] TASK_TITLES = {R.string.task_train1, R.string.task_meeting1,
            R.string.task_study1, R.string.task_others1};

    @Override
    public int getCreateView() {
        return R.layout.fragment_message;
    }

    @Override
    public void onCreateView(View createView) {
        tvTitle.setText(R.string.dashboard_message);
        ivLeft.setVisibility(View.GONE);
    }

    @OnClick(R.id.rl_message_notify)
    void notifyClick() {
        SharePreferenceUtils.setPushNotifyCount(getContext(), 0);
        startActivity(new Intent(getContext(), NotifyExamListActivity.class)
                .putExtra("title", getString(R.string.tab_notify)));
    }

    @OnClick(R.id.rl_message_task)
    void taskClick() {
        SharePreferenceUtils.setPushExamCount(getContext(), 0);
        startActivity(new Intent(getContext(), NotifyExamListActivity.class)
                .putExtra("title", getString(R.string.tab_task)));
    }

    @OnClick(R.id.rl_message_contact)
    void contactClick() {
        startActivity(new Intent(getContext(), ContactActivity.class));
    }

    @OnClick(R.id.rl_message_group)
    void groupClick() {
        startActivity(new Intent(getContext(), MyGroupActivity.class));
    }

    @OnClick(R.id.rl_message_create_group)
    void createGroupClick() {
        startActivity(new Intent(getContext(), CreateGroupActivity.class));
    }

    @OnClick(R.id.rl_message_search)
    void searchClick() {
        startActivity(new Intent(getContext(), MessageSearchActivity.class));
    }

    @OnClick(R.id.rl_message_new_task)
    void newTaskClick() {
        String[] titles = new String[TASK_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(TASK_TITLES[i]);
        }
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.task_send)
                .setItems(titles, (dialog, which) -> startActivity(new Intent(getContext(), NewTaskActivity.class)
                        .putExtra("type", TASK_TYPES[which])
                        .putExtra("title", titles[which])))
                .show();
    }
}
