/*
 * Shows the app's main menu: a three-column grid of the visible inspection modalities, a side
 * drawer, the app version and the user's active company. Creation runs start-up work in a fixed
 * order. First the shared preferences are injected, since the later steps read them. Then the
 * camera kit is refreshed when online, folders are created, checklists are refreshed at most once
 * a day, and three configuration fetches run, two of which store their answers as JSON in the
 * preferences. The grid is built in onResume, so it is rebuilt every time the screen comes back to
 * the front.
 */
package br.com.welvanix.branovia.bahia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import br.com.welvanix.branovia.bahia.ApplicationContext;
import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.SideBar;
import br.com.welvanix.branovia.bahia.adapter.ListaMenuAdapter;
import br.com.welvanix.branovia.bahia.databinding.ActivityMenu2Binding;
import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;
import br.com.welvanix.branovia.bahia.enumerators.TipoVistoriaEnum;
import br.com.welvanix.branovia.bahia.model.EmpresaUsuario;
import br.com.welvanix.branovia.bahia.persistence.DAOModalidade;
import br.com.welvanix.branovia.bahia.util.ArquivoUtil;
import br.com.welvanix.branovia.bahia.util.CheckListHelper;
import br.com.welvanix.branovia.bahia.util.DarkUtil;
import br.com.welvanix.branovia.bahia.util.DialogHelper;
import br.com.welvanix.branovia.bahia.util.EmpresaHelper;
import br.com.welvanix.branovia.bahia.util.EmpresaUsuarioHelper;
import br.com.welvanix.branovia.bahia.util.FileHelper;
import br.com.welvanix.branovia.bahia.util.ModalidadeHelper;
import br.com.welvanix.branovia.bahia.util.NetworkHelper;
import br.com.welvanix.branovia.bahia.util.configuracao.ConfiguracoesHelper;
import br.com.welvanix.branovia.bahia.util.configuracao.ConfiguracoesListener;
import br.com.welvanix.branovia.bahia.util.essential.KitCameraHelper;
import br.com.welvanix.branovia.mg.model.configuracoesEspeciais.ResponseConfiguracoesEspecificas;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

public class ActivityMenu extends BaseActivity {

    final int MILLI_TO_HOUR = 1000 * 60 * 60;
    ArrayList<ModalidadeMovel> modalidadeMovels;
    @Inject
    public SharedPreferences sharedPreferences;
    ProgressDialog progress;
    DrawerLayout mDrawerLayout;
    private boolean isDarkMode;
    private GridLayoutManager lLayout;
    private ModalidadeMovel mModalidadeMovel;
    private ListaMenuAdapter menuAdapter;

    /**
     * Checklist XML names handled at start-up; TipoVistoriaEnum.GetID maps each name to a
     * checklist id, and a name mapped to 0 is created locally instead of being fetched (see
     * atualizarChecklist).
     */
    private String[] xmlIniciais = new String[]{"TabelaCheckList.xml", "TabelaCheckListInterEstadual.xml",
            "TabelaCheckListMera.xml", "TabelaCheckListMeraSemMotor.xml", "TabelaCheckListMovelMeraIdentificacao.xml",
            "TabelaCheckListMovelPatioPrivado.xml", "TabelaCheckListMovelPatioComercial.xml", "TabelaCheckListMovelPatioPublico.xml",
            "TabelaCheckListMovelVeiculosPesados.xml", "TabelaCheckListVistoriaPerigosos.xml", "TabelaCategoriasFoto.xml", "TabelaCategoriasFotoVistoriaPerigosos.xml"};
    private ActivityMenu2Binding binding;
    private SideBar sideBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMenu2Binding.inflate(getLayoutInflater());
        binding.getRoot().setKeepScreenOn(true);
        setContentView(binding.getRoot());

        // Must come before anything that reads sharedPreferences, such as the dark-mode flag on
        // the next line, because the field is filled by this call.
        ApplicationContext.getComponent().inject(this);
        isDarkMode = DarkUtil.isAtivado(sharedPreferences);
        // The returned dialog is kept in progress, which atualizarChecklist shows and dismisses
        // around the checklist download.
        progress = new DialogHelper(this, isDarkMode).showProgressDialog("", "Carregando...");
        sideBar = new SideBar(this, sharedPreferences);
        sideBar.initToolbar(null);


