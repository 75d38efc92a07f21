package br.com.welvanix.branovia.bahia.tasks;

import android.content.Context;
import android.os.AsyncTask;

import br.com.welvanix.branovia.bahia.IAsyncTaskCompleted;

public class GetPosicaoAtualTask extends AsyncTask<Void, Void, String> {

    public GetPosicaoAtualTask(IAsyncTaskCompleted listener, Context context) {
        throw new UnsupportedOperationException("issue 6");
    }

    @Override
    protected String doInBackground(Void... voids) {
        throw new UnsupportedOperationException("issue 6");
    }
}
