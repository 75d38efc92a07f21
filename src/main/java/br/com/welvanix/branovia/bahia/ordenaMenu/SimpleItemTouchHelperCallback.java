/*
 * Lets the user reorder a list by vertical drag and passes each step of the drag to
 * ItemOrdenacaoAdapter.onItemMove.
 */
package br.com.welvanix.branovia.bahia.ordenaMenu;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welvanix.branovia.bahia.adapter.ItemOrdenacaoAdapter;

/**
 * Rows move up and down, started from their drag handle (no long press, no swipe).
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemOrdenacaoAdapter adapter;

    public SimpleItemTouchHelperCallback(ItemOrdenacaoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag works only vertically. The swipe flags are 0, so onSwiped is never called.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long press off, ItemTouchHelper starts a drag only when something calls its
        // startDrag.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // The adapter's answer is passed back. A true result tells ItemTouchHelper the row has
        // moved, so the swapping continues as the drag goes on.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
