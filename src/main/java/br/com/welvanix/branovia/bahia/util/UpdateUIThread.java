package br.com.welvanix.branovia.bahia.util;

/** A Runnable that runs stoppableRun() until stop() is called. */
public abstract class UpdateUIThread implements Runnable {

    public abstract void stoppableRun();

    public void stop() {
        throw new UnsupportedOperationException("issue 6");
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("issue 6");
    }
}
