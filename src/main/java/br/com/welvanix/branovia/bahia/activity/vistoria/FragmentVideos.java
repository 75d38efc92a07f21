/*
 * Gives each video category of the inspection's modality a stored Video row, shows one button per
 * row and records a video for the row whose button is tapped. onCreateView first runs criarVideos,
 * which inserts a row for every category from the activity that has none yet, and then
 * mostrarVideos, which rebuilds the buttons from the database. Tapping a button runs gravar, which
 * keeps the row and its target file in videoAtual and arquivoAtual and starts the system capture
 * with a FileProvider URI for that file. The result callback reads those two fields, so gravar
 * must always run before it. If the capture succeeded, the callback stores the file's name, path,
 * MD5 hash and date on the row, saves it and rebuilds the buttons.
 */
package br.com.welvanix.branovia.bahia.activity.vistoria;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.databinding.FragmentLayoutVideosBinding;
import br.com.welvanix.branovia.bahia.db.Video;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.model.CategoriaVideo;
import br.com.welvanix.branovia.bahia.persistence.DAOVideo;
import br.com.welvanix.branovia.bahia.util.FileHelper;
import br.com.welvanix.branovia.bahia.util.GetPath;
import br.com.welvanix.branovia.bahia.util.MD5Helper;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Videos tab: one Video row per video category of the modality, recorded by the system's video
 * capture into the inspection's folder.
 */
public class FragmentVideos extends Fragment {

    private FragmentLayoutVideosBinding binding;
    /**
     * The hosting activity cast to ActivityTabsVistoria; it supplies the inspection, the dark-mode
     * flag and the video categories.
     */
    private ActivityTabsVistoria activity;
    private Vistoria mVistoria;
    /**
     * Row and file of the recording in progress, set by gravar and read back by the capture
     * callback.
     */
    private Video videoAtual;
    private File arquivoAtual;

    /**
     * Registered as a field initialiser because AndroidX only accepts result registrations made
     * before the fragment is started.
     */
    private final ActivityResultLauncher<Intent> videoResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // A cancelled capture, or one that wrote no file, fails this test and leaves the row
        // untouched.
        if (result.getResultCode() == Activity.RESULT_OK && arquivoAtual.exists()) {
            videoAtual.setNomeArquivo(arquivoAtual.getName());
            videoAtual.setCaminho(arquivoAtual.getPath());
            // The hash is taken over the whole file's bytes, so it reflects exactly what was
            // recorded.
            videoAtual.setHash(MD5Helper.getHashMD5(FileHelper.getByte(arquivoAtual)));
            // Resets the sent flag, so a video recorded again counts as not sent even if the
            // previous one was.
            videoAtual.setEnviada(false);
            videoAtual.setDataCadastro(new Date());
            DAOVideo.getInstace(activity).edit(videoAtual);
            // Rebuilding the buttons turns this row's label from pending to recorded.
            mostrarVideos();
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLayoutVideosBinding.inflate(inflater);
        // The cast throws if the fragment is hosted by any other activity.
        activity = (ActivityTabsVistoria) getActivity();
        mVistoria = activity.getVistoria();
        if (activity.isDarkAtivo()) {
            binding.main.setBackgroundColor(getResources().getColor(R.color.greyDark));
        }
        // Rows are created before they are listed, so every category already has a button on the
        // first display.
        criarVideos();
        mostrarVideos();
        return binding.getRoot();
    }

    private void criarVideos() {
        // Existing rows are loaded once; rows inserted inside the loop below are not added back to
        // this list.
        List<Video> videos = DAOVideo.getInstace(activity).buscarVideosPorIdVistoria(mVistoria.getId());
        for (CategoriaVideo categoria : activity.getCategoriaVideos()) {
            boolean existe = false;
            for (Video video : videos) {
                // The loop scans every row. For example, with categories 3 and 5 and a stored row
                // for category 3, only category 5 gets a new row.
                existe |= video.getCodCategoria() == categoria.getId();
            }
            if (!existe) {
                Video video = new Video();
                video.setCodVistoria(mVistoria.getId());
                video.setCodCategoria(categoria.getId());
                // Sample 1 becomes part of the file name that gravar builds.
                video.setNumeroAmostra(1);
                video.setDescricao(categoria.getDescricao());
                DAOVideo.getInstace(activity).insert(video);
            }
        }
    }

    private void mostrarVideos() {
        // Clearing first keeps a rebuild from adding a second set of buttons.
        binding.lnlVideos.removeAllViews();
        for (Video video : DAOVideo.getInstace(activity).buscarVideosPorIdVistoria(mVistoria.getId())) {
            Button botao = new Button(activity);
            // A row with an empty path is still pending; either string is formatted with the row's
            // description.
            botao.setText(getString(video.getCaminho().isEmpty() ? R.string.txt_amostra_pendente : R.string.txt_video_gravado, video.getDescricao()));
            // The lambda captures this row's Video, so each button records for its own category.
            botao.setOnClickListener(v -> gravar(video));
            binding.lnlVideos.addView(botao);
        }
    }

    private void gravar(Video video) {
        videoAtual = video;
        // For inspection 42, category 7, sample 1 the name is "42_7_1.mp4" inside the inspection's
        // folder, so recording again for the same row writes to the same file.
        arquivoAtual = new File(GetPath.getVistoriaPath(mVistoria) + mVistoria.getId() + "_" + video.getCodCategoria() + "_" + video.getNumeroAmostra() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The authority is the package name plus ".fileprovider" and must match the FileProvider
        // declared for the app.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", arquivoAtual));
        // Lets the capture app write to the URI it was given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        videoResult.launch(intent);
    }
}
