/*
 * Shows state names as given, keeping the array's positions so an index maps back to the same
 * state.
 */
package br.com.welvanix.branovia.bahia.adapter;

import android.content.Context;

import java.util.Arrays;

/** The states' names, at the positions of EstadosHelper's arrays. */
public class ListaSelecaoUfAdapter extends ListaSelecaoAdapter<String> {

    public ListaSelecaoUfAdapter(Context context, String[] nomes, boolean isDarkAtivo) {
        // Arrays.asList gives a fixed-size list, so the adapter's add and remove throw
        // UnsupportedOperationException.
        super(context, Arrays.asList(nomes), isDarkAtivo);
    }

    @Override
    String getTexto(String nome) {
        return nome;
    }
}
