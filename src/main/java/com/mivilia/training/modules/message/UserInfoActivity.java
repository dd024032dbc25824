/*
 * Shows a contact's profile from a MessageSearch passed as JSON in the "userInfo" extra, and
 * offers voice call, video call and chat. Profile fields are filled only when their values are
 * non-empty, so the layout's defaults stay in place otherwise. The avatar is cropped to a circle
 * when loaded. Both call buttons check the EMClient connection first and show a toast when it is
 * down, while chat opens directly. All three actions identify the peer by messageSearch.getName().
 */
package com.mivilia.training.modules.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.bitmap.CircleTransform;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.modules.message.chat.VideoCallActivity;
import com.mivilia.training.modules.message.chat.VoiceCallActivity;
import com.mivilia.training.provider.model.MessageSearchResult;
import com.squareup.picasso.Picasso;

public class UserInfoActivity extends ToolBarActivity {
    @BindView(R.id.iv_user_info_photo)
    ImageView ivPhoto;
    private MessageSearchResult.MessageSearch messageSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // messageSearch must be parsed here, before initLayout and the click handlers read it.
        messageSearch = Convert.fromJson(getIntent().getStringExtra("userInfo"), MessageSearchResult.MessageSearch.class);
        tvTitle.setText(R.string.user_info);
        initLayout();
    }

    private void initLayout() {
        // With no avatar URL, the ImageView keeps its layout image.
        if (!TextUtils.isEmpty(messageSearch.getHeadimgurl()))
            Picasso.with(this).load(messageSearch.getHeadimgurl()).transform(new CircleTransform()).into(ivPhoto);
        setTextViewContent(R.id.tv_user_info_name, messageSearch.getNickname());
        setTextViewContent(R.id.tv_user_info_dep, messageSearch.getDepname());
        setTextViewContent(R.id.tv_user_info_duty, messageSearch.getTitle());
        setTextViewContent(R.id.tv_user_info_tel, messageSearch.getPhonenum());
        setTextViewContent(R.id.tv_user_info_email, messageSearch.getEmail());
    }

    /**
     * Null or empty text leaves the view's existing text unchanged. The id must refer to a
     * TextView, or the cast fails.
     */
    private void setTextViewContent(int id, String text) {
        if (!TextUtils.isEmpty(text))
            ((TextView) findViewById(id)).setText(text);
    }

    @OnClick(R.id.btn_user_info_audio)
    void audioClick() {
        if (!EMClient.getInstance().isConnected())
            Toast.makeText(this, R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        else {
            // isComingCall false opens the call screen as an outgoing call to this user.
            startActivity(new Intent(this, VoiceCallActivity.class).putExtra("username", messageSearch.getName()).putExtra("isComingCall", false));
        }
    }

    @OnClick(R.id.btn_user_info_video)
    void videoClick() {
        if (!EMClient.getInstance().isConnected())
            Toast.makeText(this, R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        else {
            startActivity(new Intent(this, VideoCallActivity.class).putExtra("username", messageSearch.getName()).putExtra("isComingCall", false));
        }
    }

    @OnClick(R.id.btn_user_info_voice)
    void chatClick() {
        // Chat uses the "userId" key, unlike the "username" key the call screens read, and needs
        // no connection check here.
        startActivity(new Intent(this, ChatActivity.class).putExtra("userId",messageSearch.getName()));
    }
}