        sideBar.setupDrawerLayout();
        sideBar.configureSidebar();
        sideBar.verificarCadastro();

        DAOModalidade daoModalidade = DAOModalidade.getInstace(getApplicationContext());
        mModalidadeMovel = daoModalidade.listarModalidade();

        atualizarCamera();

        criarPasta();
        // Runs the checklist refresh only when the stored next date has passed; see
        // enviarAplicativosInstalados.
        checklist();
        getConfiguracoes();
        getConfiguracoesEspeciais();
        getConfiguracoesGlobais();


        // Read after setupDrawerLayout has run; onBackPressed and onOptionsItemSelected both use
        // this field.
        mDrawerLayout = sideBar.getDrawerLayout();
        lLayout = new GridLayoutManager(ActivityMenu.this, 3);
        binding.listMenu.setHasFixedSize(true);
        binding.listMenu.setLayoutManager(lLayout);

        // Opens the screen where the user drags modalities into a new order.
        binding.btnOrdernarLista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityMenu.this, ActivityOrdenaModalidade.class);
                startActivity(intent);
            }
        });

        // If the package lookup fails, the version label keeps its layout text and the error is
        // only printed.
        try {
            final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            binding.txtVersaoLogin.setText("Ver. " + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        EmpresaUsuarioHelper empresaUsuarioHelper = new EmpresaUsuarioHelper(sharedPreferences);
        EmpresaUsuario empresaUsuario = empresaUsuarioHelper.getEmpresaAtualUsuario();

        // With no active company, the label shows a fixed message instead of a company name.
        if (empresaUsuario != null) {
            binding.txtEmpresaAtiva.setText(empresaUsuario.getNomeEmpresa());
        } else {
            binding.txtEmpresaAtiva.setText(getString(R.string.msg_nenhuma_empresa_usuario_dispositivo));
        }

        // Dark mode only recolours views; in light mode the layout's own colours stay.
        if (isDarkMode) {
            findViewById(R.id.drawerLayout).setBackgroundColor(getResources().getColor(R.color.greyDark));
            binding.txtEmpresaAtiva.setTextColor(getResources().getColor(R.color.greyLight));
            binding.txtVersaoLogin.setTextColor(getResources().getColor(R.color.greyLight));
            binding.btnOrdernarLista.getDrawable().setColorFilter(getResources().getColor(R.color.greyLight), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Fills the grid with the modalities ModalidadeHelper marks visible, passing the
     * PermiteInspecaoMovel preference (false when never stored). A new adapter is built on each
     * call rather than updating the old one, so every resume shows the list as it is stored at
     * that moment.
     */
    public void startAdapter() {

        ModalidadeHelper modalidadeHelper = new ModalidadeHelper(getApplicationContext());
        this.modalidadeMovels = modalidadeHelper.getModalidadeVisivel(sharedPreferences.getBoolean("PermiteInspecaoMovel", false));
        menuAdapter = new ListaMenuAdapter(this.modalidadeMovels, this, this.getApplicationContext(), this, sharedPreferences);
        binding.listMenu.setAdapter(menuAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Ao clicar na "Miniatura" para abrir a sidebar a miniatura é atualizada
            sideBar.setMiniatura();
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands the preferences straight to ConfiguracoesHelper, unlike the two methods below, which
     * store the listener's answer themselves.
     */
    public void getConfiguracoes() {
        ConfiguracoesHelper.getAll(getApplicationContext(), sharedPreferences);
    }

    /**
     * Stores the global settings answer, serialized with Gson, under configuracoesGlobais using
     * apply, which writes in the background. On error nothing is written, so a value saved by an
     * earlier run stays.
     */
    public void getConfiguracoesGlobais() {
        ConfiguracoesHelper.getGlobais(getApplicationContext(), new ConfiguracoesListener() {
            @Override
            public void onResponse(ResponseConfiguracoesEspecificas t) {
                sharedPreferences.edit().putString("configuracoesGlobais", new Gson().toJson(t)).apply();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Same flow as getConfiguracoesGlobais, but the answer goes under configEspecificos; an error
     * leaves any earlier value in place.
     */
    public void getConfiguracoesEspeciais() {
        ConfiguracoesHelper.getEspeciais(getApplicationContext(), sharedPreferences, new ConfiguracoesListener() {
            @Override
            public void onResponse(ResponseConfiguracoesEspecificas t) {
                sharedPreferences.edit().putString("configEspecificos", new Gson().toJson(t)).apply();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        sideBar.verificarCadastro();
        startAdapter();
        FileHelper.checkTemp(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            DialogHelper dialogHelper = new DialogHelper(this, isDarkMode);
            dialogHelper.showExitConfirmationDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    /**
     * A failure while creating the folder is shown as a short toast with the exception message,
     * and start-up goes on.
     */
    private void criarPasta() {
        try {
            ArquivoUtil.criarPasta((ApplicationContext) getApplicationContext());
        } catch (Exception e) {
            showMsg(e.getMessage());
        }
    }

    private void checklist() {
        if (enviarAplicativosInstalados()) {
            atualizarChecklist();
        }
    }

    private void showMsg(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * For a company that validaEmpresaBA accepts, nothing is downloaded. The next date is still
     * pushed a day ahead, so the check stays skipped until then.
     */
    private void atualizarChecklist() {
        if (EmpresaHelper.validaEmpresaBA(sharedPreferences)) {
            atualizaDataProximoEnvioAplicativosInstalados();
            return;
        }

        progress.show();

        // Posted to the message queue of the creating thread, so the work runs after onCreate
        // returns, still on that thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String xml : xmlIniciais) {
                        int idCheckList = TipoVistoriaEnum.GetID(xml);
                        // An id of 0 means the name has no server checklist, so the file is
                        // created locally through ArquivoUtil.criar instead.
                        if (idCheckList != 0) {
                            new CheckListHelper((ApplicationContext) getApplicationContext(), xml, null).getCheckListServidor(idCheckList, sharedPreferences);
                        } else {
                            ArquivoUtil.criar(getApplicationContext(), xml);
                        }
                    }

                    CheckListHelper checkListHelper = new CheckListHelper((ApplicationContext) getApplicationContext(), "", null);
                    // One more server checklist is requested with id 200 and no file name, after
                    // the per-file loop.
                    checkListHelper.getCheckListServidor(200, sharedPreferences);

                    // The next date moves ahead only when the loop and the extra request finished
                    // without an exception. Otherwise this is skipped, so the refresh runs again
                    // on the next start.
                    atualizaDataProximoEnvioAplicativosInstalados();
                    progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    showMsg(getString(R.string.msg_erro_checklist));
                    progress.dismiss();
                }
            }
        });
    }

    private void atualizaDataProximoEnvioAplicativosInstalados() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes synchronously, so the new date is stored before the method returns.
        editor.putLong("DataProximoEnvioAplicativosInstalados", getNextDate(1));
        editor.commit();
    }

    /**
     * Returns the current time plus the given number of calendar days, in epoch milliseconds;
     * called at 10:00 with 1, it returns 10:00 the next day. Calendar.DATE adds whole local days,
     * so across a daylight-saving change the gap is not exactly 24 hours.
     */
    public long getNextDate(int days) {
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.DATE, days);

        return calendar.getTimeInMillis();
    }

    public long getDateNow() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    /**
     * True when the stored next date is strictly in the past. The default 0 makes a first run
     * always true, while a date set one day ahead by atualizaDataProximoEnvioAplicativosInstalados
     * keeps it false until that moment.
     */
    private boolean enviarAplicativosInstalados() {
        long nextDate = sharedPreferences.getLong("DataProximoEnvioAplicativosInstalados", 0);
        if (nextDate < getDateNow()) {
            return true;
        }
        return false;
    }

    /**
     * Refreshes the camera kit only when NetworkHelper reports a connection; any exception is
     * printed and start-up continues.
     */
    private void atualizarCamera() {
        try {
            if (new NetworkHelper(this).isNetworkOnline()) {
                KitCameraHelper mKitCamera = new KitCameraHelper(getApplicationContext(), sharedPreferences);
                mKitCamera.atualizar();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
