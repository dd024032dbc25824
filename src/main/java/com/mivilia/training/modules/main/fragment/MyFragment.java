package com.mivilia.training.modules.main.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarFragment;
import com.mivilia.training.common.bitmap.CircleTransform;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.my.ApplyActivity;
import com.mivilia.training.modules.my.DownloadActivity;
import com.mivilia.training.modules.my.FavoriteActivity;
import com.mivilia.training.modules.my.MyInfoActivity;
import com.mivilia.training.modules.my.PKListActivity;
import com.mivilia.training.modules.my.SettingsActivity;
import com.mivilia.training.modules.my.StatisticsActivity;
import com.mivilia.training.modules.my.StudyRecordActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.UserInfoResult;
import com.squareup.picasso.Picasso;

/**
 * The "My" tab: avatar, name and study totals, and the entries to the personal screens. The user's
 * info is reloaded each time the tab shows, so profile changes appear at once.
 */
public class MyFragment extends ToolBarFragment {

    public static final int C_iSetting_Request = 1029;

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_my_name)
    TextView tvName;
    @BindView(R.id.tv_my_study_times)
    TextView tvMyStudyTimes;
    @BindView(R.id.tv_my_study_days)
    TextView tvMyStudyDays;

    @Override
    public int getCreateView() {
        return R.layout.fragment_my;
    }

    @Override
    public void onCreateView(View createView) {
        tvTitle.setText(R.string.dashboard_my);
        ivLeft.setVisibility(View.GONE);
        showUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && tvName != null) {
            getUserInfo();
        }
    }

    /**
     * Back from a screen opened here (e.g. a new avatar in MyInfoActivity) the tab shows the
     * user's info again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && tvName != null) {
            getUserInfo();
        }
    }

    private void getUserInfo() {
        JYApi.getInstance().getLoginManager().getUserInfo(getContext(), new ResponseCallBack<LzyResponse<UserInfoResult>>(getContext()) {
            @Override
            public void onResult(Object object) {
                userInfoResult = (UserInfoResult) object;
                SharePreferenceUtils.setUserInfo(getContext(), userInfoResult);
                showUserInfo();
            }
        });
    }

    private void showUserInfo() {
        if (userInfoResult == null) {
            return;
        }
        tvName.setText(userInfoResult.getNickname());
        tvMyStudyTimes.setText(Utils.formatTime1(userInfoResult.getStudytime()));
        tvMyStudyDays.setText(userInfoResult.getStudydays() + getString(R.string.day_t));
        // Department statistics are for managers; the server refuses them to everyone else.
        findViewById(R.id.rl_my_statistics).setVisibility(userInfoResult.isleader() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(userInfoResult.getHeadimgurl())) {
            Picasso.with(getContext()).load(userInfoResult.getHeadimgurl()).transform(new CircleTransform()).placeholder(R.mipmap.load_gesture_head).into(ivHead);
        } else {
            Picasso.with(getContext()).load(R.mipmap.load_gesture_head).transform(new CircleTransform()).into(ivHead);
        }
    }

    @OnClick(R.id.rl_my_download)
    void downloadClick() {
        startActivity(new Intent(getContext(), DownloadActivity.class));
    }

    /**
     * Started from the activity, so MainActivity gets the logout result and can leave for the
     * login screen.
     */
    @OnClick(R.id.rl_my_settings)
    void settingsOnclick() {
        getActivity().startActivityForResult(new Intent(getContext(), SettingsActivity.class), C_iSetting_Request);
    }

    @OnClick(R.id.fl_head)
    void headClick() {
        startActivity(new Intent(getContext(), MyInfoActivity.class));
    }

    @OnClick(R.id.rl_my_favorite)
    void favoriteClick() {
        startActivity(new Intent(getContext(), FavoriteActivity.class));
    }

    @OnClick(R.id.rl_my_recorder)
    void applyClick() {
        startActivity(new Intent(getContext(), ApplyActivity.class));
    }

    @OnClick(R.id.ll_study_record)
    void studyRecordClick() {
        startActivity(new Intent(getContext(), StudyRecordActivity.class));
    }

    @OnClick(R.id.rl_my_exam)
    void pkOnclick() {
        startActivity(new Intent(getContext(), PKListActivity.class));
    }

    @OnClick(R.id.rl_my_statistics)
    void statisticsClick() {
        startActivity(new Intent(getContext(), StatisticsActivity.class));
    }
}
