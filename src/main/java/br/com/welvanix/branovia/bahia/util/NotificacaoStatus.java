/*
 * Records an inspection's new status in the database through DAOVistoria, then tells the user with
 * a system notification on a single channel. The saved message doubles as the notification text.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.bahia.persistence.DAOVistoria;

public class NotificacaoStatus {

    private static final String CANAL = "statusVistoria";

    /** Stores the status and the message (the send error field), then posts a notification. */
    public static void notificarStatus(Context context, Vistoria vistoria, String mensagem, StatusVistoriaEnum status) {
        vistoria.setStatus(status.getValue());
        // Null becomes empty text, so the notification body set below is never null.
        vistoria.setErroEnvioVistoriaMovel(mensagem == null ? "" : mensagem);
        DAOVistoria.getInstace(context).edit(vistoria);

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // NotificationManagerCompat keeps an existing channel with the same id and skips channels
        // where the platform has none, so creating it on every call is harmless.
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CANAL,
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(context.getString(R.string.lbl_status_vistoria)).build());
        // The inspection id is the notification id, so a later status of the same inspection
        // replaces its earlier notification. The int cast keeps only the low 32 bits of the id.
        manager.notify((int) vistoria.getId(), new NotificationCompat.Builder(context, CANAL)
                .setSmallIcon(android.R.drawable.stat_sys_upload_done)
                .setContentTitle(vistoria.getPlaca() + ": " + status)
                .setContentText(vistoria.getErroEnvioVistoriaMovel())
                .build());
    }
}
