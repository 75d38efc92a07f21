/*
 * Fills the menu grid with one cell per modality, in the order of the given list. Dark mode is
 * read from the preferences once, at construction, and its colours are applied when each cell is
 * inflated. Tapping a cell starts ActivityListaVistorias, with the modality's code in the
 * "tipoVistoria" extra.
 */
package br.com.welvanix.branovia.bahia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.activity.ActivityListaVistorias;
import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;
import br.com.welvanix.branovia.bahia.util.DarkUtil;

import java.util.ArrayList;

/**
 * The menu grid: one cell per modality, in the given order; a tap opens its inspection list.
 */
public class ListaMenuAdapter extends RecyclerView.Adapter<ListaMenuAdapter.ViewHolder> {

    /**
     * Used as given; the grid shows exactly this list's order.
     */
    private final ArrayList<ModalidadeMovel> modalidades;
    private final Context context;
    private final Activity activity;
    /**
     * Fixed at construction, so a later change to the preference only shows in a new adapter.
     */
    private final boolean isDarkAtivado;

    public ListaMenuAdapter(ArrayList<ModalidadeMovel> modalidades, Context context,
                            Context applicationContext, Activity activity,
                            SharedPreferences sharedPreferences) {
        this.modalidades = modalidades;
        this.context = context;
        this.activity = activity;
        this.isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_menu_modalidade, parent, false);
        // The colours are set at inflation rather than at binding, because they are the same for
        // every cell.
        if (isDarkAtivado) {
            view.setBackgroundColor(context.getResources().getColor(R.color.greyDarkLight));
            ((TextView) view.findViewById(R.id.txtModalidade)).setTextColor(context.getResources().getColor(R.color.greyLight));
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModalidadeMovel modalidade = modalidades.get(position);
        holder.nome.setText(modalidade.getNome());
        // The extra carries getCodigo, not the row id, and the target activity reads it under the
        // key "tipoVistoria".
        holder.itemView.setOnClickListener(v -> activity.startActivity(
                new Intent(activity, ActivityListaVistorias.class).putExtra("tipoVistoria", modalidade.getCodigo())));
    }

    @Override
    public int getItemCount() {
        return modalidades.size();
    }

    /**
     * Keeps the name view so binding does not look it up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nome;

        ViewHolder(View view) {
            super(view);
            nome = view.findViewById(R.id.txtModalidade);
        }
    }
}
