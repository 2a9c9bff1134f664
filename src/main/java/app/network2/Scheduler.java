package app.network2;

/**
 * Abstracts the main-thread queue so the manager's threading can be replaced.
 */
interface Scheduler {
    boolean isOnMainThread();

    void cancel(Runnable task);

    void post(Runnable task);

    void postDelayed(Runnable task, long delay);
}
