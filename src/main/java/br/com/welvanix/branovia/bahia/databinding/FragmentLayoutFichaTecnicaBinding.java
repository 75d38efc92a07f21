/*
 * Wraps the view tree of R.layout.fragment_layout_ficha_tecnica, whose root is a ScrollView, and
 * exposes its named children as typed final fields. Callers get an instance only through inflate
 * or bind, and both end in the private constructor. That constructor looks up every child by id
 * once and stores it, so later reads do no lookup. The instance holds no other state and does not
 * follow later changes to the tree.
 */
package br.com.welvanix.branovia.bahia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.welvanix.branovia.bahia.R;

/**
 * Views of R.layout.fragment_layout_ficha_tecnica that the code uses. Every field is non-null.
 */
public final class FragmentLayoutFichaTecnicaBinding implements ViewBinding {
  /**
   * Kept apart from main so getRoot can return a non-null ScrollView; both fields hold the same
   * object.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Same reference as rootView: the root is exposed as a field directly, with no lookup done for
   * it.
   */
  public final ScrollView main;
  /**
   * The constructor fills each field below from the R.id constant of the same name, including
   * capitalisation, so an id and its field must change together.
   */
  public final LinearLayout LinearCategoriaVeiculo;
  /**
   * Twenty-one separator views, divider and then divider0 to divider20, are typed as plain View,
   * so callers get no widget-specific methods on them.
   */
  public final View divider;
  public final View divider0;
  public final View divider1;
  public final View divider2;
  public final View divider3;
  public final View divider4;
  public final View divider5;
  public final View divider6;
  public final View divider7;
  public final View divider8;
  public final View divider9;
  public final View divider10;
  public final View divider11;
  public final View divider12;
  public final View divider13;
  public final View divider14;
  public final View divider15;
  public final View divider16;
  public final View divider17;
  public final View divider18;
  public final View divider19;
  public final View divider20;
  public final LinearLayout linearChassi;
  public final LinearLayout linearOrdemServico;
  public final LinearLayout linearTipoVeiculo;
  /**
   * There are 22 title* fields and 19 txt* fields; titleEixos, titleMercosul and titleRestricoes
   * have no txt* field with a matching name.
   */
  public final TextView titleAno;
  public final TextView titleAnoModelo;
  public final TextView titleCMT;
  public final TextView titleCapacidadeCarga;
  public final TextView titleCarrocaria;
  public final TextView titleCategoriaVeiculo;
  public final TextView titleChassi;
  public final TextView titleCilindradas;
  public final TextView titleCombustivel;
  public final TextView titleCor;
  public final TextView titleEixos;
  public final TextView titleEspecie;
  public final TextView titleMarcaModelo;
  public final TextView titleMercosul;
  public final TextView titleOS;
  public final TextView titlePBT;
  public final TextView titlePassageiros;
  public final TextView titlePlaca;
  public final TextView titlePotencia;
  public final TextView titleRenavam;
  public final TextView titleRestricoes;
  public final TextView titleTipoVeiculo;
  public final TextView txtAnoFabricacao;
  public final TextView txtAnoModelo;
  public final TextView txtCMT;
  public final TextView txtCapacidadeCarga;
  public final TextView txtCapacidadePassageiros;
  public final TextView txtCarrocaria;
  public final TextView txtCategoriaVeiculo;
  public final TextView txtChassi;
  public final TextView txtCilindradas;
  public final TextView txtCombustivel;
  public final TextView txtCor;
  public final TextView txtEspecie;
  public final TextView txtMarcaModelo;
  public final TextView txtOrdemServico;
  public final TextView txtPBT;
  public final TextView txtPlaca;
  public final TextView txtPotencia;
  public final TextView txtRenavam;
  public final TextView txtTipoVeiculo;

