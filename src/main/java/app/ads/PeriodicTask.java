package app.ads;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Calls {@link #onTick(long)} at a fixed interval on a single background thread,
 * with an optional timeout in milliseconds (UNLIMITED for none).
 */
public abstract class PeriodicTask {
    public static final int UNLIMITED = -1;
    private ScheduledExecutorService scheduler; // one per start, shut down at stop
    private final long intervalMillis;
    private final long timeoutMillis; // UNLIMITED = no timeout
    private final boolean resetOnTimeout;
    private volatile boolean running = false;
    private Future<?> pendingTask = null;
    private long elapsedMillis;

    public PeriodicTask() {
        this(1000L, UNLIMITED); // 1 second interval, unlimited timeout
    }

    public PeriodicTask(long intervalMillis, long timeoutMillis) {
        this.intervalMillis = intervalMillis;
        this.timeoutMillis = timeoutMillis;
        this.resetOnTimeout = false;
        this.elapsedMillis = 0L;
    }

    public PeriodicTask(long intervalMillis, long timeoutMillis, boolean resetOnTimeout) {
        this.intervalMillis = intervalMillis;
        this.timeoutMillis = timeoutMillis;
        this.resetOnTimeout = resetOnTimeout;
        this.elapsedMillis = 0L;
    }

    // ── Abstract methods the user must implement ──────────────────────────

    /** Called every interval with the number of elapsed milliseconds. */
    public abstract void onTick(long elapsedMillis);

    /** Called once when the timeout is reached and resetOnTimeout is false. */
    public abstract void onTimeout();

    /** Called each time the timeout is reached when resetOnTimeout is true; the elapsed time then restarts from zero. */
    public abstract void onReset();

    // ── Core loop ─────────────────────────────────────────────────────────

    private synchronized void tick() {
        // Elapsed time counts intervals, not wall-clock time, and grows before onTick runs. With a
        // 1000 ms interval, the first call at start reports 1000.
        elapsedMillis += intervalMillis;
        onTick(elapsedMillis);

        // Only a positive timeout fires, so zero or UNLIMITED ticks indefinitely.
        if (timeoutMillis > 0 && elapsedMillis >= timeoutMillis) {
            if (resetOnTimeout) {
                onReset();
                elapsedMillis = 0;
            } else {
                onTimeout();
                stop();
            }
        }
    }

    // ── Public controls ───────────────────────────────────────────────────

    public void reset() {
        stop();
        // Zeroing only after stop means the next start counts from zero. Reset does not restart
        // ticking.
        elapsedMillis = 0;
    }

    public void resume() {
        // Elapsed time is kept and the first tick fires at once. Stopped at 3000 with a 1000 ms
        // interval, resuming reports 4000 immediately.
        start();
    }


    /** Stops the task. Safe to call multiple times. */
    public void stop() {
        if (!running) return;
        // A tick already in progress is allowed to finish.
        pendingTask.cancel(false);
        scheduler.shutdown();
        running = false;
    }

    /** Milliseconds remaining before timeout, or {@code UNLIMITED} if no timeout. */
    public long getRemainingMillis() {
        // With a 5000 timeout and three 1000 ticks, this returns 2000. Once the timeout is reached
        // it can be zero or negative.
        return timeoutMillis <= 0 ? UNLIMITED : timeoutMillis - elapsedMillis;
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts the task (no-op if already running). */
    public synchronized void start() {
        if (running) return;
        running = true;
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Each delay starts after the previous tick ends, so slow onTick calls stretch real time.
        pendingTask = scheduler.scheduleWithFixedDelay(
                () -> tick(),
                0, intervalMillis, TimeUnit.MILLISECONDS
        );
    }

    /** The timeout in milliseconds, or {@code UNLIMITED}. */
    public long getTotalMillis() {
        return timeoutMillis;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }
}
