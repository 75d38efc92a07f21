/*
 * Narrows the stored modalities, read through DAOModalidade, to those offered to the user. It asks
 * PatiosHelper which codes are mobile inspections.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.Context;

import java.util.ArrayList;

import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;
import br.com.welvanix.branovia.bahia.persistence.DAOModalidade;

public class ModalidadeHelper {

    private final Context context;

    public ModalidadeHelper(Context context) {
        this.context = context;
    }

    /**
     * The visible modalities in the user's order; the mobile ones only when the device allows them.
     */
    public ArrayList<ModalidadeMovel> getModalidadeVisivel(boolean permiteInspecaoMovel) {
        ArrayList<ModalidadeMovel> visiveis = new ArrayList<>();
        for (ModalidadeMovel m : DAOModalidade.getInstace(context).buscarTodos()) {
            // A modality must be marked visible. When mobile inspection is not allowed, it also
            // must have one of the fixed codes; buscarTodos' order is kept.
            if (m.getVisivel() && (permiteInspecaoMovel || !PatiosHelper.isVistoriaMovel(m.getCodigo()))) {
                visiveis.add(m);
            }
        }
        return visiveis;
    }
}
