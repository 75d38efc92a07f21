/*
 * Reconciles an inspection's video records with the files on disk, reading and saving them through
 * DAOVideo.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.Context;
import android.text.TextUtils;

import br.com.welvanix.branovia.bahia.db.Video;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.persistence.DAOVideo;

import java.io.File;

public class VideoHelper {

    private final Vistoria vistoria;
    private final Context context;

    public VideoHelper(Vistoria vistoria, Context context) {
        this.vistoria = vistoria;
        this.context = context;
    }

    /** A video whose file is gone loses its path and hash, so it has to be recorded again. */
    public void verificarArquivos() {
        for (Video video : DAOVideo.getInstace(context).buscarVideosPorIdVistoria(vistoria.getId())) {
            // Empty paths are skipped, so a video that was never recorded is left alone. A cleared
            // video also goes back to not sent and is saved at once.
            if (!TextUtils.isEmpty(video.getCaminho()) && !new File(video.getCaminho()).exists()) {
                video.setCaminho("");
                video.setHash("");
                video.setEnviada(false);
                DAOVideo.getInstace(context).edit(video);
            }
        }
    }
}
