package be.cyvarix.app2bizz.tools;

public abstract class PausableThread implements Runnable {

    public abstract void onThreadRunning();

    private boolean keepRunning = false;
    private boolean isPaused = false;

    @Override
    public void run() {
        keepRunning = true;

        // Any exception, including InterruptedException from wait, ends the loop without notice.
        try {
            while (keepRunning) {
                // A pause takes effect before the next onThreadRunning call, and resume wakes the
                // wait. A paused thread does not see stop until it is resumed.
                if (isPaused) {
                    synchronized (this) {
                        wait();
                        isPaused = false;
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
        notify();
    }
}
