/*
 * Drives the statistics screens from the My tab: the people, exam and contest tabs and the detail
 * screens behind them, with their paper, attendance and department lists, plus the month filter
 * and paging. Data comes from the test server. Two tests first reshape the served data with
 * serveData and fill so that lists run past one page. List checks pass scrollToEnd the total
 * expected once the last page has loaded, while first loads are expected to stop at 20 items.
 */
package com.mivilia.training.modules.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivilia.training.R;
import com.mivilia.training.modules.message.selector.SelectorActivity;
import com.mivilia.training.modules.my.statistics.StatisticsEverydayActivity;
import com.mivilia.training.modules.my.statistics.StatisticsExamActivity;
import com.mivilia.training.modules.my.statistics.StatisticsPaperActivity;
import com.mivilia.training.modules.my.statistics.StatisticsPkActivity;
import com.mivilia.training.modules.my.statistics.TabLayoutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Calendar;

public class StatisticsTest extends MyScreensCase {

    @Test
    public void departmentStatisticsOpenPeopleExamsContestsAndPapers() {
        signInMy("alice");
        assertTrue(main.get().findViewById(R.id.rl_my_statistics).isShown());
        StatisticsActivity statistics = openFromMy(R.id.rl_my_statistics);
        // The people tab lists each member with name and department, and tapping one opens that
        // person's daily statistics.
        waitForText(statistics, "Carol Wu | Field Sales | ");
        assertTrue(text(statistics).contains("Alice Chen | Sales | "));
        StatisticsEverydayActivity carol = open(statistics, item(statistics, "Carol Wu"));
        waitForText(carol, "1/2 questions | ");
        // Opening the error section reveals the question that was answered wrongly.
        carol.findViewById(R.id.ll_error_top).performClick();
        assertTrue(text(carol).contains("What comes first in a sales talk? | "));

        TabLayout tabs = statistics.findViewById(R.id.tab_layout);
        // Tab 1 switches the same list to exams and tab 2 to contests.
        tabs.getTabAt(1).select();
        waitForText(statistics, "Safety exam | ");
        StatisticsExamActivity exam = open(statistics, item(statistics, "Safety exam"));
        waitForText(exam, "1/2 people | ");
        TabLayoutActivity people = open(exam, R.id.ll_join_count);
        // The attendance screen splits people into those who took part and those who did not, one
        // each here, matching 1/2 people.
        waitForText(people, "Took part(1) | Did not take part(1) | ");
        assertTrue(text(people).contains("Carol Wu | "));

        tabs.getTabAt(2).select();
        waitForText(statistics, "Sales vs Service PK | ");
        StatisticsPkActivity pk = open(statistics, item(statistics, "Sales vs Service PK"));
        waitForText(pk, "Rank ");
        StatisticsPaperActivity paper = open(pk, R.id.tv_toolbar_right);
        waitForText(paper, "How many product lines are there? | ");
        TabLayoutActivity deps = open(pk, R.id.ll_join_dep);
        // The department screen counts one department in all and none of the viewer's own.
        waitForText(deps, "All departments(1) | My departments(0) | ");
        assertTrue(text(deps).contains("Engineering | "));
        // the whole list comes at once: loading more adds none again
        deps.onLoadMore();
        waitForReplies();
        // After loading more, the count stays 1, so the single department is not appended twice.
        assertEquals(1, list(deps, R.id.prl).getAdapter().getItemCount());
    }

