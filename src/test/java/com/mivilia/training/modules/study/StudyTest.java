/*
 * Drives the Study tab and the screens it opens through the app's real views under Robolectric,
 * then checks both what the screens show and what the test server stored. Each test signs in as
 * one of several users and reaches the tab through studyTab, which waits for the question list's
 * first load before switching the main pager. The test then clicks views, launches the intents the
 * app started, and waits on a condition before asserting. Server effects are read back with
 * server.records, filtered by employee id in answer and studied. The view helpers find views by
 * id, or by their shown text in find, so rows and categories are matched by their titles.
 */
package com.mivilia.training.modules.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.mivilia.training.AppTestCase;
import com.mivilia.training.R;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.view.ExamView;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.modules.main.fragment.StudyFragment;
import com.mivilia.training.modules.my.FavoriteActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/** The Study tab (S1) and the screens it opens: daily question, category, search, any-time listening (S2-S5). */
@Config(qualifiers = "w360dp-h1200dp")
public class StudyTest extends AppTestCase {

    @Test
    public void studyTabListsFiltersAndSwitchesDepartment() {
        // studyTab only returns once the question list already has items, so the first reply
        // cannot land in a list that is reloaded after it.
        View study = studyTab(signIn("carol", "carol123"));
        RecyclerView questions = study.findViewById(R.id.plv_study);
        // Carol's list is expected to hold four questions, with the fire brigade question first;
        // later steps index rows by these positions.
        waitFor(() -> titles(questions).size() == 4);
        assertEquals("Which number calls the fire brigade?", titles(questions).get(0));
        assertEquals("Today: 2 questions, 0 done", text(study, R.id.tv_study_des));

        // Filter "answered wrong": carol got only the sales question wrong
        study.findViewById(R.id.iv_toolbar_right).performClick();
        // The filter icon opens a popup window, and the test takes the application's latest popup
        // to click its wrong-answers entry; the list then has to narrow to the single sales
        // question.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_see_error).performClick();
        waitFor(() -> titles(questions).equals(List.of("What comes first in a sales talk?")));

        // Basics of another department than her own (Field Sales)
        ((TabLayout) study.findViewById(R.id.tab_study)).getTabAt(1).select();
        study.findViewById(R.id.tv_toolbar_right).performClick();
        // The filter popup from the step above can still be the latest popup, so the wait also
        // requires that the latest one holds the department list view.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_study) != null);
        ListView deps = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_study);
        // getView(0, null, deps) builds a fresh row from the adapter instead of reading a shown
        // child, so the click below takes effect only through a listener set on that row view
        // itself.
        assertEquals("Sales", text(deps.getAdapter().getView(0, null, deps), R.id.tv_pop_study));
        deps.getAdapter().getView(0, null, deps).performClick();
        // find searches the whole basics view for a TextView with exactly this text; the Sales
        // category shows up only after the department switch has loaded.
        waitFor(() -> find(study.findViewById(R.id.bsv_study), "Talking to customers") != null);
        // The toolbar's right label then shows the department that was picked.
        assertEquals("Sales", text(study, R.id.tv_toolbar_right));

