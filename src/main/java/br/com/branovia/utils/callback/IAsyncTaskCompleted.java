package br.com.branovia.utils.callback;

public interface IAsyncTaskCompleted {

    void onTaskCompleted(Object result);

    void onProgress(int progress);
}
