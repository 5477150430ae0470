/*
 * Checks that the switches, controller values and use limit read through IdiomHeroEntry, and the
 * ad TU picked by AdConstants.checkVideoChange, follow whatever config the test server hands out.
 * Each round sets server values, calls fetchConfig and then waits on a value that the new config
 * changes, so the asserts read fetched state rather than defaults.
 */
package com.daltedex.module_idiomhero.common;

import com.daltedex.module_idiomhero.Await;
import com.daltedex.module_idiomhero.ServerTestBase;
import com.daltedex.module_idiomhero.commercial.AdConstants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IdiomHeroEntryTest extends ServerTestBase {
    @Test
    public void switchesAndVideoChangeFollowTheFetchedConfig() {
        int tu = AdConstants.AD_ADD_HP_REWARD_TU;
        // Before any fetch the defaults answer: reward videos keep their own TU.
        assertEquals(tu, AdConstants.checkVideoChange(tu));

        server.core.switches.put("benefit", false);
        server.core.switches.put("auth_dialog", true);
        server.core.controller.put("video_change", "fullscreen");
        server.core.useLimit = 7200;
        IdiomHeroEntry.fetchConfig();
        // The fetch finishes later, so the test waits until the benefit switch turns false before
        // it checks the rest.
        Await.until(() -> !IdiomHeroEntry.canShowBenefit());

        assertTrue(IdiomHeroEntry.shouldShowAd());
        assertTrue(IdiomHeroEntry.canShowAuthDialog());
        assertEquals(7200, IdiomHeroEntry.useLimit());
        // A switch name that the config does not hold reads as false.
        assertFalse(IdiomHeroEntry.canShow("no_such_switch"));
        // TU_PREFIX 100000 in the manifest: the fullscreen TU is 100099.
        assertEquals(100099, AdConstants.checkVideoChange(tu));

        // On the second fetch the switches stay the same, so the wait below watches the controller
        // value itself.
        server.core.controller.put("video_change", "reward");
        IdiomHeroEntry.fetchConfig();
        Await.until(() -> "reward".equals(IdiomHeroEntry.getControllerResult("video_change")));
        assertEquals(tu, AdConstants.checkVideoChange(tu));
    }
}
