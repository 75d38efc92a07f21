package br.com.welvanix.branovia.bahia.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.bahia.persistence.DAOVistoria;

/**
 * Stores an inspection's new status (and its message) and tells the user with a notification.
 * Safe on a worker thread.
 */
public class NotificacaoStatus {

    private static final String CANAL = "statusVistoria";

    public static void notificarStatus(Context context, Vistoria vistoria, String mensagem, StatusVistoriaEnum status) {
        vistoria.setStatus(status.getValue());
        vistoria.setErroEnvioVistoriaMovel(mensagem);
        DAOVistoria.getInstace(context).edit(vistoria);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CANAL, context.getString(R.string.notificacao_canal), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify((int) vistoria.getId(), new NotificationCompat.Builder(context, CANAL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.txt_notificacao_status, vistoria.getPlaca(), status.name()))
                .setContentText(vistoria.getErroEnvioVistoriaMovel())
                .setAutoCancel(true)
                .build());
    }
}
