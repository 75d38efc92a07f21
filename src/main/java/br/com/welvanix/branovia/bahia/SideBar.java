/*
 * Sets up an activity's toolbar and, on the menu, the navigation drawer header. The calls need an
 * order. initToolbar installs the support action bar. setupDrawerLayout then uses that bar and
 * inflates the header. configureSidebar, verificarCadastro and setMiniatura all read the header
 * through navigationView, which is null until setupDrawerLayout runs. verificarCadastro starts a
 * server query whose callbacks write the registration status to the shared preferences, save
 * downloaded photos to files, and refresh the header text and thumbnail.
 */
package br.com.welvanix.branovia.bahia;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import br.com.branovia.cadastro.callback.CallBackApiRec;
import br.com.branovia.cadastro.dto.buscaDados.ConteudoBuscaDados;
import br.com.branovia.cadastro.dto.buscaDados.FotoBuscaDados;
import br.com.branovia.cadastro.dto.buscarBinario.ConteudoBinarioCadastro;
import br.com.branovia.cadastro.enumerators.SituacaoEnum;
import br.com.branovia.cadastro.enumerators.TipoFotoEnum;
import br.com.branovia.cadastro.util.CadastroFacialUtil;
import br.com.branovia.utils.files.PathUtil;
import br.com.welvanix.branovia.bahia.model.EmpresaUsuario;
import br.com.welvanix.branovia.bahia.util.BitmapHelper;
import br.com.welvanix.branovia.bahia.util.DarkUtil;
import br.com.welvanix.branovia.bahia.util.EmpresaUsuarioHelper;
import br.com.welvanix.branovia.bahia.util.EndpointUtil;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Toolbar of every screen; on the menu also the drawer with the user, the company, the user's
 * thumbnail and the facial-registration status.
 */
public class SideBar {

    private final AppCompatActivity activity;
    private final SharedPreferences sharedPreferences;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Kept as a field so the status callback can request the photo binaries through the same
     * instance that ran the query.
     */
    private CadastroFacialUtil cadastroFacialUtil;

    public SideBar(AppCompatActivity activity, SharedPreferences sharedPreferences) {
        this.activity = activity;
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Returns the support action bar so callers can set their own home indicator. A null title
     * leaves the layout's title unchanged.
     */
    public ActionBar initToolbar(@Nullable String titulo) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Only dark mode recolours the toolbar; light mode keeps the layout's own colours.
        if (DarkUtil.isAtivado(sharedPreferences)) {
            toolbar.setBackgroundColor(activity.getResources().getColor(R.color.greyVeryDark));
            toolbar.setTitleTextColor(activity.getResources().getColor(R.color.greyLight));
        }
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (titulo != null) {
            actionBar.setTitle(titulo);
        }
        return actionBar;
    }

    /**
     * The home button shows the user's thumbnail; the activity opens the drawer with it.
     */
    public void setupDrawerLayout() {
        drawerLayout = activity.findViewById(R.id.drawerLayout);
        navigationView = activity.findViewById(R.id.navigationView);
        // cabecalho and setMiniatura always read header 0, so they depend on the header inflated
        // here.
        navigationView.inflateHeaderView(R.layout.sidebar_header);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Shows the stored thumbnail, or the fallback icon, before any server answer arrives.
        setMiniatura();
    }

    public void configureSidebar() {
        EmpresaUsuario empresa = new EmpresaUsuarioHelper(sharedPreferences).getEmpresaAtualUsuario();
        // Shows the stored login, or an empty text if none was saved.
        cabecalho(R.id.txtUsuarioSidebar).setText(sharedPreferences.getString("login", ""));
        cabecalho(R.id.txtEmpresaSidebar).setText(empresa != null ? empresa.getNomeEmpresa()
                : activity.getString(R.string.msg_nenhuma_empresa_usuario_dispositivo));
        if (DarkUtil.isAtivado(sharedPreferences)) {
            navigationView.setBackgroundColor(activity.getResources().getColor(R.color.greyDark));
        }
    }

