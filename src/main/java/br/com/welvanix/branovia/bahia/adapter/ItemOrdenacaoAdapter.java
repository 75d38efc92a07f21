package br.com.welvanix.branovia.bahia.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;
import br.com.welvanix.branovia.bahia.ordenaMenu.OnStartDragListener;

import java.util.List;

public class ItemOrdenacaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ItemOrdenacaoAdapter(Context context, List<ModalidadeMovel> itens,
                                OnStartDragListener dragStartListener, boolean isDarkAtivado) {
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
