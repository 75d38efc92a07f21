/*
 * Binds the R.layout.layout_splashscreen tree: a RelativeLayout root, exposed as relative and
 * through getRoot, and one TextView, txtLoading. inflate and bind lead to the private constructor,
 * which looks up txtLoading once and throws if the layout lacks it.
 */
package br.com.welvanix.branovia.bahia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvanix.branovia.bahia.R;

/**
 * Views of R.layout.layout_splashscreen that the code uses. Every field is non-null.
 */
public final class LayoutSplashscreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same reference as rootView.
   */
  public final RelativeLayout relative;
  public final TextView txtLoading;

  private LayoutSplashscreenBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    this.relative = rootView;
    // This is the only lookup, so apart from the cast in bind it is the only way construction can
    // fail.
    this.txtLoading = find(rootView, R.id.txtLoading);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSplashscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSplashscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the RelativeLayout; parent, if given, only supplies layout params
    // until the addView below.
    View root = inflater.inflate(R.layout.layout_splashscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSplashscreenBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the root is not a RelativeLayout.
    return new LayoutSplashscreenBinding((RelativeLayout) rootView);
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
