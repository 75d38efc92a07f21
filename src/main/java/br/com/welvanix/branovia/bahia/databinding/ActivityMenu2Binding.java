/*
 * Holds the views of the menu layout. inflate inflates without attaching, optionally adds the root
 * to the parent, then calls bind. bind casts the root to DrawerLayout, and the constructor
 * resolves each field by id through find. find throws a NullPointerException naming any id that is
 * missing, so a binding that exists has every view.
 */
package br.com.welvanix.branovia.bahia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvanix.branovia.bahia.R;

/**
 * Views of R.layout.activity_menu2 that the code uses. Every field is non-null.
 */
public final class ActivityMenu2Binding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The button that opens the list ordering.
   */
  public final ImageButton btnOrdernarLista;
  public final RecyclerView listMenu;
  public final TextView txtEmpresaAtiva;
  public final TextView txtVersaoLogin;

  private ActivityMenu2Binding(@NonNull DrawerLayout rootView) {
    this.rootView = rootView;
    this.btnOrdernarLista = find(rootView, R.id.btnOrdernarLista);
    this.listMenu = find(rootView, R.id.listMenu);
    this.txtEmpresaAtiva = find(rootView, R.id.txtEmpresaAtiva);
    this.txtVersaoLogin = find(rootView, R.id.txtVersaoLogin);
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenu2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenu2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added by hand, so both paths end in bind.
    View root = inflater.inflate(R.layout.activity_menu2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenu2Binding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a DrawerLayout.
    return new ActivityMenu2Binding((DrawerLayout) rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    // Searches the root's children and their descendants, not the root itself.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // The message names the missing id's resource, which shows which view is absent from the
      // layout.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
