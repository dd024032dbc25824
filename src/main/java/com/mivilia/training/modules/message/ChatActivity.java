/*
 * Shows and sends the text messages of one IM conversation, a 1:1 or group chat as chosen by the
 * intent extras read in onCreate. The method refresh reloads the message list from the IM client's
 * conversation on every resume and after each send. The inner adapter reads the shared messages
 * field, so refresh must replace that field before it notifies the adapter. Tapping the title of a
 * known group opens EditActivity; onActivityResult takes the new name, renames the group on a
 * worker thread and updates the title on the UI thread.
 */
package com.mivilia.training.modules.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.home.ColumnActivity;
import com.mivilia.training.modules.home.StudyActivity;
import com.mivilia.training.modules.home.StudyWebActivity;
import com.mivilia.training.modules.message.chat.EditActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation with the user or group in the "userId" extra ("chatType" 2 = group,
 * otherwise 1:1). Share messages from StudyActivity and ColumnActivity show as cards that open the
 * shared item.
 */
public class ChatActivity extends ToolBarActivity {
    /**
     * Value of the chatType extra that marks a group; any other value, or no extra, means a 1:1
     * chat.
     */
    private static final int CHAT_TYPE_GROUP = 2;
    /**
     * Request code for the group-name edit started from the title, matched in onActivityResult.
     */
    private static final int REQUEST_GROUP_NAME = 1;

