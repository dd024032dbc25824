/*
 * Declares a single news request: the caller passes a page number and page size, and the paged
 * NewsResult comes back asynchronously through the given callback.
 */
package com.mivilia.training.provider.manager.news;

import android.content.Context;

import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.NewsResult;

public interface NewsManager {
    /**
     * 全部新闻列表
     *
     * @param context
     * @param page
     * @param size
     * @param callback
     */
    void getNewsList(Context context, int page, int size, ResponseCallBack<LzyResponse<NewsResult>> callback);
}
