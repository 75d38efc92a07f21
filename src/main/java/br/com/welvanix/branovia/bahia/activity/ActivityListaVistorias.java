package br.com.welvanix.branovia.bahia.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.welvanix.branovia.bahia.ApplicationContext;
import br.com.welvanix.branovia.bahia.IAsyncTaskCompleted;
import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.enumerators.StatusVistoriaEnum;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.bahia.persistence.DAOVistoria;
import br.com.welvanix.branovia.bahia.tasks.SendVistoriaTask;
import br.com.welvanix.branovia.bahia.util.DialogHelper;
import br.com.welvanix.branovia.bahia.util.NotificacaoStatus;
import br.com.welvanix.branovia.bahia.util.VistoriaUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Inspections of one modality. A finished (PRONTA) or failed (ERRO) one is sent when tapped, and
 * the one in "codVistoria" when the screen is opened with "enviar".
 */
public class ActivityListaVistorias extends BaseActivity {
    @Inject
    SharedPreferences sharedPreferences;
    private ListView lista;
    private final List<Vistoria> vistorias = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lista = new ListView(this);
        setContentView(lista);
        ApplicationContext.getComponent().inject(this);
        lista.setOnItemClickListener((parent, view, position, id) -> {
            int status = vistorias.get(position).getStatus();
            if (status == StatusVistoriaEnum.PRONTA.getValue() || status == StatusVistoriaEnum.ERRO.getValue()) {
                enviarVistoria(vistorias.get(position).getId());
            }
        });
        carregarLista();
        if (getIntent().getBooleanExtra("enviar", false)) {
            enviarVistoria(getIntent().getLongExtra("codVistoria", 0));
        }
    }

    private void carregarLista() {
        vistorias.clear();
        List<String> linhas = new ArrayList<>();
        for (StatusVistoriaEnum status : StatusVistoriaEnum.values()) {
            for (Vistoria v : DAOVistoria.getInstace(this).buscarVistoriasStatus(status.getValue())) {
                if (v.getTipoVistoria() == getIntent().getIntExtra("tipoVistoria", 0)) {
                    vistorias.add(v);
                    linhas.add(v.getPlaca() + " - " + status);
                }
            }
        }
        lista.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, linhas));
    }

    /**
     * Sends one inspection, unless another send is running. A result that leaves it ENVIANDO (no
     * answer, or a file the server refused) marks it ERRO, so it can be sent again.
     */
    private void enviarVistoria(long codVistoria) {
        DialogHelper dialogHelper = new DialogHelper(this, sharedPreferences);
        if (VistoriaUtil.isEnviando(sharedPreferences)) {
            dialogHelper.showErrorDialog(getString(R.string.txtErroReenvioAndamento));
            return;
        }
        DAOVistoria daoVistoria = DAOVistoria.getInstace(getApplicationContext());
        // The query also loads its photos and videos.
        Vistoria vistoria = daoVistoria.buscarVistoriaPorID(codVistoria);
        VistoriaUtil.setEnviandoVistoria(sharedPreferences, true);
        vistoria.setStatus(StatusVistoriaEnum.ENVIANDO.getValue());
        daoVistoria.edit(vistoria);
        carregarLista();

        ProgressDialog progresso = dialogHelper.showProgressDialog(getString(R.string.lbl_enviando_vistoria), "0%");
        progresso.show();
        new SendVistoriaTask(vistoria, new IAsyncTaskCompleted() {
            @Override
            public void onProgress(int progress) {
                runOnUiThread(() -> progresso.setMessage(progress + "%"));
            }

            @Override
            public void onTaskCompleted(Object result) {
                progresso.dismiss();
                RetornoWS retornoWS = (RetornoWS) result;
                boolean enviada = retornoWS != null && retornoWS.getCodRetorno() == 200;
                String mensagem = retornoWS == null ? getString(R.string.msg_erro_envio_imagens_vistoria)
                        : enviada ? getString(R.string.msg_vistoria_enviada) : retornoWS.getMensagemRetorno();
                Vistoria atual = daoVistoria.buscarVistoriaPorID(codVistoria);
                if (atual.getStatus() == StatusVistoriaEnum.ENVIANDO.getValue()) {
                    NotificacaoStatus.notificarStatus(getApplicationContext(), atual, mensagem, StatusVistoriaEnum.ERRO);
                }
                if (enviada) dialogHelper.showSucessMessageDialog(mensagem);
                else dialogHelper.showErrorDialog(mensagem);
                carregarLista();
            }
        }, (ApplicationContext) getApplicationContext()).execute();
    }
}
