package br.com.welvanix.branovia.bahia.ordenaMenu;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welvanix.branovia.bahia.adapter.ItemOrdenacaoAdapter;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public SimpleItemTouchHelperCallback(ItemOrdenacaoAdapter adapter) {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        throw new UnsupportedOperationException("issue 5");
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        throw new UnsupportedOperationException("issue 5");
    }
}
