/*
 * Binds the ScrollView root of R.layout.fragment_layout_videos and its single LinearLayout child,
 * lnlVideos. The lookup and null check are written inline in the constructor instead of in a
 * helper. inflate and bind both lead into that constructor.
 */
package br.com.welvanix.branovia.bahia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvanix.branovia.bahia.R;

/**
 * Views of R.layout.fragment_layout_videos that the code uses. Every field is non-null.
 */
public final class FragmentLayoutVideosBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Alias of rootView, exposed as a public field.
   */
  public final ScrollView main;
  public final LinearLayout lnlVideos;

  private FragmentLayoutVideosBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    this.main = rootView;
    // Assigns before checking, so the null test reads the field; a missing id throws before the
    // object leaves the constructor.
    this.lnlVideos = ViewBindings.findChildViewById(rootView, R.id.lnlVideos);
    if (lnlVideos == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.lnlVideos)));
    }
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLayoutVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLayoutVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the root itself; parent serves only for layout params and, on
    // request, addView below.
    View root = inflater.inflate(R.layout.fragment_layout_videos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLayoutVideosBinding bind(@NonNull View rootView) {
    // The cast fails with ClassCastException when the root is not a ScrollView.
    return new FragmentLayoutVideosBinding((ScrollView) rootView);
  }
}
