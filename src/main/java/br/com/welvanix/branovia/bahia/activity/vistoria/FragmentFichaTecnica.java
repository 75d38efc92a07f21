/*
 * Shows the technical sheet of the vistoria held by ActivityTabsVistoria. onCreateView inflates
 * the binding and reads the dark flag from the host to recolor views. onViewCreated then takes the
 * Vistoria from the host and copies its fields into the text views. Both steps cast getActivity()
 * to ActivityTabsVistoria, so the fragment must be attached to that activity, and the binding must
 * exist before bindFichaTecnicaVistoria runs.
 */
package br.com.welvanix.branovia.bahia.activity.vistoria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.databinding.FragmentLayoutFichaTecnicaBinding;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.util.TextUtil;

public class FragmentFichaTecnica extends Fragment {

    /**
     * Set from the host in onViewCreated; bindFichaTecnicaVistoria reads four fields from it
     * rather than from its argument.
     */
    private Vistoria mVistoria = null;
    private FragmentLayoutFichaTecnicaBinding binding;

    /**
     * Copied from the host each time the view is created; a preference change does not recolor a
     * view that already exists.
     */
    private boolean isDarkAtivado;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the layout root's params stand alone; the fragment manager
        // attaches the returned root.
        binding = FragmentLayoutFichaTecnicaBinding.inflate(inflater);
        binding.getRoot().setKeepScreenOn(true);

        // The cast assumes the host is ActivityTabsVistoria; any other host throws
        // ClassCastException here.
        isDarkAtivado = ((ActivityTabsVistoria) getActivity()).isDarkAtivo();
        darkMode();

        return binding.getRoot();
    }

    /**
     * Only the dark case is handled: the background becomes greyDark and every value, title and
     * divider becomes greyLight. In light mode nothing changes and the layout's own colors apply.
     */
    private void darkMode() {
        if (isDarkAtivado) {
            binding.main.setBackgroundColor(getActivity().getResources().getColor(R.color.greyDark));
            binding.txtPlaca.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtChassi.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtOrdemServico.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtRenavam.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtMarcaModelo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtEspecie.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtTipoVeiculo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtCarrocaria.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtCategoriaVeiculo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtCombustivel.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtCor.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtAnoFabricacao.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtAnoModelo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtCilindradas.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtPotencia.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtCapacidadePassageiros.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtCMT.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtCapacidadeCarga.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.txtPBT.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            binding.titlePlaca.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleChassi.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleRestricoes.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleOS.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleRenavam.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleMercosul.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleMarcaModelo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleEspecie.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleTipoVeiculo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleCarrocaria.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleEixos.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleCategoriaVeiculo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleCombustivel.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleCor.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleAno.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleAnoModelo.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleCilindradas.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titlePotencia.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titlePassageiros.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleCMT.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titleCapacidadeCarga.setTextColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.titlePBT.setTextColor(getActivity().getResources().getColor(R.color.greyLight));

            // Dividers take the color as their background, not as a text color.
            binding.divider.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider0.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider1.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider2.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider3.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider4.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider5.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider6.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider7.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider8.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider9.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider10.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider11.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider12.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider13.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider14.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider15.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider16.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider17.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider18.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider19.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
            binding.divider20.setBackgroundColor(getActivity().getResources().getColor(R.color.greyLight));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // The vistoria is fetched here, after the view exists, because the binding must be ready
        // to receive the fields.
        mVistoria = ((ActivityTabsVistoria) getActivity()).getVistoria();
        bindFichaTecnicaVistoria(mVistoria);
    }

    public void bindFichaTecnicaVistoria(Vistoria vistoria) {
        // Placa is copied as it is, with no handling for empty values.
        binding.txtPlaca.setText(vistoria.getPlaca());

        // Chassi, OS, vehicle category and vehicle type go to TextUtil.esconderVazio with their
        // text view, row container and divider, so the helper gets the whole row, not only the
        // text. These four read mVistoria, which is the same object as the argument when called
        // from onViewCreated.
        TextUtil.esconderVazio(mVistoria.getChassi(), binding.txtChassi, binding.linearChassi, binding.divider1);
        TextUtil.esconderVazio(mVistoria.getOS(), binding.txtOrdemServico, binding.linearOrdemServico, binding.divider2);
        TextUtil.esconderVazio(mVistoria.getCategoriaVeiculo(), binding.txtCategoriaVeiculo, binding.LinearCategoriaVeiculo, binding.divider10);
        TextUtil.esconderVazio(mVistoria.getTipoVeiculo(), binding.txtTipoVeiculo, binding.linearTipoVeiculo, binding.divider7);

        // The remaining text fields go straight to setText; a null value shows as empty text.
        binding.txtRenavam.setText(vistoria.getRenavam());
        binding.txtMarcaModelo.setText(vistoria.getMarcaModelo());
        binding.txtEspecie.setText(vistoria.getEspecie());
        binding.txtCarrocaria.setText(vistoria.getCarrocaria());
        binding.txtCombustivel.setText(vistoria.getCombustivel());
        binding.txtCor.setText(vistoria.getCor());

        // Numeric fields may be null: null shows as an empty string, otherwise String.valueOf
        // converts, so 2015 becomes "2015". If the getter returns an Integer, passing it directly
        // would pick setText(int), which treats the value as a string resource id.
        if (vistoria.getAnoFabricacao() == null) binding.txtAnoFabricacao.setText("");
        else binding.txtAnoFabricacao.setText(String.valueOf(vistoria.getAnoFabricacao()));

        if (vistoria.getAnoModelo() == null) binding.txtAnoModelo.setText("");
        else binding.txtAnoModelo.setText(String.valueOf(vistoria.getAnoModelo()));

        // Cilindradas and potência follow the same rule; writing an empty string clears any text
        // left from an earlier bind.
        if (vistoria.getCilindradas() == null) binding.txtCilindradas.setText("");
        else binding.txtCilindradas.setText(String.valueOf(vistoria.getCilindradas()));

        if (vistoria.getPotencia() == null) binding.txtPotencia.setText("");
        else binding.txtPotencia.setText(String.valueOf(vistoria.getPotencia()));

        // Passageiros, CMT, capacidade de carga and PBT repeat the same null-to-empty pattern.
        if (vistoria.getPassageiros() == null) binding.txtCapacidadePassageiros.setText("");
        else binding.txtCapacidadePassageiros.setText(String.valueOf(vistoria.getPassageiros()));

        if (vistoria.getCMT() == null) binding.txtCMT.setText("");
        else binding.txtCMT.setText(String.valueOf(vistoria.getCMT()));

        if (vistoria.getCapacidadeCarga() == null) binding.txtCapacidadeCarga.setText("");
        else binding.txtCapacidadeCarga.setText(String.valueOf(vistoria.getCapacidadeCarga()));

        if (vistoria.getPBT() == null) binding.txtPBT.setText("");
        else binding.txtPBT.setText(String.valueOf(vistoria.getPBT()));
    }

    private void teste(TextView textView, int txtEspecie) {
    }
}
