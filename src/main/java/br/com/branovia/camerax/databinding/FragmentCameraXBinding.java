/*
 * Holds typed references to the views that the fragment_camera_x layout exposes by ID, so callers
 * use fields instead of repeated lookups. Instances come only from bind: either called directly on
 * an already inflated view, or through the inflate overloads, which inflate the layout and then
 * delegate to bind. bind looks up each required view by its resource ID and throws a
 * NullPointerException naming the first ID it cannot find, rather than returning a partial
 * binding. Once built, every field is final and non-null, and getRoot returns the view that the
 * lookups searched under.
 */
package br.com.branovia.camerax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.branovia.camerax.R;

import com.google.android.material.slider.Slider;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot. The class has no
 * setters or other mutable state, so each instance stays tied to the one view tree it was bound
 * to.
 */
public final class FragmentCameraXBinding implements ViewBinding {
  /**
   * Private, unlike the view fields, and exposed only through getRoot. It is the same object bind
   * received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final Button btnConfirmar;

  @NonNull
  public final Button btnEditar;

  @NonNull
  public final ImageButton btnExposure;

  @NonNull
  public final ImageButton btnFlash;

  @NonNull
  public final ImageButton btnFlashAuto;

  @NonNull
  public final ImageButton btnFlashOff;

  @NonNull
  public final ImageButton btnFlashOn;

  @NonNull
  public final ImageButton btnGrid;

  @NonNull
  public final Button btnPadrao;

  @NonNull
  public final Button btnProx;

  @NonNull
  public final Button btnRambo;

  @NonNull
  public final ImageButton btnTakePicture;

  @NonNull
  public final Button btnTentarNovamente;

  @NonNull
  public final ImageButton btnTimer;

  @NonNull
  public final ImageButton btnTimer10;

  @NonNull
  public final ImageButton btnTimer3;

  @NonNull
  public final ImageButton btnTimerOff;

  @NonNull
  public final ImageButton btnTorch;

  @NonNull
  public final ImageButton btnVoice;

  @NonNull
  public final ImageButton btnZoom;

  @NonNull
  public final FrameLayout flExposure;

  @NonNull
  public final FrameLayout flZoom;

  @NonNull
  public final View gridHorizontal1;

  @NonNull
  public final View gridHorizontal2;

  @NonNull
  public final View gridVertical1;

  @NonNull
  public final View gridVertical2;

  /**
   * A ConstraintLayout Group is a helper that draws nothing itself; setting its visibility applies
   * to the views it references in the layout, which is why it is bound as its own field.
   */
  @NonNull
  public final Group groupGridLines;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final LinearLayout llFlashOptions;

  @NonNull
  public final LinearLayout llTimerOptions;

  @NonNull
  public final LinearLayout lnlBotoes;

  /**
   * Found among the root's descendants by its own ID, so it is a separate ConstraintLayout from
   * rootView and from what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final RelativeLayout previewLayout;

  @NonNull
  public final LinearLayoutCompat ramboLayout;

  /**
   * A Material Components slider; its range, step and listeners are set in the layout or by code
   * that uses this binding, since nothing here configures it.
   */
  @NonNull
  public final Slider sliderExposure;

  @NonNull
  public final Slider sliderZoom;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView txtFotoAtual;

  @NonNull
  public final View viewBg2;

  @NonNull
  public final View viewBgRambo;

  /**
   * The CameraX PreviewView, the surface that shows a camera preview stream once a preview use
   * case is connected to it elsewhere.
   */
  @NonNull
  public final PreviewView viewFinder;

