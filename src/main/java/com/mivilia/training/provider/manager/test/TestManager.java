/*
 * Declares one test request whose response comes back as a plain String through the callback.
 */
package com.mivilia.training.provider.manager.test;

import android.content.Context;

import com.mivilia.training.provider.listener.ResponseCallBack;

/**
 * 测试接口
 */
public interface TestManager {
    void test1(Context context, ResponseCallBack<String> callback);
}
