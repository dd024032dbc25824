/*
 * Robolectric tests that sign a user in, open the notice or task list from the main screen's
 * Messages rows, and follow one item through its detail, reply, read-receipt, paper, PK and result
 * screens. Assertions read on-screen text by view id. Where a write matters, they also read the
 * records the test server holds. Each test runs the same sequence: sign in, open a list, open a
 * row, then act on the screen that row starts. Tests that reshape the served data call serveData
 * before signIn, so the changes are in place when the lists first load.
 */
package com.mivilia.training.modules.message;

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
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivilia.training.AppTestCase;
import com.mivilia.training.R;
import com.mivilia.training.modules.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Notices, tasks and exams as they arrive in the Messages tab. */
@Config(qualifiers = "h2000dp")
public class NotifyExamTest extends AppTestCase {

    private static NotifyExamListActivity notices(MainActivity main) {
        // Opens the list screen by clicking the main screen's notify row; its rows carry each
        // notice's text in tv_content.
        return open(main, R.id.rl_message_notify);
    }

    private static NotifyExamListActivity tasks(MainActivity main) {
        // Opens the same list screen class as notices, but reached through the task row instead.
        return open(main, R.id.rl_message_task);
    }

    /** Opens the row whose content line shows text. */
    private static <T extends android.app.Activity> T openRow(android.app.Activity list, String text) {
        // Finds the R.id.prl row whose tv_content equals text and opens what its ll_notify_exam
        // view starts. T is taken from the caller's assignment, so a wrong target type only
        // surfaces as a ClassCastException where the result is used.
        return open(list, row(list, R.id.prl, R.id.tv_content, text, R.id.ll_notify_exam));
    }

