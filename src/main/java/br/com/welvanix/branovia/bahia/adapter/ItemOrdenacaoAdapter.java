/*
 * Binds the shared list of modalities to rows that each hold a name, a visibility checkbox and a
 * drag handle, and stores every change as soon as it happens. Ticking the checkbox updates the
 * item and saves its visibility through DAOModalidade. Pressing the handle passes the holder to
 * dragStartListener. onItemMove then swaps items in the list and saves the order of the whole
 * list. The list is the caller's own and is changed in place.
 */
package br.com.welvanix.branovia.bahia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;
import br.com.welvanix.branovia.bahia.ordenaMenu.OnStartDragListener;
import br.com.welvanix.branovia.bahia.persistence.DAOModalidade;

import java.util.Collections;
import java.util.List;

/**
 * Every modality, with a drag handle and whether the menu shows it. Each change is stored at once.
 */
public class ItemOrdenacaoAdapter extends RecyclerView.Adapter<ItemOrdenacaoAdapter.ItemViewHolder> {

    private final Context context;
    /**
     * Reordered in place by onItemMove, so the caller's list always reflects the order on screen.
     */
    private final List<ModalidadeMovel> itens;
    /**
     * Receives the holder whose handle was pressed, so a drag starts there.
     */
    private final OnStartDragListener dragStartListener;
    /**
     * Read once at construction; the dark colours apply to every row.
     */
    private final boolean isDarkAtivado;

    public ItemOrdenacaoAdapter(Context context, List<ModalidadeMovel> itens,
                                OnStartDragListener dragStartListener, boolean isDarkAtivado) {
        this.context = context;
        this.itens = itens;
        this.dragStartListener = dragStartListener;
        this.isDarkAtivado = isDarkAtivado;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ordenacao, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ModalidadeMovel modalidade = itens.get(position);
        holder.nome.setText(modalidade.getNome());
        if (isDarkAtivado) {
            holder.nome.setTextColor(context.getResources().getColor(R.color.greyLight));
        }
        // A recycled holder still carries the listener of the item it showed before. Removing it
        // first keeps setChecked from saving the new item's value under the old item's id.
        holder.visivel.setOnCheckedChangeListener(null);
        holder.visivel.setChecked(modalidade.getVisivel());
        // Attached after the state is set, so only the user's own taps are stored.
        holder.visivel.setOnCheckedChangeListener((b, visivel) -> {
            modalidade.setVisivel(visivel);
            DAOModalidade.getInstace(context).atualizarVisivel(modalidade.getId(), visivel);
        });
        holder.arrastar.setOnTouchListener((v, event) -> {
            // A drag starts on touch-down on the handle, with no long press needed.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragStartListener.onStartDrag(holder);
            }
            // Returning false leaves the touch event to the other handlers.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return itens.size();
    }

    public boolean onItemMove(int fromPosition, int toPosition) {
        // Only the two positions are exchanged. A move from 0 to 2 swaps items 0 and 2 and leaves
        // item 1 where it was.
        Collections.swap(itens, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // The whole list's order is saved on every single move, not only when the drag ends.
        DAOModalidade.getInstace(context).atualizarOrdem(itens);
        // True reports the move as accepted.
        return true;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView nome;
        final CheckBox visivel;
        final View arrastar;

        ItemViewHolder(View view) {
            super(view);
            nome = view.findViewById(R.id.txtNomeModalidade);
            visivel = view.findViewById(R.id.chkVisivel);
            arrastar = view.findViewById(R.id.imgArrastar);
        }
    }
}
