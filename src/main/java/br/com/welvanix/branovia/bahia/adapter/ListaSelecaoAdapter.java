/*
 * Serves as the base for the spinner adapters. ArrayAdapter inflates the platform's simple spinner
 * layouts for the closed view and the dropdown rows, and both kinds of row pass through preencher.
 * preencher replaces the default text with the subclass's getTexto and, in dark mode, lightens the
 * text. It also darkens the background of dropdown rows only.
 */
package br.com.welvanix.branovia.bahia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.welvanix.branovia.bahia.R;

import java.util.ArrayList;
import java.util.List;

/** A spinner adapter whose rows are TextViews showing getTexto(item), light or dark. */
abstract class ListaSelecaoAdapter<T> extends ArrayAdapter<T> {

    private final boolean isDarkAtivo;

    ListaSelecaoAdapter(Context context, List<T> itens, boolean isDarkAtivo) {
        // A null list becomes an empty one, so the spinner shows no rows instead of failing.
        super(context, android.R.layout.simple_spinner_item, itens == null ? new ArrayList<>() : itens);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.isDarkAtivo = isDarkAtivo;
    }

    /**
     * Subclasses choose the text each item shows.
     */
    abstract String getTexto(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the root of the platform spinner layout is a TextView.
        return preencher((TextView) super.getView(position, convertView, parent), position, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return preencher((TextView) super.getDropDownView(position, convertView, parent), position, true);
    }

    /**
     * lista is true only for dropdown rows; the closed spinner keeps its own background.
     */
    private TextView preencher(TextView view, int position, boolean lista) {
        // Replaces the toString text that ArrayAdapter had already set.
        view.setText(getTexto(getItem(position)));
        if (isDarkAtivo) {
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.greyLight));
            if (lista)
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.greyDark));
        }
        return view;
    }
}
