/*
 * Single entry point from which callers reach each feature's request manager. getInstance creates
 * the one JYApi on its first call and returns that same object afterwards. Each getter forwards to
 * the implementation class's static getInstance rather than keeping a manager field, so JYApi
 * holds no state besides its own instance.
 */
package com.mivilia.training.provider;

import com.mivilia.training.provider.manager.download.DownloadManager;
import com.mivilia.training.provider.manager.download.DownloadManagerImpl;
import com.mivilia.training.provider.manager.home.HomeManager;
import com.mivilia.training.provider.manager.home.HomeManagerImpl;
import com.mivilia.training.provider.manager.login.LoginManager;
import com.mivilia.training.provider.manager.login.LoginManagerImpl;
import com.mivilia.training.provider.manager.message.MessageManager;
import com.mivilia.training.provider.manager.message.MessageManagerImpl;
import com.mivilia.training.provider.manager.my.MyManager;
import com.mivilia.training.provider.manager.my.MyManagerImpl;
import com.mivilia.training.provider.manager.news.NewsManager;
import com.mivilia.training.provider.manager.news.NewsManagerImpl;
import com.mivilia.training.provider.manager.study.StudyManager;
import com.mivilia.training.provider.manager.study.StudyManagerImpl;
import com.mivilia.training.provider.manager.test.TestManager;
import com.mivilia.training.provider.manager.test.TestManagerImpl;

public class JYApi {

    /**
     * Stays null until the first getInstance call; the private constructor leaves getInstance as
     * the only way to obtain an instance.
     */
    private static JYApi jyApi;

    private JYApi() {}

    public static JYApi getInstance(){
        if(jyApi == null)
            jyApi = new JYApi();
        return jyApi;
    }

    public LoginManager getLoginManager(){
        return LoginManagerImpl.getInstance();
    }

    public TestManager getTestManager(){
        return TestManagerImpl.getInstance();
    }

    /**
     * DownloadManagerImpl.getInstance returns one cached DownloadManagerImpl, which also inherits
     * the HTTP and download helpers of BaseRequestHandler.
     */
    public DownloadManager getDownloadManager(){
        return DownloadManagerImpl.getInstance();
    }
    /**
     * 获取首页Api接口
     */
    public HomeManager getHomeManager() {
        return HomeManagerImpl.getInstance();
    }

    /**
     * 获取消息Api接口
     */
    public MessageManager getMessageManager() {
        return MessageManagerImpl.getInstance();
    }

    /**
     * 获取我的Api接口
     */
    public MyManager getMyManager() {
        return MyManagerImpl.getInstance();
    }

    /**
     * 获取新闻Api接口
     */
    public NewsManager getNewsManager() {
        return NewsManagerImpl.getInstance();
    }

    /**
     * 获取学习模块Api接口
     */
    public StudyManager getStudyManager() {
        return StudyManagerImpl.getInstance();
    }
}