    /**
     * Id of the peer user or group; used as the conversation id, as the message receiver and as
     * the group id for a rename.
     */
    private String toChatId;
    private boolean isGroup;
    private RecyclerView recyclerView;
    private EditText etContent;
    /**
     * Replaced, not updated, on each refresh; the adapter reads this field for both count and
     * binding, so it follows the new list.
     */
    private List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter = new MessageAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        toChatId = getIntent().getStringExtra("userId");
        // A missing extra defaults to 1, giving a 1:1 chat; e.g. chatType 2 gives a group,
        // chatType 3 does not.
        isGroup = getIntent().getIntExtra("chatType", 1) == CHAT_TYPE_GROUP;
        recyclerView = (RecyclerView) findViewById(R.id.rv_chat);
        etContent = (EditText) findViewById(R.id.et_chat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_chat_send).setOnClickListener(v -> send());
        // The id is the title for 1:1 chats and stays the title until a group name replaces it.
        tvTitle.setText(toChatId);
        if (isGroup) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatId);
            // A group id the IM service does not know keeps the id as title and cannot be renamed.
            if (group != null) {
                tvTitle.setText(group.getGroupName());
                // EditActivity gets the current name and whether the current user owns the group;
                // the edited name comes back in its data extra.
                tvTitle.setOnClickListener(v -> startActivityForResult(new Intent(this, EditActivity.class)
                        .putExtra("title", getString(R.string.Change_the_group_name))
                        .putExtra("data", group.getGroupName())
                        .putExtra("editable", group.getOwner().equals(EMClient.getInstance().getCurrentUser())),
                        REQUEST_GROUP_NAME));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Messages sent from other screens (shares) meanwhile show when coming back.
        refresh();
    }

    private void refresh() {
        // The conversation exists only after its first message.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatId);
        // A null conversation gives an empty list, so the adapter shows nothing instead of
        // failing.
        messages = conversation == null ? new ArrayList<>() : conversation.getAllMessages();
        adapter.notifyDataSetChanged();
        // Jumps to the newest message; with an empty list size-1 would be -1, hence the check.
        if (messages.size() > 0)
            recyclerView.scrollToPosition(messages.size() - 1);
    }

    private void send() {
        String text = etContent.getText().toString();
        // Only this check trims: "  " is refused, but " hi " is sent with its spaces.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtils.showToast(getBaseContext(), getString(R.string.null_content_warn));
            return;
        }
        // Without a connection the IM service drops the message, so nothing would show.
        if (!EMClient.getInstance().isConnected()) {
            ToastUtils.showToast(getBaseContext(), getString(R.string.not_connect_to_server));
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatId);
        // A new message is a 1:1 chat message by default, so a group message must get this type
        // before sendMessage.
        if (isGroup)
            message.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(message);
        // Clears the input and reloads, so the list picks up the conversation's newest messages.
        etContent.setText("");
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or a result for another request, leaves the name unchanged.
        if (requestCode == REQUEST_GROUP_NAME && resultCode == RESULT_OK) {
            String name = data.getStringExtra("data");
            // The rename is a server call in the IM SDK, so it runs off the main thread.
            new Thread(() -> {
                try {
                    EMClient.getInstance().groupManager().changeGroupName(toChatId, name);
                    // The title and toast touch views, so they are posted back to the UI thread;
                    // the title changes only if the rename did not throw.
                    runOnUiThread(() -> {
                        tvTitle.setText(name);
                        ToastUtils.showToast(getBaseContext(), getString(R.string.modify_success));
                    });
                } catch (HyphenateException e) {
                    // A failed rename keeps the old title and shows the SDK's error text.
                    runOnUiThread(() -> ToastUtils.showToast(getBaseContext(), e.getMessage()));
                }
            }).start();
        }
    }

    /**
     * Opens a shared item as the app does elsewhere: shareType 1 is study content (type 1 is a
     * document, read in StudyWebActivity), shareType 2 a content column.
     */
    private void openShare(EMMessage message) {
        int shareId = message.getIntAttribute("shareId", 0);
        // shareType is checked first, so a column share opens ColumnActivity whatever its type;
        // e.g. shareType 1 with type 2 opens StudyActivity. A missing shareId is passed on as 0.
        if (message.getIntAttribute("shareType", 0) == 2) {
            startActivity(new Intent(this, ColumnActivity.class).putExtra("columnID", shareId));
        } else if (message.getIntAttribute("type", 0) == 1) {
            startActivity(new Intent(this, StudyWebActivity.class).putExtra("studyID", shareId));
        } else {
            startActivity(new Intent(this, StudyActivity.class).putExtra("studyID", shareId));
        }
    }

    /**
     * Binds messages by position; each branch sets every view's state, because a holder can be
     * reused between plain and share messages.
     */
    private class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(ChatActivity.this).inflate(R.layout.view_chat_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int i) {
            EMMessage message = messages.get(i);
            // A message with no sender counts as received.
            boolean mine = message.getFrom() != null && message.getFrom().equals(EMClient.getInstance().getCurrentUser());
            // Own messages go right on a grey bubble; received ones left, under the sender's name.
            holder.row.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
            holder.bubble.setBackgroundResource(mine ? R.color.divider : R.color.white);
            holder.tvFrom.setVisibility(mine ? View.GONE : View.VISIBLE);
            holder.tvFrom.setText(message.getFrom());
            if (message.getBooleanAttribute("isChatShare", false)) {
                String cover = message.getStringAttribute("shareCover", null);
                // A missing or empty cover hides the image, so a reused holder does not keep an
                // earlier cover.
                holder.ivCover.setVisibility(TextUtils.isEmpty(cover) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(cover))
                    Utils.setPicassoImage(holder.ivCover, cover, R.mipmap.load_cover);
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(message.getStringAttribute("shareTitle", ""));
                holder.tvContent.setText(message.getStringAttribute("shareContent", ""));
                holder.bubble.setOnClickListener(v -> openShare(message));
            } else {
                holder.ivCover.setVisibility(View.GONE);
                holder.tvTitle.setVisibility(View.GONE);
                holder.tvContent.setText(message.getBody().getMessage());
                // Plain text clears the listener, so a reused card does not stay clickable.
                holder.bubble.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    /**
     * Caches each row's views once, at inflation, so binding needs no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout row, bubble;
        TextView tvFrom, tvTitle, tvContent;
        ImageView ivCover;

        ViewHolder(View itemView) {
            super(itemView);
            row = (LinearLayout) itemView.findViewById(R.id.ll_chat_row);
            bubble = (LinearLayout) itemView.findViewById(R.id.ll_chat_bubble);
            tvFrom = (TextView) itemView.findViewById(R.id.tv_chat_from);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_chat_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_chat_content);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_chat_cover);
        }
    }
}
