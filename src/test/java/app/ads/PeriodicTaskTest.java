/*
 * Records PeriodicTask's callbacks in order in a CopyOnWriteArrayList, as they arrive while the
 * test thread sleeps; each task ticks every 10 ms, and each test sleeps through several periods
 * before comparing.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class PeriodicTaskTest {
    private final List<String> calls = new CopyOnWriteArrayList<>();

    private PeriodicTask task(long timeout, boolean resetOnTimeout) {
        return new PeriodicTask(10, timeout, resetOnTimeout) {
            @Override public void onTick(long elapsedMillis) { calls.add("tick " + elapsedMillis); }
            @Override public void onTimeout() { calls.add("timeout"); }
            @Override public void onReset() { calls.add("reset"); }
        };
    }

    @Test
    public void timeoutFiresOnceAndEndsTheTicks() throws Exception {
        PeriodicTask task = task(30, false);
        task.start();
        Thread.sleep(300);
        // With a 30 ms timeout the ticks report 10, 20 and 30, then timeout fires once and no tick
        // follows in the rest of the 300 ms.
        assertEquals(List.of("tick 10", "tick 20", "tick 30", "timeout"), calls);
        assertEquals(0, task.getRemainingMillis());
        task.reset();
        assertEquals(0, task.getElapsedMillis());
        assertFalse(task.isRunning());
    }

    @Test
    public void resetOnTimeoutRestartsTheCount() throws Exception {
        PeriodicTask task = task(20, true);
        task.start();
        Thread.sleep(200);
        task.stop();
        // Only the first six entries are compared, since resets go on until stop and how many
        // happen depends on timing.
        assertEquals(List.of("tick 10", "tick 20", "reset", "tick 10", "tick 20", "reset"), calls.subList(0, 6));
    }
}