  /**
   * Private, so bind is the only way to build an instance. It copies each argument into the field
   * of the same name without checks, relying on bind to have already rejected any null lookup.
   */
  private FragmentCameraXBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancelar,
      @NonNull Button btnConfirmar, @NonNull Button btnEditar, @NonNull ImageButton btnExposure,
      @NonNull ImageButton btnFlash, @NonNull ImageButton btnFlashAuto,
      @NonNull ImageButton btnFlashOff, @NonNull ImageButton btnFlashOn,
      @NonNull ImageButton btnGrid, @NonNull Button btnPadrao, @NonNull Button btnProx,
      @NonNull Button btnRambo, @NonNull ImageButton btnTakePicture,
      @NonNull Button btnTentarNovamente, @NonNull ImageButton btnTimer,
      @NonNull ImageButton btnTimer10, @NonNull ImageButton btnTimer3,
      @NonNull ImageButton btnTimerOff, @NonNull ImageButton btnTorch, @NonNull ImageButton btnVoice,
      @NonNull ImageButton btnZoom, @NonNull FrameLayout flExposure, @NonNull FrameLayout flZoom,
      @NonNull View gridHorizontal1, @NonNull View gridHorizontal2, @NonNull View gridVertical1,
      @NonNull View gridVertical2, @NonNull Group groupGridLines, @NonNull ImageView imgPreview,
      @NonNull LinearLayout llFlashOptions, @NonNull LinearLayout llTimerOptions,
      @NonNull LinearLayout lnlBotoes, @NonNull ConstraintLayout mainLayout,
      @NonNull RelativeLayout previewLayout, @NonNull LinearLayoutCompat ramboLayout,
      @NonNull Slider sliderExposure, @NonNull Slider sliderZoom, @NonNull TextView tvCountDown,
      @NonNull TextView txtFotoAtual, @NonNull View viewBg2, @NonNull View viewBgRambo,
      @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnConfirmar = btnConfirmar;
    this.btnEditar = btnEditar;
    this.btnExposure = btnExposure;
    this.btnFlash = btnFlash;
    this.btnFlashAuto = btnFlashAuto;
    this.btnFlashOff = btnFlashOff;
    this.btnFlashOn = btnFlashOn;
    this.btnGrid = btnGrid;
    this.btnPadrao = btnPadrao;
    this.btnProx = btnProx;
    this.btnRambo = btnRambo;
    this.btnTakePicture = btnTakePicture;
    this.btnTentarNovamente = btnTentarNovamente;
    this.btnTimer = btnTimer;
    this.btnTimer10 = btnTimer10;
    this.btnTimer3 = btnTimer3;
    this.btnTimerOff = btnTimerOff;
    this.btnTorch = btnTorch;
    this.btnVoice = btnVoice;
    this.btnZoom = btnZoom;
    this.flExposure = flExposure;
    this.flZoom = flZoom;
    this.gridHorizontal1 = gridHorizontal1;
    this.gridHorizontal2 = gridHorizontal2;
    this.gridVertical1 = gridVertical1;
    this.gridVertical2 = gridVertical2;
    this.groupGridLines = groupGridLines;
    this.imgPreview = imgPreview;
    this.llFlashOptions = llFlashOptions;
    this.llTimerOptions = llTimerOptions;
    this.lnlBotoes = lnlBotoes;
    this.mainLayout = mainLayout;
    this.previewLayout = previewLayout;
    this.ramboLayout = ramboLayout;
    this.sliderExposure = sliderExposure;
    this.sliderZoom = sliderZoom;
    this.tvCountDown = tvCountDown;
    this.txtFotoAtual = txtFotoAtual;
    this.viewBg2 = viewBg2;
    this.viewBgRambo = viewBgRambo;
    this.viewFinder = viewFinder;
  }

  /**
   * Returns exactly the view passed to bind. After inflate, this is the layout's top-level view,
   * and it is attached to a parent only if attachToParent was true.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraXBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the attach branch never runs. The root
    // is inflated without a parent to build LayoutParams from, so its own layout_ attributes are
    // not turned into LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that inflate returns the layout's own root rather than
    // parent. The parent, when given, only supplies matching LayoutParams.
    View root = inflater.inflate(R.layout.fragment_camera_x, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true and a null parent, the
    // addView call throws a NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root, so a layout missing a required ID fails here even
    // after the view has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCameraXBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump to the shared error code after it while id
    // still holds the ID being searched, so one throw can name exactly which view is missing.
    // Lookups run in field order and stop at the first miss: if both btnFlash and viewFinder are
    // absent, only btnFlash is reported.
    missingId: {
      id = R.id.btnCancelar;
      // findChildViewById searches the root's descendants for the ID and returns the match as the
      // declared type. A view with the right ID but a different class fails with a
      // ClassCastException at this assignment, not with the missing-ID error below.
      Button btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btnConfirmar;
      Button btnConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmar == null) {
        break missingId;
      }

      id = R.id.btnEditar;
      Button btnEditar = ViewBindings.findChildViewById(rootView, id);
      if (btnEditar == null) {
        break missingId;
      }

      id = R.id.btnExposure;
      ImageButton btnExposure = ViewBindings.findChildViewById(rootView, id);
      if (btnExposure == null) {
        break missingId;
      }

      id = R.id.btnFlash;
      ImageButton btnFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFlash == null) {
        break missingId;
      }

      id = R.id.btnFlashAuto;
      ImageButton btnFlashAuto = ViewBindings.findChildViewById(rootView, id);
      if (btnFlashAuto == null) {
        break missingId;
      }

      id = R.id.btnFlashOff;
      ImageButton btnFlashOff = ViewBindings.findChildViewById(rootView, id);
      if (btnFlashOff == null) {
        break missingId;
      }

      id = R.id.btnFlashOn;
      ImageButton btnFlashOn = ViewBindings.findChildViewById(rootView, id);
      if (btnFlashOn == null) {
        break missingId;
      }

      id = R.id.btnGrid;
      ImageButton btnGrid = ViewBindings.findChildViewById(rootView, id);
      if (btnGrid == null) {
        break missingId;
      }

      id = R.id.btnPadrao;
      Button btnPadrao = ViewBindings.findChildViewById(rootView, id);
      if (btnPadrao == null) {
        break missingId;
      }

      id = R.id.btnProx;
      Button btnProx = ViewBindings.findChildViewById(rootView, id);
      if (btnProx == null) {
        break missingId;
      }

      id = R.id.btnRambo;
      Button btnRambo = ViewBindings.findChildViewById(rootView, id);
      if (btnRambo == null) {
        break missingId;
      }

      id = R.id.btnTakePicture;
      ImageButton btnTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePicture == null) {
        break missingId;
      }

      id = R.id.btnTentarNovamente;
      Button btnTentarNovamente = ViewBindings.findChildViewById(rootView, id);
      if (btnTentarNovamente == null) {
        break missingId;
      }

      id = R.id.btnTimer;
      ImageButton btnTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnTimer == null) {
        break missingId;
      }

      id = R.id.btnTimer10;
      ImageButton btnTimer10 = ViewBindings.findChildViewById(rootView, id);
      if (btnTimer10 == null) {
        break missingId;
      }

      id = R.id.btnTimer3;
      ImageButton btnTimer3 = ViewBindings.findChildViewById(rootView, id);
      if (btnTimer3 == null) {
        break missingId;
      }

      id = R.id.btnTimerOff;
      ImageButton btnTimerOff = ViewBindings.findChildViewById(rootView, id);
      if (btnTimerOff == null) {
        break missingId;
      }

      // This lookup uses the ID btn_torch while the field is btnTorch; it is the one lookup in
      // this method whose ID does not match its field name, so renaming either side needs care.
      id = R.id.btn_torch;
      ImageButton btnTorch = ViewBindings.findChildViewById(rootView, id);
      if (btnTorch == null) {
        break missingId;
      }

      id = R.id.btnVoice;
      ImageButton btnVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.btnZoom;
      ImageButton btnZoom = ViewBindings.findChildViewById(rootView, id);
      if (btnZoom == null) {
        break missingId;
      }

      id = R.id.flExposure;
      FrameLayout flExposure = ViewBindings.findChildViewById(rootView, id);
      if (flExposure == null) {
        break missingId;
      }

      id = R.id.flZoom;
      FrameLayout flZoom = ViewBindings.findChildViewById(rootView, id);
      if (flZoom == null) {
        break missingId;
      }

      id = R.id.gridHorizontal1;
      View gridHorizontal1 = ViewBindings.findChildViewById(rootView, id);
      if (gridHorizontal1 == null) {
        break missingId;
      }

      id = R.id.gridHorizontal2;
      View gridHorizontal2 = ViewBindings.findChildViewById(rootView, id);
      if (gridHorizontal2 == null) {
        break missingId;
      }

      id = R.id.gridVertical1;
      View gridVertical1 = ViewBindings.findChildViewById(rootView, id);
      if (gridVertical1 == null) {
        break missingId;
      }

      id = R.id.gridVertical2;
      View gridVertical2 = ViewBindings.findChildViewById(rootView, id);
      if (gridVertical2 == null) {
        break missingId;
      }

      id = R.id.groupGridLines;
      Group groupGridLines = ViewBindings.findChildViewById(rootView, id);
      if (groupGridLines == null) {
        break missingId;
      }

      id = R.id.imgPreview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      id = R.id.llFlashOptions;
      LinearLayout llFlashOptions = ViewBindings.findChildViewById(rootView, id);
      if (llFlashOptions == null) {
        break missingId;
      }

      id = R.id.llTimerOptions;
      LinearLayout llTimerOptions = ViewBindings.findChildViewById(rootView, id);
      if (llTimerOptions == null) {
        break missingId;
      }

      id = R.id.lnlBotoes;
      LinearLayout lnlBotoes = ViewBindings.findChildViewById(rootView, id);
      if (lnlBotoes == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.previewLayout;
      RelativeLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.ramboLayout;
      LinearLayoutCompat ramboLayout = ViewBindings.findChildViewById(rootView, id);
      if (ramboLayout == null) {
        break missingId;
      }

      id = R.id.sliderExposure;
      Slider sliderExposure = ViewBindings.findChildViewById(rootView, id);
      if (sliderExposure == null) {
        break missingId;
      }

      id = R.id.sliderZoom;
      Slider sliderZoom = ViewBindings.findChildViewById(rootView, id);
      if (sliderZoom == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.txtFotoAtual;
      TextView txtFotoAtual = ViewBindings.findChildViewById(rootView, id);
      if (txtFotoAtual == null) {
        break missingId;
      }

      id = R.id.viewBg2;
      View viewBg2 = ViewBindings.findChildViewById(rootView, id);
      if (viewBg2 == null) {
        break missingId;
      }

      id = R.id.viewBgRambo;
      View viewBgRambo = ViewBindings.findChildViewById(rootView, id);
      if (viewBgRambo == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      // The last required lookup; reaching the return below means all 42 views were found.
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after every lookup succeeds. So a root that is not
      // a ConstraintLayout is detected last, with a ClassCastException rather than the missing-ID
      // message.
      return new FragmentCameraXBinding((ConstraintLayout) rootView, btnCancelar, btnConfirmar,
          btnEditar, btnExposure, btnFlash, btnFlashAuto, btnFlashOff, btnFlashOn, btnGrid,
          btnPadrao, btnProx, btnRambo, btnTakePicture, btnTentarNovamente, btnTimer, btnTimer10,
          btnTimer3, btnTimerOff, btnTorch, btnVoice, btnZoom, flExposure, flZoom, gridHorizontal1,
          gridHorizontal2, gridVertical1, gridVertical2, groupGridLines, imgPreview, llFlashOptions,
          llTimerOptions, lnlBotoes, mainLayout, previewLayout, ramboLayout, sliderExposure,
          sliderZoom, tvCountDown, txtFotoAtual, viewBg2, viewBgRambo, viewFinder);
    }
    // Reached only through a break, so id is the ID of the failed lookup. getResourceName turns it
    // into the package:type/entry form; for example, a missing btnEditar produces a message ending
    // in id/btnEditar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means bind and both inflate overloads never hand
    // back a binding with absent views, so callers need no null checks on its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
