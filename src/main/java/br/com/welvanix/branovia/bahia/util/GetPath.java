/*
 * Builds every file location for the inspection photos from the external storage root. There is
 * one branovia folder, one subfolder per inspection id and a shared temp folder. Photo names come
 * from the inspection, category and sample numbers.
 */
package br.com.welvanix.branovia.bahia.util;

import android.os.Environment;

import br.com.branovia.utils.files.PathUtil;
import br.com.welvanix.branovia.bahia.db.Foto;
import br.com.welvanix.branovia.bahia.db.Vistoria;

/**
 * Folder paths end with "/", since callers append names to them. An inspection's folder is a
 * direct child of the BranoVia folder.
 */
public class GetPath {

    public static String getBranoViaPath() {
        return Environment.getExternalStorageDirectory() + "/branovia/";
    }

    public static String getVistoriaPath(Vistoria vistoria) {
        return getBranoViaPath() + "Vistoria_" + vistoria.getId() + "/";
    }

    public static String getFotoFilename(Vistoria vistoria, Foto foto) {
        return getVistoriaPath(vistoria) + getNome(vistoria, foto);
    }

    public static String getFotoFilenameEditada(Vistoria vistoria, Foto foto) {
        // The edited copy sits beside the original with a cropped_ prefix, e.g.
        // .../Vistoria_42/cropped_42_7_1.jpg.
        return getVistoriaPath(vistoria) + "cropped_" + getNome(vistoria, foto);
    }

    public static String getFotoTempFilename(Vistoria vistoria, Foto foto) {
        // One temp folder serves all inspections; the inspection id at the start of each name
        // keeps their files apart.
        return getBranoViaPath() + "temp/" + getNome(vistoria, foto);
    }

    public static String getFacePath() {
        return PathUtil.getFacePath();
    }

    /** For inspection 42, category 7 and sample 1: "42_7_1.jpg". */
    private static String getNome(Vistoria vistoria, Foto foto) {
        return vistoria.getId() + "_" + foto.getCodCategoria() + "_" + foto.getNumeroAmostra() + ".jpg";
    }
}
