/*
 * Shows study items as cards, highlights the one at selectIndex and plays it, either as audio
 * through the hosting BaseActivity's audio player or as video in the player given to setVideo.
 * Items are appended by addStudyContentList and removed by clean, and neither of them notifies the
 * view. A tap on a card and nextAudio both change selectIndex and then call playMedia. nextAudio
 * then rebinds every row, while a tap restyles the old and new rows directly through selectHolder.
 */
package com.mivilia.training.common.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.common.view.media.ListLayoutVideo;
import com.mivilia.training.provider.model.StudyContentResult;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AnyTimeAdapter extends RecyclerView.Adapter<AnyTimeAdapter.ViewHolder> {

    /**
     * Position in contentList of the highlighted item. It is public, so callers may move it, and
     * it is read by binding, getContentItem, nextAudio and the video branch of playMedia.
     */
    public int selectIndex = 0;
    public List<StudyContentResult.StudyContent> contentList = new ArrayList<>();
    private Context context;
    /**
     * Holder last bound or tapped as the selected row. It stays null until that happens, and the
     * click handler dereferences it.
     */
    private ViewHolder selectHolder;
    /**
     * False until the selected row is first bound. That first bind delays the scale-up by a posted
     * 200 ms, on top of the animation's own 200 ms start delay.
     */
    private boolean flag;
    /** Whether nextAudio has played an item yet. */
    private boolean started;
    /**
     * Video playlist and player handed in by setVideo. Both stay null until then, so playing a
     * type 3 item needs setVideo first.
     */
    private List<GSYVideoModel> urls;
    private ListLayoutVideo landLayoutVideo;

    public AnyTimeAdapter(Context context) {
        this.context = context;

    }

    public void setVideo(List<GSYVideoModel> urls, ListLayoutVideo landLayoutVideo) {
        this.urls = urls;
        this.landLayoutVideo = landLayoutVideo;
    }

    public void addStudyContentList(List<StudyContentResult.StudyContent> studyContentList) {
        contentList.addAll(studyContentList);
    }

    public StudyContentResult.StudyContent getContentItem() {
        // Returns null for an empty list; otherwise selectIndex must lie inside the list.
        if (contentList.size() == 0) {
            return null;
        } else {
            return contentList.get(selectIndex);
        }
    }

    public void clean() {
        if (contentList != null) {
            contentList.clear();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_anytime_listen_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final StudyContentResult.StudyContent content = contentList.get(position);

        if (!TextUtils.isEmpty(content.getBgimg())) {
            Picasso.with(context).load(content.getBgimg()).placeholder(R.mipmap.load_cover).into(holder.ivBg);
        }

        if (position == selectIndex) {
            selectHolder = holder;
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.login_btn_default));
            holder.ivIcon.setVisibility(View.VISIBLE);

            if (flag) {
                holder.frameLayout.animate().scaleX(1.05f).setStartDelay(200).start();
            } else {
                new Handler().postDelayed(() ->
                        holder.frameLayout.animate().scaleX(1.05f).setStartDelay(200).start(), 200);
                flag = true;
            }

        } else {
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.ivIcon.setVisibility(View.GONE);
            holder.frameLayout.animate().scaleX(1.0f).setStartDelay(200).start();
        }

        // The item id in the tag lets the click handler check that selectHolder, which may since
        // have been recycled for another row, still shows the selected item before un-highlighting
        // it.
        holder.frameLayout.setTag(content.getId());
        holder.tvTitle.setText(content.getTitle());

        holder.tvContent.setText(context.getString(R.string.media_during) + Utils.getFormatTime(content.getTimespan()));

        holder.frameLayout.setOnClickListener(v -> {
            if ((int) selectHolder.frameLayout.getTag() == contentList.get(selectIndex).getId()) {
                selectHolder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
                selectHolder.ivIcon.setVisibility(View.GONE);
                selectHolder.frameLayout.animate().scaleX(1.0f).setStartDelay(200).start();
            }
            // position is the one captured at bind time. The tapped row is highlighted and becomes
            // selectHolder before its item is played.
            selectIndex = position;
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.login_btn_default));
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.frameLayout.animate().scaleX(1.05f).setStartDelay(200).start();
            selectHolder = holder;

            playMedia(getContentItem());
        });
    }

    /**
     * The first call plays the selected item; later calls move on to the next one, and do nothing
     * after the last. The list is always rebound so the highlight follows selectIndex.
     */
    public void nextAudio() {
        // Trace with three items and selectIndex 0: the first call plays index 0, the next two
        // play 1 and 2, and a fourth finds 2 < 2 false and plays nothing. The first call plays
        // whatever selectIndex holds, so an earlier tap decides where it starts, and the list must
        // be non-empty by then.
        if (selectIndex < contentList.size() - 1 || !started) {
            if (started) {
                selectIndex++;
            }
            started = true;

            final StudyContentResult.StudyContent nextContent = contentList.get(selectIndex);
            playMedia(nextContent);
        }
        // Rebinding every row moves the highlight and selectHolder to the row at selectIndex.
        notifyDataSetChanged();
    }

    /**
     * Item types other than 2 and 3 are ignored. Type 2 requires the context to be a BaseActivity.
     */
    private void playMedia(StudyContentResult.StudyContent content) {
        // type 2: audio, type 3: video
        if (content.getType() == 2) {
            ((BaseActivity) context).getAudioPlayerView().setTitle(content.getTitle());
            ((BaseActivity) context).getAudioPlayerView()
                    .setUrl(content.getAttachmenturl(), content.getTitle(), content.getId(), content.getBgimg(), 0);
        } else if (content.getType() == 3) {
            // The current video is released first. The list is then set up again with selectIndex,
            // a position in contentList, passed as the index into urls, and playback starts after
            // a 1000 ms delay posted on the player view.
            this.landLayoutVideo.release();
            landLayoutVideo.setUp(urls, true, selectIndex);
            landLayoutVideo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    landLayoutVideo.startPlayLogic();
                }
            },1000);



        }
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View frameLayout;
        ImageView ivBg;
        TextView tvTitle, tvContent;
        ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.ll_anytime);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_anytime_bg);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_anytime_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_anytime_content);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_anytime_icon);
        }
    }
}
