/*
 * Shows one notice: it reads the id, type and optional content from the intent, then fills the
 * header, receivers and body from the getNotifyContent response. The type picks the body view,
 * either a plain title and text block or a WebView; it is applied first from the intent and then
 * again from the response, and the response wins. The ReplyListView lists replies for the same id.
 * Pressing the send action in etReply posts a reply and reloads that list. The edit frame flEdit
 * shows while the soft keyboard is up and hides when it goes down.
 */
package com.mivilia.training.modules.message;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.SoftKeyBoardListener;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.common.view.ReplyListView;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.NotifyContentResult;

public class NotifyContentActivity extends ToolBarActivity implements TextView.OnEditorActionListener {

    /**
     * Only type 1 uses the native title and text block; every other value, including the default
     * 0, uses the WebView.
     */
    private static final int C_iType = 1;//通知
    @BindView(R.id.web_content)
    WebView webView;

    @BindView(R.id.fl_edit)
    FrameLayout flEdit;
    @BindView(R.id.ll_bar)
    LinearLayout llBottomBar;
    @BindView(R.id.et_reply)
    EditText etReply;

    @BindView(R.id.tv_title)
    TextView tvETitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_content_title)
    TextView tvContentTitle;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_receiver_state)
    TextView tvReceiverState;
    @BindView(R.id.rlv)
    ReplyListView replyListView;


    /**
     * Is 0 when the intent has no "id" extra; it keys the detail request, the reply list, replies
     * and the record screen.
     */
    private int contentID;
    /**
     * Optional URL from the intent; if it is non-empty, the WebView loads it at once and the
     * response body is not loaded.
     */
    private String content;
    private NotifyContentResult notifyContentResult;
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_content);

        tvTitle.setText(R.string.tab_notify);
        etReply.setOnEditorActionListener(this);
        // These two calls make long replies wrap onto new lines instead of scrolling sideways,
        // with no cap on the line count.
        etReply.setHorizontallyScrolling(false);
        etReply.setMaxLines(Integer.MAX_VALUE);

        // The extras must be read before initLayout, which branches on type and content.
        contentID = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        content = getIntent().getStringExtra("content");

        initLayout();
        // The keyboard's visibility drives the edit frame, so closing the keyboard by any means
        // also hides the reply box.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                flEdit.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                flEdit.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets the body view from the intent type, starts the reply list, then requests the notice;
     * the callback resets the body view from the response's own type.
     */
    private void initLayout() {
        if (type == C_iType) {
            llContent.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            llContent.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            initWebView(content);
        }
        // A row from view_empty is shown while the reply list has no items.
        replyListView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty, null, false));
        // The 1 here is the same value that reply() sends and that recordClick passes as "type".
        replyListView.initReplyList(contentID, 1);

        JYApi.getInstance().getMessageManager().getNotifyContent(this, contentID, new DialogResponseCallBack<LzyResponse<NotifyContentResult>>(this) {
            @Override
            public void onResult(Object object) {
                // DialogResponseCallBack hands over the payload as Object, so it is cast to the
                // type named in the callback's generic argument.
                NotifyContentResult result = (NotifyContentResult) object;

                notifyContentResult = result;
                tvETitle.setText(result.getDepname());
                tvTime.setText(Utils.getFormatDate(getBaseContext(), result.getDate()));
                // Splits on ';' into two parts, e.g. "Ann,Bo;2/5" gives "Ann,Bo" for the receiver
                // line and "2/5" for the state view; with no ';' both views keep their layout
                // text.
                String[] receivers = result.getReceivers().split(";");
                if (receivers.length > 1) {
                    tvReceiver.setText(getString(R.string.receivers) + receivers[0]);
                    tvReceiverState.setText(receivers[1]);
                }
                if (result.getType() == C_iType) {
                    llContent.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    tvContentTitle.setText(result.getTitle());
                    tvContent.setText(result.getContent());
                } else {
                    llContent.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    // Loads the response body as the URL only when the intent gave no content,
                    // because initLayout has already loaded that content.
                    if (TextUtils.isEmpty(content)) {
                        initWebView(result.getContent());
                    }
                }
            }
        });
    }


    /**
     * Applies text autosizing on KitKat and later (NORMAL before), 100 percent initial scale,
     * JavaScript, pinch zoom without on-screen buttons and overview-fit layout, then loads url.
     */
    private void initWebView(String url) {
        //support mobile screen and zoom
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.setInitialScale(100);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.getSettings().setSupportZoom(true);          //Enable zoom
        webView.getSettings().setBuiltInZoomControls(true); //Show zoom buttons
        webView.getSettings().setDisplayZoomControls(false); //Hide default zoom buttons
        webView.getSettings().setUseWideViewPort(true);      // to support dual point zoom
        webView.getSettings().setLoadWithOverviewMode(true); // to support first scale
        // Each link the page opens is loaded again in this same WebView, not in an outside
        // browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Takes the notice id from the intent, so this click does not wait for the getNotifyContent
     * response.
     */
    @OnClick(R.id.ll_record)
    void recordClick() {
        // The same id and type 1 as the reply list are passed, so the record list covers this
        // notice.
        Intent intent = new Intent(this, RecordListActivity.class);
        intent.putExtra("id", contentID);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @OnClick(R.id.tv_go_reply)
    void replyClick() {
        // Shows the frame before asking for focus, so etReply is visible when the keyboard is
        // forced open.
        flEdit.setVisibility(View.VISIBLE);
        etReply.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etReply, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action is handled; returning false for other actions leaves them to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            flEdit.setVisibility(View.GONE);
            String key = etReply.getText().toString();
            // On empty text the frame is already hidden, a toast asks for input, and false is
            // returned without calling reply().
            if (TextUtils.isEmpty(key)) {
                ToastUtils.showToast(this, getString(R.string.please_input_reply));
                return false;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etReply.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            reply();
            return true;
        }
        return false;
    }

    /**
     * Posts the current etReply text under contentID and, on success, rebuilds the reply list from
     * its start so the new reply shows.
     */
    private void reply() {
        JYApi.getInstance().getMessageManager().reply(this, contentID, 1, etReply.getText().toString(), new DialogResponseCallBack<LzyResponse<Object>>(this) {
            @Override
            public void onResult(Object object) {
                replyListView.initReplyList(contentID, 1);
            }
        });
    }
}
