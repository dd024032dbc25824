package com.mivilia.training.modules.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivilia.training.AppTestCase;
import com.mivilia.training.R;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.modules.main.fragment.HomeFragment;
import com.mivilia.training.modules.main.fragment.NewsFragment;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/** The news tab and the news page it opens. */
public class NewsTest extends AppTestCase {

    private MainActivity main;

    @Test
    public void newsTabListsTheNewsNewestFirst() {
        RecyclerView list = openNews();
        assertEquals(List.of("New office opens", "Training week", "Service award"), titles(list));
        String yesterday = LocalDate.now(ZoneOffset.UTC).minusDays(1).toString();
        assertEquals(yesterday, ((TextView) list.getChildAt(0).findViewById(R.id.tv_news_time)).getText().toString());

        // Coming back to the tab loads the first page again instead of adding it twice
        TabLayout tabs = main.findViewById(R.id.tab_main);
        tabs.getTabAt(0).select();
        tabs.getTabAt(3).select();
        waitFor(() -> list.getAdapter().getItemCount() == 3 && titles(list).size() == 3);
    }

    @Test
    public void newsItemAndBannerPageOpenInTheNewsPage() {
        RecyclerView list = openNews();
        list.getChildAt(1).findViewById(R.id.fl_news_item).performClick();
        NewsContentActivity page = launch(nextStarted(main));
        assertEquals(server.baseUrl() + "media/news.html", shadowOf((WebView) page.findViewById(R.id.wv_news)).getLastLoadedUrl());
        assertEquals("News", ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());

        // The home banner's web page opens in the same screen, without the news title
        View home = fragment(HomeFragment.class).getView();
        ViewGroup pages = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pages.getChildCount() == 2);
        pages.getChildAt(1).performClick();
        Intent banner = nextStarted(main);
        NewsContentActivity bannerPage = launch(banner);
        assertEquals(server.baseUrl() + "media/news.html", shadowOf((WebView) bannerPage.findViewById(R.id.wv_news)).getLastLoadedUrl());
        assertTrue(((TextView) bannerPage.findViewById(R.id.tv_toolbar_title)).getText().length() == 0);
    }

    /** Signs in and taps the News tab; waits for its rows. */
    private RecyclerView openNews() {
        main = signIn("carol", "carol123");
        // the tab loads its first page as the main screen opens and again when shown: a late
        // first reply would add its rows to the second one's
        waitForReplies();
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(3).select();
        RecyclerView list = ((PullLoadMoreRecyclerView) fragment(NewsFragment.class).getView().findViewById(R.id.prl)).getRecyclerView();
        waitFor(() -> titles(list).size() == 3);
        waitForReplies();
        return list;
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_news_title)).getText().toString());
        }
        return out;
    }
}
