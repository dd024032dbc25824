/*
 * Robolectric tests for creating tasks from the Messages tab, and for the task detail, study list
 * and content-picker screens. newTask opens the kind dialog and launches the editor. The receiver
 * and content pickers hand their selection back to the editor through receiveResult, and sending
 * stores a task on the test server, which the tests read back by index. The store starts with
 * three tasks: a new task is read at index 3, and a count that stays at 3 shows that a send was
 * refused or a task was removed.
 */
package com.mivilia.training.modules.message.task;

import static com.mivilia.training.modules.message.MessageTest.click;
import static com.mivilia.training.modules.message.MessageTest.nextStartedAfter;
import static com.mivilia.training.modules.message.MessageTest.row;
import static com.mivilia.training.modules.message.MessageTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivilia.training.AppTestCase;
import com.mivilia.training.R;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.home.StudyActivity;
import com.mivilia.training.modules.home.StudyWebActivity;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.modules.message.RecordListActivity;
import com.mivilia.training.modules.message.selector.SelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Publishing a task from the Messages tab, and the task screens. */
@Config(qualifiers = "h2000dp")
public class TaskTest extends AppTestCase {

    /** Messages tab, "publish", then one of Training, Meeting, Study, Other. */
    static NewTaskActivity newTask(MainActivity main, int kind) {
        click(main.findViewById(R.id.rl_message_new_task));
        // The publish row shows a dialog of task kinds. Clicking list item kind starts the editor,
        // which is then launched from its recorded intent; the tests confirm that 1 is Meeting and
        // 3 is Others.
        AlertDialog kinds = (AlertDialog) ShadowDialog.getLatestDialog();
        kinds.getListView().performItemClick(null, kind, kind);
        return launch(nextStarted(main));
    }

    /** Picks receivers in the people picker, browsing department by department. */
    static void pickReceivers(NewTaskActivity task, String... depAndPerson) {
        // depAndPerson is read in pairs, department then person; an odd count makes the last
        // person lookup run past the array.
        Intent pick = nextStartedAfter(task, R.id.tv_task_receiver);
        SelectorActivity selector = launch(pick);
        click(selector.findViewById(R.id.rl_select_dep));
        for (int i = 0; i < depAndPerson.length; i += 2) {
            click(row(selector, R.id.plr, R.id.tv_message_search_name, depAndPerson[i], R.id.ll_message_search));
            click(row(selector, R.id.plr, R.id.tv_message_search_name, depAndPerson[i + 1], R.id.ll_message_search));
            // Going back to the department list after each pick lets the next pair start from the
            // top level.
            click(selector.findViewById(R.id.iv_toolbar_left));
        }
        click(selector.findViewById(R.id.tv_finish));
        // Results are not carried between the two screens on their own, so the selector's result
        // code and intent are passed to the editor by hand.
        shadowOf(task).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The screen lists the receivers once it has their ids, which it collects on a worker thread
        waitFor(() -> !text(task, R.id.tv_task_receiver).isEmpty());
    }

    @Test
    public void publishAMeeting() {
        MainActivity main = signIn("alice", "alice123");
        NewTaskActivity task = newTask(main, 1);
        assertEquals(app.getString(R.string.task_send) + "Meeting", text(task, R.id.tv_toolbar_title));
        click(task.findViewById(R.id.tv_send));
        // Sending with no content is refused with a toast, before any receiver has been picked.
        assertEquals(app.getString(R.string.content_cannot_empty), ShadowToast.getTextOfLatestToast());
        pickReceivers(task, "Service", "Bob Li", "Engineering", "Dave Zhou");
        // The editor joins receiver names with 、, while the detail screen joins them with a comma
        // and a space.
        waitFor(() -> text(task, R.id.tv_task_receiver).equals("Bob Li、Dave Zhou"));
        click(task.findViewById(R.id.tv_send));
        // With receivers but no address, the send stores nothing, and the store still holds its
        // three seeded tasks.
        assertEquals(3, server.records("tasks").size());
        ((EditText) task.findViewById(R.id.et_task_address)).setText("Room 7");
        click(task.findViewById(R.id.tv_send));
        TaskContentActivity detail = launch(nextStarted(task));
        JsonObject stored = server.records("tasks").get(3).getAsJsonObject();
        // The Meeting kind is stored with type 6, Bob's and Dave's ids [2,4] as receiverids, the
        // typed address, and a title ending in Meeting.
        assertEquals(6, stored.get("type").getAsInt());
        assertEquals("[2,4]", stored.get("receiverids").toString());
        assertEquals("Room 7", stored.get("address").getAsString());
        assertTrue(stored.get("title").getAsString().endsWith("Meeting"));
        // endtime is in seconds and must lie within 120 seconds of now plus 86400, one day.
        // Example: a send at 1,000,000 expects about 1,086,400.
        long inADay = System.currentTimeMillis() / 1000 + 86400;
        assertTrue(Math.abs(stored.get("endtime").getAsLong() - inADay) < 120);
        waitFor(() -> app.getString(R.string.task_meeting).equals(text(detail, R.id.tv_toolbar_title)));
        assertEquals("Bob Li, Dave Zhou", text(detail, R.id.tv_receiver));
    }

