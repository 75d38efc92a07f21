/*
 * Makes a repeatedly posted task cancellable: stop sets a flag that every later run checks first.
 */
package br.com.welvanix.branovia.bahia.util;

/** A Runnable that runs stoppableRun() until stop() is called. */
public abstract class UpdateUIThread implements Runnable {

    /**
     * Volatile, so a stop on one thread is seen by run on another.
     */
    private volatile boolean parado;

    public abstract void stoppableRun();

    public void stop() {
        parado = true;
    }

    @Override
    public void run() {
        if (!parado)
            stoppableRun();
    }
}