    /** The replies as shown; the list gets its adapter a second after it is built. */
    private static List<String> replies(android.app.Activity a) {
        // Idles the main looper for one second of virtual time so the posted adapter setup runs;
        // inside a waitFor loop the clock advances again on every try.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = a.findViewById(R.id.rlv);
        List<String> out = new ArrayList<>();
        // Each row is inflated afresh with getView(i, null, list) rather than read from the
        // ListView's children, so off-screen rows count too; a list without an adapter yet makes
        // this throw.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_reply)).getText().toString());
        }
        return out;
    }

    @Test
    public void inboxListsNoticesAndFiltersTasks() {
        // Alice's notices arrive as Office move, Holiday hours, Company news. Her tasks mix a PK,
        // two exams and a training task, and only the last exam is finished.
        MainActivity main = signIn("alice", "alice123");
        NotifyExamListActivity notices = notices(main);
        assertEquals(List.of("Office move", "Holiday hours", "Company news"), rows(notices, R.id.prl, R.id.tv_content));
        NotifyExamListActivity tasks = tasks(main);
        String pk = app.getString(R.string.pk), exam = app.getString(R.string.exam_k);
        assertEquals(List.of(pk, exam, app.getString(R.string.task_train1), exam), rows(tasks, R.id.prl, R.id.tv_title));
        String waiting = app.getString(R.string.state_no_start);
        assertEquals(List.of(waiting, waiting, waiting, app.getString(R.string.state_finish)),
                rows(tasks, R.id.prl, R.id.tv_state));
        // The toolbar's right icon opens a filter popup; picking its training row narrows the task
        // list to its one training task, which arrives asynchronously.
        click(tasks.findViewById(R.id.iv_toolbar_right));
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        click(pop.getContentView().findViewById(R.id.rl_train));
        waitFor(() -> rows(tasks, R.id.prl, R.id.tv_content).equals(List.of("Product training")));
    }

    @Test
    public void noticeWithReplies() {
        MainActivity main = signIn("alice", "alice123");
        NotifyContentActivity notice = openRow(notices(main), "Office move");
        waitFor(() -> "Office move".equals(text(notice, R.id.tv_content_title)));
        assertEquals("The Sales team moves to the 5th floor on Monday.", text(notice, R.id.tv_content));
        // The receiver line is the receivers label followed by all four names, joined with a comma
        // and a space.
        assertEquals(app.getString(R.string.receivers) + "Alice Chen, Bob Li, Carol Wu, Dave Zhou", text(notice, R.id.tv_receiver));
        // the replies come with a request of their own
        waitFor(() -> replies(notice).equals(List.of("Carol Wu:Will the parking change too?")));
        EditText box = notice.findViewById(R.id.et_reply);
        // Sending with an empty box is refused with a toast; the later count of two replies shows
        // it stored nothing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(app.getString(R.string.please_input_reply), ShadowToast.getTextOfLatestToast());
        box.setText("Yes, level B2.");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The new reply is listed first, ahead of Carol's, in name:text form; the server then
        // holds two replies, the seeded one and this one.
        waitFor(() -> replies(notice).size() == 2);
        assertEquals("Alice Chen:Yes, level B2.", replies(notice).get(0));
        assertEquals(2, server.records("replies").size());
    }

    @Test
    public void readReceiptsOfANotice() {
        MainActivity main = signIn("alice", "alice123");
        NotifyContentActivity notice = openRow(notices(main), "Office move");
        waitFor(() -> "Office move".equals(text(notice, R.id.tv_content_title)));
        // The read-receipt screen opens on the readers tab. The second tab's title carries the
        // unread count in brackets, here (2) for Bob and Dave.
        RecordListActivity record = open(notice, R.id.ll_record);
        assertEquals(List.of("Alice Chen", "Carol Wu"), rows(record, R.id.prl, R.id.tv_message_search_name));
        TabLayout tabs = record.findViewById(R.id.tab_layout);
        assertEquals(app.getString(R.string.no_see) + "(2)", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        tabs.getTabAt(1).select();
        waitFor(() -> rows(record, R.id.prl, R.id.tv_message_search_name).equals(List.of("Bob Li", "Dave Zhou")));
    }

    @Test
    public void examNoticeOpensThePaper() {
        MainActivity main = signIn("alice", "alice123");
        // The exam row is found by its content line; the detail shows the exam as in progress,
        // with none of its three receivers having handed in.
        ExamContentActivity exam = openRow(tasks(main), "Two questions on the sales basics.");
        waitFor(() -> "Quarterly sales exam".equals(text(exam, R.id.tv_title)));
        assertEquals(app.getString(R.string.state_doing), text(exam, R.id.tv_state));
        assertEquals("0/3 handed in", text(exam, R.id.tv_receiver_state));
        click(exam.findViewById(R.id.tv_go_exam));
        // The go-exam button starts the paper screen with exam id 1 as an int extra, which is read
        // back here without launching the paper.
        Intent paper = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExamPaperActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals(1, paper.getIntExtra("id", 0));
    }

    /** Answers the questions of a paper on screen: an option index per question (judge: 0 true, 1 false; -1 skips). */
    public static void answer(ExamPaperActivity paper, int... choices) {
        ViewPager pager = paper.findViewById(R.id.viewpager);
        // choices[i] is the answer for page i, so the array follows question order from the first
        // page. A negative value leaves that page untouched, which keeps any answer already saved
        // there.
        for (int i = 0; i < choices.length; i++) {
            if (choices[i] < 0) continue;
            pager.setCurrentItem(i);
            // Setting the page only schedules work; idling the main looper lets the pager lay out
            // page i before its view is read as child i.
            shadowOf(Looper.getMainLooper()).idle();
            View question = pager.getChildAt(i);
            LinearLayout options = question.findViewById(R.id.ll_exam_choose);
            // A visible option list means a choice question, answered by clicking option
            // choices[i]. Otherwise the question is treated as true/false: 0 clicks tv_exam_right,
            // and any other value clicks tv_exam_fail. Example: answer(paper, 0, 1) picks option A
            // or true on page 0, and option B or false on page 1.
            if (options.getVisibility() == View.VISIBLE) {
                click(options.getChildAt(choices[i]).findViewById(R.id.tv_answer_title));
            } else {
                click(question.findViewById(choices[i] == 0 ? R.id.tv_exam_right : R.id.tv_exam_fail));
            }
        }
    }

    @Test
    public void takeAnExamAndHandItIn() {
        MainActivity main = signIn("alice", "alice123");
        ExamContentActivity exam = openRow(tasks(main), "Two questions on the sales basics.");
        waitFor(() -> "Quarterly sales exam".equals(text(exam, R.id.tv_title)));
        ExamPaperActivity paper = open(exam, R.id.tv_go_exam);
        // The start panel shows before the paper is in; the hint shows once it is.
        waitFor(() -> paper.findViewById(R.id.tv_hint).isShown());
        // The start button reveals the questions. Answers 0 then 1 are both right, so handing in
        // through the toolbar and the confirm dialog leads to a score of 100 and 2/2.
        click(paper.findViewById(R.id.tv_start));
        answer(paper, 0, 1);
        click(paper.findViewById(R.id.tv_toolbar_right));
        confirm();
        ExamFinishActivity result = launch(nextStarted(paper));
        waitFor(() -> "100".equals(text(result, R.id.tv_score)));
        assertTrue(text(result, R.id.tv_right).endsWith("2/2"));
        // The hand-in is read as the record at index 3 of examresults; it carries alice's employee
        // id 1 and a nonzero finish time.
        JsonObject sitting = server.records("examresults").get(3).getAsJsonObject();
        assertEquals(1, sitting.get("empid").getAsInt());
        assertTrue(sitting.get("finish").getAsLong() > 0);
    }

    @Test
    public void pkStartShowsTheTwoDepartments() {
        MainActivity main = signIn("alice", "alice123");
        ExamContentActivity exam = openRow(tasks(main), "Which department knows the products best?");
        waitFor(() -> "Sales vs Service PK".equals(text(exam, R.id.tv_title)));
        // The PK start screen names the two competing departments. Its own go button starts the
        // paper with exam id 2 and the pk flag set to true.
        PkStartActivity start = open(exam, R.id.tv_go_exam);
        assertEquals("Sales", text(start, R.id.tv_dep_0));
        assertEquals("Service", text(start, R.id.tv_dep_1));
        click(start.findViewById(R.id.tv_go_exam));
        Intent paper = nextStarted(start);
        assertEquals(2, paper.getIntExtra("id", 0));
        assertTrue(paper.getBooleanExtra("pk", false));
    }

    @Test
    public void resultOfAnEndedExamNeverTaken() {
        MainActivity main = signIn("alice", "alice123");
        ExamContentActivity exam = openRow(tasks(main), "The yearly safety check.");
        // For an ended exam alice never sat, the button reads see_exam_paper and opens the result
        // screen directly, showing a score of 0 with 0 of 1 right.
        waitFor(() -> app.getString(R.string.see_exam_paper).equals(text(exam, R.id.tv_go_exam)));
        ExamFinishActivity result = open(exam, R.id.tv_go_exam);
        waitFor(() -> "Safety exam".equals(text(result, R.id.tv_toolbar_title)));
        assertEquals("0", text(result, R.id.tv_score));
        assertTrue(text(result, R.id.tv_right).endsWith("0/1"));
        // Question 1 of the grid opens the paper for review, with the right answer shown
        ViewGroup grid = (ViewGroup) ((ViewGroup) result.findViewById(R.id.efv)).getChildAt(0);
        ExamPaperActivity review = open(result, ((ViewGroup) grid.getChildAt(0)).getChildAt(0));
        ViewPager pager = review.findViewById(R.id.viewpager);
        // The review paper has one page. It shows not_do_exam as alice's answer, a right answer
        // ending in A, and no hand-in button.
        waitFor(() -> pager.getChildCount() == 1);
        assertEquals(app.getString(R.string.not_do_exam), ((TextView) pager.getChildAt(0).findViewById(R.id.tv_exam_you_answer)).getText().toString());
        assertTrue(((TextView) pager.getChildAt(0).findViewById(R.id.tv_exam_answer)).getText().toString().endsWith("A"));
        assertFalse(review.findViewById(R.id.tv_toolbar_right).isShown());
    }

    @Test
    public void pkCompletionList() {
        MainActivity main = signIn("dave", "dave123");
        ExamContentActivity exam = openRow(tasks(main), "Which department knows the products best?");
        // Dave has handed the PK in, so his detail reads state_done and opens the result, where
        // tv_complete shows one of four receivers done.
        waitFor(() -> app.getString(R.string.state_done).equals(text(exam, R.id.tv_state)));
        ExamFinishActivity result = open(exam, R.id.tv_go_exam);
        waitFor(() -> "1/4".equals(text(result, R.id.tv_complete)));
        // The completion list's first tab lists who handed in, and the second tab lists who did
        // not.
        CompleteListActivity done = open(result, R.id.ll_complete);
        assertEquals(List.of("Dave Zhou"), rows(done, R.id.prl, R.id.tv_message_search_name));
        ((TabLayout) done.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> rows(done, R.id.prl, R.id.tv_message_search_name).equals(List.of("Alice Chen", "Bob Li", "Carol Wu")));
    }

    @Test
    public void pkAnswersAreKeptWhenLeavingAndScoredWhenHandedIn() {
        MainActivity main = signIn("bob", "bob123");
        NotifyExamListActivity tasks = tasks(main);
        ExamContentActivity exam = openRow(tasks, "Which department knows the products best?");
        waitFor(() -> "Sales vs Service PK".equals(text(exam, R.id.tv_title)));
        PkStartActivity start = open(exam, R.id.tv_go_exam);
        click(start.findViewById(R.id.tv_go_exam));
        // The paper is built through its own controller rather than open, so the test can later
        // drive it through pause, stop and destroy, as when bob leaves it.
        ActivityController<ExamPaperActivity> visit = Robolectric.buildActivity(ExamPaperActivity.class, nextStarted(start)).setup();
        waitFor(() -> ((ViewPager) visit.get().findViewById(R.id.viewpager)).getChildCount() == 2);
        // Only A of the multiple choice (A and B are right), then bob leaves the paper
        answer(visit.get(), 0);
        // Leaving the unfinished paper saves the partial answer to the server. The wait checks the
        // stored results text for the entry "201":[0], the option-0 choice just made.
        visit.pause().stop().destroy();
        waitFor(() -> server.records("examresults").toString().contains("\"201\":[0]"));
        // Coming back to the paper, the answer is kept
        PkStartActivity again = open(exam, R.id.tv_go_exam);
        ExamPaperActivity paper = open(again, R.id.tv_go_exam);
        waitFor(() -> ((ViewPager) paper.findViewById(R.id.viewpager)).getChildCount() == 2);
        // Page 0 is skipped with -1, so the saved A stays as it was, and page 1 gets option 0.
        // Handing in then scores 40, with one of two right.
        answer(paper, -1, 0);
        click(paper.findViewById(R.id.tv_toolbar_right));
        confirm();
        ExamFinishActivity result = launch(nextStarted(paper));
        waitFor(() -> "40".equals(text(result, R.id.tv_score)));
        assertTrue(text(result, R.id.tv_right).endsWith("1/2"));
    }

    /** On a phone-sized screen: 43 more notices to alice, older than hers (46, 20 to a page). */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void noticesShowTheSecondPageAtTheEndAndTheFirstOnReturn() throws IOException {
        serveData(data -> {
            JsonArray notices = data.getAsJsonArray("notices");
            // Each copy of the first notice gets an id from 101 to 143, "Notice n" as title and
            // content, and a date placeholder from ${day-11} to ${day-53}. Together with alice's
            // three notices this makes 3 + 43 = 46 rows.
            for (int n = 1; n <= 43; n++) {
                JsonObject notice = notices.get(0).getAsJsonObject().deepCopy();
                notice.addProperty("id", 100 + n);
                notice.addProperty("title", "Notice " + n);
                notice.addProperty("content", "Notice " + n);
                notice.addProperty("date", "${day-" + (10 + n) + "}");
                notices.add(notice);
            }
        });
        MainActivity main = signIn("alice", "alice123");
        // Built with a controller so the list screen can be stopped and restarted in place, as on
        // a return from a notice.
        ActivityController<NotifyExamListActivity> screen = Robolectric.buildActivity(NotifyExamListActivity.class,
                nextStartedAfter(main, R.id.rl_message_notify)).setup();
        RecyclerView list = list(screen.get(), R.id.prl);
        waitFor(() -> list.getChildCount() > 0);
        scrollToEnd(list, 40);
        // Once the end has been reached, the adapter holds all 46 notices.
        waitFor(() -> list.getAdapter().getItemCount() == 46);
        // back from a notice, the list shows its first page again (not the last page twice)
        screen.pause().stop().restart().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    /** 23 more people (26 with alice, bob and carol) have not handed the PK in: the second page goes at the end. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pkCompletionListShowsTheSecondPageAtTheEnd() throws IOException {
        // Appends ids 101 to 123 to the receivers of the second exam, the PK. Its completion count
        // becomes 1 of 27, and its not-handed-in tab holds 26 rows.
        serveData(data -> staffReceive(data, data.getAsJsonArray("exams").get(1).getAsJsonObject().getAsJsonArray("receivers")));
        MainActivity main = signIn("dave", "dave123");
        ExamContentActivity exam = openRow(tasks(main), "Which department knows the products best?");
        waitFor(() -> app.getString(R.string.state_done).equals(text(exam, R.id.tv_state)));
        ExamFinishActivity result = open(exam, R.id.tv_go_exam);
        waitFor(() -> "1/27".equals(text(result, R.id.tv_complete)));
        CompleteListActivity done = open(result, R.id.ll_complete);
        scrollSecondTabToEnd(done, 26);
    }

    /** 23 more people (25 with bob and dave) have not opened a notice: the second page goes at the end. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void readReceiptsShowTheSecondPageAtTheEnd() throws IOException {
        // The same growth applied to the first notice's receivers gives 25 unread rows in the
        // second tab.
        serveData(data -> staffReceive(data, data.getAsJsonArray("notices").get(0).getAsJsonObject().getAsJsonArray("receivers")));
        MainActivity main = signIn("alice", "alice123");
        NotifyContentActivity notice = openRow(notices(main), "Office move");
        waitFor(() -> "Office move".equals(text(notice, R.id.tv_content_title)));
        RecordListActivity record = open(notice, R.id.ll_record);
        scrollSecondTabToEnd(record, 25);
    }

    /** Shows the screen's second tab once its first has loaded, then scrolls that list to its end. */
    private static void scrollSecondTabToEnd(Activity screen, int rows) {
        // Switching tabs only after the first tab's list has loaded keeps the two tabs' loads in
        // sequence.
        waitForLoad(screen, R.id.prl);
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView list = list(screen, R.id.prl);
        waitFor(() -> list.getChildCount() > 0);
        scrollToEnd(list, rows);
    }

    /** Staff 01 to 23 join the users and the receivers to. */
    private static void staffReceive(JsonObject data, JsonArray to) {
        // Ids 101 to 123 are appended to the given receivers array, which changes the served data
        // in place.
        MessageTest.addStaff(data, 23, 4);
        for (int n = 1; n <= 23; n++) {
            to.add(100 + n);
        }
    }

    /** The receivers of a notice whose content did not come (the notice is gone): the tap opens them. */
    @Test
    public void readReceiptsOfANoticeNotIn() {
        signIn("alice", "alice123");
        // Launched directly with id 99 and type 1 rather than from the list. The record screen
        // must still receive id 99 from the notice's intent, even though no content came.
        NotifyContentActivity notice = launch(new Intent(app, NotifyContentActivity.class).putExtra("id", 99).putExtra("type", 1));
        waitForReplies();
        RecordListActivity record = open(notice, R.id.ll_record);
        assertEquals(99, record.getIntent().getIntExtra("id", 0));
    }
}
