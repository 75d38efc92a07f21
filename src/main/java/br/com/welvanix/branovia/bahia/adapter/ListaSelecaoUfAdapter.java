package br.com.welvanix.branovia.bahia.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

public class ListaSelecaoUfAdapter extends ArrayAdapter<String> {

    public ListaSelecaoUfAdapter(Context context, String[] nomes, boolean isDarkAtivo) {
        super(context, 0);
        throw new UnsupportedOperationException("issue 6");
    }
}
