/*
 * Checks the main screen: each of the five tabs opening with no toast, the messages tab shown for
 * a notification intent, logout through the settings result, and the news tab loading its second
 * page. serveData changes the server data before sign-in, which lets the news list grow to 25
 * items.
 */
package com.mivilia.training.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.mivilia.training.AppTestCase;
import com.mivilia.training.R;
import com.mivilia.training.modules.login.LoginActivity;
import com.mivilia.training.modules.my.SettingsActivity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class MainActivityTest extends AppTestCase {

    @Test
    public void everyTabOpensAndSettingsLogoutLeaves() {
        MainActivity main = signIn("dave", "dave123");
        ViewPager pager = main.findViewById(R.id.vp_main);
        TabLayout tabs = main.findViewById(R.id.tab_main);
        String[] titles = {"Home", "Study", "Messages", "News", "Me"};
        for (int n = 0; n < titles.length; n++) {
            // Selecting a tab moves the pager to its fragment; the check is that the fragment's
            // view is shown, not just created.
            tabs.getTabAt(n).select();
            // Until the tab's requests are answered
            waitForReplies();
            assertEquals(titles[n], tabs.getTabAt(n).getText().toString());
            assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(n).getView().isShown());
        }
        assertNull(ShadowToast.getTextOfLatestToast());

        // A tapped message notification opens the messages tab
        MainActivity fromPush = launch(new Intent(app, MainActivity.class).putExtra("isShowMessage", true));
        // The isShowMessage extra opens the main screen on the messages tab.
        assertEquals(MainActivity.C_iTab_Message, ((ViewPager) fromPush.findViewById(R.id.vp_main)).getCurrentItem());

        main.findViewById(R.id.rl_my_settings).performClick();
        Intent settings = nextStarted(main);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // receiveResult hands the settings screen's logout code back to the main screen, which
        // then starts login with isStopAudio set.
        shadowOf(main).receiveResult(settings, SettingsActivity.C_iSetting_ActivityResult_Logout, null);
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isStopAudio", false));
    }

    @Test
    public void newsTabLoadsTheSecondPageAtTheEndOfTheList() throws IOException {
        // 25 news, 20 to a page
        serveData(data -> {
            JsonArray news = data.getAsJsonArray("news");
            // Copies start at size + 1, so existing items keep their ids and the list ends at 25:
            // with 3 items in the data, 22 copies with ids 4 to 25 are added, and with 25 or more
            // none.
            for (int n = news.size() + 1; n <= 25; n++) {
                // deepCopy keeps the first item's other fields while id, title and date are
                // replaced; the date is a placeholder string built from n, such as "${day-35}" for
                // n 25.
                JsonObject item = news.get(0).getAsJsonObject().deepCopy();
                item.addProperty("id", n);
                item.addProperty("title", "News " + n);
                item.addProperty("date", "${day-" + (10 + n) + "}");
                news.add(item);
            }
        });

        MainActivity main = signIn("dave", "dave123");
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Item 3 is the News tab, the fourth title.
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        // The tab loads its first page as the main screen opens and again when it is shown: the
        // first load ends before the tab is shown, as the second one's rows would add to it
        waitFor(() -> tab.getView() != null && list(tab).getAdapter().getItemCount() == 20);
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(3).select();
        RecyclerView list = list(tab);
        // Rows must be laid out before scrolling, hence the child count in the condition.
        waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        // 25 in all: the first 20, then the 5 of the second page fetched at the end of the list.
        LinearLayoutManager layout = scrollToEnd(list, 25);
        // Position 24 is the 25th row; it shows the title of the last item added.
        assertEquals(24, layout.findLastVisibleItemPosition());
        TextView last = layout.findViewByPosition(24).findViewById(R.id.tv_news_title);
        assertEquals("News 25", last.getText().toString());
    }

    private static RecyclerView list(Fragment tab) {
        // The pull-to-load view wraps a RecyclerView; the inner one holds the adapter and the
        // rows.
        return ((PullLoadMoreRecyclerView) tab.getView().findViewById(R.id.prl)).getRecyclerView();
    }
}
