/*
 * Robolectric tests of the home tab and the screens reached from it, run against the inherited
 * stub server, whose stored records the tests read back. The main field holds the MainActivity
 * from the current test's sign-in. The openHome, openSearch, openStudyItem, findArticle,
 * openThoughts and shareToDave helpers walk the UI to a screen, each launching the intent the
 * previous screen started. The await helper idles the main looper in 50 ms steps until a view
 * condition holds, and the reader helpers turn view trees into plain string lists for the
 * assertions.
 */
package com.mivilia.training.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivilia.training.AppTestCase;
import com.mivilia.training.R;
import com.mivilia.training.common.view.media.LandLayoutVideo;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.modules.main.fragment.HomeFragment;
import com.mivilia.training.modules.main.fragment.MyFragment;
import com.mivilia.training.modules.message.ChatActivity;
import com.mivilia.training.modules.message.selector.SelectorActivity;
import com.mivilia.training.modules.my.DownloadActivity;
import com.mivilia.training.provider.base.BaseRequestHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The home tab and the screens it opens: search, content lists, columns, study items, thoughts. */
public class HomeTest extends AppTestCase {

    /**
     * Set by openHome and read by fragment, openSearch and openStudyItem, so every test must call
     * openHome before using those helpers.
     */
    private MainActivity main;

    // ---- one test per job

