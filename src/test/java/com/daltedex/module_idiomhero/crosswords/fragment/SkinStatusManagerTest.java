/*
 * Checks that the skin status singleton keeps one status per skin index and that getAllUnlocked
 * stays false until skins 0, 1 and 2 all hold a nonzero status.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SkinStatusManagerTest {

    @Test
    public void allAreUnlockedOnlyWhenNoSkinIsLocked() {
        SkinStatusManager skins = SkinStatusManager.getInstance();
        // A skin whose status was never set reads 0.
        assertEquals(0, skins.getStatus(1));
        skins.setStatus(0, 1);
        skins.setStatus(1, 2);
        assertEquals(1, skins.getStatus(0));
        assertEquals(2, skins.getStatus(1));
        // Skin 2 is still 0 here, so the flag is false.
        assertFalse(skins.getAllUnlocked());
        skins.setStatus(2, 2);
        assertTrue(skins.getAllUnlocked());
    }
}
