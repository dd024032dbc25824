/*
 * Tests the messages area against the test server and the chat client: contacts and their paged
 * list, profiles and calls, chats between accounts, the message search, group lists, group
 * creation, sharing a card to a group, renaming one, and the member picker. Helpers read row texts
 * off a RecyclerView by view id, poll until a wanted row is laid out, tap then idle the main
 * looper, and create groups through EMClient before sign-in. A test signs in one account, reaches
 * a screen through the taps a user makes, and checks rows, toasts, started intents or the results
 * passed back with receiveResult. Several tests grow a department with addStaff so its list needs
 * a second page.
 */
package com.mivilia.training.modules.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.mivilia.training.AppTestCase;
import com.mivilia.training.R;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.modules.home.ColumnActivity;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.modules.message.chat.EditActivity;
import com.mivilia.training.modules.message.chat.VideoCallActivity;
import com.mivilia.training.modules.message.chat.VoiceCallActivity;
import com.mivilia.training.modules.message.selector.SelectorActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The tall screen lays out every row of the short lists. */
@Config(qualifiers = "h2000dp")
public class MessageTest extends AppTestCase {

    /** The texts of one view id in every row of a list, once the list has rows. */
    public static List<String> rows(Activity a, int listId, int textId) {
        // Only laid-out children are read, so rows scrolled off screen are missing from the
        // result; the texts come in child order.
        waitFor(() -> list(a, listId).getChildCount() > 0);
        RecyclerView list = list(a, listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The view clickId in the row whose textId shows text. */
    public static View row(Activity a, int listId, int textId, String text, int clickId) {
        // A one-slot array lets the polling lambda record the match, since a captured local must
        // be effectively final.
        View[] found = new View[1];
        waitFor(() -> {
            RecyclerView list = list(a, listId);
            // Every child is scanned, so when two rows show the same text the later one's view
            // wins; a matching row without clickId leaves null and the poll goes on.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                    found[0] = row.findViewById(clickId);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps a view and returns the intent it starts. */
    public static Intent nextStartedAfter(Activity a, int id) {
        a.findViewById(id).performClick();
        return nextStarted(a);
    }

    /** A tap, then what it posted runs (ButterKnife takes no second tap before that). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static EMGroup groupOf(String owner, String name, String... members) throws Exception {
        // The owner signs in with password "x" and callbacks that do nothing, so a failed login is
        // not reported here; createGroup runs right after.
        EMClient.getInstance().login(owner, "x", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        EMGroupOptions options = new EMGroupOptions();
        // The group gets the given name and members, an empty description and reason, and default
        // options; an error from createGroup reaches the caller through throws Exception.
        return EMClient.getInstance().groupManager().createGroup(name, "", members, "", options);
    }

    @Test
    public void contactsOpenAChatTheSearchAndTheGroups() throws Exception {
        // Made before sign-in, with alice as a member, for the group list checked at the end.
        groupOf("dave", "Contact circle", "alice");
        MainActivity main = signIn("alice", "alice123");
        ContactActivity contacts = open(main, R.id.rl_message_contact);
        assertEquals(List.of("Carol Wu"), rows(contacts, R.id.plr, R.id.tv_message_search_name));
        click(row(contacts, R.id.plr, R.id.tv_message_search_name, "Carol Wu", R.id.ll_message_search));
        // Tapping the row itself starts a chat carrying her user id.
        assertEquals("carol", nextStarted(contacts).getStringExtra("userId"));
        SelectorActivity people = open(contacts, R.id.fl_search_bar);
        // The search bar on Contacts opens the picker screen, where "li" finds Bob Li alone.
        typeSearch(people, R.id.et_message_search, "li");
        assertEquals(List.of("Bob Li"), rows(people, R.id.rcl_search, R.id.tv_message_search_name));
        SelectorActivity groups = open(contacts, R.id.rl_my_group);
        assertTrue(rows(groups, R.id.prl, R.id.name).contains("Contact circle"));
    }

    /** On a phone-sized screen, where Contacts loads its second page at the end of the list. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void contactsShowTheSecondPageAtTheEnd() throws IOException {
        // 24 people in alice's department: Carol and 23 more, 20 to a page
        serveData(data -> addStaff(data, 23, 4));
        MainActivity main = signIn("alice", "alice123");
        ContactActivity contacts = open(main, R.id.rl_message_contact);
        RecyclerView list = list(contacts, R.id.plr);
        waitFor(() -> list.getChildCount() > 0);
        // 24 rows in all: the 20 of the first page, then 4 loaded at the end of the list.
        LinearLayoutManager layout = scrollToEnd(list, 24);
        assertEquals(23, layout.findLastVisibleItemPosition());
        // Walks back from the last row while its view is laid out: position 0 is Carol Wu and
        // position n shows n padded to two digits, e.g. 7 gives "Staff 07"; it stops at the first
        // row off screen.
        for (int n = 23; layout.findViewByPosition(n) != null; n--) {
            String shown = ((TextView) layout.findViewByPosition(n).findViewById(R.id.tv_message_search_name)).getText().toString();
            assertEquals(n == 0 ? "Carol Wu" : String.format("Staff %02d", n), shown);
        }
    }

    @Test
    public void contactProfileAndCalls() {
        UserInfoActivity info = carolsProfile(signIn("alice", "alice123"));
        assertEquals("Carol Wu", text(info, R.id.tv_user_info_name));
        assertEquals("Field Sales", text(info, R.id.tv_user_info_dep));
        assertEquals("13800000003", text(info, R.id.tv_user_info_tel));
        VoiceCallActivity voice = open(info, R.id.btn_user_info_audio);
        // The voice call screen shows the user id, not the display name.
        assertEquals("carol", text(voice, R.id.tv_call_name));
        VideoCallActivity video = open(info, R.id.btn_user_info_video);
        assertEquals(app.getString(R.string.call_video_outgoing), text(video, R.id.tv_call_state));
        // Hanging up the outgoing video call finishes the screen.
        click(video.findViewById(R.id.tv_call_hang_up));
        assertTrue(video.isFinishing());
    }

    @Test
    public void chatReachesThePersonAndTheGroup() {
        MainActivity main = signIn("alice", "alice123");
        ChatActivity chat = open(carolsProfile(main), R.id.btn_user_info_voice);
        say(chat, "Can you cover Friday?");
        say(chat, "The late shift");
        // Each send empties the input box, checked after the second one.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_chat)).getText().toString());
        // Texts this account sent are not left-aligned, so they read as "me".
        assertEquals(List.of("me: Can you cover Friday?", "me: The late shift"), messages(chat));

        // carol finds alice by the message search: alice's texts are on the left, under her name
        main = signIn("carol", "carol123");
        ChatActivity withAlice = chatFromSearch(main, "Alice", "Alice Chen");
        // Alice's texts arrive on the left under her name, in the order sent.
        assertEquals(List.of("alice: Can you cover Friday?", "alice: The late shift"), messages(withAlice));
        say(withAlice, "Yes, I can");
        ChatActivity team = chatFromSearch(main, "Sales", "Sales team");
        assertEquals("Sales team", text(team, R.id.tv_toolbar_title));
        say(team, "Friday is covered");

        main = signIn("alice", "alice123");
        // Index 2: after alice's two texts, carol's reply is the third row of their chat.
        assertEquals("carol: Yes, I can", messages(chatFromSearch(main, "Carol", "Carol Wu")).get(2));
        // The group chat holds only carol's text, as alice's went to the one-to-one chat.
        assertEquals(List.of("carol: Friday is covered"), messages(chatFromSearch(main, "Sales", "Sales team")));
    }

    /** Messages, Contacts, then the profile of Carol Wu. */
    static UserInfoActivity carolsProfile(MainActivity main) {
        ContactActivity contacts = open(main, R.id.rl_message_contact);
        // The info icon on the row opens the profile, whereas a tap on the row opens a chat, as in
        // the first test.
        return open(contacts, row(contacts, R.id.plr, R.id.tv_message_search_name, "Carol Wu", R.id.iv_message_search_info));
    }

    static void say(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat)).setText(text);
        click(chat.findViewById(R.id.tv_chat_send));
    }

    /** A chat's rows as a reader sees them: "me: text" on the right, "sender: text" on the left. */
    static List<String> messages(ChatActivity chat) {
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        // Waits until each adapter item has a laid-out row, so reading the children misses none.
        waitFor(() -> rv.getChildCount() == rv.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Only the horizontal bits of the gravity are compared, so a vertical gravity also set
            // on the row does not change the side.
            boolean left = (((LinearLayout) row.findViewById(R.id.ll_chat_row)).getGravity()
                    & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
            TextView from = row.findViewById(R.id.tv_chat_from);
            // A left row whose sender label is hidden also reads as "me".
            shown.add((left && from.isShown() ? from.getText() : "me") + ": "
                    + ((TextView) row.findViewById(R.id.tv_chat_content)).getText());
        }
        return shown;
    }

    /** Finds a person or group by the message search and opens the chat with them. */
    static ChatActivity chatFromSearch(MainActivity main, String key, String name) {
        MessageSearchActivity search = open(main, R.id.rl_message_search);
        typeSearch(search, R.id.et_message_search, key);
        // The row tap, not an info icon, opens the chat.
        return open(search, row(search, R.id.rcl_search, R.id.tv_message_search_name, name, R.id.ll_message_search));
    }

    @Test
    public void searchAllKindsThenOneTab() {
        MainActivity main = signIn("alice", "alice123");
        MessageSearchActivity search = open(main, R.id.rl_message_search);
        typeSearch(search, R.id.et_message_search, "");
        // An empty key is refused with the please_input_search toast and no list.
        assertEquals(app.getString(R.string.please_input_search), ShadowToast.getTextOfLatestToast());
        typeSearch(search, R.id.et_message_search, "a");
        List<String> names = rows(search, R.id.rcl_search, R.id.tv_message_search_name);
        // "a" matches across kinds, people and groups among them; the names go in the failure
        // message so a miss shows what was found.
        assertTrue(names.toString(), names.containsAll(List.of("Carol Wu", "Sales team", "Office move", "Quarterly sales exam")));
        TabLayout tabs = search.findViewById(R.id.tab_search);
        // The second tab's label carries the count of people found, three here.
        assertEquals(app.getString(R.string.tab_contact) + "(3)", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        tabs.getTabAt(1).select();
        // Polled because switching tabs reloads the list; the three people are expected in this
        // order.
        waitFor(() -> rows(search, R.id.rcl_search, R.id.tv_message_search_name).equals(List.of("Bob Li", "Carol Wu", "Dave Zhou")));
        // The key just searched is first among the recent searches stored under "Search_Message".
        assertEquals("a", SharePreferenceUtils.getSearchRecently(app, "Search_Message")[0]);
    }

    @Test
    public void myGroupsByTab() throws Exception {
        groupOf("dave", "Dave's circle", "carol");
        groupOf("dave", "Night shift", "carol", "bob");
        MainActivity main = signIn("carol", "carol123");
        MyGroupActivity groups = open(main, R.id.rl_message_group);
        // The first tab lists the groups carol joined, both of dave's among them.
        List<String> joined = rows(groups, R.id.prl, R.id.name);
        assertTrue(joined.toString(), joined.containsAll(List.of("Dave's circle", "Night shift")));
        // The refresh layout is the first child of the pull-to-load list; it must have stopped
        // after the load.
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) ((ViewGroup) groups.findViewById(R.id.prl)).getChildAt(0);
        assertFalse(spinner.isRefreshing());
        // carol created no group: the second tab is empty
        ((TabLayout) groups.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> list(groups, R.id.prl).getChildCount() == 0);
        ((TabLayout) groups.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // Back on the joined tab, tapping the group's row starts its chat.
        click(row(groups, R.id.prl, R.id.name, "Night shift", R.id.list_itease_layout));
        Intent chat = nextStarted(groups);
        // The group row starts the chat with chatType 2 and the group id as userId, which resolves
        // back to the group name.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("Night shift", EMClient.getInstance().groupManager().getGroup(chat.getStringExtra("userId")).getGroupName());
    }

    @Test
    public void createGroupWithPickedMember() {
        MainActivity main = signIn("alice", "alice123");
        CreateGroupActivity create = open(main, R.id.rl_message_create_group);
        // With both boxes empty the toolbar action is refused with content_cannot_empty.
        click(create.findViewById(R.id.tv_toolbar_right));
        assertEquals(app.getString(R.string.content_cannot_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_group)).setText("Launch crew");
        ((EditText) create.findViewById(R.id.et_group_des)).setText("For the launch");
        click(create.findViewById(R.id.tv_toolbar_right));
        Intent pick = nextStarted(create);
        // The picker is built on its own from the started intent, so its result is handed back
        // with receiveResult below.
        SelectorActivity selector = launch(pick);
        click(selector.findViewById(R.id.rl_select_dep));
        // Opens the Service department, then ticks Bob Li inside it.
        click(row(selector, R.id.plr, R.id.tv_message_search_name, "Service", R.id.ll_message_search));
        click(row(selector, R.id.plr, R.id.tv_message_search_name, "Bob Li", R.id.ll_message_search));
        click(selector.findViewById(R.id.tv_finish));
        shadowOf(create).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        waitFor(create::isFinishing);
        EMGroup group = null;
        for (EMGroup g : EMClient.getInstance().groupManager().getAllGroups()) {
            if (g.getGroupName().equals("Launch crew")) group = g;
        }
        assertNotNull(group);
        // Members hold bob alone; alice, the creator, is not in the member list.
        assertEquals(List.of("bob"), group.getMembers());
        String id = group.getGroupId();
        // The group reaches the server after the client creates it, so the server's groups are
        // polled for its id.
        waitFor(() -> server.records("groups").toString().contains(id));
        List<EMMessage> first = EMClient.getInstance().chatManager().getConversation(id).getAllMessages();
        // The first message of the new group's conversation is the creation notice, with the group
        // name filled in.
        assertEquals(app.getString(R.string.i_am_create_group, "Launch crew"), first.get(0).getBody().getMessage());
    }

    /**
     * Shows a tab of the group list once the groups are in: the picker's load itself shows the
     * joined groups when there are any, over a tab picked before it ends.
     */
    static void groupTab(Activity groups, int tab) {
        waitForLoad(groups, R.id.prl);
        ((TabLayout) groups.findViewById(R.id.tab_layout)).getTabAt(tab).select();
    }

    /** Opens the chat of one of the user's groups as a user does: Messages, My groups, a tab, the row. */
    static ChatActivity groupChat(MainActivity main, int tab, String name) {
        MyGroupActivity groups = open(main, R.id.rl_message_group);
        groupTab(groups, tab);
        return open(groups, row(groups, R.id.prl, R.id.name, name, R.id.list_itease_layout));
    }

    @Test
    public void shareCardShowsInTheGroupChat() throws Exception {
        groupOf("alice", "Share A", "bob");
        groupOf("alice", "Share B", "carol");
        MainActivity main = signIn("alice", "alice123");
        // columnID 1 opens the column; its title must load before the share icon is tapped.
        ColumnActivity column = launch(new Intent(app, ColumnActivity.class).putExtra("columnID", 1));
        waitFor(() -> "New staff".equals(text(column, R.id.tv_STitle)));
        Intent pick = nextStartedAfter(column, R.id.iv_study_share);
        SelectorActivity selector = launch(pick);
        click(selector.findViewById(R.id.rl_select_group));
        // Tab 1 lists the groups alice created, where both share groups are.
        groupTab(selector, 1);
        click(row(selector, R.id.prl, R.id.name, "Share A", R.id.list_itease_layout));
        click(row(selector, R.id.prl, R.id.name, "Share B", R.id.list_itease_layout));
        // changes her mind about B, goes back and opens the groups again
        click(row(selector, R.id.prl, R.id.name, "Share B", R.id.list_itease_layout));
        click(selector.findViewById(R.id.iv_toolbar_left));
        click(selector.findViewById(R.id.rl_select_group));
        groupTab(selector, 1);
        List<String> owned = rows(selector, R.id.prl, R.id.name);
        // Equal first and last index means Share A is not listed twice after leaving and reopening
        // the list.
        assertEquals(owned.toString(), owned.indexOf("Share A"), owned.lastIndexOf("Share A"));
        click(selector.findViewById(R.id.tv_finish));
        shadowOf(column).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The share is confirmed by the share_success toast after the picker result arrives.
        waitFor(() -> app.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
        ChatActivity chat = groupChat(main, 1, "Share A");
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        // One row: the shared card, titled by the column.
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("New staff", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_chat_title)).getText().toString());
        click(rv.getChildAt(0).findViewById(R.id.ll_chat_bubble));
        // Tapping the card opens the column it came from.
        assertEquals(1, nextStarted(chat).getIntExtra("columnID", 0));
        ChatActivity other = groupChat(main, 1, "Share B");
        // Share B was unticked, so its chat stays empty.
        assertEquals(0, ((RecyclerView) other.findViewById(R.id.rv_chat)).getAdapter().getItemCount());
    }

    @Test
    public void ownerRenamesGroupFromChatTitle() throws Exception {
        groupOf("alice", "Old name", "carol");
        MainActivity main = signIn("alice", "alice123");
        ChatActivity chat = groupChat(main, 1, "Old name");
        // Tapping the group chat's title opens the edit screen with the current name.
        Intent editing = nextStartedAfter(chat, R.id.tv_toolbar_title);
        EditActivity edit = launch(editing);
        EditText box = edit.findViewById(R.id.edittext);
        assertEquals("Old name", box.getText().toString());
        // This 19-character name is refused with create_group_name_hint; the 12-character one
        // below is accepted.
        box.setText("A name far too long");
        click(edit.findViewById(R.id.tv_toolbar_right));
        assertEquals(app.getString(R.string.create_group_name_hint), ShadowToast.getTextOfLatestToast());
        box.setText("Reading club");
        click(edit.findViewById(R.id.tv_toolbar_right));
        // The edit result goes back to the chat, whose title then changes.
        shadowOf(chat).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> "Reading club".equals(text(chat, R.id.tv_toolbar_title)));
    }

    @Test
    public void pickerSearchTicksOnlyThePeoplePicked() {
        MainActivity main = signIn("alice", "alice123");
        SelectorActivity selector = groupPicker(main, "Search crew", "Picked by search");
        click(selector.findViewById(R.id.fl_search_bar));
        typeSearch(selector, R.id.et_message_search, "li");
        click(row(selector, R.id.rcl_search, R.id.tv_message_search_name, "Bob Li", R.id.ll_message_search));
        typeSearch(selector, R.id.et_message_search, "wu");
        // A new search shows Carol Wu unticked: only the person picked stays ticked.
        assertFalse(((CheckBox) row(selector, R.id.rcl_search, R.id.tv_message_search_name, "Carol Wu", R.id.cb)).isChecked());
    }

    @Test
    public void pickerSelectAllTakesPeopleNotDepartments() {
        MainActivity main = signIn("dave", "dave123");
        SelectorActivity selector = groupPicker(main, "Cross team", "Both teams");
        click(selector.findViewById(R.id.rl_select_dep));
        click(row(selector, R.id.plr, R.id.tv_message_search_name, "Sales", R.id.ll_message_search));
        // Waits until Alice Chen's row is in the Sales list; the returned view is not used.
        row(selector, R.id.plr, R.id.tv_message_search_name, "Alice Chen", R.id.ll_message_search);
        // Select all is followed by finish; newmembers holds alice alone, no department.
        click(selector.findViewById(R.id.ll_select_all));
        click(selector.findViewById(R.id.tv_finish));
        assertArrayEquals(new String[]{"alice"}, shadowOf(selector).getResultIntent().getStringArrayExtra("newmembers"));
    }

    /** In Sales, grown to 24: the picker's own list and the department list load their next page at the end. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pickerListsShowTheSecondPageAtTheEnd() throws IOException {
        // depid 1 puts the 23 new people in Sales.
        serveData(data -> addStaff(data, 23, 1));
        MainActivity main = signIn("alice", "alice123");
        SelectorActivity selector = groupPicker(main, "Big team", "All of Sales");
        waitFor(() -> list(selector, R.id.plr).getChildCount() > 0);
        // alice, a member already, is left out
        scrollToEnd(list(selector, R.id.plr), 23);
        click(selector.findViewById(R.id.rl_select_dep));
        click(row(selector, R.id.plr, R.id.tv_message_search_name, "Sales", R.id.ll_message_search));
        // More than one row means the Sales page has arrived.
        waitFor(() -> list(selector, R.id.plr).getChildCount() > 1);
        // each page comes with the sub-department Field Sales
        scrollToEnd(list(selector, R.id.plr), 20 + 5);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void contactSearchLoadsMoreThenANewKeyStartsOver() throws IOException {
        serveData(data -> addStaff(data, 23, 1));
        MainActivity main = signIn("alice", "alice123");
        SelectorActivity people = open(open(main, R.id.rl_message_contact), R.id.fl_search_bar);
        // "staff" matches the 23 added people, more than one page.
        typeSearch(people, R.id.et_message_search, "staff");
        waitFor(() -> list(people, R.id.rcl_search).getChildCount() > 0);
        scrollToEnd(list(people, R.id.rcl_search), 23);
        // A new key replaces the list: only Bob Li, nothing left over from the staff pages.
        typeSearch(people, R.id.et_message_search, "bob");
        waitFor(() -> rows(people, R.id.rcl_search, R.id.tv_message_search_name).equals(List.of("Bob Li")));
    }

    @Test
    public void contactGroupsCreatedTabIsEmptyForOneWhoCreatedNone() throws Exception {
        groupOf("dave", "Dave's circle", "carol");
        MainActivity main = signIn("carol", "carol123");
        // The groups button on Contacts opens the picker screen on the group list.
        SelectorActivity groups = open(open(main, R.id.rl_message_contact), R.id.rl_my_group);
        assertTrue(rows(groups, R.id.prl, R.id.name).contains("Dave's circle"));
        groupTab(groups, 1);
        // carol created no group, so the created tab ends empty.
        waitFor(() -> list(groups, R.id.prl).getChildCount() == 0);
    }

    /** Opens the people picker of a new group, as after typing its name and description. */
    private static SelectorActivity groupPicker(MainActivity main, String name, String description) {
        // With name and description filled, the toolbar action opens the picker instead of the
        // empty-content toast.
        CreateGroupActivity create = open(main, R.id.rl_message_create_group);
        ((EditText) create.findViewById(R.id.et_group)).setText(name);
        ((EditText) create.findViewById(R.id.et_group_des)).setText(description);
        return open(create, R.id.tv_toolbar_right);
    }

    /** Adds count people, staff1 ("Staff 01") on, to department depid. */
    static void addStaff(JsonObject data, int count, int depid) {
        JsonArray users = data.getAsJsonArray("users");
        for (int n = 1; n <= count; n++) {
            // Each new person copies the third user record (index 2), keeping its other fields; n
            // 5 gives id 105, name "staff5", nickname "Staff 05".
            JsonObject user = users.get(2).getAsJsonObject().deepCopy();
            user.addProperty("id", 100 + n);
            user.addProperty("name", "staff" + n);
            user.addProperty("nickname", String.format("Staff %02d", n));
            user.addProperty("depid", depid);
            // Appended after the existing users, so earlier indexes keep their records.
            users.add(user);
        }
    }

    /** On a phone-sized screen: the second page of a search goes at the end, a new key starts at page 1. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void searchShowsTheSecondPageAtTheEndAndANewKeyAlone() throws IOException {
        // depid 4 is alice's department, as in the contacts paging test.
        serveData(data -> addStaff(data, 23, 4));
        MainActivity main = signIn("alice", "alice123");
        MessageSearchActivity search = open(main, R.id.rl_message_search);
        typeSearch(search, R.id.et_message_search, "staff");
        RecyclerView list = list(search, R.id.rcl_search);
        waitFor(() -> list.getChildCount() > 0);
        // 23 results: the 20 of page 1, then 3 more from page 2.
        scrollToEnd(list, 23);
        typeSearch(search, R.id.et_message_search, "dave");
        // The new key shows Dave Zhou alone, with no staff rows left from the previous key.
        waitFor(() -> rows(search, R.id.rcl_search, R.id.tv_message_search_name).equals(List.of("Dave Zhou")));
    }

    /** The groups can't be had (no one is signed in to the chat service): the list stops refreshing. */
    @Test
    public void myGroupsStopRefreshingWhenTheLoadFails() {
        MainActivity main = signIn("carol", "carol123");
        // Signs out of the chat client only, after signIn has already opened the main screen.
        EMClient.getInstance().logout(false);
        MyGroupActivity groups = open(main, R.id.rl_message_group);
        waitForLoad(groups, R.id.prl);
    }
}
