/*
 * Binds the R.layout.layout_tabs tree, whose LinearLayout root contains a child with id
 * includeAppbar. The constructor finds that child and wraps it with IncludeAppbarBinding.bind
 * instead of exposing it as a plain view. As a result, the child's pager and tabLayout are
 * resolved in the same step as this binding.
 */
package br.com.welvanix.branovia.bahia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvanix.branovia.bahia.R;

/**
 * Views of R.layout.layout_tabs that the code uses. Every field is non-null.
 */
public final class LayoutTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, so the pager is reached as includeAppbar.pager.
   */
  public final IncludeAppbarBinding includeAppbar;

  private LayoutTabsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Fails with NullPointerException if includeAppbar is missing. It also fails inside
    // IncludeAppbarBinding if the included root is not a LinearLayout or lacks pager or tabLayout.
    this.includeAppbar = IncludeAppbarBinding.bind(find(rootView, R.id.includeAppbar));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the LinearLayout itself is returned, and added to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabsBinding bind(@NonNull View rootView) {
    return new LayoutTabsBinding((LinearLayout) rootView);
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
