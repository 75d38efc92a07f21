/*
 * Hosts the tabbed screen for one vistoria. onCreate loads the Vistoria record by the codVistoria
 * extra and resolves the ModalidadeMovel from the tipoVistoria extra. It then loads that
 * modalidade's photo and video categories and builds a TabsPagerAdapter over a ViewPager linked to
 * a TabLayout. The fragments in the tabs read shared state back through the public getters, such
 * as getVistoria and isDarkAtivo, and onCreate sets those values before configureTabs attaches the
 * adapter. Injection has to run before the dark-mode flag is read from the injected
 * SharedPreferences, and Glide's bitmap pool is cleared on creation and on every pause.
 */
package br.com.welvanix.branovia.bahia.activity.vistoria;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.welvanix.branovia.bahia.ApplicationContext;
import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.SideBar;
import br.com.welvanix.branovia.bahia.activity.BaseActivity;
import br.com.welvanix.branovia.bahia.adapter.TabsPagerAdapter;
import br.com.welvanix.branovia.bahia.databinding.LayoutTabsBinding;
import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.enumerators.TipoVeiculoConsultadoEnum;
import br.com.welvanix.branovia.bahia.model.CategoriaFoto;
import br.com.welvanix.branovia.bahia.model.CategoriaVideo;
import br.com.welvanix.branovia.bahia.persistence.DAOModalidade;
import br.com.welvanix.branovia.bahia.persistence.DAOVistoria;
import br.com.welvanix.branovia.bahia.util.ArquivoUtil;
import br.com.welvanix.branovia.bahia.util.DarkUtil;
import br.com.welvanix.branovia.bahia.util.DialogHelper;
import br.com.welvanix.branovia.bahia.util.GetPath;
import br.com.welvanix.branovia.bahia.util.VideoHelper;

