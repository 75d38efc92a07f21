/*
 * ActivityListaVistorias passes one to SendVistoriaTask to show a percentage and then read a
 * RetornoWS result.
 */
package br.com.welvanix.branovia.bahia;

/**
 * Callback of the app's background tasks. onProgress may come from a worker thread;
 * onTaskCompleted comes on the main thread. The result's type depends on the task.
 */
public interface IAsyncTaskCompleted {
    void onProgress(int progress);

    void onTaskCompleted(Object result);
}
