/*
 * Shows institutions in a spinner by their name, using the shared base adapter for colours and for
 * a null list.
 */
package br.com.welvanix.branovia.bahia.adapter;

import android.content.Context;

import br.com.welvanix.branovia.bahia.db.Instituicao;

import java.util.List;

public class ListaSelecaoInstituicaoAdapter extends ListaSelecaoAdapter<Instituicao> {

    public ListaSelecaoInstituicaoAdapter(Context context, List<Instituicao> instituicoes, boolean isDarkAtivo) {
        super(context, instituicoes, isDarkAtivo);
    }

    @Override
    String getTexto(Instituicao instituicao) {
        // Only the name is shown; the adapter still holds the whole Instituicao at each position.
        return instituicao.getNome();
    }
}
