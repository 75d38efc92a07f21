package br.com.welvanix.branovia.bahia.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import br.com.welvanix.branovia.bahia.db.LocalAutorizado;

import java.util.List;

public class ListaSelecaoPatiosAdapter extends ArrayAdapter<LocalAutorizado> {

    public ListaSelecaoPatiosAdapter(Context context, List<LocalAutorizado> locais, boolean isDarkAtivo) {
        super(context, 0);
        throw new UnsupportedOperationException("issue 6");
    }

    public int getSelectedPosition(int codigo) {
        throw new UnsupportedOperationException("issue 6");
    }
}
