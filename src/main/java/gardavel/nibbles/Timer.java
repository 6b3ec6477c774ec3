/*
 * Calls a Listener about every delay milliseconds until stop is called. Each tick is handed to a
 * Task from a capped recycler; each Task owns a low-priority thread that waits until given a
 * listener, runs timeCall once, then returns itself to the recycler, so a slow tick can overlap
 * the next.
 */
package gardavel.nibbles;

import gardavel.util.recycling.CappedObjectRecycler;
import gardavel.util.recycling.ObjectGenerator;
import gardavel.util.recycling.ObjectRecycler;

public class Timer implements Runnable {

    public interface Listener {
        void timeCall(Timer timer);
    }
    
    protected final ObjectRecycler TASK_THREAD_RECYCLER;
    protected final long delay;
    protected final Listener listener;
    private boolean go = true;

    public Timer(final long delay, final Listener listener, final int maxNThreads) {
        this.delay = delay;
        this.listener = listener;
        // The generator creates Tasks, and its prepareObject hands the listener to a Task through
        // setTask.
        TASK_THREAD_RECYCLER = new CappedObjectRecycler(new ObjectGenerator() {
            public Object newObject() {
                return new Task();
            }
            public boolean prepareObject(final Object obj, final Object arg) throws IllegalArgumentException {
                try {
                    // Succeeds only for an idle Task, since setTask refuses a Task that is still
                    // busy.
                    return (obj != null) && (obj.getClass() == Task.class) && ((Task) obj).setTask((Listener) arg);
                } catch (ClassCastException cce) {
                    throw new IllegalArgumentException(arg + "is not an instance of java.lang.Runnable.");
                }
            }
        }, maxNThreads);
    }

    public void run() {
        try {
            do { 
                final long timeCallTime = System.currentTimeMillis();
                // Dispatches this tick's listener to a Task thread; the timer thread itself does
                // not run timeCall.
                TASK_THREAD_RECYCLER.getObject(listener);
                final long timerTime;
                // Sleeps for the rest of the period; for example, delay 100 with dispatch taking
                // 30 sleeps 70, and no sleep happens once dispatch takes the whole delay.
                if ((timerTime = System.currentTimeMillis() - timeCallTime) < delay) {
                    Thread.sleep(delay - timerTime);
                }
            } while (go);
        } catch (final InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    public void stop() {
        go = false;
    }

    protected final class Task implements Runnable {

        private Listener task;
        protected final Thread thread;

        protected Task() {
            thread = new Thread(this);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }

        /**
         * Accepts a listener only when idle, and wakes the thread waiting in run.
         */
        protected synchronized boolean setTask(final Listener task) {
            if (this.task == null) {
                this.task = task;
                notify();
                return true;
            }
            return false;
        }

        /**
         * wait() releases the monitor so setTask can enter; an interrupt while waiting ends the
         * thread.
         */
        public synchronized void run() {
            for (;;) {
                if (task == null) {
                    try {
                        wait();
                    } catch (final InterruptedException ie) {
                        ie.printStackTrace();
                        break;
                    }
                } else {
                    task.timeCall(Timer.this);
                    task = null;
                    // If the recycler refuses this Task, its thread ends.
                    if (!TASK_THREAD_RECYCLER.recycleObject(this)) {
                        break;
                    }
                }
            }
        }

    }
    
}
