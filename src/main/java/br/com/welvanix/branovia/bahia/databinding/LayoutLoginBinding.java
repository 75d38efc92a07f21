/*
 * Binds the R.layout.layout_login tree, rooted at a CoordinatorLayout, to its buttons, logo image,
 * text labels and the Material TextInputLayout and TextInputEditText views. Callers reach it
 * through inflate or bind. The private constructor resolves all children once and fails on the
 * first missing id. The root is exposed twice, as coordinatorLayout and through getRoot.
 */
package br.com.welvanix.branovia.bahia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvanix.branovia.bahia.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of R.layout.layout_login that the code uses. Every field is non-null.
 */
public final class LayoutLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same reference as rootView.
   */
  public final CoordinatorLayout coordinatorLayout;
  public final Button btnEsqueciSenha;
  public final Button btnLogin;
  public final LinearLayout linearLayoutAppsNaoPermitidos;
  public final ImageView logoImagem;
  public final TextView textView16;
  /**
   * txtInputSenha and txtInputUsuario are the TextInputLayout views, while txtSenha and txtUsuario
   * are separate TextInputEditText fields. Each is found by its own id, so every one of these
   * views needs an id in the layout.
   */
  public final TextInputLayout txtInputSenha;
  public final TextInputLayout txtInputUsuario;
  public final TextView txtEmpresaAtiva;
  public final TextInputEditText txtSenha;
  public final TextInputEditText txtUsuario;
  public final TextView txtVersaoLogin;

  /**
   * Runs eleven lookups in declaration order. If txtSenha were missing, btnEsqueciSenha through
   * txtEmpresaAtiva would already be resolved, but the constructor would still throw and no
   * binding would exist.
   */
  private LayoutLoginBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
    this.coordinatorLayout = rootView;
    this.btnEsqueciSenha = find(rootView, R.id.btnEsqueciSenha);
    this.btnLogin = find(rootView, R.id.btnLogin);
    this.linearLayoutAppsNaoPermitidos = find(rootView, R.id.linearLayoutAppsNaoPermitidos);
    this.logoImagem = find(rootView, R.id.logoImagem);
    this.textView16 = find(rootView, R.id.textView16);
    this.txtInputSenha = find(rootView, R.id.txtInputSenha);
    this.txtInputUsuario = find(rootView, R.id.txtInputUsuario);
    this.txtEmpresaAtiva = find(rootView, R.id.txtEmpresaAtiva);
    this.txtSenha = find(rootView, R.id.txtSenha);
    this.txtUsuario = find(rootView, R.id.txtUsuario);
    this.txtVersaoLogin = find(rootView, R.id.txtVersaoLogin);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the CoordinatorLayout itself is returned. It is added to parent
    // afterwards only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a CoordinatorLayout.
    return new LayoutLoginBinding((CoordinatorLayout) rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
