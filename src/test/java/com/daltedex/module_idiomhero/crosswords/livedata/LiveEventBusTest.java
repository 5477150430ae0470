/*
 * Checks that a bus channel, keyed by a name and an event class, delivers to a resumed observer
 * only the events posted after it subscribed. The events arrive in order, including one posted
 * from a background thread.
 */
package com.daltedex.module_idiomhero.crosswords.livedata;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;

import com.daltedex.module_idiomhero.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LiveEventBusTest {

    /**
     * Test lifecycle owner whose registry the test moves by hand; LiveData delivers to an observer
     * only while its owner is at least STARTED.
     */
    static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void postsAfterObservingReachTheObserverFromAnyThread() throws Exception {
        // Posted before anyone observes; the size-0 check below shows it is not replayed to the
        // late observer.
        LiveEventBus.get().with("msg_change_skin", ChangeSkinEvent.class).post(new ChangeSkinEvent(0));
        Owner owner = new Owner();
        // Resumed before observing, so later posts can reach the observer at once.
        owner.registry.markState(Lifecycle.State.RESUMED);
        List<Integer> types = new ArrayList<>();
        LiveEventBus.get().with("msg_change_skin", ChangeSkinEvent.class).observe(owner, e -> types.add(e.type));
        assertEquals(0, types.size());

        LiveEventBus.get().with("msg_change_skin", ChangeSkinEvent.class).post(new ChangeSkinEvent(1));
        Thread poster = new Thread(() -> LiveEventBus.get().with("msg_change_skin", ChangeSkinEvent.class).post(new ChangeSkinEvent(2)));
        poster.start();
        poster.join();
        // The post from the other thread may land after join returns, so the test polls instead of
        // asserting right away.
        Await.until(() -> types.size() == 2);
        assertEquals(Arrays.asList(1, 2), types);
    }
}