    /** Opens the content picker of a study task and searches it for a key word. */
    static SelectContentActivity searchContent(SelectContentActivity select, String word) {
        // Opens the search panel and types word into its key field; it returns the same picker so
        // calls can be chained.
        click(select.findViewById(R.id.rl_search_content));
        typeSearch(select, R.id.et_search_key, word);
        return select;
    }

    @Test
    public void pickStudyContentForAStudyTask() {
        MainActivity main = signIn("alice", "alice123");
        // alice begins two items: they are her recent study contents
        Utils.startStudy(main, 1, false);
        Utils.startStudy(main, 2, false);
        NewTaskActivity task = newTask(main, 2);
        Intent pick = nextStartedAfter(task, R.id.tv_task_content);
        SelectContentActivity select = launch(pick);
        List<String> recent = rows(select, R.id.plr, R.id.tv_select_title);
        assertTrue(recent.toString(), recent.size() == 2 && recent.containsAll(List.of("Greeting a customer", "Product tour video")));
        // Items checked in the recent list and in a search both count, so the selected label reads
        // 2.
        click(row(select, R.id.plr, R.id.tv_select_title, "Greeting a customer", R.id.fl_cb));
        searchContent(select, "safety");
        click(row(select, R.id.rcl_search, R.id.tv_select_title, "Safety at work", R.id.fl_cb));
        assertEquals(app.getString(R.string.have_select_content, "2"), text(select, R.id.tv_selected));
        // The first back closes the search panel; finish then returns both picks, which the editor
        // shows one per line.
        click(select.findViewById(R.id.iv_toolbar_left));
        click(select.findViewById(R.id.tv_finish));
        shadowOf(task).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("Greeting a customer\nSafety at work", text(task, R.id.tv_task_content));
        // Looking again: a search and back, then back once more leaves the picker
        SelectContentActivity again = launch(nextStartedAfter(task, R.id.tv_task_content));
        searchContent(again, "tour");
        // The rows are read so the search has shown its results before the two backs: the first
        // closes the search, and the second finishes the picker.
        rows(again, R.id.rcl_search, R.id.tv_select_title);
        click(again.findViewById(R.id.iv_toolbar_left));
        click(again.findViewById(R.id.iv_toolbar_left));
        assertTrue(again.isFinishing());
        pickReceivers(task, "Service", "Bob Li");
        click(task.findViewById(R.id.tv_send));
        nextStarted(task);
        JsonObject stored = server.records("tasks").get(3).getAsJsonObject();
        // Study tasks are stored with type 7 and the picked content ids, here [1,4] for Greeting a
        // customer and Safety at work.
        assertEquals(7, stored.get("type").getAsInt());
        assertEquals("[1,4]", stored.get("contentids").toString());
    }

