/*
 * Binds the ordering screen, whose one field is the RecyclerView. inflate inflates unattached,
 * optionally adds the root to the parent, then calls bind. bind casts the root to RelativeLayout,
 * and the constructor resolves the RecyclerView through find. find throws a NullPointerException
 * naming the id when the view is absent.
 */
package br.com.welvanix.branovia.bahia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvanix.branovia.bahia.R;

/**
 * Views of R.layout.activity_ordenar_lista that the code uses. Every field is non-null.
 */
public final class ActivityOrdenarListaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  public final RecyclerView recyclerView;

  private ActivityOrdenarListaBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    this.recyclerView = find(rootView, R.id.recyclerView);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrdenarListaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrdenarListaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the parent gets the root only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ordenar_lista, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrdenarListaBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a RelativeLayout.
    return new ActivityOrdenarListaBinding((RelativeLayout) rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    // Only the root's children are searched, so an id on the root itself is not found.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // The exception names the missing id's resource, so the layout mismatch shows at binding
      // time.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
