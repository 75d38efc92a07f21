/*
 * Lets a row ask for a drag of itself. Long-press drag is off in SimpleItemTouchHelperCallback, so
 * drags start only through this call.
 */
package br.com.welvanix.branovia.bahia.ordenaMenu;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told by a row's drag handle that the user started dragging it.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