import com.glidebitmappool.GlideBitmapPool;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivityTabsVistoria extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * View binding for the tab layout; the TabLayout and ViewPager used below both live under
     * includeAppbar.
     */
    LayoutTabsBinding binding;

    private FragmentPagerAdapter mAdapter;
    /**
     * Loaded in onCreate from the codVistoria extra; fragments reach it through getVistoria.
     */
    private Vistoria mVistoria;
    /**
     * Set only by setTipoVistoria; its name titles the toolbar and its id selects the photo and
     * video categories in loadXMLsVistoria.
     */
    private ModalidadeMovel mModalidade;
    private int tipoVistoria;
    private boolean isDarkAtivo = false;
    private ActionBar actionBar;
    private TipoVeiculoConsultadoEnum mTipoVeiculo;

    @Inject
    public SharedPreferences sharedPreferences;

    /**
     * Filled by loadXMLsVistoria from the modalidade; an empty video list makes configureTabs
     * build the adapter with ativarVideos false.
     */
    private List<CategoriaFoto> categoriaFotos;
    private List<CategoriaVideo> categoriaVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Releases pooled bitmaps before this screen allocates its own; onPause makes the same
        // call.
        GlideBitmapPool.clearMemory();
        super.onCreate(savedInstanceState);
        binding = LayoutTabsBinding.inflate(getLayoutInflater());
        binding.getRoot().setKeepScreenOn(true);
        setContentView(binding.getRoot());
        // Injection has to come before the next line, because sharedPreferences stays null until
        // it runs.
        ApplicationContext.getComponent().inject(this);

        isDarkAtivo = DarkUtil.isAtivado(sharedPreferences);
        darkMode();

        Intent intent = getIntent();
        // getLong yields 0 when the key is absent, and the DAO is then asked for that id.
        long codVistoria = intent.getExtras().getLong("codVistoria");
        mVistoria = DAOVistoria.getInstace(getApplicationContext()).buscarVistoriaPorID(codVistoria);
        mTipoVeiculo = (TipoVeiculoConsultadoEnum) intent.getExtras().getSerializable("tipoveiculo");


        // The modalidade is resolved here through setTipoVistoria; the toolbar title below and
        // loadXMLsVistoria both read mModalidade, so this step must come first.
        if (intent.getExtras() != null && intent.getExtras().containsKey("tipoVistoria")) {
            setTipoVistoria(intent.getExtras().getInt("tipoVistoria"));
        }

        new VideoHelper(mVistoria, getApplicationContext()).verificarArquivos();

        SideBar sideBar = new SideBar(this, sharedPreferences);
        actionBar = sideBar.initToolbar(mModalidade.getNome());
        actionBar.setHomeAsUpIndicator(isDarkAtivo ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar); // set a custom icon for the default home button
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // A failure to create the folder only shows a toast with the exception message; setup
        // continues.
        criaPasta();

        // If loading the categories or building the tabs throws, an error dialog asks the user to
        // update the checklist and the activity is not finished.
        try {
            loadXMLsVistoria();
        } catch (Exception ex) {
            DialogHelper dialogHelper = new DialogHelper(ActivityTabsVistoria.this, isDarkAtivo);
            dialogHelper.showErrorDialog("Atualize o checklist e tente novamente.");

            //Guardando o LogCat de erros.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Checks only the GPS provider; network-based location is not considered.
     */
    public boolean isGpsLigado() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);

        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Colors change only when the flag is on; otherwise the tab bar keeps its layout colors.
     * setTabTextColors takes the unselected color first, then the selected one.
     */
    private void darkMode() {
        if (isDarkAtivo) {
            binding.includeAppbar.tabLayout.setBackgroundColor(getResources().getColor(R.color.greyVeryDark));
            binding.includeAppbar.tabLayout.setTabTextColors(getResources().getColor(R.color.greyHint), getResources().getColor(R.color.greyLight));
        }
    }

    private void criaPasta() {
        try {
            ArquivoUtil.criarPastaVistoria(((ApplicationContext) getApplicationContext()), GetPath.getVistoriaPath(mVistoria));
        } catch (Exception e) {
            showMsg(e.getMessage());
        }
    }

    private void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so none reaches the superclass handler; only the home arrow
        // closes the screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the tapped tab; with the page change listener added in configureTabs,
        // tab and page follow each other in both directions.
        binding.includeAppbar.pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        cleamMemoryBitmap();
    }

    /**
     * Exceptions from the pool are printed and swallowed, so cache cleanup cannot make onPause
     * throw.
     */
    public void cleamMemoryBitmap() {
        try {
            GlideBitmapPool.clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen size class can differ after a configuration change, so the tab mode is chosen
        // again.
        setTabLayout();
    }

    private void setTabLayout() {
        // Masked size values rise with the screen: small 1, normal 2, large 3, xlarge 4. On a
        // large screen (3) tabs are fixed; on a normal phone (2) they scroll.
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE) {
            binding.includeAppbar.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            binding.includeAppbar.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        binding.includeAppbar.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    private void loadXMLsVistoria() {
        // Both lists are set before configureTabs, which counts the videos; setTabLayout runs last
        // because it styles the TabLayout that configureTabs has just bound.
        Long idModalidade = mModalidade.getId();
        setCategoriaVideos(DAOModalidade.getInstace(getApplicationContext()).buscarCategoriaVideos(idModalidade));
        setCategoriaFotos(DAOModalidade.getInstace(getApplicationContext()).buscarCategoriaFotos(idModalidade));
        configureTabs();
        setTabLayout();
    }

    private void configureTabs() {
        // With no video categories the adapter gets ativarVideos false and the pager keeps one
        // page fewer offscreen, 4 instead of 5.
        boolean ativarVideos = getCategoriaVideos().size() != 0;
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), this, ativarVideos);

        binding.includeAppbar.pager.setAdapter(mAdapter);
        binding.includeAppbar.pager.setOffscreenPageLimit(ativarVideos ? 5 : 4);
        binding.includeAppbar.pager.setVisibility(View.VISIBLE);

        binding.includeAppbar.tabLayout.setVisibility(View.VISIBLE);
        // setupWithViewPager builds the tabs from the adapter; the two listeners that follow route
        // tab taps to the pager and page swipes back to the tabs.
        binding.includeAppbar.tabLayout.setupWithViewPager(binding.includeAppbar.pager);
        binding.includeAppbar.tabLayout.setOnTabSelectedListener(this);
        binding.includeAppbar.pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.includeAppbar.tabLayout));
    }

    // Getters e Setters

    public TipoVeiculoConsultadoEnum getTipoVeiculo() {
        return mTipoVeiculo;
    }

    public Vistoria getVistoria() {
        return mVistoria;
    }

    public List<CategoriaFoto> getCategoriaFotos() {
        // Never returns null: an unset list reads as a new empty ArrayList on each call, so adding
        // to it changes nothing stored.
        return categoriaFotos == null ? new ArrayList<>() : categoriaFotos;
    }

    public void setCategoriaFotos(List<CategoriaFoto> categoriaFotos) {
        this.categoriaFotos = categoriaFotos;
    }

    public List<CategoriaVideo> getCategoriaVideos() {
        // Returned as stored, which is null until setCategoriaVideos runs; configureTabs calls
        // size on it only after loadXMLsVistoria has set it.
        return categoriaVideos;
    }

    public void setCategoriaVideos(List<CategoriaVideo> categoriaVideos) {
        this.categoriaVideos = categoriaVideos;
    }

    public int getTipoVistoria() {
        return tipoVistoria;
    }

    public ModalidadeMovel getModalidade() {
        return mModalidade;
    }

    public void setTipoVistoria(int tipoVistoria) {
        this.tipoVistoria = tipoVistoria;
        // Setting the type also reloads mModalidade for it; a later call replaces the modalidade
        // without rebuilding the tabs or the toolbar.
        mModalidade = DAOModalidade.getInstace(getApplicationContext()).buscarModalidade(tipoVistoria);
    }

    public boolean isDarkAtivo() {
        return isDarkAtivo;
    }
}
