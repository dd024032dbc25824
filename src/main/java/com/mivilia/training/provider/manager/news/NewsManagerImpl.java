/*
 * Provides the news request through one lazily created instance. getNewsList turns page and size
 * into string parameters and passes them, with the "culture/miens" endpoint name, to the inherited
 * requestHandler along with the callback.
 */
package com.mivilia.training.provider.manager.news;

import android.content.Context;

import com.mivilia.training.provider.base.BaseRequestHandler;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.NewsResult;

import java.util.HashMap;

public class NewsManagerImpl extends BaseRequestHandler implements NewsManager {
    /**
     * Created on the first getInstance call and reused on every later call.
     */
    private static NewsManager instance;

    private NewsManagerImpl() {

    }

    public static NewsManager getInstance() {
        if (instance == null) {
            instance = new NewsManagerImpl();
        }
        return instance;
    }

    @Override
    public void getNewsList(Context context, int page, int size, ResponseCallBack<LzyResponse<NewsResult>> callback) {
        HashMap<String, String> map = new HashMap<>();
        // Values go into the map as decimal strings, so page 2 becomes "2".
        map.put("page", page + "");
        map.put("size", size + "");
        requestHandler(context, "culture/miens", map, callback);
    }
}
