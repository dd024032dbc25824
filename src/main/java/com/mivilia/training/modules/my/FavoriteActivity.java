/*
 * Shows the user's favourites for one resource type at a time, chosen by four tabs, in a swipeable
 * list that grows by pages of 20 as the user scrolls to its end. All loading goes through
 * getFavoriteList, which empties the shared favoriteList when the type changes or page is 1 and
 * then appends each returned page. The inner adapter reads that same list, and the current type,
 * to draw its rows. Removing favourites, by swiping a row or with the toolbar's delete-all button,
 * fills deleteArr and calls deleteFavorite, which then reloads from page 1; returning from an
 * opened item also reloads from page 1.
 */
package com.mivilia.training.modules.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.DialogUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.home.StudyActivity;
import com.mivilia.training.modules.home.StudyWebActivity;
import com.mivilia.training.modules.study.ExamEverydayActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.manager.my.MyManager;
import com.mivilia.training.provider.model.ExamResult;
import com.mivilia.training.provider.model.FavoriteResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.squareup.picasso.Picasso;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.tab_layout)
    TabLayout         tabLayout;
    @BindView(R.id.sdl)
    SlideAndDragListView slideAndDragListView;
    private View      vEmpty;
    TextView tvAudio;
    TextView tvVideo;
    TextView tvTxt;
    TextView tvExam;
    private FavoriteAdapter favoriteAdapter;
    private MyManager myManager;
    /**
     * Current resource type: 1 text, 2 audio, 3 video, 4 exam, matching the tab tags. It starts at
     * 2 because the audio tab is added first and is the one selected on start.
     */
    private int type = 2;
    /**
     * Ids to delete, reused for every request: one id after a swipe, or every loaded id followed
     * by ';' for delete-all.
     */
    StringBuffer deleteArr = new StringBuffer();
    /**
     * Accumulated items of the current type. getCount dereferences its sublist, so onCreate gives
     * it an empty one before the adapter is attached.
     */
    private FavoriteResult.FavoriteList favoriteList = new FavoriteResult().new FavoriteList();
    /**
     * Page to request next; every path that restarts the list sets it to 1 before calling
     * getFavoriteList.
     */
    private int page = 1;
    /**
     * Gate for scroll paging. It is cleared when a page is requested and set again only when a
     * page comes back with exactly 20 items, so a shorter page stops further requests.
     */
    private boolean isLoadMore = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        tvTitle.setText(R.string.favorite);
        ivRight.setImageResource(R.mipmap.topic_icon_favorite_selected);

        myManager = JYApi.getInstance().getMyManager();
        // Must come before the adapter and the first load, since getCount and getFavoriteList both
        // use the sublist.
        favoriteList.setSublist(new ArrayList<>());
        favoriteAdapter = new FavoriteAdapter();
        initLayout();
        initEvent();
        getFavoriteList(type);
    }

    private void initLayout() {
        vEmpty = LayoutInflater.from(this).inflate(R.layout.view_empty, null, false);
        slideAndDragListView.setEmptyView(vEmpty);

        Menu menu = new Menu(true, 0);
        MenuItem addItem = new MenuItem.Builder()
                .setWidth((int) getResources().getDimension(R.dimen.dimen_88dp))
                .setBackground(new ColorDrawable(Color.RED))
                .setText(getString(R.string.favorite_cancel))
                .setDirection(-1)
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .build();
        menu.addItem(addItem);
        slideAndDragListView.setMenu(menu);
        slideAndDragListView.setAdapter(favoriteAdapter);
        // The swiped row's position indexes favoriteList's sublist, which is what the adapter
        // shows. Page is reset so that the reload after deletion clears and rebuilds the list.
        slideAndDragListView.setOnMenuItemClickListener((v,itemPosition,buttonPosition,direction)->{
            page = 1;
            deleteArr.delete(0,deleteArr.length());
            deleteArr.append(favoriteList.getSublist().get(itemPosition).getId());
            deleteFavorite();
            return 2;
        });
        initTabLayout();
    }

    private void initEvent() {
        ivRight.setOnClickListener(v -> {
            if(favoriteList == null || favoriteList.getSublist() == null || favoriteList.getSublist().size() == 0){
                ToastUtils.showToast(this,getString(R.string.none_favorite_delete));
                return;
            }
            String title = getString(R.string.audio);
            // Titles the confirmation by type; the audio label stays for any other value.
            switch (type){
                case 1:title = getString(R.string.txt);break;
                case 2:title = getString(R.string.audio);break;
                case 3:title = getString(R.string.video_s);break;
                case 4:title = getString(R.string.exam);break;
            }
            deleteArr.delete(0,deleteArr.length());
            // Ids are collected only when the loaded list belongs to the current type, so ids 5
            // and 7 give "5;7;". If the types differ, deleteArr stays empty.
            if(type == favoriteList.getRestype()){
                for(FavoriteResult.Favorite favorite : favoriteList.getSublist()){
                    deleteArr.append(favorite.getId() + ";");
                }
            }
            // As after a swipe, the reload after deletion rebuilds the list from page 1.
            DialogUtils.showCommonDialog(this, getString(R.string.favorite_delete_all,
                    title), (dialog, which) -> {
                page = 1;
                deleteFavorite();
            });
        });
        slideAndDragListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible and the list is not at its top, e.g.
                // firstVisibleItem 12 + visibleItemCount 8 == totalItemCount 20. A list that fits
                // on one screen keeps firstVisibleItem at 0 and never pages.
                if(firstVisibleItem != 0 && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0 && isLoadMore)
                {
                    // Cleared before the request because onScroll keeps firing while the end stays
                    // visible; without this, one position would request several pages.
                    isLoadMore = false;
                    page++;
                    getFavoriteList(type);
                }

            }
        });
    }

    /**
     * Caps the count shown in a tab: 7 gives title + "(7)", and 150 gives title + "(99+)".
     */
    private void setTabLayoutTitle(TextView tvTab, String title, int num){
        String sNum = "" + num;
        if(num > 99){
            sNum = "99+";
        }

        Utils.setTextViewSpannable(this,tvTab,title + "(" + sNum + ")");

    }

    /**
     * All four tabs use the same inflated layout. The tag set on each tab is the resource type
     * that onTabSelected passes to getFavoriteList.
     */
    private void initTabLayout(){
        tvAudio = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab,null,false);
        tvVideo = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab,null,false);
        tvTxt = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab,null,false);
        tvExam = (TextView) LayoutInflater.from(this).inflate(R.layout.view_search_tab,null,false);

        tvAudio.setText(R.string.audio);
        tvVideo.setText(R.string.video_s);
        tvTxt.setText(R.string.txt);
        tvExam.setText(R.string.exam);

        tabLayout.addTab(tabLayout.newTab().setCustomView(tvAudio).setTag(2));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tvVideo).setTag(3));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tvTxt).setTag(1));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tvExam).setTag(4));
        // Registered after the tabs are added, so the selection of the first tab during addTab
        // triggers no load; the first load is the one onCreate makes.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A newly selected tab always starts from page 1, and getFavoriteList also empties the
        // list because the type differs.
        page = 1;
        getFavoriteList((Integer) tab.getTag());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Requests one page of 20 favourites of the given type and merges it into favoriteList. The
     * response lists every resource type, so all tab counts are refreshed, but only the entry
     * whose restype equals the requested type is appended.
     */
    private void getFavoriteList(int type){
        // Compared before this.type is updated below, so a tab switch is detected. The list is
        // emptied at once so rows of the old type are not shown while the request runs.
        if(this.type != type || page == 1){
            if(favoriteList != null && favoriteList.getSublist() != null){
                favoriteList.getSublist().clear();
                favoriteAdapter.notifyDataSetChanged();
            }
        }
        this.type = type;
        myManager.getFavoriteList(this, page, 20, type, new DialogResponseCallBack<LzyResponse<FavoriteResult>>(this) {
            @Override
            public void onResult(Object response) {
                FavoriteResult result = (FavoriteResult)response;
                List<FavoriteResult.FavoriteList> favoriteLists  = result.getList();
                for(FavoriteResult.FavoriteList favorites : favoriteLists){
                    switch (favorites.getRestype()){
                        case 1:setTabLayoutTitle(tvTxt,getString(R.string.txt),favorites.getTotalnum());break;
                        case 2:setTabLayoutTitle(tvAudio,getString(R.string.audio),favorites.getTotalnum());break;
                        case 3:setTabLayoutTitle(tvVideo,getString(R.string.video_s),favorites.getTotalnum());break;
                        case 4:setTabLayoutTitle(tvExam,getString(R.string.exam),favorites.getTotalnum());break;
                    }

                    // type here is the method parameter, the type this request asked for.
                    if(type == favorites.getRestype()){
                        favoriteList.setRestype(favorites.getRestype());
                        favoriteList.setTotalnum(favorites.getTotalnum());
                        favoriteList.getSublist().addAll(favorites.getSublist());

                        if(favorites.getSublist() != null && favorites.getSublist().size() > 0){
                            // A full page of 20 means more may follow, so scrolling may request
                            // the next one; a shorter page leaves isLoadMore unchanged.
                            if(favorites.getSublist().size() == 20){
                                isLoadMore = true;
                            }
                            favoriteAdapter.notifyDataSetChanged();
                        }

                    }

                }
            }
        });
    }

    private void deleteFavorite(){
        // The second argument is 1 on every call, and the ids in deleteArr go as one string. On
        // success the current type is reloaded with the caller's page, which callers set to 1 so
        // the list is rebuilt.
        myManager.deleteFavorite(this, 1, type, deleteArr.toString(), new DialogResponseCallBack<LzyResponse<Object>>(this) {
            @Override
            public void onResult(Object response) {
                ToastUtils.showToast(FavoriteActivity.this,getString(R.string.cancel_success));
                getFavoriteList(type);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Exam items are opened with request code 1016 and belong to type 4, so that type is
        // reloaded from page 1 and becomes the current type.
        if(requestCode == 1016){//答题
            page = 1;
            getFavoriteList(4);
        } else if (requestCode == 201) {
            // Back from a study item, which may have been unfavourited there.
            page = 1;
            getFavoriteList(type);
        }
    }

    /**
     * Draws rows from the activity's favoriteList. The row layout is picked from the activity's
     * current type rather than from the item, so all rows share one layout.
     */
    class FavoriteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return favoriteList.getSublist().size();
        }

        @Override
        public Object getItem(int position) {
            return favoriteList.getSublist().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are not used by this list; every position returns 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, so every branch below sets the visibility of
            // both row layouts and replaces the row's click listener.
            if(convertView == null){
                convertView = LayoutInflater.from(FavoriteActivity.this).inflate(R.layout.view_favorite_item,null,false);
            }
            View vExam = convertView.findViewById(R.id.rl_favorite_exam);
            View vStudy = convertView.findViewById(R.id.ll_favorite_study);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_favorite_title);
            TextView tvContent = (TextView) convertView.findViewById(R.id.tv_favorite_content);
            TextView tvExamTitle = (TextView) convertView.findViewById(R.id.tv_exam_title);
            TextView tvExamType = (TextView) convertView.findViewById(R.id.tv_exam_type);
            ImageView ivStudyBg = (ImageView) convertView.findViewById(R.id.iv_favorite_bg);
            ImageView ivStudyType = (ImageView) convertView.findViewById(R.id.iv_favorite_mode);
            ImageView ivExamIcon = (ImageView) convertView.findViewById(R.id.iv_exam_icon);
            // The click listeners set below capture this item, so each acts on the item bound at
            // the time it was set.
            FavoriteResult.Favorite favorite = (FavoriteResult.Favorite) getItem(position);
            tvTitle.setText(favorite.getTitle());
            tvExamTitle.setText(favorite.getTitle());
            if(type == 1){//文档
                vStudy.setVisibility(View.VISIBLE);
                vExam.setVisibility(View.GONE);
                ivStudyType.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(favorite.getBgimg()))Picasso.with(FavoriteActivity.this).load(favorite.getBgimg()).into(ivStudyBg);
                convertView.setOnClickListener(v->{
                    Intent intent = new Intent(FavoriteActivity.this,StudyWebActivity.class);
                    intent.putExtra("studyID",favorite.getId());
                    startActivityForResult(intent,201);
                });
            }else if(type == 2 || type == 3){//音频和视频
                vStudy.setVisibility(View.VISIBLE);
                vExam.setVisibility(View.GONE);
                ivStudyType.setVisibility(View.VISIBLE);
                if(type == 2){//音频
                    ivStudyType.setImageResource(R.mipmap.icon_audio_default);
                    ivStudyType.setOnClickListener(v->{
                        // Only items with permission are sent to the shared audio player;
                        // otherwise the tap does nothing.
                        if (favorite.isPermission()) {
                            getAudioPlayerView().setTitle(favorite.getTitle());
                            //听
                            getAudioPlayerView().setUrl(favorite.getResurl(), favorite.getTitle(), favorite.getId(), favorite.getBgimg(), 0);
                        }
                    });
                }else{//视频
                    ivStudyType.setImageResource(R.mipmap.icon_video_default);
                    ivStudyType.setOnClickListener(v->{
                        // The video icon opens playback full screen without a result, unlike a tap
                        // on the row, which uses request code 201 and triggers a reload on return.
                        Intent intent = new Intent(FavoriteActivity.this,StudyActivity.class);
                        intent.putExtra("fullscreen",true);
                        intent.putExtra("studyID", favorite.getId());
                        startActivity(intent);
                    });
                }
                //初始化填充数据
                if(!TextUtils.isEmpty(favorite.getBgimg()))Picasso.with(FavoriteActivity.this).load(favorite.getBgimg()).into(ivStudyBg);
                // filesize is multiplied by 1024 before formatting, so a filesize of 2048 is
                // passed to convertStorage as 2097152.
                String contentText = getString(R.string.media_content, Utils.getFormatTime(favorite
                        .getTimespan()), Utils.convertStorage( favorite
                        .getFilesize() * 1024));
                tvContent.setText(contentText);
                convertView.setOnClickListener(v ->{
                    Intent intent = new Intent(FavoriteActivity.this,StudyActivity.class);
                    intent.putExtra("studyID", favorite.getId());
                    startActivityForResult(intent, 201);
                });
            }else{//考试题目
                vStudy.setVisibility(View.GONE);
                vExam.setVisibility(View.VISIBLE);
                int answer = favorite.getAnswerstatus();
                int questionType = favorite.getQuestiontype();
                // Answer status 0, 1 and 2 pick the unfinished, correct and wrong icons; other
                // values leave the icon as the recycled row had it.
                if (answer == 0) {
                    ivExamIcon.setBackgroundResource(R.mipmap.today_icon_unfinished);
                } else if (answer == 1) {
                    ivExamIcon.setBackgroundResource(R.mipmap.today_icon_correct);
                } else if (answer == 2) {
                    ivExamIcon.setBackgroundResource(R.mipmap.today_icon_wrong);
                }

                if (questionType == 1) {
                    tvExamType.setText(R.string.exam_single);
                } else if (questionType == 2) {
                    tvExamType.setText(R.string.exam_multi);
                } else if (questionType == 3) {
                    tvExamType.setText(R.string.exam_judge);
                }

                convertView.setOnClickListener(v -> {
                    Intent intent = new Intent(FavoriteActivity.this, ExamEverydayActivity.class);
                    ExamResult exams = new ExamResult();
                    ExamResult.Exam exam = exams.new Exam();
                    exam.setOptions(favorite.getOptions());
                    exam.setSubmitoptions(favorite.getSubmitoptions());
                    // Question type 3 is passed to the exam screen as 4; types 1 and 2 are passed
                    // unchanged.
                    exam.setType(questionType == 3 ? (questionType+1):questionType);
                    exam.setIsfavorited(true);
                    exam.setStatus(favorite.getAnswerstatus());
                    exam.setQuestion(favorite.getTitle());
                    exam.setId(favorite.getId());
                    // The exam is sent as JSON under "exam", and request code 1016 makes
                    // onActivityResult reload the exam favourites.
                    intent.putExtra("exam",Convert.toJson(exam));
                    startActivityForResult(intent, 1016);
                });
            }
            return convertView;
        }
    }
}