  /**
   * Runs the lookups in field order, and the first id not found throws, so a binding is never
   * returned half-filled. For example, if the layout lacked divider7, the call would fail right
   * after divider6, and the caller would get the exception instead of an instance. The root is
   * taken as given and never searched for.
   */
  private FragmentLayoutFichaTecnicaBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    this.main = rootView;
    this.LinearCategoriaVeiculo = find(rootView, R.id.LinearCategoriaVeiculo);
    this.divider = find(rootView, R.id.divider);
    this.divider0 = find(rootView, R.id.divider0);
    this.divider1 = find(rootView, R.id.divider1);
    this.divider2 = find(rootView, R.id.divider2);
    this.divider3 = find(rootView, R.id.divider3);
    this.divider4 = find(rootView, R.id.divider4);
    this.divider5 = find(rootView, R.id.divider5);
    this.divider6 = find(rootView, R.id.divider6);
    this.divider7 = find(rootView, R.id.divider7);
    this.divider8 = find(rootView, R.id.divider8);
    this.divider9 = find(rootView, R.id.divider9);
    this.divider10 = find(rootView, R.id.divider10);
    this.divider11 = find(rootView, R.id.divider11);
    this.divider12 = find(rootView, R.id.divider12);
    this.divider13 = find(rootView, R.id.divider13);
    this.divider14 = find(rootView, R.id.divider14);
    this.divider15 = find(rootView, R.id.divider15);
    this.divider16 = find(rootView, R.id.divider16);
    this.divider17 = find(rootView, R.id.divider17);
    this.divider18 = find(rootView, R.id.divider18);
    this.divider19 = find(rootView, R.id.divider19);
    this.divider20 = find(rootView, R.id.divider20);
    this.linearChassi = find(rootView, R.id.linearChassi);
    this.linearOrdemServico = find(rootView, R.id.linearOrdemServico);
    this.linearTipoVeiculo = find(rootView, R.id.linearTipoVeiculo);
    this.titleAno = find(rootView, R.id.titleAno);
    this.titleAnoModelo = find(rootView, R.id.titleAnoModelo);
    this.titleCMT = find(rootView, R.id.titleCMT);
    this.titleCapacidadeCarga = find(rootView, R.id.titleCapacidadeCarga);
    this.titleCarrocaria = find(rootView, R.id.titleCarrocaria);
    this.titleCategoriaVeiculo = find(rootView, R.id.titleCategoriaVeiculo);
    this.titleChassi = find(rootView, R.id.titleChassi);
    this.titleCilindradas = find(rootView, R.id.titleCilindradas);
    this.titleCombustivel = find(rootView, R.id.titleCombustivel);
    this.titleCor = find(rootView, R.id.titleCor);
    this.titleEixos = find(rootView, R.id.titleEixos);
    this.titleEspecie = find(rootView, R.id.titleEspecie);
    this.titleMarcaModelo = find(rootView, R.id.titleMarcaModelo);
    this.titleMercosul = find(rootView, R.id.titleMercosul);
    this.titleOS = find(rootView, R.id.titleOS);
    this.titlePBT = find(rootView, R.id.titlePBT);
    this.titlePassageiros = find(rootView, R.id.titlePassageiros);
    this.titlePlaca = find(rootView, R.id.titlePlaca);
    this.titlePotencia = find(rootView, R.id.titlePotencia);
    this.titleRenavam = find(rootView, R.id.titleRenavam);
    this.titleRestricoes = find(rootView, R.id.titleRestricoes);
    this.titleTipoVeiculo = find(rootView, R.id.titleTipoVeiculo);
    this.txtAnoFabricacao = find(rootView, R.id.txtAnoFabricacao);
    this.txtAnoModelo = find(rootView, R.id.txtAnoModelo);
    this.txtCMT = find(rootView, R.id.txtCMT);
    this.txtCapacidadeCarga = find(rootView, R.id.txtCapacidadeCarga);
    this.txtCapacidadePassageiros = find(rootView, R.id.txtCapacidadePassageiros);
    this.txtCarrocaria = find(rootView, R.id.txtCarrocaria);
    this.txtCategoriaVeiculo = find(rootView, R.id.txtCategoriaVeiculo);
    this.txtChassi = find(rootView, R.id.txtChassi);
    this.txtCilindradas = find(rootView, R.id.txtCilindradas);
    this.txtCombustivel = find(rootView, R.id.txtCombustivel);
    this.txtCor = find(rootView, R.id.txtCor);
    this.txtEspecie = find(rootView, R.id.txtEspecie);
    this.txtMarcaModelo = find(rootView, R.id.txtMarcaModelo);
    this.txtOrdemServico = find(rootView, R.id.txtOrdemServico);
    this.txtPBT = find(rootView, R.id.txtPBT);
    this.txtPlaca = find(rootView, R.id.txtPlaca);
    this.txtPotencia = find(rootView, R.id.txtPotencia);
    this.txtRenavam = find(rootView, R.id.txtRenavam);
    this.txtTipoVeiculo = find(rootView, R.id.txtTipoVeiculo);
  }

  /**
   * Returns the ScrollView given to the constructor, narrowing the ViewBinding return type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when the view will sit in a known ViewGroup.
   */
  @NonNull
  public static FragmentLayoutFichaTecnicaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * An attachToParent of true requires a non-null parent, because parent.addView is then called
   * directly.
   */
  @NonNull
  public static FragmentLayoutFichaTecnicaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below. With false, inflate returns
    // the new root rather than the parent, which bind needs. The parent is still passed so that
    // the root's layout attributes become layout params for it.
    View root = inflater.inflate(R.layout.fragment_layout_ficha_tecnica, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing child throws when the root is already in parent.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere; the cast throws ClassCastException when the view is not a
   * ScrollView.
   */
  @NonNull
  public static FragmentLayoutFichaTecnicaBinding bind(@NonNull View rootView) {
    return new FragmentLayoutFichaTecnicaBinding((ScrollView) rootView);
  }

  /**
   * T is inferred from the field being assigned, so an id whose view has another type fails with
   * ClassCastException at that assignment, not here.
   */
  private static <T extends View> T find(View rootView, int id) {
    // Searches the root's descendants by id; null means no view with that id exists under the
    // root.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // Reports the full resource name, such as one ending in id/txtPlaca, so the message says
      // which view is missing.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
