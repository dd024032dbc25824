// IAudioManagerCallBack.aidl
package com.mivilia.training;

// Callback from the audio service to its clients: type 101 prepared, 105 finished or error,
// 106 position in seconds (every second), 107 completed.
interface IAudioManagerCallBack {
    void oncCallBack(int type, int value, String result);
}
