/*
 * Binds R.layout.fragment_layout_finalizar_vistoria, rooted at a LinearLayout, to a button, a
 * checkbox, two image views and a text view. inflate creates the tree and bind wraps an existing
 * one. Both reach the private constructor, which fetches each child once through find and fails at
 * once if any is absent.
 */
package br.com.welvanix.branovia.bahia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvanix.branovia.bahia.R;

/**
 * Views of R.layout.fragment_layout_finalizar_vistoria that the code uses. Every field is non-null.
 */
public final class FragmentLayoutFinalizarVistoriaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same LinearLayout as rootView, exposed as a public field.
   */
  public final LinearLayout main;
  public final Button btnFinalizarVistoria;
  public final CheckBox ckbReenviarVistoriaCompleta;
  public final ImageView imgFaceFinal;
  public final ImageView imgFaceInicial;
  public final TextView txtFinalizarVistoria;

  /**
   * Lookups run in declaration order and stop at the first missing id with a NullPointerException,
   * so no partial binding is returned.
   */
  private FragmentLayoutFinalizarVistoriaBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.main = rootView;
    this.btnFinalizarVistoria = find(rootView, R.id.btnFinalizarVistoria);
    this.ckbReenviarVistoriaCompleta = find(rootView, R.id.ckbReenviarVistoriaCompleta);
    this.imgFaceFinal = find(rootView, R.id.imgFaceFinal);
    this.imgFaceInicial = find(rootView, R.id.imgFaceInicial);
    this.txtFinalizarVistoria = find(rootView, R.id.txtFinalizarVistoria);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLayoutFinalizarVistoriaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLayoutFinalizarVistoriaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the new root, then adds it to parent only when asked;
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_layout_finalizar_vistoria, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLayoutFinalizarVistoriaBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the given root is not a LinearLayout.
    return new FragmentLayoutFinalizarVistoriaBinding((LinearLayout) rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    // The generic result is unchecked here; the cast to the field's type happens at the call site
    // in the constructor.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