    @Test
    public void homeTabShowsDepartmentsItemsColumnsAndBanner() {
        View home = openHome("bob", "bob123");
        // The department tabs end with All, the first department shows its two items, and both
        // named columns must appear somewhere in the column view.
        assertEquals(List.of("Sales", "Service", "Engineering", "Field Sales", "All"), texts(home.findViewById(R.id.tab_home_dep)));
        assertEquals(List.of("Greeting a customer", "Product tour video"), rowTitles(home));
        assertTrue(texts(home.findViewById(R.id.column_view)).containsAll(List.of("New staff", "Products")));

        ((TabLayout) home.findViewById(R.id.tab_home_dep)).getTabAt(1).select();
        // Picking the second tab replaces the rows with that department's single item.
        await(() -> rowTitles(home).equals(List.of("Service handbook")));

        // The banner's first child holds its pages; there must be two of them, and clicking the
        // first starts a screen with studyID 1.
        ViewGroup pages = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pages.getChildCount());
        pages.getChildAt(0).performClick();
        assertEquals(1, nextStarted(main).getIntExtra("studyID", 0));
    }

    @Test
    public void homeSearchListsMatchesPerDepartmentAndStartsOverForANewWord() {
        HomeSearchActivity search = openSearch(openHome("bob", "bob123"));
        typeSearch(search, R.id.et_search_key, "the");
        await(() -> list(search, R.id.rcl_search).getAdapter().getItemCount() == 5);
        TabLayout tabs = search.findViewById(R.id.tab_search);
        // The tabs are rebuilt from the reply, with All carrying the total of 5 and each
        // department carrying its own count.
        assertEquals(List.of("All(5)", "Sales(1)", "Service(1)", "Engineering(2)"), texts(tabs));

        // Tab index 2 is Service, which narrows the list to its one match.
        tabs.getTabAt(2).select();
        await(() -> titles(list(search, R.id.rcl_search)).equals(List.of("Service handbook")));

        // A new word searches every department again and rebuilds the tabs
        typeSearch(search, R.id.et_search_key, "greeting");
        await(() -> titles(list(search, R.id.rcl_search)).equals(List.of("Greeting a customer")));
        assertEquals(List.of("All(1)", "Sales(1)"), texts(tabs));

        // The next search screen offers both words again; a tap searches that word
        HomeSearchActivity again = openSearch(fragment(HomeFragment.class).getView());
        View recent = again.findViewById(R.id.srv);
        assertEquals(List.of("greeting", "the"), texts(recent));
        // withText finds the chip whose text is exactly the; clicking it repeats that search, and
        // the list returns to 5 rows.
        withText(recent, "the").performClick();
        await(() -> list(again, R.id.rcl_search).getAdapter().getItemCount() == 5);
    }

    @Test
    public void departmentListSortsAndSwitchesDepartment() {
        View home = openHome("bob", "bob123");
        home.findViewById(R.id.tv_study_watch_all).performClick();
        // The list starts with Greeting a customer first, and the hot sort reverses the order.
        StudyContentActivity content = launch(nextStarted(main));
        RecyclerView list = list(content, R.id.list_study);
        await(() -> titles(list).equals(List.of("Greeting a customer", "Product tour video")));

        content.findViewById(R.id.rl_study_hot).performClick();
        await(() -> titles(list).equals(List.of("Product tour video", "Greeting a customer")));

        content.findViewById(R.id.iv_toolbar_right).performClick();
        // The department picker is a popup window; row 0 is All and row 3 is Engineering, whose
        // pick changes both the list and the toolbar title.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView deps = popup.getContentView().findViewById(R.id.lv_pop_study);
        assertEquals("All", text(deps.getAdapter().getView(0, null, deps), R.id.tv_pop_study));
        deps.getAdapter().getView(3, null, deps).performClick();
        // contains is used rather than equals, so only the two Engineering items are required, not
        // their order.
        await(() -> titles(list).contains("Engineering stand-up recap") && titles(list).contains("Release checklist"));
        assertEquals("Engineering", ((TextView) content.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }

    @Test
    public void allColumnsListOpensAColumn() {
        View home = openHome("bob", "bob123");
        home.findViewById(R.id.ll_see_all).performClick();
        ColumnListActivity columns = launch(nextStarted(main));
        RecyclerView list = list(columns, R.id.list_column);
        // Both conditions are needed: getChildAt reads laid-out rows, so the adapter's 3 items
        // alone do not guarantee a row to click.
        await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        assertTrue(texts(list.getChildAt(0)).contains("New staff"));

        list.getChildAt(1).performClick();
        ColumnActivity column = launch(nextStarted(columns));
        await(() -> texts(column.findViewById(R.id.csv)).contains("Product tour video"));
        // The title joins the section and the column name with a bar.
        assertEquals("Columns for you|Products", text(column, R.id.tv_column_title));
    }

    @Test
    public void columnSharedToAColleagueShowsInTheChat() {
        View home = openHome("alice", "alice123");
        ((ViewGroup) home.findViewById(R.id.ll_column)).getChildAt(0).performClick();
        ColumnActivity column = launch(nextStarted(main));
        await(() -> texts(column.findViewById(R.id.csv)).contains("Safety at work"));
        assertEquals("11", text(column, R.id.tv_study_see));

        // Sharing the column to dave posts its name and its intro text into the chat.
        ChatActivity chat = shareToDave(column, column.findViewById(R.id.iv_study_share));
        assertTrue(texts(chat.findViewById(R.id.rv_chat)).containsAll(List.of("New staff", "What every new colleague studies first.")));
    }

    @Test
    public void studyItemFavouriteDownloadThoughtsGuessLikeAndShare() {
        StudyActivity study = openStudyItem(openHome("alice", "alice123"), 0);
        // The test waits for a known commenter in the thoughts area, since that shows the item's
        // details have arrived.
        await(() -> texts(study.findViewById(R.id.thought)).contains("Carol Wu"));
        assertEquals("Greeting a customer", text(study, R.id.tv_STitle));
        assertEquals("12", text(study, R.id.tv_study_see));
        // the audio player has the item's sound (3 s on this host)
        await(() -> texts(study.findViewById(R.id.fl_media_player)).contains("00 : 03"));
        // guess-you-like fills its three slots
        await(() -> texts(study.findViewById(R.id.ll_guess)).size() == 3);

        study.findViewById(R.id.fl_study_favorite).performClick();
        await(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
        // The stored favourite refers to item 1, the item opened from row 0.
        assertEquals(1, server.records("favorites").get(0).getAsJsonObject().get("refid").getAsInt());

        study.findViewById(R.id.fl_study_down).performClick();
        // The file is expected under BaseDownloadPath plus audio, with the same length as the stub
        // server's copy.
        File file = new File(BaseRequestHandler.BaseDownloadPath + "audio", "greeting.wav");
        await(() -> text(study, R.id.tv_study_download).equals("Downloaded"));
        assertEquals(new File("stubs/server/media/greeting.wav").length(), file.length());

        ChatActivity chat = shareToDave(study, study.findViewById(R.id.fl_study_share));
        assertTrue(texts(chat.findViewById(R.id.rv_chat)).contains("Greeting a customer"));
    }

    @Test
    public void guessLikeReplaceWithoutTheServerClosesItsDialog() {
        StudyActivity study = openStudyItem(openHome("alice", "alice123"), 0);
        await(() -> texts(study.findViewById(R.id.ll_guess)).size() == 3);
        // With the server stopped, the replace request fails; the test checks the failure toast,
        // then that the loading dialog has closed once pending replies are done.
        server.stop();
        study.findViewById(R.id.tv_guess_replace).performClick();
        await(() -> app.getString(R.string.cannot_to_server).equals(ShadowToast.getTextOfLatestToast()));
        waitForReplies();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void articleAndDocumentOpenInTheReader() {
        View home = openHome("bob", "bob123");
        StudyActivity study = findArticle(home);
        // For an article, the study screen starts the reader and then finishes itself.
        assertTrue(study.isFinishing());
        StudyWebActivity article = launch(nextStarted(study));
        await(() -> "Safety at work".equals(text(article, R.id.tv_STitle)));
        // The WebView loads the article page from the server's media folder.
        assertTrue(shadowOf((WebView) article.findViewById(R.id.web)).getLastLoadedUrl().endsWith("media/article.html"));
        article.findViewById(R.id.fl_study_favorite).performClick();
        await(() -> server.records("favorites").size() == 1);

        // The PDF viewer's native library cannot run on this host: the document is fetched and the
        // screen stays usable without its pages.
        ((TabLayout) home.findViewById(R.id.tab_home_dep)).getTabAt(1).select();
        await(() -> rowTitles(home).equals(List.of("Service handbook")));
        StudyWebActivity document = launch(nextStarted(openStudyItem(home, 0)));
        await(() -> "Service handbook".equals(text(document, R.id.tv_STitle)));
        assertEquals(View.VISIBLE, document.findViewById(R.id.pdfView).getVisibility());
        assertEquals(View.GONE, document.findViewById(R.id.web).getVisibility());
        // The test waits until the cached PDF matches the server's copy in length; the viewer then
        // reports zero pages and the screen stays open.
        await(() -> new File(document.getCacheDir(), "handbook.pdf").length() == new File("stubs/server/media/handbook.pdf").length());
        assertEquals(0, ((PDFView) document.findViewById(R.id.pdfView)).getPageCount());
        assertFalse(document.isFinishing());
    }

    @Test
    public void readingAnArticleCountsInTheStudyRecord() {
        View home = openHome("dave", "dave123");
        ActivityController<StudyWebActivity> article = Robolectric.buildActivity(StudyWebActivity.class,
                nextStarted(findArticle(home))).setup();
        // Opening the article stores one studying record, and destroying the screen brings the
        // studyrecords store to three.
        await(() -> server.records("studying").size() == 1);
        article.pause().stop().destroy();
        await(() -> server.records("studyrecords").size() == 3);

        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(4);
        fragment(MyFragment.class).getView().findViewById(R.id.ll_study_record).performClick();
        BarChart pages = launch(nextStarted(main)).findViewById(R.id.bc_study_page);
        await(() -> pages.getData() != null);
        IBarDataSet bars = pages.getData().getDataSetByIndex(0);
        // The day number is whole days since the epoch plus one. At 129600000 ms (1.5 days) it is
        // 1 + 1 = 2, so only the bar with x equal to 2 must be 1 and every other bar 0.
        long today = System.currentTimeMillis() / 86400000L + 1;
        for (int n = 0; n < bars.getEntryCount(); n++) {
            assertEquals(bars.getEntryForIndex(n).getX() == today ? 1f : 0f, bars.getEntryForIndex(n).getY(), 0f);
        }
    }

    @Test
    public void thoughtListShowsTheMostAdmiredFirst() {
        ThoughtListActivity thoughts = openThoughts(openHome("alice", "alice123"));
        RecyclerView list = list(thoughts, R.id.list_thought);
        // The list is ordered by likes, so Carol Wu, with 2 likes, is first.
        await(() -> list.getChildCount() == 2);
        assertEquals("Carol Wu", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("2 likes", text(list.getChildAt(0), R.id.tv_admiration));
        assertEquals("Dave Zhou", text(list.getChildAt(1), R.id.tv_name));
        assertEquals("Write a thought", text(thoughts, R.id.tv_toolbar_right));
    }

    @Test
    public void thoughtDetailAdmireAndTakeBack() {
        ThoughtListActivity thoughts = openThoughts(openHome("alice", "alice123"));
        RecyclerView list = list(thoughts, R.id.list_thought);
        await(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.ll_thought).performClick();
        ThoughtDetailActivity detail = launch(nextStarted(thoughts));
        assertEquals("Smiling really can be heard on the phone.", text(detail, R.id.tv_thought).trim());

        detail.findViewById(R.id.tv_admire).performClick();
        // Admiring adds id 1 to the thought's admirers and raises the likes to 3, and a second tap
        // removes the id again.
        await(() -> text(detail, R.id.tv_admiration).equals("3 likes"));
        assertEquals("Unlike", text(detail, R.id.tv_admire));
        assertEquals("[1]", server.records("thoughts").get(0).getAsJsonObject().get("admirers").toString());

        detail.findViewById(R.id.tv_admire).performClick();
        await(() -> text(detail, R.id.tv_admiration).equals("2 likes"));
        assertEquals("[]", server.records("thoughts").get(0).getAsJsonObject().get("admirers").toString());
    }

    @Test
    public void writtenThoughtIsStoredAndShownAsMine() {
        StudyActivity study = openStudyItem(openHome("alice", "alice123"), 0);
        await(() -> text(study, R.id.tv_submit_thought).equals("Write a thought"));
        study.findViewById(R.id.tv_submit_thought).performClick();
        SubmitThoughtActivity write = launch(nextStarted(study));
        ((EditText) write.findViewById(R.id.et_thought)).setText("Say your name first.");
        // The counter shows typed characters over a limit of 300; "Say your name first." is 20
        // characters, so it reads 20/300.
        assertEquals("20/300", text(write, R.id.tv_num));
        write.findViewById(R.id.tv_sure).performClick();

        // Sending finishes the write screen and opens the thoughts list, where the new thought is
        // the third row, after the two existing ones.
        ThoughtListActivity thoughts = launch(nextStarted(write));
        assertTrue(write.isFinishing());
        RecyclerView list = list(thoughts, R.id.list_thought);
        await(() -> list.getChildCount() == 3);
        assertEquals("Alice Chen", text(list.getChildAt(2), R.id.tv_name));
        assertEquals("Say your name first.", last(server.records("thoughts")).get("thought").getAsString());

        // The toolbar's right button on the list opens the user's own thought in the detail
        // screen.
        thoughts.findViewById(R.id.tv_toolbar_right).performClick();
        ThoughtDetailActivity mine = launch(nextStarted(thoughts));
        await(() -> "Alice Chen".equals(text(mine, R.id.tv_name)));
        assertEquals("Say your name first.", text(mine, R.id.tv_thought).trim());
    }

    @Test
    public void downloadedVideoPlaysInTheVideoPlayer() {
        View home = openHome("alice", "alice123");
        StudyActivity study = openStudyItem(home, 1);
        await(() -> "Product tour video".equals(text(study, R.id.tv_STitle)));
        ViewGroup media = study.findViewById(R.id.fl_media_player);
        assertTrue(texts(media).contains("Product tour video"));
        // The player is the last child of the media frame, and the test waits for its state to
        // reach 2.
        await(() -> ((LandLayoutVideo) media.getChildAt(media.getChildCount() - 1)).getCurrentState() == 2);
        study.findViewById(R.id.fl_study_down).performClick();
        await(() -> text(study, R.id.tv_study_download).equals("Downloaded"));

        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(4);
        fragment(MyFragment.class).getView().findViewById(R.id.rl_my_download).performClick();
        DownloadActivity downloads = launch(nextStarted(main));
        ListView rows = downloads.findViewById(R.id.sdl);
        View row = rows.getChildAt(0).findViewById(R.id.tv_download_title);
        assertEquals("Product tour video", ((TextView) row).getText().toString());
        // The loop climbs from the title to the view directly under the row, then clicks that
        // view.
        while (row.getParent() != rows.getChildAt(0)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent play = nextStarted(downloads);
        assertTrue(play.getStringExtra("url").startsWith("file://") && play.getStringExtra("url").endsWith("video/tour.mp4"));
        VideoPlayerActivity player = launch(play);
        assertTrue(texts(player.findViewById(R.id.video)).contains("Product tour video"));
        LandLayoutVideo video = player.findViewById(R.id.video);
        await(() -> video.getCurrentState() == 2);
    }

    // ---- paging: a next page's rows go at the end of the list

    @Test
    public void columnListLoadsItsNextPageAtTheEnd() throws IOException {
        // The list shows a first page of 20 rows, and scrollToEnd is given 25 as the expected
        // total.
        serveCopies("containers", 22, "name");
        View home = openHome("bob", "bob123");
        home.findViewById(R.id.ll_see_all).performClick();
        RecyclerView list = list(launch(nextStarted(main)), R.id.list_column);
        await(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        scrollToEnd(list, 25);
    }

    @Test
    public void departmentListLoadsItsNextPageAtTheEndAndAnotherDepartmentFromPageOne() throws IOException {
        serveCopies("contents", 23, "title");
        View home = openHome("bob", "bob123");
        home.findViewById(R.id.tv_study_watch_all).performClick();
        StudyContentActivity content = launch(nextStarted(main));
        RecyclerView list = list(content, R.id.list_study);
        await(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        // the screen shows each page a second after it comes
        list.scrollBy(0, 100000);
        // Scrolling past the end loads the next page, which is appended after the first 20 rows.
        await(() -> list.getAdapter().getItemCount() == 25);
        assertRowsMatchData(list);

        content.findViewById(R.id.iv_toolbar_right).performClick();
        ListView deps = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_study);
        // Picking All reloads from page one, so once refreshing stops the list is back to 20 rows
        // instead of keeping 25.
        deps.getAdapter().getView(0, null, deps).performClick(); // All
        await(() -> !((SwipeRefreshLayout) ((ViewGroup) content.findViewById(R.id.list_study)).getChildAt(0)).isRefreshing());
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void searchLoadsItsNextPageAtTheEndAndCountsEveryMatch() throws IOException {
        serveCopies("contents", 23, "title");
        HomeSearchActivity search = openSearch(openHome("bob", "bob123"));
        typeSearch(search, R.id.et_search_key, "copy");
        RecyclerView list = list(search, R.id.rcl_search);
        await(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        TabLayout tabs = search.findViewById(R.id.tab_search);
        // The tab counts come from the full match total of 23, not from the 20 rows of page one,
        // and they stay the same after the last page loads.
        assertEquals(List.of("All(23)", "Sales(23)"), texts(tabs));
        scrollToEnd(list, 23);
        assertEquals(List.of("All(23)", "Sales(23)"), texts(tabs));
    }

    @Test
    public void thoughtListLoadsItsNextPageAtTheEnd() throws IOException {
        serveCopies("thoughts", 24, "thought");
        RecyclerView list = list(openThoughts(openHome("alice", "alice123")), R.id.list_thought);
        await(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        // scrollToEnd is given 26 as the expected total after the 20-row first page.
        scrollToEnd(list, 26);
    }

    @Test
    public void loopedAudioEndingUnderAVideoLeavesTheVideoScreenOpen() {
        StudyActivity audio = openStudyItem(openHome("alice", "alice123"), 0);
        await(() -> texts(audio.findViewById(R.id.fl_media_player)).contains("00 : 03"));
        // a screen opened with the loop flag, as from a looping playlist's audio bar, for a video
        StudyActivity video = launch(new Intent(app, StudyActivity.class).putExtra("studyID", 2).putExtra("isLoop", true));
        await(() -> "Product tour video".equals(text(video, R.id.tv_STitle)));
        // the audio (3 s) ends and the service reports it to both screens
        int[] rounds = {0};
        waitForClock(() -> ++rounds[0] > 40);
        // The audio ending must not close the video screen that was opened with isLoop.
        assertFalse(video.isFinishing());
    }

    // ---- rules and error paths

    @Test
    public void emptyAndUnmatchedSearches() {
        HomeSearchActivity search = openSearch(openHome("bob", "bob123"));
        // An empty search shows a toast and keeps the search history visible.
        typeSearch(search, R.id.et_search_key, "");
        assertEquals("Please enter a search term", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_search_history).getVisibility());

        typeSearch(search, R.id.et_search_key, "nothing like this");
        // A word with no match shows the empty view and hides both the list and the tabs.
        await(() -> search.findViewById(R.id.ll_search_none).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.rcl_search).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.tab_search).getVisibility());
    }

    @Test
    public void emptyThoughtIsNotSentAndTheFieldStays() {
        StudyActivity study = openStudyItem(openHome("alice", "alice123"), 0);
        await(() -> text(study, R.id.tv_submit_thought).equals("Write a thought"));
        study.findViewById(R.id.tv_submit_thought).performClick();
        SubmitThoughtActivity write = launch(nextStarted(study));
        EditText field = write.findViewById(R.id.et_thought);
        // Neither the keyboard's send action nor the sure button sends an empty thought, so the
        // write screen stays open and the store keeps its 3 records.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("Please write something first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, field.getVisibility());
        write.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(write.isFinishing());
        assertEquals(3, server.records("thoughts").size());
    }

    @Test
    public void favouriteTakenBackAndAMissingItemClosesTheScreen() {
        StudyActivity study = openStudyItem(openHome("alice", "alice123"), 0);
        await(() -> "Greeting a customer".equals(text(study, R.id.tv_STitle)));
        study.findViewById(R.id.fl_study_favorite).performClick();
        await(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
        study.findViewById(R.id.fl_study_favorite).performClick();
        // A second tap undoes the favourite, leaving the favorites store empty.
        await(() -> "Unfavourite".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.records("favorites").size());

        // An item the server no longer has: its message shows and the screen closes
        StudyActivity gone = launch(new Intent(app, StudyActivity.class).putExtra("studyID", 99));
        await(gone::isFinishing);
        assertEquals("no such item in contents: 99", ShadowToast.getTextOfLatestToast());
    }

    // ---- the ways in

    /** Signs in, and waits until the home tab shows the first department's two items. */
    private View openHome(String user, String password) {
        main = signIn(user, password);
        View home = fragment(HomeFragment.class).getView();
        await(() -> rowTitles(home).size() == 2);
        // the tab loads its first items more than once: a late reply would land over a later pick
        waitForReplies();
        return home;
    }

    private HomeSearchActivity openSearch(View home) {
        home.findViewById(R.id.iv_home_search).performClick();
        // The search screen is taken as the next intent started by main, so the home view passed
        // in must belong to main.
        return launch(nextStarted(main));
    }

    /** Searches "safe" and taps the one article found; its study screen hands it to the reader. */
    private StudyActivity findArticle(View home) {
        HomeSearchActivity search = openSearch(home);
        typeSearch(search, R.id.et_search_key, "safe");
        RecyclerView found = list(search, R.id.rcl_search);
        await(() -> titles(found).equals(List.of("Safety at work")));
        found.getChildAt(0).performClick();
        return launch(nextStarted(search));
    }

    /** Taps one of the home tab's two study items. */
    private StudyActivity openStudyItem(View home, int row) {
        ((ViewGroup) home.findViewById(R.id.ll_study)).getChildAt(row).performClick();
        // In the first department, row 0 is Greeting a customer and row 1 is Product tour video.
        return launch(nextStarted(main));
    }

    private ThoughtListActivity openThoughts(View home) {
        // Opens row 0's item, waits until its thoughts show, then taps the entry into the full
        // thought list.
        StudyActivity study = openStudyItem(home, 0);
        await(() -> texts(study.findViewById(R.id.thought)).contains("Carol Wu"));
        study.findViewById(R.id.fl_into).performClick();
        return launch(nextStarted(study));
    }

    /**
     * Shares through the people picker to Dave (Engineering), hands the picker's answer back to the
     * sharing screen, and opens the chat with Dave.
     */
    private ChatActivity shareToDave(Activity host, View shareButton) {
        shareButton.performClick();
        Intent pick = nextStarted(host);
        SelectorActivity picker = launch(pick);
        await(() -> picker.findViewById(R.id.rl_select_dep) != null);
        // Opening the department list and tapping row 2 (Engineering) shows its people; row 0 of
        // that list, Dave Zhou, is then selected.
        picker.findViewById(R.id.rl_select_dep).performClick();
        await(() -> texts(list(picker, R.id.plr)).contains("Engineering"));
        RecyclerView people = list(picker, R.id.plr);
        people.getChildAt(2).findViewById(R.id.ll_message_search).performClick();
        await(() -> texts(people).contains("Dave Zhou"));
        people.getChildAt(0).findViewById(R.id.ll_message_search).performClick();
        picker.findViewById(R.id.tv_finish).performClick();
        // Robolectric does not pass the picker's result back on its own, so the test hands the
        // picker's result code and intent to the host.
        shadowOf(host).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await(() -> "Shared".equals(ShadowToast.getTextOfLatestToast()));
        // The chat with dave is opened directly, not through the UI.
        return launch(new Intent(app, ChatActivity.class).putExtra("userId", "dave"));
    }

    // ---- reading the screens

    private <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first of main's fragments that has the type, and fails the test when none is
        // shown.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    private static void await(BooleanSupplier condition) {
        // Each poll moves the paused main looper 50 ms forward, so delayed posts and timers run
        // during the wait.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The titles of the visible study item rows of a list. */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled out of view are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.tv_study_title));
        }
        return out;
    }

    /** The titles of the home tab's visible study items. */
    private static List<String> rowTitles(View home) {
        List<String> out = new ArrayList<>();
        ViewGroup rows = home.findViewById(R.id.ll_study);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View title = rows.getChildAt(i).findViewById(R.id.tv_study_title);
            // Rows with no title view, or that are not visible, are skipped.
            if (title != null && rows.getChildAt(i).getVisibility() == View.VISIBLE) {
                out.add(((TextView) title).getText().toString());
            }
        }
        return out;
    }

    private static String text(View view, int id) {
        // Throws when the id is missing under the view or is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static JsonObject last(JsonArray records) {
        // Throws on an empty array.
        return records.get(records.size() - 1).getAsJsonObject();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text exactly,
     * or null when there is none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The non-empty texts of the visible TextViews under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not visible hides its whole subtree, because this check comes before its
        // children are read.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
