/*
 * Lists the inspections of one modality from the local database, and either reopens an inspection
 * in its tabs or sends it to the server. Sending follows a fixed sequence. First the shared
 * sending flag is checked. Then the row is marked ENVIANDO and saved. Then SendVistoriaTask runs,
 * and its progress and completion callbacks update a dialog and the list. The list is rebuilt from
 * the database on every resume and after each send step, so row states come from storage, not from
 * the adapter.
 */
package br.com.welvanix.branovia.bahia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import br.com.welvanix.branovia.bahia.ApplicationContext;
import br.com.welvanix.branovia.bahia.IAsyncTaskCompleted;
import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.SideBar;
import br.com.welvanix.branovia.bahia.activity.vistoria.ActivityTabsVistoria;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.bahia.persistence.DAOModalidade;
import br.com.welvanix.branovia.bahia.persistence.DAOVistoria;
import br.com.welvanix.branovia.bahia.tasks.SendVistoriaTask;
import br.com.welvanix.branovia.bahia.util.DarkUtil;
import br.com.welvanix.branovia.bahia.util.DialogHelper;
import br.com.welvanix.branovia.bahia.util.NotificacaoStatus;
import br.com.welvanix.branovia.bahia.util.VistoriaUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * Inspections of one modality ("tipoVistoria"): a new one, or one to go on with or to send; the
 * one in "codVistoria" is sent when the screen is opened with "enviar".
 */