    @Test
    public void taskDetailForReceiverAndDeleteBySender() {
        MainActivity main = signIn("dave", "dave123");
        TaskContentActivity meeting = open(open(main, R.id.rl_message_task),
                row(open(main, R.id.rl_message_task), R.id.prl, R.id.tv_content, "Team meeting", R.id.ll_notify_exam));
        // Dave opens Team meeting as a receiver: he gets no delete button, and the seen list holds
        // only himself.
        waitFor(() -> "Team meeting".equals(text(meeting, R.id.tv_task_title)));
        assertEquals(app.getString(R.string.task_meeting), text(meeting, R.id.tv_toolbar_title));
        assertEquals(app.getString(R.string.task_sender) + "Alice Chen", text(meeting, R.id.tv_task_sender));
        assertFalse(meeting.findViewById(R.id.tv_toolbar_right).isShown());
        RecordListActivity seen = open(meeting, R.id.ll_record);
        assertEquals(List.of("Dave Zhou"), rows(seen, R.id.prl, R.id.tv_message_search_name));

        // Alice then publishes an Other task. As sender she sees the toolbar's delete button, and
        // confirming it finishes the screen and brings the stored count back to 3.
        MainActivity alice = signIn("alice", "alice123");
        NewTaskActivity task = newTask(alice, 3);
        pickReceivers(task, "Service", "Bob Li");
        ((EditText) task.findViewById(R.id.et_task_address)).setText("Front desk");
        click(task.findViewById(R.id.tv_send));
        TaskContentActivity own = launch(nextStarted(task));
        waitFor(() -> own.findViewById(R.id.tv_toolbar_right).isShown());
        assertEquals(app.getString(R.string.task_others), text(own, R.id.tv_toolbar_title));
        click(own.findViewById(R.id.tv_toolbar_right));
        confirm();
        waitFor(own::isFinishing);
        assertEquals(3, server.records("tasks").size());
    }

