package br.com.welvanix.branovia.bahia.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import br.com.welvanix.branovia.bahia.db.Instituicao;

import java.util.List;

public class ListaSelecaoInstituicaoAdapter extends ArrayAdapter<Instituicao> {

    public ListaSelecaoInstituicaoAdapter(Context context, List<Instituicao> instituicoes, boolean isDarkAtivo) {
        super(context, 0);
        throw new UnsupportedOperationException("issue 6");
    }
}
