/*
 * Starts CardService and checks that it sends no request with /card/ in its path.
 */
package com.veldalio.so.background;

import static org.junit.Assert.assertTrue;

import com.veldalio.so.AppRunner;
import com.veldalio.so.ui.component.CardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;

/** CardService (started from its manifest entry) stops at the key check and asks the server nothing. */
@RunWith(RobolectricTestRunner.class)
public class CardServiceTest {

    @Test
    public void cardServiceStopsAtTheSignatureCheck() throws Exception {
        AppRunner.loadInitData();
        // Only requests made after this count are checked, so earlier init traffic is ignored.
        int before = TestBackend.requests().size();
        Robolectric.buildService(CardService.class).create().startCommand(0, 1);
        // The sleep gives any work started off the main thread 300 ms to reach the backend before
        // the list is checked.
        Thread.sleep(300);
        assertTrue(TestBackend.requests().subList(before, TestBackend.requests().size()).stream().noneMatch(r -> r.contains("/card/")));
    }
}
