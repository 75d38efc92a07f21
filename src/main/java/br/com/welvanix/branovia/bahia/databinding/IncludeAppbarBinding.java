/*
 * Binds R.layout.include_appbar, a LinearLayout root holding a ViewPager and a TabLayout. Unlike
 * the other bindings here, the root gets no public field and is reachable only through getRoot.
 * LayoutTabsBinding also calls bind on an already-inflated child view, so bind must work on views
 * this class did not inflate.
 */
package br.com.welvanix.branovia.bahia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvanix.branovia.bahia.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Views of R.layout.include_appbar that the code uses. Every field is non-null.
 */
public final class IncludeAppbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * pager is found before tabLayout; if either is missing, NullPointerException is thrown.
   */
  public final ViewPager pager;
  public final TabLayout tabLayout;

  private IncludeAppbarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.pager = find(rootView, R.id.pager);
    this.tabLayout = find(rootView, R.id.tabLayout);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAppbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the LinearLayout itself is returned, then attached only when requested.
    View root = inflater.inflate(R.layout.include_appbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAppbarBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view passed in, such as the included view from
    // LayoutTabsBinding, is not a LinearLayout.
    return new IncludeAppbarBinding((LinearLayout) rootView);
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
