/*
 * Looks up the views of StudyActivity's layout and assigns them to its fields: the coordinator and
 * app bar, the collapsing toolbar, the media toolbar buttons, the count and text views, the
 * download icon and its progress view, and the thoughts view. One view, fl_study_down, gets a
 * click handler that calls downloadClick through a DebouncingOnClickListener. unbind sets every
 * field to null and removes that listener, and it may run only once; a second call throws
 * IllegalStateException.
 */
package com.mivilia.training.modules.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.mivilia.training.common.view.CircleProgress;
import com.mivilia.training.common.view.ThoughtsView;

public class StudyActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a repeated unbind is detected.
     */
    private StudyActivity target;

    /**
     * Kept so unbind can remove the click listener; this view has no activity field.
     */
    private View downloadClickView;

    @UiThread
    public StudyActivity_ViewBinding(StudyActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudyActivity_ViewBinding(StudyActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType throws if the id is absent or the view has another type,
        // naming the field in the message.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.cl_study, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_study_content, "field 'tvContent'", TextView.class);
        target.tvSTitle = Utils.findRequiredViewAsType(source, R.id.tv_STitle, "field 'tvSTitle'", TextView.class);
        target.flMediaPlayer = Utils.findRequiredViewAsType(source, R.id.fl_media_player, "field 'flMediaPlayer'", FrameLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_study_back, "field 'ivBack'", ImageView.class);
        target.ivBG = Utils.findRequiredViewAsType(source, R.id.iv_study_bg, "field 'ivBG'", ImageView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.llMedia = Utils.findRequiredViewAsType(source, R.id.ll_media, "field 'llMedia'", LinearLayout.class);

        // Views of the media toolbar: the container and the last, play and next buttons.
        target.tool_media = Utils.findRequiredViewAsType(source, R.id.tool_rl, "field 'tool_media'", RelativeLayout.class);
        target.ivToolLast = Utils.findRequiredViewAsType(source, R.id.tool_last, "field 'ivToolLast'", ImageView.class);
        target.ivToolPlay = Utils.findRequiredViewAsType(source, R.id.tool_play, "field 'ivToolPlay'", ImageView.class);
        target.ivToolNext = Utils.findRequiredViewAsType(source, R.id.tool_next, "field 'ivToolNext'", ImageView.class);

        // Toolbar and collapsing toolbar container of the app bar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);

        // Count, label and download views, plus the CircleProgress and ThoughtsView custom views.
        target.tvSee = Utils.findRequiredViewAsType(source, R.id.tv_study_see, "field 'tvSee'", TextView.class);
        target.tvFavorite = Utils.findRequiredViewAsType(source, R.id.tv_study_favorite, "field 'tvFavorite'", TextView.class);
        target.tvWatchAll = Utils.findRequiredViewAsType(source, R.id.tv_home_watch_all, "field 'tvWatchAll'", TextView.class);
        target.iconFavorite = Utils.findRequiredViewAsType(source, R.id.icon_study_favorite, "field 'iconFavorite'", TextView.class);
        target.flFavorite = Utils.findRequiredViewAsType(source, R.id.fl_study_favorite, "field 'flFavorite'", FrameLayout.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_study_download, "field 'tvDownload'", TextView.class);
        target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_study_d, "field 'ivDownload'", ImageView.class);
        target.circleProgress = Utils.findRequiredViewAsType(source, R.id.cp_study, "field 'circleProgress'", CircleProgress.class);
        target.thoughtsView = Utils.findRequiredViewAsType(source, R.id.thought, "field 'thoughtsView'", ThoughtsView.class);

        View view;
        // fl_study_down is bound only for its click, unlike fl_study_favorite, which is a field
        // with no handler here.
        view = Utils.findRequiredView(source, R.id.fl_study_down, "method 'downloadClick'");
        downloadClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls target as captured by the constructor; unbind removes this listener, so it
                // stops once the bindings are cleared.
                target.downloadClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        StudyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw at the check above.
        this.target = null;

        target.coordinatorLayout = null;
        target.tvContent = null;
        target.tvSTitle = null;
        target.flMediaPlayer = null;
        target.ivBack = null;
        target.ivBG = null;
        target.appBarLayout = null;
        target.llMedia = null;

        // Media toolbar fields, cleared along with the other views.
        target.tool_media = null;
        target.ivToolLast = null;
        target.ivToolPlay = null;
        target.ivToolNext = null;

        target.toolbar = null;
        target.collapsingToolbarLayout = null;
        target.tvSee = null;
        target.tvFavorite = null;
        target.tvWatchAll = null;
        target.iconFavorite = null;
        target.flFavorite = null;
        target.tvDownload = null;
        target.ivDownload = null;
        target.circleProgress = null;
        target.thoughtsView = null;

        // Setting the fields to null does not touch the listener, so it is removed here
        // explicitly.
        downloadClickView.setOnClickListener(null);
        downloadClickView = null;
    }
}
