package com.mivilia.training.modules.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;

/**
 * Shows a news page ("url", the item's H5 page) in a WebView. HomeFragment's banner passes "title"
 * false: the page is not a news item, so the toolbar stays without a title.
 */
public class NewsContentActivity extends ToolBarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        if (getIntent().getBooleanExtra("title", true)) {
            tvTitle.setText(R.string.dashboard_news);
        }

        WebView webView = (WebView) findViewById(R.id.wv_news);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the page instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
