package br.com.welvanix.branovia.bahia.util.essential;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.List;

import br.com.welvanix.branovia.bahia.model.Camera;

public class KitCameraHelper {

    private final Context context;
    private final SharedPreferences sharedPreferences;

    public KitCameraHelper(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
    }

    public void atualizar() {
        throw new UnsupportedOperationException("issue 5");
    }

    public List<Camera> getAll() throws Exception {
        throw new UnsupportedOperationException("issue 6");
    }

    public void verificar(int codCamera, Date dataInicio, Date dataFim, KitCameraHelperInterface callback) {
        throw new UnsupportedOperationException("issue 6");
    }
}
