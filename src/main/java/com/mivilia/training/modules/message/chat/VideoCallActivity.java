package com.mivilia.training.modules.message.chat;

import com.mivilia.training.R;

/**
 * A video call screen: the one of VoiceCallActivity with the video-call state text.
 */
public class VideoCallActivity extends VoiceCallActivity {

    @Override
    protected int stateText(boolean isComingCall) {
        return isComingCall ? R.string.call_video_incoming : R.string.call_video_outgoing;
    }
}
