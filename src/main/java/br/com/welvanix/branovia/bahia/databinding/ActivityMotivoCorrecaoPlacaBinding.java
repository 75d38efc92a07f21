/*
 * Binds the layout that holds one ListView. inflate inflates unattached, adds the root to the
 * parent when asked, then calls bind. bind casts the root to RelativeLayout, and the constructor
 * looks up the list through find. find throws if the id is absent, so the list is never null.
 */
package br.com.welvanix.branovia.bahia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvanix.branovia.bahia.R;

/**
 * Views of R.layout.activity_motivo_correcao_placa that the code uses. Every field is non-null.
 */
public final class ActivityMotivoCorrecaoPlacaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  public final ListView list;

  private ActivityMotivoCorrecaoPlacaBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    this.list = find(rootView, R.id.list);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMotivoCorrecaoPlacaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotivoCorrecaoPlacaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the root is added by hand.
    View root = inflater.inflate(R.layout.activity_motivo_correcao_placa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMotivoCorrecaoPlacaBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a RelativeLayout.
    return new ActivityMotivoCorrecaoPlacaBinding((RelativeLayout) rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    // Only the root's children are searched, so an id on the root itself is not found.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // Fails at binding time, naming the id, rather than leaving a null field.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
