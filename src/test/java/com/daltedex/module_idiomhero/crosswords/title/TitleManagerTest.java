/*
 * Checks that titles are taken one step per upgrade call, each step gated by the finished-level
 * count passed in.
 */
package com.daltedex.module_idiomhero.crosswords.title;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TitleManagerTest {

    @Test
    public void titlesAreTakenOneAtATimeByFinishedLevels() {
        TitleManager titles = TitleManager.getInstance();
        assertEquals("", titles.getCurrentTitle());
        // With 4 levels the first step is not reached and one more level is needed.
        assertFalse(titles.canUpgrade(4));
        assertEquals(1, titles.getToNextCount(4));
        // An upgrade without enough levels leaves the title empty.
        titles.upgrade(4);
        assertEquals("", titles.getCurrentTitle());

        assertTrue(titles.canUpgrade(25));
        // 25 levels are enough for the first two steps, one call each.
        titles.upgrade(25);
        assertEquals(TitleManager.TITLES[0], titles.getCurrentTitle());
        assertTrue(titles.canUpgrade(25));
        titles.upgrade(25);
        assertEquals(TitleManager.TITLES[1], titles.getCurrentTitle());
        assertFalse(titles.canUpgrade(25));
        // The third step is out of reach, and 25 more levels are needed for it.
        assertEquals(25, titles.getToNextCount(25));
        // no downloaded hero animation yet: the bundled hero shows
        assertEquals("", titles.getHeroImagePath());
    }
}
