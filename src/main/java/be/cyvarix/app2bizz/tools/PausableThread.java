package be.cyvarix.app2bizz.tools;

public abstract class PausableThread implements Runnable {

    public abstract void onThreadRunning();

    private volatile boolean keepRunning = false;
    private volatile boolean isPaused = false;

    @Override
    public void run() {
        keepRunning = true;

        // Any exception, including InterruptedException from wait, ends the loop without notice.
        try {
            while (keepRunning) {
                // A pause takes effect before the next onThreadRunning call, and resume wakes the
                // wait. The flag is checked under the lock that resume takes, so a resume that comes
                // before the wait is not lost. A paused thread does not see stop until it is resumed.
                if (isPaused) {
                    synchronized (this) {
                        while (isPaused) {
                            wait();
                        }
                    }
                }
                onThreadRunning();
            }
        } catch (Exception ioe) {
            // Stopping the thread...
        }
    }

    public void stop() {
        keepRunning = false;
    }

    public void pause() {
        isPaused = true;
    }

    public synchronized void resume() {
        isPaused = false;
        notify();
    }
}
