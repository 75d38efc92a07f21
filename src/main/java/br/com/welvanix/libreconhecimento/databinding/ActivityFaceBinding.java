/*
 * Finds the face screen's overlay, preview and help text in the inflated layout and keeps them as
 * fields. inflate builds the view tree and passes it to bind. bind fails, naming the missing
 * view's resource, when any of the three is absent.
 */
package br.com.welvanix.libreconhecimento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvanix.libreconhecimento.R;
import br.com.welvanix.libreconhecimento.camera.view.GraphicOverlay;

/**
 * Holds typed references to the views of R.layout.activity_face.
 */
public final class ActivityFaceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView txtAjuda;

  private ActivityFaceBinding(@NonNull FrameLayout rootView,
      @NonNull GraphicOverlay graphicOverlay, @NonNull PreviewView previewView,
      @NonNull TextView txtAjuda) {
    this.rootView = rootView;
    this.graphicOverlay = graphicOverlay;
    this.previewView = previewView;
    this.txtAjuda = txtAjuda;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs. The
    // parent only supplies layout parameters, and the root is added to it by hand when asked.
    View root = inflater.inflate(R.layout.activity_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaceBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so after a break it names the view that was missing.
    missingId: {
      id = R.id.graphicOverlay;
      GraphicOverlay graphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (graphicOverlay == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.txtAjuda;
      TextView txtAjuda = ViewBindings.findChildViewById(rootView, id);
      if (txtAjuda == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout's root must be one.
      return new ActivityFaceBinding((FrameLayout) rootView, graphicOverlay, previewView,
          txtAjuda);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
