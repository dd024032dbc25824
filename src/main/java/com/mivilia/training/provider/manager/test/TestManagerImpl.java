/*
 * Provides the test request through one lazily created instance, which sends the "hello" endpoint
 * through the inherited requestHandler.
 */
package com.mivilia.training.provider.manager.test;

import android.content.Context;

import com.mivilia.training.provider.base.BaseRequestHandler;
import com.mivilia.training.provider.listener.ResponseCallBack;

public class TestManagerImpl extends BaseRequestHandler implements TestManager {
    private static TestManager instance;

    private TestManagerImpl() {

    }

    public static TestManager getInstance() {
        if (instance == null) {
            instance = new TestManagerImpl();
        }
        return instance;
    }


    @Override
    public void test1(Context context, ResponseCallBack<String> callback) {
        // No parameter map is supplied, so only the endpoint name and the callback are passed on.
        requestHandler(context, "hello", null, callback);

    }
}
