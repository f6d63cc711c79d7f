package com.veldalio.so.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.veldalio.so.AppRunner;
import com.veldalio.so.R;
import com.veldalio.so.ui.component.CommonSearchResultActivity;
import com.veldalio.so.ui.component.InputSearchActivity;
import com.veldalio.so.ui.component.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.TestBackend;

/** J11: the search box opens InputSearchActivity; typing asks the server for suggestions; search opens the result page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InputSearchTest {

    @Test
    public void searchBoxTypedWordOpensResultPageWithServerTemplate() throws Exception {
        MainActivity main = SearchFlow.startMain();
        main.findViewById(R.id.edtSearch).performClick();
        InputSearchActivity input = AppRunner.follow(main);
        AppRunner.show(input, "input-search");
        TestBackend.reset();
        input.inputEditTxt.setText("天气");
        ListView suggest = input.findViewById(R.id.lv_suggest);
        AppRunner.waitFor(() -> suggest.getAdapter() != null && suggest.getAdapter().getCount() > 0);
        AppRunner.show(input, "input-search-suggest");
        assertTrue(TestBackend.requests().toString(), TestBackend.requests().get(0).contains("/1/suggestionword"));
        input.findViewById(R.id.btn_search).performClick();
        Intent next = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(CommonSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.portal.example/page_mobile/search.htm?keys=%E5%A4%A9%E6%B0%94&from=client", next.getStringExtra("url"));
    }
}
