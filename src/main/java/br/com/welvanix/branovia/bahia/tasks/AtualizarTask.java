package br.com.welvanix.branovia.bahia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import br.com.welvanix.branovia.bahia.IAsyncTaskCompleted;

public class AtualizarTask extends AsyncTask<Void, Integer, Object> {

    public AtualizarTask(IAsyncTaskCompleted listener, Context context) {
        throw new UnsupportedOperationException("issue 3");
    }

    @Override
    protected Object doInBackground(Void... voids) {
        throw new UnsupportedOperationException("issue 3");
    }
}
