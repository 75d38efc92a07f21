/*
 * Lets the user reorder every modality read from DAOModalidade by dragging rows in a vertical
 * list. ItemOrdenacaoAdapter gets this activity as its OnStartDragListener, so a drag it begins
 * comes back through onStartDrag to the ItemTouchHelper. That helper's
 * SimpleItemTouchHelperCallback reports moves to the same adapter. Back opens a new ActivityMenu
 * and finishes this screen.
 */
package br.com.welvanix.branovia.bahia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.welvanix.branovia.bahia.ApplicationContext;
import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.SideBar;
import br.com.welvanix.branovia.bahia.adapter.ItemOrdenacaoAdapter;
import br.com.welvanix.branovia.bahia.databinding.ActivityOrdenarListaBinding;
import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;
import br.com.welvanix.branovia.bahia.ordenaMenu.OnStartDragListener;
import br.com.welvanix.branovia.bahia.ordenaMenu.SimpleItemTouchHelperCallback;
import br.com.welvanix.branovia.bahia.persistence.DAOModalidade;
import br.com.welvanix.branovia.bahia.util.DarkUtil;

import java.util.List;

import javax.inject.Inject;

public class ActivityOrdenaModalidade extends BaseActivity implements OnStartDragListener {

    @Inject
    SharedPreferences sharedPreferences;
    ActivityOrdenarListaBinding binding;
    private ItemTouchHelper mItemTouchHelper;
    private boolean isDarkAtivado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOrdenarListaBinding.inflate(getLayoutInflater());
        binding.getRoot().setKeepScreenOn(true);
        setContentView(binding.getRoot());
        // Must run before the dark-mode read below, which uses sharedPreferences.
        ApplicationContext.getComponent().inject(this);

        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);

        SideBar sideBar = new SideBar(this, sharedPreferences);
        final ActionBar actionBar = sideBar.initToolbar(getString(R.string.txtOrdenarModalidade));
        actionBar.setHomeAsUpIndicator(isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        if (isDarkAtivado) {
            findViewById(R.id.main).setBackgroundColor(getResources().getColor(R.color.greyDark));
        }

        DAOModalidade dao = DAOModalidade.getInstace(this);
        // buscarTodos lists all modalities here, while the menu grid shows only those
        // ModalidadeHelper marks visible.
        List<ModalidadeMovel> modalidades = dao.buscarTodos();

        ItemOrdenacaoAdapter adapter = new ItemOrdenacaoAdapter(this, modalidades, this, isDarkAtivado);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        // mItemTouchHelper is set only here; onStartDrag needs it non-null, which holds once
        // onCreate has finished.
        mItemTouchHelper.attachToRecyclerView(binding.recyclerView);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        mItemTouchHelper.startDrag(holder);
    }

    @Override
    public void onBackPressed() {
        // Back never calls super; it always goes through voltaHome.
        voltaHome();
    }

    public void voltaHome() {
        // Starts a new ActivityMenu instance, whose onCreate and onResume build its grid again.
        Intent intent = new Intent(ActivityOrdenaModalidade.this, ActivityMenu.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A delivered HOME key also goes through voltaHome, and the event is still passed on to
        // super.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            voltaHome();
        }
        return super.onKeyDown(keyCode, event);
    }
}
