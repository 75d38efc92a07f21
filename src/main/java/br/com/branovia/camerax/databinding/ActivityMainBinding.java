package br.com.branovia.camerax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.branovia.camerax.R;

/**
 * Holds typed references to the views of R.layout.activity_main. The root is typed View, since
 * the layout may use any root.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FragmentContainerView fragmentNavHost;

  private ActivityMainBinding(@NonNull View rootView,
      @NonNull FragmentContainerView fragmentNavHost) {
    this.rootView = rootView;
    this.fragmentNavHost = fragmentNavHost;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragmentNavHost;
      FragmentContainerView fragmentNavHost = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavHost == null) {
        break missingId;
      }

      return new ActivityMainBinding(rootView, fragmentNavHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