    @Test
    public void allStudyItemsOfATask() {
        MainActivity main = signIn("alice", "alice123");
        Utils.startStudy(main, 1, false);
        NewTaskActivity task = newTask(main, 2);
        Intent pick = nextStartedAfter(task, R.id.tv_task_content);
        SelectContentActivity select = searchContent(launch(pick), "a");
        // Searching for "a" matches six contents, and each checkbox is clicked in turn to select
        // all of them.
        waitFor(() -> rows(select, R.id.rcl_search, R.id.tv_select_title).size() == 6);
        for (String title : rows(select, R.id.rcl_search, R.id.tv_select_title)) {
            click(row(select, R.id.rcl_search, R.id.tv_select_title, title, R.id.fl_cb));
        }
        click(select.findViewById(R.id.tv_finish));
        shadowOf(task).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        pickReceivers(task, "Service", "Bob Li");
        click(task.findViewById(R.id.tv_send));
        TaskContentActivity detail = launch(nextStarted(task));
        waitFor(() -> detail.findViewById(R.id.tv_watch_all).isShown());
        TaskStudyListActivity all = open(detail, R.id.tv_watch_all);
        LinearLayout list = all.findViewById(R.id.ll_task_study_list);
        List<String> states = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            states.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_study_state)).getText().toString());
        }
        // Only the first item, which alice started beforehand, reads no_study_finish; the other
        // five read no_study.
        String not = app.getString(R.string.no_study);
        assertEquals(List.of(app.getString(R.string.no_study_finish), not, not, not, not, not), states);
        // Tapping the fifth item starts study of content 5, passed as the studyID extra.
        click(list.getChildAt(4));
        assertEquals(5, nextStarted(all).getIntExtra("studyID", 0));
    }

    /** A study item of a task detail, found by its title. */
    static View studyItem(TaskContentActivity task, String title) {
        LinearLayout list = task.findViewById(R.id.ll_study_list);
        // The list is waited for because it shows only once the detail has loaded its study items.
        waitFor(() -> list.isShown());
        // Rows are matched by exact title text; if none matches, an AssertionError carrying the
        // title fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_select_title)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void aTaskArticleIsReadAndCountsAsStudied() {
        MainActivity main = signIn("carol", "carol123");
        Activity tasks = open(main, R.id.rl_message_task);
        TaskContentActivity task = open(tasks, row(tasks, R.id.prl, R.id.tv_content, "Read the service handbook", R.id.ll_notify_exam));
        // Carol opens an article item. The study screen forwards it to the web reader with from
        // set to 1, and then finishes itself.
        StudyActivity study = open(task, studyItem(task, "Safety at work"));
        Intent read = nextStarted(study);
        assertEquals(StudyWebActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1, read.getIntExtra("from", 0));
        assertTrue(study.isFinishing());
        ActivityController<StudyWebActivity> article = Robolectric.buildActivity(StudyWebActivity.class, read).setup();
        // The reader must write a studying record before it is torn down; reopening the task then
        // shows the item as studyed.
        waitFor(() -> server.records("studying").size() > 0);
        article.pause().stop().destroy();
        TaskContentActivity again = open(tasks, row(tasks, R.id.prl, R.id.tv_content, "Read the service handbook", R.id.ll_notify_exam));
        View item = studyItem(again, "Safety at work");
        waitFor(() -> app.getString(R.string.studyed).equals(((TextView) item.findViewById(R.id.tv_study_state)).getText().toString()));
    }

    @Test
    public void studyTaskNeedsContentAndTheRightToSend() {
        MainActivity main = signIn("bob", "bob123");
        NewTaskActivity task = newTask(main, 2);
        // Bob picks Alice but no content, so the first send is refused for missing content. After
        // Safety at work is picked, the server refuses bob with its own message, nothing is
        // stored, and the editor stays open.
        pickReceivers(task, "Sales", "Alice Chen");
        click(task.findViewById(R.id.tv_send));
        assertEquals(app.getString(R.string.content_cannot_empty), ShadowToast.getTextOfLatestToast());
        Intent pick = nextStartedAfter(task, R.id.tv_task_content);
        SelectContentActivity select = launch(pick);
        click(row(select, R.id.plr, R.id.tv_select_title, "Safety at work", R.id.fl_cb));
        click(select.findViewById(R.id.tv_finish));
        shadowOf(task).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        click(task.findViewById(R.id.tv_send));
        waitFor(() -> "you may not send tasks".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, server.records("tasks").size());
        assertFalse(task.isFinishing());
    }

    /** On a phone-sized screen, alice studied Lesson 01 to 23 lately: both lists of the content picker page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void contentPickerShowsSecondPagesAtTheEndAndANewKeyAlone() throws IOException {
        serveData(data -> {
            JsonArray contents = data.getAsJsonArray("contents");
            JsonArray records = data.getAsJsonArray("studyrecords");
            for (int n = 1; n <= 23; n++) {
                // Twenty-three copies of content 3 get ids 101 to 123 and titles Lesson 01 to
                // Lesson 23 via %02d. Each also gets a study record for employee 1 dated ${day-11}
                // to ${day-33}, so the recent list and a lesson search both hold 23 rows.
                JsonObject item = contents.get(3).getAsJsonObject().deepCopy();
                item.addProperty("id", 100 + n);
                item.addProperty("title", String.format("Lesson %02d", n));
                contents.add(item);
                JsonObject record = records.get(0).getAsJsonObject().deepCopy();
                record.addProperty("id", 100 + n);
                record.addProperty("empid", 1);
                record.addProperty("contentid", 100 + n);
                record.addProperty("date", "${day-" + (10 + n) + "}");
                records.add(record);
            }
        });
        MainActivity main = signIn("alice", "alice123");
        SelectContentActivity select = launch(nextStartedAfter(newTask(main, 2), R.id.tv_task_content));
        RecyclerView recent = list(select, R.id.plr);
        waitFor(() -> recent.getChildCount() > 0);
        // Scrolling the recent list to its end, and then the search results, checks that each list
        // loads its further rows at the end.
        scrollToEnd(recent, 23);
        searchContent(select, "lesson");
        RecyclerView found = list(select, R.id.rcl_search);
        waitFor(() -> found.getChildCount() > 0);
        scrollToEnd(found, 23);
        // back, and in again: a tap on the recent key shows its pages from the first
        click(select.findViewById(R.id.iv_toolbar_left));
        click(select.findViewById(R.id.rl_search_content));
        ViewGroup recentKeys = select.findViewById(R.id.srv);
        waitForClock(() -> recentKeys.getChildCount() > 0);
        click(((ViewGroup) recentKeys.getChildAt(0)).getChildAt(0));
        RecyclerView again = list(select, R.id.rcl_search);
        waitFor(() -> again.getChildCount() > 0);
        scrollToEnd(again, 23);
        // Typing a new key replaces the lesson results with the single match for tour, rather than
        // adding to them.
        typeSearch(select, R.id.et_search_key, "tour");
        waitFor(() -> rows(select, R.id.rcl_search, R.id.tv_select_title).equals(List.of("Product tour video")));
    }
}
