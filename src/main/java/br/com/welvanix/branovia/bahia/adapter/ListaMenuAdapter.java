package br.com.welvanix.branovia.bahia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;

import java.util.ArrayList;

public class ListaMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ListaMenuAdapter(ArrayList<ModalidadeMovel> modalidades, Context context,
                            Context applicationContext, Activity activity,
                            SharedPreferences sharedPreferences) {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public int getItemCount() {
        throw new UnsupportedOperationException("issue 5");
    }
}
