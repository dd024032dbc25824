/*
 * Handles the first step of creating a chat group. The toolbar's right button validates the name
 * and description, then opens SelectorActivity for member picking, sending the current username as
 * the starting list. A RESULT_OK reply to request 0 shows a progress dialog and calls
 * addMembersToGroup. That method runs on a background thread: it creates a public open-join group
 * through the Hyphenate EMClient SDK, reports the new group id to the app server via syncGroup,
 * posts an announcement text to the group and finishes the activity. Any exception is shown in a
 * toast on the UI thread.
 */
package com.mivilia.training.modules.message;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.modules.message.selector.SelectorActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;

import java.util.ArrayList;

/**
 * 建群第一页
 */

public class CreateGroupActivity extends ToolBarActivity {
    @BindView(R.id.et_group)
    EditText etGroup;

    @BindView(R.id.et_group_des)
    EditText etGroupDes;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        tvTitle.setText(R.string.create_group);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.add_group_member);
        tvRight.setOnClickListener(v -> {
            // The checks run in order: either field empty, then a name of 15 or more characters,
            // then a description of 50 or more. A 14-character name with a 49-character
            // description is therefore the longest accepted.
            if (TextUtils.isEmpty(etGroup.getText().toString()) || TextUtils.isEmpty(etGroupDes.getText().toString())) {
                ToastUtils.showToast(getBaseContext(), getString(R.string.content_cannot_empty));
            } else if (etGroup.getText().toString().length() >= 15) {
                ToastUtils.showToast(getBaseContext(), getString(R.string.create_group_name_hint));
            } else if (etGroupDes.getText().toString().length() >= 50) {
                ToastUtils.showToast(getBaseContext(), getString(R.string.create_group_des_hint));
            } else {
                ArrayList<String> members = new ArrayList<>();
                // The logged-in user's username is sent as the initial "members" list for the
                // selector.
                members.add(SharePreferenceUtils.getLoginEntity(CreateGroupActivity.this).getUsername());
                Intent intent = new Intent(CreateGroupActivity.this, SelectorActivity.class);
                intent.putExtra("isSelector", true);
                intent.putStringArrayListExtra("members", members);
                intent.putExtra("selectorType",SelectorActivity.C_iSelector_Contact);
                // Request code 0 is the value that onActivityResult checks.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            String[] newmembers = data.getStringArrayExtra("newmembers");
            // The dialog is only created and shown when none exists yet.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(CreateGroupActivity.this);
                progressDialog.setMessage(getResources().getString(R.string.being_added));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            addMembersToGroup(newmembers);
        }
    }

    private void addMembersToGroup(String[] newmembers) {
        final String addMembersFail = getResources().getString(R.string.Add_group_members_fail);
        ToastUtils.showToast(this, getString(R.string.create_group_success));
        // Group creation and message sending run on a separate thread rather than the UI thread;
        // the name and description fields are read from that thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMGroupOptions option = new EMGroupOptions();
                    // The group is capped at 50 members, and its public open-join style lets users
                    // join without approval.
                    option.maxUsers = 50;
                    option.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
                    final EMGroup group = EMClient.getInstance().groupManager().createGroup(
                            etGroup.getText().toString(), etGroupDes.getText().toString(), newmembers,
                            "", option);
                    // Reports the new group id to the app server. The callback ignores the result,
                    // so the flow continues either way.
                    JYApi.getInstance().getMessageManager().syncGroup(CreateGroupActivity.this, group.getGroupId(),
                            new ResponseCallBack<LzyResponse<Object>>(CreateGroupActivity.this) {

                                @Override
                                public void onResult(Object result) {

                                }
                            });


                    // The announcement text is formatted with the group name and addressed to the
                    // new group's id.
                    EMMessage message = EMMessage.createTxtSendMessage(getString(R.string.i_am_create_group, etGroup.getText().toString()), group.getGroupId());
//如果是群聊，设置chattype，默认是单聊
                    message.setChatType(EMMessage.ChatType.GroupChat);
                    EMClient.getInstance().chatManager().sendMessage(message);
                    progressDialog.dismiss();
                    CreateGroupActivity.this.finish();
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), addMembersFail + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
}
