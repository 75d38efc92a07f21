/*
 * Photos tab of an inspection. On creation, it makes sure every photo category of the modality has
 * its placeholder Foto rows, then lists each row as pending or taken. The button checks the GPS,
 * looks up the yard's position for the camera's position check, and launches the camera module
 * with the photo list serialised. When the camera returns, each taken photo is matched by id to
 * its row and stored through BitmapHelper, and then the list is redrawn. The inspection,
 * categories, modality and preferences all come from the hosting ActivityTabsVistoria.
 */
package br.com.welvanix.branovia.bahia.activity.vistoria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import br.com.branovia.camerax.models.FotoX;
import br.com.branovia.camerax.view.camera.CameraActivity;
import br.com.welvanix.branovia.bahia.ApplicationContext;
import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.databinding.FragmentLayoutFotosBinding;
import br.com.welvanix.branovia.bahia.db.Foto;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.model.CategoriaFoto;
import br.com.welvanix.branovia.bahia.persistence.DAOFoto;
import br.com.welvanix.branovia.bahia.persistence.DBHelper;
import br.com.welvanix.branovia.bahia.util.BitmapHelper;
import br.com.welvanix.branovia.bahia.util.ConfiguracoesCamera;
import br.com.welvanix.branovia.bahia.util.DialogHelper;
import br.com.welvanix.branovia.bahia.util.FileHelper;

import java.io.File;
import java.util.List;

/**
 * Photos tab: the samples of each photo category of the modality are Foto rows of the inspection;
 * the camera module takes them as one list.
 */
public class FragmentFotos extends Fragment {

    private FragmentLayoutFotosBinding binding;
    private ActivityTabsVistoria activity;
    private Vistoria mVistoria;

    /**
     * Registered as a field initialiser because registration must happen before the fragment is
     * created. Results other than OK with data are ignored, so cancelling the camera leaves the
     * rows as they were.
     */
    private final ActivityResultLauncher<Intent> cameraResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            salvarFotos(result.getData().getStringExtra("list"));
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLayoutFotosBinding.inflate(inflater);
        activity = (ActivityTabsVistoria) getActivity();
        // The cast requires the host to be ActivityTabsVistoria; any other host throws here.
        mVistoria = activity.getVistoria();
        if (activity.isDarkAtivo()) {
            binding.main.setBackgroundColor(getResources().getColor(R.color.greyDark));
        }
        // Placeholders are created before display, so every category shows at least one row.
        criarAmostras();
        mostrarFotos();
        binding.btnTirarFotos.setOnClickListener(v -> abrirCamera());
        return binding.getRoot();
    }

    /** Adds the rows a category still lacks: as many samples as it requires, at least one. */
    private void criarAmostras() {
        List<Foto> fotos = DAOFoto.getInstace(activity).getList(mVistoria.getId());
        for (CategoriaFoto categoria : activity.getCategoriaFotos()) {
            int existentes = 0;
            for (Foto foto : fotos) {
                if (foto.getCodCategoria() == categoria.getId()) existentes++;
            }
            // Example: a category requiring 3 with 1 existing row gets samples 2 and 3. A category
            // requiring 0 still gets sample 1. A category that already has 3 or more rows gets
            // none.
            for (int amostra = existentes + 1; amostra <= Math.max(categoria.getObrigatorios(), 1); amostra++) {
                Foto foto = new Foto();
                foto.setCodVistoria(mVistoria.getId());
                foto.setCodCategoria(categoria.getId());
                foto.setNumeroAmostra(amostra);
                foto.setDescricao(categoria.getDescricao());
                // An empty path marks the sample as not taken yet; mostrarFotos reads it that way.
                foto.setCaminho("");
                foto.setCaminhoEditada("");
                foto.setAplicavel(true);
                DAOFoto.getInstace(activity).insert(foto);
            }
        }
    }

    private void mostrarFotos() {
        // Cleared first because this runs again after every camera return.
        binding.lnlFotos.removeAllViews();
        List<Foto> fotos = DAOFoto.getInstace(activity).getList(mVistoria.getId());
        // Rows are grouped in category order, not database order. Rows of a category the modality
        // no longer lists are not shown.
        for (CategoriaFoto categoria : activity.getCategoriaFotos()) {
            for (Foto foto : fotos) {
                if (foto.getCodCategoria() != categoria.getId()) continue;
                TextView linha = new TextView(activity);
                linha.setPadding(0, 8, 0, 8);
                // getCaminho must not be null, since isEmpty is called on it; rows created here
                // start with an empty path.
                linha.setText(getString(foto.getCaminho().isEmpty() ? R.string.txt_amostra_pendente : R.string.txt_foto_tirada, foto.getDescricao()));
                if (activity.isDarkAtivo()) linha.setTextColor(getResources().getColor(R.color.greyLight));
                binding.lnlFotos.addView(linha);
            }
        }
    }

    private void abrirCamera() {
        if (!activity.isGpsLigado()) {
            new DialogHelper(activity, activity.isDarkAtivo()).showGPSSettingDialog();
            return;
        }
        // The yard of the inspection is the centre of the camera's position check; a yard the phone
        // does not hold (a special authorisation's, checked by the server at the start) has none.
        double[] patio = DBHelper.getInstance(activity).primeiro(c -> new double[]{c.getDouble(0), c.getDouble(1), c.getDouble(2)},
                "SELECT latitude, longitude, raio FROM local_autorizado WHERE codigo = ?", mVistoria.getCodLocalAutorizado());
        String[] resolucao = ConfiguracoesCamera.getResolutionPreferences(activity.sharedPreferences);
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("list", Foto.toCameraXformat((ApplicationContext) activity.getApplicationContext(), mVistoria));
        // The position is checked only if the yard is known and the modality's geo-validation
        // value is not empty. Without a yard, -1 is sent for latitude, longitude and radius.
        intent.putExtra("validarPosicao", patio != null && !activity.getModalidade().getValidacaoGeoPosicao().isEmpty());
        intent.putExtra("latitude", patio == null ? -1.0 : patio[0]);
        intent.putExtra("longitude", patio == null ? -1.0 : patio[1]);
        // The radius is truncated for the long extra, so 150.7 becomes 150.
        intent.putExtra("raio", patio == null ? -1L : (long) patio[2]);
        // resolucao holds width then height as numeric strings; parseInt throws if either is not a
        // number.
        intent.putExtra("width", Integer.parseInt(resolucao[0]));
        intent.putExtra("height", Integer.parseInt(resolucao[1]));
        cameraResult.launch(intent);
    }

    /** Stores each photo the camera took (its file is the list entry's path plus ".jpg"). */
    private void salvarFotos(String lista) {
        // Rows are loaded once and matched by id, so a photo whose row is gone is skipped.
        List<Foto> fotos = DAOFoto.getInstace(activity).getList(mVistoria.getId());
        BitmapHelper bitmapHelper = new BitmapHelper((ApplicationContext) activity.getApplicationContext(), activity.sharedPreferences);
        for (FotoX fotoX : FotoX.deserialize(lista)) {
            File arquivo = new File(fotoX.getPath() + ".jpg");
            // Entries that were not taken, or whose file is missing, leave their row untouched.
            if (!fotoX.getTirada() || !arquivo.exists()) continue;
            for (Foto foto : fotos) {
                if (foto.getId() == fotoX.getId()) {
                    bitmapHelper.persistImage(FileHelper.getFile(arquivo.getPath()), foto, mVistoria, 100, false);
                }
            }
        }
        activity.cleamMemoryBitmap();
        // Redrawn from the database, so any row whose path was set now shows as taken.
        mostrarFotos();
    }
}
