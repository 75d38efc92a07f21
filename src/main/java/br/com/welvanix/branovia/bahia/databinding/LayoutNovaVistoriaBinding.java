/*
 * Binds the R.layout.layout_nova_vistoria tree: a LinearLayout root with four buttons, a checkbox,
 * four edit texts, four spinners, a progress bar, an image view, four LinearLayout groups and ten
 * text views. inflate creates the tree and bind wraps an existing one, and both end in the private
 * constructor. That constructor fetches all 29 children once, so the rest of the code reads them
 * as fields. Any absent id makes construction throw, so a returned binding always has every field
 * set.
 */
package br.com.welvanix.branovia.bahia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvanix.branovia.bahia.R;

/**
 * Views of R.layout.layout_nova_vistoria that the code uses. Every field is non-null.
 */
public final class LayoutNovaVistoriaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView.
   */
  public final LinearLayout main;
  /**
   * The order of these fields is the order in which the constructor looks them up.
   */
  public final Button btnCancelar;
  public final Button btnCorrigirPlaca;
  public final Button btnIniciaVistoria;
  public final Button btnPreview;
  public final CheckBox checkConsultaBaseEstadual;
  public final EditText etChassi;
  public final EditText etLetrasPlaca;
  public final EditText etOrdemServico;
  public final EditText etRenavam;
  public final ImageView imageLocation;
  public final TextView lblInstituicao;
  public final TextView lblLocaisProximos;
  /**
   * The four LinearLayout fields are typed as containers, so callers can use ViewGroup methods on
   * each whole group.
   */
  public final LinearLayout linearCameras;
  public final LinearLayout linearChassi;
  public final LinearLayout linearMovie;
  public final LinearLayout linearPatio;
  public final ProgressBar progressObtendoLocalizacao;
  /**
   * Only the Spinner references are stored here; no adapter or selection is set.
   */
  public final Spinner spinnerCameras;
  public final Spinner spinnerInstituicao;
  public final Spinner spinnerLocaisAutorizados;
  public final Spinner spinnerUF;
  /**
   * textView1 to textView4 carry numbered ids, so their roles cannot be read from the names.
   */
  public final TextView textView1;
  public final TextView textView2;
  public final TextView textView3;
  public final TextView textView4;
  public final TextView txtPosicaoAtual;
  public final TextView txtPosicaoAtualTitle;
  public final TextView txtSituacaoFilmagem;
  public final TextView txtSituacaoTitle;

  /**
   * Runs 29 lookups in declaration order, from btnCancelar to txtSituacaoTitle. The first missing
   * id throws a NullPointerException naming it, and no partial binding is returned.
   */
  private LayoutNovaVistoriaBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.main = rootView;
    this.btnCancelar = find(rootView, R.id.btnCancelar);
    this.btnCorrigirPlaca = find(rootView, R.id.btnCorrigirPlaca);
    this.btnIniciaVistoria = find(rootView, R.id.btnIniciaVistoria);
    this.btnPreview = find(rootView, R.id.btnPreview);
    this.checkConsultaBaseEstadual = find(rootView, R.id.checkConsultaBaseEstadual);
    this.etChassi = find(rootView, R.id.etChassi);
    this.etLetrasPlaca = find(rootView, R.id.etLetrasPlaca);
    this.etOrdemServico = find(rootView, R.id.etOrdemServico);
    this.etRenavam = find(rootView, R.id.etRenavam);
    this.imageLocation = find(rootView, R.id.imageLocation);
    this.lblInstituicao = find(rootView, R.id.lblInstituicao);
    this.lblLocaisProximos = find(rootView, R.id.lblLocaisProximos);
    this.linearCameras = find(rootView, R.id.linearCameras);
    this.linearChassi = find(rootView, R.id.linearChassi);
    this.linearMovie = find(rootView, R.id.linearMovie);
    this.linearPatio = find(rootView, R.id.linearPatio);
    this.progressObtendoLocalizacao = find(rootView, R.id.progressObtendoLocalizacao);
    this.spinnerCameras = find(rootView, R.id.spinnerCameras);
    this.spinnerInstituicao = find(rootView, R.id.spinnerInstituicao);
    this.spinnerLocaisAutorizados = find(rootView, R.id.spinnerLocaisAutorizados);
    this.spinnerUF = find(rootView, R.id.spinnerUF);
    this.textView1 = find(rootView, R.id.textView1);
    this.textView2 = find(rootView, R.id.textView2);
    this.textView3 = find(rootView, R.id.textView3);
    this.textView4 = find(rootView, R.id.textView4);
    this.txtPosicaoAtual = find(rootView, R.id.txtPosicaoAtual);
    this.txtPosicaoAtualTitle = find(rootView, R.id.txtPosicaoAtualTitle);
    this.txtSituacaoFilmagem = find(rootView, R.id.txtSituacaoFilmagem);
    this.txtSituacaoTitle = find(rootView, R.id.txtSituacaoTitle);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNovaVistoriaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNovaVistoriaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the LinearLayout root itself comes back; attaching is done by hand below
    // when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_nova_vistoria, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNovaVistoriaBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a LinearLayout.
    return new LayoutNovaVistoriaBinding((LinearLayout) rootView);
  }

  /**
   * T comes from the assigned field, for example Spinner for spinnerUF, so a view of another type
   * under that id fails at the assignment with ClassCastException.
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
