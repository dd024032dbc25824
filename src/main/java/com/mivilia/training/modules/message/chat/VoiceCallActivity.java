package com.mivilia.training.modules.message.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;

/**
 * A voice call screen: shows the peer in the "username" extra and whether the call is outgoing or
 * incoming ("isComingCall"). The app has no call service, so the screen only waits for hang-up.
 */
public class VoiceCallActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        ((TextView) findViewById(R.id.tv_call_name)).setText(getIntent().getStringExtra("username"));
        ((TextView) findViewById(R.id.tv_call_state)).setText(stateText(getIntent().getBooleanExtra("isComingCall", false)));
        findViewById(R.id.tv_call_hang_up).setOnClickListener(v -> finish());
    }

    protected int stateText(boolean isComingCall) {
        return isComingCall ? R.string.call_voice_incoming : R.string.call_voice_outgoing;
    }
}