    @Test
    public void monthFilterAsksForThePickedMonth() {
        signInMy("alice");
        StatisticsActivity statistics = openFromMy(R.id.rl_my_statistics);
        ((TabLayout) statistics.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitForText(statistics, "Safety exam | ");
        // Calendar handles the rollover: in January, adding -1 gives December of last year, which
        // pickMonth then selects.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        // Calendar months start at 0, hence the + 1 for the picker's 1 to 12 values.
        pickMonth(statistics, month.get(Calendar.MONTH) + 1);
        // The exam is gone under last month and returns once the current month is picked again.
        waitFor(() -> !text(statistics).contains("Safety exam"));
        month.add(Calendar.MONTH, 1);
        pickMonth(statistics, month.get(Calendar.MONTH) + 1);
        waitForText(statistics, "Safety exam | ");
    }

    @Test
    public void statisticsListsLoadTheirSecondPageAtTheEnd() throws IOException {
        // Grows the served data to 28 users, 25 exams and 25 questions on the first exam, and adds
        // receivers 5 to 28 to that exam, so every list below runs past a first page of 20.
        serveData(data -> {
            JsonObject exam = data.getAsJsonArray("exams").get(0).getAsJsonObject();
            fill(data.getAsJsonArray("users"), 28, "nickname", "User %d");
            for (int n = 5; n <= 28; n++) {
                exam.getAsJsonArray("receivers").add(n);
            }
            fill(exam.getAsJsonArray("questions"), 25, "question", "Question %d");
            fill(data.getAsJsonArray("exams"), 25, "title", "Exam %d");
        });
        signInMy("alice");
        StatisticsActivity statistics = openFromMy(R.id.rl_my_statistics);
        RecyclerView people = list(statistics, R.id.prl);
        // The first page stops at 20, and scrolling to the end must load the rest: 26 people, then
        // 24 exams.
        waitFor(() -> people.getAdapter().getItemCount() == 20 && people.getChildCount() > 0);
        scrollToEnd(people, 26);
        ((TabLayout) statistics.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> people.getAdapter().getItemCount() == 20 && people.getChildCount() > 0);
        scrollToEnd(people, 24);

        // The paper screen is launched directly for exam id 1 and must reach 25 questions.
        StatisticsPaperActivity paper = launch(new Intent(app, StatisticsPaperActivity.class).putExtra("id", 1));
        RecyclerView questions = list(paper, R.id.prl);
        waitFor(() -> questions.getAdapter().getItemCount() == 20 && questions.getChildCount() > 0);
        scrollToEnd(questions, 25);

        TabLayoutActivity joined = launch(new Intent(app, TabLayoutActivity.class).putExtra("id", 1));
        ((TabLayout) joined.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView absent = list(joined, R.id.prl);
        waitFor(() -> absent.getAdapter().getItemCount() == 20 && absent.getChildCount() > 0);
        scrollToEnd(absent, 27);
    }

    /** Picks a month of this year (of last year for December before January) and confirms. */
    private static void pickMonth(StatisticsActivity statistics, int month) {
        statistics.findViewById(R.id.ll_select_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's views are reached by position: the third child holds the year and month
        // wheels, and the third child of the first child is clicked to confirm.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        NumberPicker years = (NumberPicker) ((ViewGroup) wheels.getChildAt(2)).getChildAt(0);
        NumberPicker months = (NumberPicker) ((ViewGroup) wheels.getChildAt(2)).getChildAt(1);
        // Going back from January to December crosses a year, so the year wheel is stepped back
        // one before the month is set.
        if (month == 12 && months.getValue() == 1) {
            years.setValue(years.getValue() - 1);
        }
        months.setValue(month);
        ((ViewGroup) wheels.getChildAt(0)).getChildAt(2).performClick();
    }

    /** alice as the boss (department 0) picks among 28 departments: "All" heads them once, the next page shows. */
    @Test
    public void bossPicksADepartmentFromTwoPages() throws IOException {
        serveData(data -> {
            // Department 0 on the first user makes alice the boss.
            data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("depid", 0);
            fill(data.getAsJsonArray("deps"), 29, "name", "Team %d");
        });
        signInMy("alice");
        SelectorActivity picker = open(openFromMy(R.id.rl_my_statistics), R.id.ll_select_dep);
        // The selector's list id is plr, unlike the prl of the statistics lists.
        RecyclerView deps = list(picker, R.id.plr);
        // Scrolling only starts once the first rows are laid out.
        waitFor(() -> deps.getChildCount() > 0);
        // the server sends all 28 departments with each page
        scrollToEnd(deps, 1 + 28 + 28);
    }
}
