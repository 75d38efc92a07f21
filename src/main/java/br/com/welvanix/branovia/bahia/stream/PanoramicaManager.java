/*
 * Checks that a camera answers at its stored address, then hands its stream to whatever installed
 * app plays video. Every failure is reported in an error dialog. open builds one Uri that serves
 * both for the probe and for the viewer. It sends one asynchronous OkHttp request and, back on the
 * UI thread, either launches the viewer or calls erro.
 */
package br.com.welvanix.branovia.bahia.stream;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;

import br.com.welvanix.branovia.bahia.db.Foto;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.util.DialogHelper;
import br.com.welvanix.branovia.bahia.util.SharedUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Preview of a filming camera: its stream, served over HTTP at its address, opens in the phone's
 * player once the camera answers; otherwise an error message. The inspection and photo are the
 * capture target of a panoramic photo; the preview passes none and saves nothing.
 */
public class PanoramicaManager {

    /**
     * Shows the dialogs, launches the viewer and brings results back onto the UI thread.
     */
    private final Activity activity;

    public PanoramicaManager(Activity activity, Vistoria vistoria, Foto foto) {
        this.activity = activity;
    }

    public void open(String enderecoIP) {
        // A null or blank address never reaches the network.
        if (enderecoIP == null || enderecoIP.trim().isEmpty()) {
            erro("Câmera sem endereço cadastrado.");
            return;
        }
        Uri uri = Uri.parse(enderecoIP.startsWith("http") ? enderecoIP : "http://" + enderecoIP + "/");
        new OkHttpClient().newCall(new Request.Builder().url(uri.toString()).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The status is read and the response closed here on OkHttp's thread, so the UI
                // lambda only captures plain values.
                boolean ok = response.isSuccessful();
                String mensagem = "A câmera respondeu " + response.code() + ".";
                response.close();
                activity.runOnUiThread(() -> {
                    if (!ok) {
                        erro(mensagem);
                        return;
                    }
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/*"));
                    } catch (ActivityNotFoundException e) {
                        erro("Nenhum aplicativo para exibir a filmagem.");
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> erro("Não foi possível conectar à câmera: " + e.getMessage()));
            }
        });
    }

    private void erro(String mensagem) {
        new DialogHelper(activity, new SharedUtil().sharedPreferences).showErrorDialog(mensagem);
    }
}