        // Only the class of the started intent is checked; the favourites screen itself is not
        // launched.
        study.findViewById(R.id.fl_study_favorite).performClick();
        assertEquals(FavoriteActivity.class.getName(), nextStarted(study).getComponent().getClassName());
    }

    @Test
    public void dailyQuestionIsScoredByTheServer() {
        MainActivity main = signIn("carol", "carol123");
        RecyclerView questions = studyTab(main).findViewById(R.id.plv_study);
        waitFor(() -> titles(questions).size() == 4);
        questions.getChildAt(0).performClick();
        // The question opens with startActivityForResult, so the intent comes from the for-result
        // queue and is kept to send the result back at the end.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity screen = launch(open);
        option(screen, 0).performClick(); // 119
        screen.findViewById(R.id.tv_exam_submit).performClick();
        // isSubmitFlag on the exam view marks the submit as done; the answer record is read only
        // after that.
        waitFor(() -> ((ExamView) screen.findViewById(R.id.ev)).isSubmitFlag);
        // The lookup is for employee 3 and question 1, the ids the test expects for carol and the
        // fire brigade question; answer throws AssertionError when no such record exists.
        JsonObject answer = answer(3, 1);
        assertTrue(answer.get("right").getAsBoolean());
        assertEquals("Correct!", text(screen, R.id.tv_exam_hint));

        // The toolbar icon adds the question to favourites, which the server stores as a record
        // with restype 4 and the question id as refid.
        screen.findViewById(R.id.iv_toolbar_right).performClick();
        waitFor(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StreamSupport.stream(server.records("favorites").spliterator(), false).map(f -> f.getAsJsonObject())
                .anyMatch(f -> f.get("empid").getAsInt() == 3 && f.get("restype").getAsInt() == 4 && f.get("refid").getAsInt() == 1));

        // Robolectric does not hand results back on its own: the screen is finished, and its
        // result code and intent are passed to main together with the original intent, after which
        // the first row's label turns to "View".
        screen.finish();
        shadowOf(main).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> "View".equals(text(questions.getChildAt(0), R.id.tv_into_exam)));
    }

    @Test
    public void answerMustBePickedAndPartlyRightIsWrong() {
        MainActivity main = signIn("carol", "carol123");
        RecyclerView questions = studyTab(main).findViewById(R.id.plv_study);
        waitFor(() -> titles(questions).size() == 4);
        questions.getChildAt(1).performClick(); // multiple choice: your name and a smile
        Activity screen = launch(shadowOf(main).getNextStartedActivityForResult().intent);

        // A submit with no choice made is refused with a toast, the submit button stays visible,
        // and the answers collection still holds 3 records.
        screen.findViewById(R.id.tv_exam_submit).performClick();
        assertEquals("Please choose an answer", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_exam_submit).getVisibility());
        assertEquals(3, server.records("answers").size());

        // Only the first option of this multiple-choice question is picked, so the server scores
        // it as wrong even though that option belongs to the answer.
        option(screen, 0).performClick();
        screen.findViewById(R.id.tv_exam_submit).performClick();
        waitFor(() -> ((ExamView) screen.findViewById(R.id.ev)).isSubmitFlag);
        assertFalse(answer(3, 2).get("right").getAsBoolean());
        assertEquals("Wrong answer", text(screen, R.id.tv_exam_hint));
        assertEquals("Your answer: A", text(screen, R.id.tv_exam_you_answer));
    }

    @Test
    public void categoryShowsItsItemsAndTheWholeSubCategory() {
        // Alice signs in here; tab 1 of the study tab holds the basics categories.
        View study = studyTab(signIn("alice", "alice123"));
        ((TabLayout) study.findViewById(R.id.tab_study)).getTabAt(1).select();
        waitFor(() -> find(study.findViewById(R.id.bsv_study), "Talking to customers") != null);
        find(study.findViewById(R.id.bsv_study), "Talking to customers").performClick();
        // Only the part of the category's list shown by default is expected here, a single item,
        // with the department name as the screen title.
        Activity category = launch(nextStarted(study));
        RecyclerView items = list(category, R.id.prl);
        waitFor(() -> titles(items).equals(List.of("Greeting a customer")));
        assertEquals("Sales", text(category, R.id.tv_toolbar_title));

        ((TabLayout) category.findViewById(R.id.tab_layout1)).getTabAt(0).select(); // All
        // The All tab lists the whole sub-category, the video item as well.
        waitFor(() -> titles(items).equals(List.of("Greeting a customer", "Product tour video")));
    }

    @Test
    public void lockedCategoryItemAsksForAccessOnce() {
        View study = studyTab(signIn("alice", "alice123"));
        ((TabLayout) study.findViewById(R.id.tab_study)).getTabAt(1).select();
        study.findViewById(R.id.tv_toolbar_right).performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        ListView deps = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_study);
        // The department popup is opened without waiting for its list view, since no other popup
        // has been shown in this test.
        deps.getAdapter().getView(2, null, deps).performClick(); // after "My knowledge" and Sales: Service
        waitFor(() -> find(study.findViewById(R.id.bsv_study), "Handbooks") != null);
        find(study.findViewById(R.id.bsv_study), "Handbooks").performClick();
        Activity category = launch(nextStarted(study));
        RecyclerView items = list(category, R.id.prl);
        waitFor(() -> titles(items).equals(List.of("Service handbook")));

        // A locked item opens no screen; a dialog asks for access instead, and confirm() answers
        // it. The server then holds an apply record from petitioner 1 for department 2 with status
        // 1.
        items.getChildAt(0).findViewById(R.id.rl_dep_study).performClick();
        assertNull(shadowOf(category).getNextStartedActivity());
        confirm();
        waitFor(() -> "Sent".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject apply = StreamSupport.stream(server.records("applies").spliterator(), false).map(a -> a.getAsJsonObject())
                .filter(a -> a.get("petitioner").getAsInt() == 1 && a.get("depid").getAsInt() == 2).findFirst().get();
        assertEquals(1, apply.get("status").getAsInt());

        // A second request for the same department is answered with a message that one is already
        // waiting.
        items.getChildAt(0).findViewById(R.id.rl_dep_study).performClick();
        confirm();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("waiting already"));
    }

    @Test
    public void studySearchFindsQuestionsAndItems() {
        Activity search = studySearch(signIn("alice", "alice123"));
        RecyclerView rows = list(search, R.id.rcl_search);

        // An empty term only shows a toast; the type tabs stay hidden.
        typeSearch(search, R.id.et_search, "");
        assertEquals("Please enter a search term", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.tab_search).getVisibility());

        // The term "first" matches three rows. Each tab label carries its count, so All(3) is the
        // sum of the two type tabs, 2 + 1.
        typeSearch(search, R.id.et_search, "first");
        waitFor(() -> rows.getChildCount() == 3);
        TabLayout tabs = search.findViewById(R.id.tab_search);
        assertEquals("All(3)", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Question of the day(2)", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        assertEquals("Basics(1)", ((TextView) tabs.getTabAt(2).getCustomView()).getText().toString());
        // Questions come first and items after them: rows 0 and 1 are questions and row 2 is the
        // basics item.
        assertEquals("Which of these belong in a first greeting?", text(rows.getChildAt(0), R.id.tv_exam_title));
        assertEquals("Greeting a customer", text(rows.getChildAt(2), R.id.tv_base_study_title));

        // A question found opens as the daily question, with its options
        rows.getChildAt(0).findViewById(R.id.ll_exam).performClick();
        // A question found by the search opens in the daily question screen with its three
        // options.
        Activity question = launch(nextStarted(search));
        assertEquals(3, ((ViewGroup) question.findViewById(R.id.ll_exam_choose)).getChildCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h360dp")
    public void moreResultsKeepTheListAndANewSearchStartsAtPageOne() {
        Activity search = studySearch(signIn("carol", "carol123"));
        RecyclerView rows = list(search, R.id.rcl_search);
        typeSearch(search, R.id.et_search, "a");
        // Under All the term "a" gives 6 rows; tab 1 narrows them to the 4 questions.
        waitFor(() -> rows.getAdapter().getItemCount() == 6);
        ((TabLayout) search.findViewById(R.id.tab_search)).getTabAt(1).select();
        waitFor(() -> rows.getAdapter().getItemCount() == 4);

        // Scrolling to the end asks for page 2, which is empty: the rows found stay
        rows.scrollBy(0, 2000);
        // The one-element array lets the lambda count its checks, so the clock is run for more
        // than 20 rounds before the row count is checked again.
        int[] rounds = {0};
        waitForClock(() -> ++rounds[0] > 20);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rcl_search).getVisibility());

        // A new term replaces the rows instead of adding to them: "fire" leaves exactly one.
        typeSearch(search, R.id.et_search, "fire");
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void questionsLoadTheirNextPageAtTheEnd() throws IOException {
        serveCopies("questions", 21, "question");
        RecyclerView questions = studyTab(signIn("carol", "carol123")).findViewById(R.id.plv_study);
        // The first page gives 20 rows; scrolling to the end has to bring the count to 25, and
        // then each row has to match its data.
        waitFor(() -> questions.getAdapter().getItemCount() == 20 && questions.getChildCount() > 0);
        questions.smoothScrollBy(0, 100000);
        waitForClock(() -> questions.getAdapter().getItemCount() == 25);
        assertRowsMatchData(questions);
    }

    @Test
    public void categoryLoadsItsNextPageAtTheEnd() throws IOException {
        // The category list is paged the same way: 20 rows at first, 25 after scrolling to the
        // end.
        serveCopies("contents", 24, "title");
        View study = studyTab(signIn("alice", "alice123"));
        ((TabLayout) study.findViewById(R.id.tab_study)).getTabAt(1).select();
        waitFor(() -> find(study.findViewById(R.id.bsv_study), "Talking to customers") != null);
        find(study.findViewById(R.id.bsv_study), "Talking to customers").performClick();
        RecyclerView items = list(launch(nextStarted(study)), R.id.prl);
        waitFor(() -> items.getAdapter().getItemCount() == 20 && items.getChildCount() > 0);
        scrollToEnd(items, 25);
    }

    @Test
    public void anArticleFoundByANewSearchPlaysNothingFromItsIcon() {
        Activity search = studySearch(signIn("alice", "alice123"));
        RecyclerView rows = list(search, R.id.rcl_search);
        typeSearch(search, R.id.et_search, "recap");
        // The earlier search and its result come first, so the icon tap below acts on the row of
        // the newer search.
        waitFor(() -> rows.getChildCount() == 1 && "Engineering stand-up recap".equals(text(rows.getChildAt(0), R.id.tv_base_study_title)));
        typeSearch(search, R.id.et_search, "handbook");
        waitFor(() -> rows.getChildCount() == 1 && "Service handbook".equals(text(rows.getChildAt(0), R.id.tv_base_study_title)));
        rows.getChildAt(0).findViewById(R.id.iv_base_study_mode).performClick();
        // Tapping the mode icon of the handbook row leaves the media title empty, so nothing
        // starts to play.
        assertEquals("", text(search, R.id.tv_media_title));
    }

    @Test
    public void anyTimeListeningPlaysTheTimedPlaylistOnce() {
        // The 10-minute choice puts its length in the "min" extra as a string.
        Intent open = anyTime(R.id.rl_study_10);
        assertEquals("10", open.getStringExtra("min"));
        Activity playlist = launch(open);
        RecyclerView rows = list(playlist, R.id.prl);
        waitFor(() -> titles(rows).equals(List.of("Engineering stand-up recap", "Release checklist")));

        // Dave's studied records have to show items 5 and then 6, in the playlist's order.
        waitForClock(() -> studied(4).equals(List.of(5, 6)));
        assertEquals("Release checklist", text(playlist, R.id.tv_media_title));
        int[] rounds = {0};
        // After more than 40 further clock rounds the records are unchanged, so the list is not
        // played a second time.
        waitForClock(() -> ++rounds[0] > 40);
        assertEquals(List.of(5, 6), studied(4));
    }

    /** The second item keeps reporting its position after the first one ended. */
    @Test
    public void theNextItemOfThePlaylistReportsItsPosition() throws InterruptedException {
        launch(anyTime(R.id.rl_study_10));
        // The stored item to restore has to become item 6, the playlist's second item, before the
        // real-time pause starts.
        waitForClock(() -> SharePreferenceUtils.getRestoreStudy(app) != null && SharePreferenceUtils.getRestoreStudy(app).getId() == 6);
        // more than a second passes while the second item has begun
        Thread.sleep(1500);
        // The stored media value has to become "2#3" while the second item plays.
        waitForClock(() -> SharePreferenceUtils.getRestoreMedia(app).equals("2#3"));
    }

    @Test
    public void keepPlayingStartsTheListAgain() {
        launch(anyTime(R.id.rl_study_always));
        // With keep playing chosen, item 5 is studied again after 6.
        waitForClock(() -> studied(4).equals(List.of(5, 6, 5)));
    }

    // ---- helpers

    private View studyTab(MainActivity main) {
        // The tab loads its questions with the main screen and again when shown; it is opened once
        // the first reply is in, so that reply cannot land in a list loaded after it
        RecyclerView questions = main.findViewById(R.id.plv_study);
        // The list is read from the activity before the pager moves, which works because the study
        // fragment's view is already attached at this point.
        waitFor(() -> questions.getAdapter().getItemCount() > 0);
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        // The view of the first StudyFragment found among the activity's fragments is returned;
        // when there is none the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no study tab");
    }

    /** Opens the study search from the study tab. */
    private Activity studySearch(MainActivity main) {
        View study = studyTab(main);
        study.findViewById(R.id.fl_search_bar).performClick();
        return launch(nextStarted(study));
    }

    /** As dave, opens any-time listening from the study tab and picks a choice; returns what it opens. */
    private Intent anyTime(int choice) {
        // Dave signs in here; studied(4) in the listening tests reads the records of employee 4.
        MainActivity main = signIn("dave", "dave123");
        View study = studyTab(main);
        study.findViewById(R.id.fl_study_anytime).performClick();
        // The main screen is paused before the picker launches, and the picker before the playlist
        // intent is taken, as when a user moves on; the playlist itself is not launched here.
        leave(main);
        Activity picker = launch(nextStarted(study));
        picker.findViewById(choice).performClick();
        leave(picker);
        return nextStarted(picker);
    }

    /** The user leaves a screen for another one. */
    private static void leave(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
    }

    private static Intent nextStarted(View view) {
        // The view's context is cast to Activity, which holds for views that an activity's screen
        // inflated.
        return nextStarted((Activity) view.getContext());
    }

    private static TextView option(Activity exam, int n) {
        // Option n is child n of the choice list, and its title view is what gets clicked.
        return ((ViewGroup) exam.findViewById(R.id.ll_exam_choose)).getChildAt(n).findViewById(R.id.tv_answer_title);
    }

    private JsonObject answer(int user, int question) {
        // Returns the first record for this user and question in server order, and throws
        // AssertionError when there is none.
        return StreamSupport.stream(server.records("answers").spliterator(), false).map(a -> a.getAsJsonObject())
                .filter(a -> a.get("empid").getAsInt() == user && a.get("questionid").getAsInt() == question)
                .findFirst().orElseThrow(AssertionError::new);
    }

    /** The items a user has studied to the end, in order. */
    private List<Integer> studied(int user) {
        // Content ids come in server record order, so the tests can assert the order items were
        // finished in.
        return StreamSupport.stream(server.records("studyrecords").spliterator(), false).map(r -> r.getAsJsonObject())
                .filter(r -> r.get("empid").getAsInt() == user).map(r -> r.get("contentid").getAsInt())
                .collect(Collectors.toList());
    }

    /** The first text shown in each row of a list (its title). */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int n = 0; n < list.getChildCount(); n++) {
            View row = list.getChildAt(n);
            TextView title = row.findViewById(R.id.tv_exam_title);
            // The title comes from the question view, else the study title, else the any-time
            // title; a row that has none of the three throws NullPointerException.
            title = title != null ? title : row.findViewById(R.id.tv_study_title);
            out.add(String.valueOf((title != null ? title : (TextView) row.findViewById(R.id.tv_anytime_title)).getText()));
        }
        return out;
    }

    private static String text(Object root, int id) {
        // root has to be an Activity or a View; anything else throws ClassCastException.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static TextView find(View view, String text) {
        // Depth-first search in child order; contentEquals compares the text's characters, so a
        // styled CharSequence still matches. It returns the first match or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
            TextView found = find(((ViewGroup) view).getChildAt(n), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
