/*
 * Shows authorised yards in a spinner by name and finds the row of a yard by its code.
 */
package br.com.welvanix.branovia.bahia.adapter;

import android.content.Context;

import br.com.welvanix.branovia.bahia.db.LocalAutorizado;

import java.util.List;

public class ListaSelecaoPatiosAdapter extends ListaSelecaoAdapter<LocalAutorizado> {

    public ListaSelecaoPatiosAdapter(Context context, List<LocalAutorizado> locais, boolean isDarkAtivo) {
        super(context, locais, isDarkAtivo);
    }

    @Override
    String getTexto(LocalAutorizado local) {
        return local.getNome();
    }

    /** The position of the yard with this code, or 0. */
    public int getSelectedPosition(int codigo) {
        // A linear scan: the first match wins if codes repeat. An unknown code or an empty list
        // gives 0, the first row.
        for (int i = 0; i < getCount(); i++)
            if (getItem(i).getCodigo() == codigo)
                return i;
        return 0;
    }
}