public class ActivityListaVistorias extends BaseActivity {
    @Inject
    SharedPreferences sharedPreferences;
    private int tipoVistoria;
    private boolean isDarkAtivado;
    private ListView listVistorias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_vistorias);
        // Injection must come before any use of sharedPreferences below; it fills both this field
        // and BaseActivity's.
        ApplicationContext.getComponent().inject(this);

        isDarkAtivado = DarkUtil.isAtivado(sharedPreferences);
        // Defaults to 0 when the extra is absent, and that value then drives the title lookup and
        // the list query.
        tipoVistoria = getIntent().getIntExtra("tipoVistoria", 0);

        SideBar sideBar = new SideBar(this, sharedPreferences);
        // The modality must exist, since getNome is called directly on the lookup's result.
        final ActionBar actionBar = sideBar.initToolbar(DAOModalidade.getInstace(this).buscarModalidade(tipoVistoria).getNome());
        // The home button here is a back arrow; BaseActivity turns a tap on it into onBackPressed.
        actionBar.setHomeAsUpIndicator(isDarkAtivado ? R.drawable.ic_action_back_dark : R.drawable.ic_action_back_appbar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (isDarkAtivado) {
            findViewById(R.id.main).setBackgroundColor(getResources().getColor(R.color.greyDark));
        }

        listVistorias = findViewById(R.id.listVistorias);
        // The empty view is shown automatically whenever the adapter has no rows.
        listVistorias.setEmptyView(findViewById(R.id.txtSemVistorias));
        listVistorias.setOnItemClickListener((parent, view, position, id) -> {
            Vistoria vistoria = (Vistoria) parent.getItemAtPosition(position);
            // A sent one opens again too, so its finish can send it again in full.
            if (vistoria.getStatus() == StatusVistoriaEnum.INCOMPLETA.getValue()
                    || vistoria.getStatus() == StatusVistoriaEnum.ENVIADA.getValue()) {
                abrirVistoria(vistoria);
            } else if (vistoria.getStatus() == StatusVistoriaEnum.PRONTA.getValue()
                    || vistoria.getStatus() == StatusVistoriaEnum.ERRO.getValue()) {
                // PRONTA and ERRO go straight to sending. A tap on any other status, such as
                // ENVIANDO, does nothing.
                enviarVistoria(vistoria.getId());
            }
        });
        // ActivityNovaVistoria reports back through preferences, which onResume reads, not through
        // an activity result.
        findViewById(R.id.btnNovaVistoria).setOnClickListener(v -> startActivity(
                new Intent(this, ActivityNovaVistoria.class).putExtra("tipoVistoria", tipoVistoria)));

        // Opened by FragmentFinalizarVistoria for a just finished inspection.
        if (getIntent().getBooleanExtra("enviar", false)) {
            enviarVistoria(getIntent().getLongExtra("codVistoria", 0));
        }
    }

    /**
     * ActivityNovaVistoria leaves "novaVistoria"/"codVistoria" for a just created inspection,
     * which opens here in its tabs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sharedPreferences.getBoolean("novaVistoria", false)) {
            // Cleared before opening, so coming back from the tabs does not reopen the same
            // inspection.
            sharedPreferences.edit().putBoolean("novaVistoria", false).apply();
            abrirVistoria(DAOVistoria.getInstace(this).buscarVistoriaPorID(sharedPreferences.getLong("codVistoria", 0)));
        }
        carregarLista();
    }

    private void carregarLista() {
        List<Vistoria> vistorias = DAOVistoria.getInstace(this).buscarVistoriasTipo(tipoVistoria);
        String[] status = getResources().getStringArray(R.array.status_vistoria);
        listVistorias.setAdapter(new ArrayAdapter<Vistoria>(this, android.R.layout.simple_list_item_2, android.R.id.text1, vistorias) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Vistoria vistoria = getItem(position);
                TextView placa = view.findViewById(android.R.id.text1);
                TextView situacao = view.findViewById(android.R.id.text2);
                // Vehicles without a plate are listed by chassis.
                placa.setText(vistoria.getPlaca() != null ? vistoria.getPlaca() : vistoria.getChassi());
                // The status value indexes the string array directly, so the array's order must
                // match StatusVistoriaEnum's values.
                situacao.setText(status[vistoria.getStatus()]);
                if (isDarkAtivado) {
                    placa.setTextColor(getResources().getColor(R.color.greyLight));
                    situacao.setTextColor(getResources().getColor(R.color.greyHint));
                }
                return view;
            }
        });
    }

    private void abrirVistoria(Vistoria vistoria) {
        Intent intent = new Intent(this, ActivityTabsVistoria.class);
        intent.putExtra("codVistoria", vistoria.getId());
        intent.putExtra("tipoVistoria", vistoria.getTipoVistoria());
        intent.putExtra("tipoveiculo", vistoria.getTipoVeiculoConsultado());
        startActivity(intent);
    }

    /**
     * Sends one inspection, unless another send is running. A result that leaves it ENVIANDO (no
     * answer, or a file the server refused) marks it ERRO, so it can be sent again.
     */
    private void enviarVistoria(long codVistoria) {
        DialogHelper dialogHelper = new DialogHelper(this, sharedPreferences);
        // The flag is stored in shared preferences, so it blocks a second send started from any
        // holder of the same preferences, not just this screen.
        if (VistoriaUtil.isEnviando(sharedPreferences)) {
            dialogHelper.showErrorDialog(getString(R.string.txtErroReenvioAndamento));
            return;
        }
        DAOVistoria daoVistoria = DAOVistoria.getInstace(getApplicationContext());
        // The query also loads its photos and videos.
        Vistoria vistoria = daoVistoria.buscarVistoriaPorID(codVistoria);
        // The flag and the ENVIANDO status are saved before the task starts, and the reload shows
        // the new status at once.
        VistoriaUtil.setEnviandoVistoria(sharedPreferences, true);
        vistoria.setStatus(StatusVistoriaEnum.ENVIANDO.getValue());
        daoVistoria.edit(vistoria);
        carregarLista();

        ProgressDialog progresso = dialogHelper.showProgressDialog(getString(R.string.lbl_enviando_vistoria), "0%");
        progresso.show();
        new SendVistoriaTask(vistoria, new IAsyncTaskCompleted() {
            @Override
            public void onProgress(int progress) {
                // Progress may arrive off the main thread, so the dialog is updated through
                // runOnUiThread.
                runOnUiThread(() -> progresso.setMessage(progress + "%"));
            }

            @Override
            public void onTaskCompleted(Object result) {
                progresso.dismiss();
                RetornoWS retornoWS = (RetornoWS) result;
                // Only code 200 counts as sent. A null result shows a fixed error text, and any
                // other code shows the server's own message.
                boolean enviada = retornoWS != null && retornoWS.getCodRetorno() == 200;
                String mensagem = retornoWS == null ? getString(R.string.msg_erro_envio_imagens_vistoria)
                        : enviada ? getString(R.string.msg_vistoria_enviada) : retornoWS.getMensagemRetorno();
                // The row is read again because the task may have changed its status since the
                // send began.
                Vistoria atual = daoVistoria.buscarVistoriaPorID(codVistoria);
                if (atual.getStatus() == StatusVistoriaEnum.ENVIANDO.getValue()) {
                    NotificacaoStatus.notificarStatus(getApplicationContext(), atual, mensagem, StatusVistoriaEnum.ERRO);
                }
                if (enviada) dialogHelper.showSucessMessageDialog(mensagem);
                else dialogHelper.showErrorDialog(mensagem);
                // The reload shows whatever status the task or the notifier left in the database.
                carregarLista();
            }
        }, (ApplicationContext) getApplicationContext()).execute();
    }

    /**
     * Reached through FragmentFinalizarVistoria's new task, the menu is no longer beneath.
     */
    @Override
    public void onBackPressed() {
        // The menu is started only when this is the last activity of its task; otherwise finish
        // alone returns to the screen beneath.
        if (isTaskRoot()) {
            startActivity(new Intent(this, ActivityMenu.class));
        }
        finish();
    }
}
