/*
 * Lists the replies for one content item, loading them 20 at a time through the message manager
 * and showing them with an inner adapter that reads a shared list. initReplyList sets the page to
 * 1 and loads it; on page 1 the list is cleared first, and every response appends to the list and
 * notifies the adapter. onMeasure lets the list grow to its full height so it can sit inside a
 * scroll view. The adapter is attached one second after construction.
 */
package com.mivilia.training.common.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivilia.training.R;
import com.mivilia.training.common.bitmap.CircleTransform;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.ReplyResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ReplyListView extends ListView {

    /**
     * Page number sent with each request; page 1 also means the current rows are discarded before
     * the load.
     */
    private int page;

    /**
     * Backing data for ReplyAdapter; responses append to it, and it is cleared only when a load
     * starts at page 1.
     */
    private List<ReplyResult.Reply> replyList = new ArrayList<>();
    private ReplyAdapter replyAdapter = new ReplyAdapter();

    public ReplyListView(Context context) {
        this(context, null);
    }

    public ReplyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(0);
        // The adapter is attached 1000 ms after construction through a Handler on the constructing
        // thread; replies that arrive earlier still show, because the adapter reads replyList when
        // it is attached.
        new Handler().postDelayed(() -> ReplyListView.this.setAdapter(replyAdapter), 1000);
    }

    public void initReplyList(int contentId, int type) {
        page = 1;
        getReplyList(contentId, type);
    }

    private void getReplyList(int contentId, int type) {
        // Clearing and notifying before the request removes stale rows at once instead of leaving
        // them until the response comes back.
        if (page == 1) {
            replyList.clear();
            replyAdapter.notifyDataSetChanged();
        }
        JYApi.getInstance().getMessageManager().getReplyList(
                getContext(), page, 20, type, contentId,
                new ResponseCallBack<LzyResponse<ReplyResult>>(getContext()) {
                    @Override
                    public void onResult(Object obj) {
                        ReplyResult replyResult = (ReplyResult) obj;
                        // New replies are appended after the existing ones in the order the server
                        // returns them.
                        ReplyListView.this.replyList.addAll(replyResult.getList());
                        ReplyListView.this.replyAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded height so all items are shown (for use inside a scroll view)
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The AT_MOST spec with Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's
        // size bits, so ListView measures every row instead of a single screenful.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Only getCount and getView use data; getItem always returns null and getItemId always returns
     * 0.
     */
    class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return replyList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused and a new one is inflated only when none is given; every
            // field below is rewritten, so reused rows show no leftover data.
            if (view == null) {
                view = LayoutInflater.from(ReplyListView.this.getContext())
                        .inflate(R.layout.view_reply_item, null, false);
            }
            ReplyResult.Reply reply = replyList.get(i);
            ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);
            TextView tvReply = (TextView) view.findViewById(R.id.tv_reply);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            // An empty or missing avatar URL shows the default head image; otherwise Picasso loads
            // the URL into a circle, with the same image as the placeholder.
            if (TextUtils.isEmpty(reply.getHeadimgurl())) {
                ivHead.setImageResource(R.mipmap.load_gesture_head);
            } else {
                Picasso.with(ReplyListView.this.getContext()).load(reply.getHeadimgurl())
                        .transform(new CircleTransform()).placeholder(R.mipmap.load_gesture_head)
                        .into(ivHead);
            }
            // The text is built as "name:content", for example "N:C", and the name is passed
            // separately so the helper can treat that leading part on its own.
            Utils.setReplyTextViewSpannable(ReplyListView.this.getContext(),
                    tvReply, reply.getName() + ":" + reply.getContent(), reply.getName());
            tvTime.setText(Utils.getFormatDate(ReplyListView.this.getContext(), reply.getDate()));
            return view;
        }
    }
}
