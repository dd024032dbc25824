/*
 * Opens one study item by id. onCreate asks the home manager for its detail, and initStudyContent
 * fills the header, picks the PDF or the web viewer, and wires the favourite button and the
 * thoughts view. Study time goes through Utils: startStudy when the detail arrives and on each
 * later resume, endStudy on each pause, keyed on the item id and on whether "from" is 1.
 * studyContent stays null until the detail arrives, and onResume and onPause both check for that.
 */
package com.mivilia.training.modules.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.common.view.ThoughtsView;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * Type 1 content: an article page in the WebView, or a PDF document in the PDFView, with the
 * view count, the favourite toggle and the thoughts block.
 */
public class StudyWebActivity extends BaseActivity {

    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.web)
    WebView webView;
    @BindView(R.id.tv_study_see)
    TextView tvSee;
    @BindView(R.id.tv_study_favorite)
    TextView tvFavorite;
    @BindView(R.id.fl_study_favorite)
    FrameLayout flFavorite;
    @BindView(R.id.icon_study_favorite)
    TextView iconFavorite;
    @BindView(R.id.thought)
    ThoughtsView thoughtsView;

    private StudyContentResult.StudyContent studyContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_web);

        // A missing studyID or from gives 0, and a from of 0 is not the task flag.
        int studyID = getIntent().getIntExtra("studyID", 0);
        int from = getIntent().getIntExtra("from", 0);
        findViewById(R.id.iv_study_back).setOnClickListener(v -> finish());
        // onResult receives the StudyContent itself, not the LzyResponse, as the cast relies on.
        // The screen shows no content until this request returns.
        JYApi.getInstance().getHomeManager().getStudyContentDetail(this, studyID, from, new ResponseCallBack<LzyResponse<StudyContentResult.StudyContent>>(this) {
            @Override
            public void onResult(Object result) {
                initStudyContent((StudyContentResult.StudyContent) result);
            }
        });
    }

    private void initStudyContent(StudyContentResult.StudyContent studyContent) {
        // Kept in a field so onResume, onPause and the favourite click all read and change this
        // same object.
        this.studyContent = studyContent;
        ((TextView) findViewById(R.id.tv_STitle)).setText(studyContent.getTitle());
        tvSee.setText(studyContent.getStudynum());
        tvFavorite.setText(studyContent.getFavoritenum());
        setFavoriteIcon(studyContent.isfavorited());
        // A document is an attachment ending in .pdf; anything else is an article page.
        String attachment = studyContent.getAttachmenturl();
        // The check ignores case, so an attachment ending in ".PDF" also opens in the PDFView.
        if (attachment != null && attachment.toLowerCase().endsWith(".pdf")) {
            webView.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            loadPdf(attachment);
        } else {
            pdfView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Setting a plain WebViewClient keeps links loading inside this WebView rather than
            // handing them to a browser.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(studyContent.getOriginalcontenturl());
        }
        // As in StudyActivity: 2 removes a favourite, 1 adds one, and the flag flips only after
        // the request succeeds.
        flFavorite.setOnClickListener(v -> JYApi.getInstance().getHomeManager()
                .setFavorite(this, studyContent.getId(), studyContent.isfavorited() ? 2 : 1, 1, new DialogResponseCallBack<LzyResponse<Object>>(this) {
                    @Override
                    public void onResult(Object result) {
                        // The flag is flipped on the shared object, so the next click sends the
                        // opposite action and the later toast reads the new state.
                        studyContent.setIsfavorited(!studyContent.isfavorited());
                        setFavoriteIcon(studyContent.isfavorited());
                        // The toast follows the new state: favorite_success after adding,
                        // favorite_cancel after removing.
                        ToastUtils.showToast(getBaseContext(), getString(studyContent.isfavorited() ? R.string.favorite_success : R.string.favorite_cancel));
                    }
                }));
        // Filled from the same content object that onResume passes again after the user comes
        // back.
        thoughtsView.refreshLayout(studyContent);
        // Reading is reported as StudyActivity reports its items; from 1 is the task flag.
        Utils.startStudy(getBaseContext(), studyContent.getId(), getIntent().getIntExtra("from", 0) == 1);
    }

    private void setFavoriteIcon(boolean favorited) {
        // setCompoundDrawables uses the bounds already set on the drawable, so they are set here
        // to its minimum size first.
        Drawable drawable = getResources().getDrawable(favorited ? R.mipmap.icon_favorite_selected : R.mipmap.study_icon_favorite_default);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        iconFavorite.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Downloads the document into the cache dir under its own file name, then opens it.
     */
    private void loadPdf(String url) {
        // Tagged with this activity. The file name is whatever follows the last slash, so
        // ".../files/a.pdf" is saved as a.pdf in the cache dir.
        OkGo.<File>get(url).tag(this).execute(new FileCallback(getCacheDir().getPath(), url.substring(url.lastIndexOf("/") + 1)) {
            @Override
            public void onSuccess(Response<File> response) {
                pdfView.fromFile(response.body()).load();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from writing a thought shows the new state.
        if (studyContent != null) {
            thoughtsView.refreshLayout(studyContent);
            Utils.startStudy(getBaseContext(), studyContent.getId(), getIntent().getIntExtra("from", 0) == 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the span that startStudy opened, each time the screen leaves the foreground, with
        // the same id and task flag.
        if (studyContent != null) {
            Utils.endStudy(getBaseContext(), studyContent.getId(), getIntent().getIntExtra("from", 0) == 1);
        }
    }
}
