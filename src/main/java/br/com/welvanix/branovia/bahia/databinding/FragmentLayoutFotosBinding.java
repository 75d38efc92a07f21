/*
 * Holds the ScrollView root of R.layout.fragment_layout_fotos, plus a button and a LinearLayout
 * container found by id. Both inflate overloads end in bind. bind hands the cast root to the
 * constructor, which resolves the two children or throws.
 */
package br.com.welvanix.branovia.bahia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvanix.branovia.bahia.R;

/**
 * Views of R.layout.fragment_layout_fotos that the code uses. Every field is non-null.
 */
public final class FragmentLayoutFotosBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Same object as rootView, exposed publicly.
   */
  public final ScrollView main;
  public final Button btnTirarFotos;
  public final LinearLayout lnlFotos;

  /**
   * btnTirarFotos is looked up before lnlFotos, so a layout missing both reports btnTirarFotos.
   */
  private FragmentLayoutFotosBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    this.main = rootView;
    this.btnTirarFotos = find(rootView, R.id.btnTirarFotos);
    this.lnlFotos = find(rootView, R.id.lnlFotos);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLayoutFotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLayoutFotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the new ScrollView itself, and adds it to parent
    // only on request.
    View root = inflater.inflate(R.layout.fragment_layout_fotos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLayoutFotosBinding bind(@NonNull View rootView) {
    // A root that is not a ScrollView fails here with ClassCastException.
    return new FragmentLayoutFotosBinding((ScrollView) rootView);
  }

  /**
   * Throws NullPointerException naming the missing view by its resource name rather than its
   * numeric id.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
