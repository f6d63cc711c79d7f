package com.veldalio.so.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.TestBackend;

/** J3: the home tab's header. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeHeaderTest {

    @After
    public void online() {
        Home.goOnline();
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = Home.startMain();
        AppRunner.waitFor(() -> Home.shows(main, "18℃"));
        AppRunner.show(main, "home-header");
        System.out.println(TestBackend.requests());
        main.findViewById(R.id.home_logo).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        System.out.println(about + " " + about.getExtras());
        main.findViewById(R.id.control_search_bar_layout).findViewById(R.id.edtSearch).performClick();
        System.out.println(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.setChannelsImg).performClick();
        System.out.println(shadowOf(main).peekNextStartedActivity());
        android.app.Activity cols = AppRunner.follow(main);
        AppRunner.show(cols, "columns");
        Home.clickRow(cols, "新闻");
        Intent news = shadowOf(cols).getNextStartedActivity();
        System.out.println(news + " " + news.getExtras());
    }
}
