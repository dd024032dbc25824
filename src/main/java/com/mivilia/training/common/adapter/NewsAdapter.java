/*
 * Lists news items as cards with an optional image, a title, a summary and a date, and opens the
 * item's web content in NewsContentActivity on tap. Data is appended with addStudyContentList and
 * cleared with clean; neither call notifies the RecyclerView.
 */
package com.mivilia.training.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.modules.news.NewsContentActivity;
import com.mivilia.training.provider.model.NewsResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private List<NewsResult.News> contentList = new ArrayList<>();
    private Context context;

    public NewsAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument throws from addAll.
     */
    public void addStudyContentList(List<NewsResult.News> studyContentList) {
        contentList.addAll(studyContentList);
    }

    public void clean() {
        if (contentList != null)
            contentList.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated with a null parent, so the root's layout_ attributes from the XML
        // are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.view_news_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final NewsResult.News news = contentList.get(i);

        // Visibility is set on both branches because holders are reused. Without the reset, a row
        // with no image would keep the previous row's image view showing.
        if(TextUtils.isEmpty(news.getBgimg())){
            viewHolder.ivBg.setVisibility(View.GONE);
        }else{
            viewHolder.ivBg.setVisibility(View.VISIBLE);
            Picasso.with(context).load(news.getBgimg()).into(viewHolder.ivBg);
        }
        viewHolder.tvTitle.setText(news.getTitle());
        viewHolder.tvContent.setText(news.getContent());
        viewHolder.tvTime.setText(news.getDate());

        // The tap passes only the item's h5contenturl, under the "url" key.
        viewHolder.frameLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, NewsContentActivity.class);
            intent.putExtra("url", news.getH5contenturl());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * Looks up the card's views once for each holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout frameLayout;
        TextView tvTitle, tvContent, tvTime;
        ImageView ivBg;

        public ViewHolder(View itemView) {
            super(itemView);

            frameLayout = (FrameLayout) itemView.findViewById(R.id.fl_news_item);
            ivBg = (ImageView) itemView.findViewById(R.id.iv_news_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_news_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_news_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_news_time);
        }
    }

}