    /**
     * Asks the server for the user's facial registration and stores its status in
     * "statusCadastro"; when approved, saves the user's photo and face photo.
     */
    public void verificarCadastro() {
        Context context = activity.getApplicationContext();
        // The callback below runs once per server answer: once for the data query and once for
        // each binary request it triggers.
        cadastroFacialUtil = new CadastroFacialUtil(EndpointUtil.getEndpoint(context), new CallBackApiRec() {
            @Override
            public void onResultBinario(ConteudoBinarioCadastro item, int type, String message) {
                try {
                    // FOTO is only written to disk. FOTO_FACE is also the thumbnail, so the header
                    // and home button are refreshed after it is saved.
                    if (type == TipoFotoEnum.FOTO.getValue()) {
                        BitmapHelper.Companion.persistirBase64(item.getBinario(), PathUtil.getUserImagePath(context));
                    } else if (type == TipoFotoEnum.FOTO_FACE.getValue()) {
                        BitmapHelper.Companion.persistirBase64(item.getBinario(), PathUtil.getUserImageMiniPath(context));
                        setMiniatura();
                    }
                } catch (Exception e) {
                    // A failed save is only logged; the current thumbnail stays.
                    e.printStackTrace();
                }
            }

            @Override
            public void onResultEnvio(boolean item, String message) {
            }

            @Override
            public void onResultDados(ConteudoBuscaDados item, String message) {
                int status;
                // A server record gives the status directly. Without a record, a message
                // containing that fragment means no registration, and any other message counts as
                // a query error.
                if (item != null) {
                    status = item.getSituacaoId();
                } else if (message.contains("informado não est")) {
                    status = SituacaoEnum.SEM_CADASTRO.getValue();
                } else {
                    status = SituacaoEnum.ERRO_CONSULTA.getValue();
                }
                // commit writes synchronously, so code that reads "statusCadastro" right after
                // this sees the new value.
                sharedPreferences.edit().putInt("statusCadastro", status).commit();
                // Any status other than the three named ones is shown as pending.
                cabecalho(R.id.txtCadastroSidebar).setText(status == SituacaoEnum.APROVADO.getValue() ? R.string.lbl_cadastro_aprovado
                        : status == SituacaoEnum.SEM_CADASTRO.getValue() ? R.string.lbl_cadastro_sem
                        : status == SituacaoEnum.ERRO_CONSULTA.getValue() ? R.string.lbl_cadastro_erro : R.string.lbl_cadastro_pendente);

                if (status == SituacaoEnum.APROVADO.getValue()) {
                    // Each face or full photo of the approved record is fetched as a separate
                    // request; onResultBinario handles each answer by its type.
                    for (FotoBuscaDados foto : item.getFotos()) {
                        if (TipoFotoEnum.FOTO_FACE.getValue() == foto.TipoFotoId || TipoFotoEnum.FOTO.getValue() == foto.TipoFotoId) {
                            cadastroFacialUtil.consultarBinario(foto.BinarioId, foto.TipoFotoId);
                        }
                    }
                }
            }
        });
        // Uses the stored login; if no login was ever saved, null is passed.
        cadastroFacialUtil.buscarDados(sharedPreferences.getString("login", null));
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Shows the stored face photo as the home button and in the drawer; a user icon until there is one.
     */
    public void setMiniatura() {
        Bitmap miniatura = null;
        // try-with-resources closes the file. A missing file lands in the catch and leaves
        // miniatura null.
        try (FileInputStream arquivo = new FileInputStream(PathUtil.getUserImageMiniPath(activity))) {
            miniatura = BitmapFactory.decodeStream(arquivo);
        } catch (IOException e) {
            // no photo yet
        }
        // decodeStream also returns null for an unreadable file, so both cases fall back to the
        // stock icon; the drawer image is left unchanged then.
        if (miniatura == null) {
            activity.getSupportActionBar().setHomeAsUpIndicator(android.R.drawable.ic_menu_myplaces);
            return;
        }
        // 32 dp converted to pixels. At a density of 2.0, lado is 64, so the home button gets a
        // 64×64 scaled copy while the drawer shows the full bitmap.
        int lado = (int) (32 * activity.getResources().getDisplayMetrics().density);
        activity.getSupportActionBar().setHomeAsUpIndicator(
                new BitmapDrawable(activity.getResources(), Bitmap.createScaledBitmap(miniatura, lado, lado, true)));
        ((ImageView) navigationView.getHeaderView(0).findViewById(R.id.imgUsuarioSidebar)).setImageBitmap(miniatura);
    }

    /**
     * Finds a view in the first drawer header; valid only after setupDrawerLayout.
     */
    private TextView cabecalho(int id) {
        return navigationView.getHeaderView(0).findViewById(id);
    }
}
