/*
 * Fetches a checklist from the server with Retrofit, using the base URL saved under "baseURL" in
 * the given preferences. One code selects the checklist customized for the user's current company,
 * and any other code is requested directly by number. Both requests share one asynchronous
 * callback, which hands a successful RetornoWS to the caller's IAsyncTaskCompleted and shows a
 * toast otherwise.
 */
package br.com.welvanix.branovia.bahia.util;

import android.content.SharedPreferences;
import android.widget.Toast;

import br.com.welvanix.branovia.bahia.ApplicationContext;
import br.com.welvanix.branovia.bahia.IAsyncTaskCompleted;
import br.com.welvanix.branovia.bahia.R;
import br.com.welvanix.branovia.bahia.api.ChecklistApi;
import br.com.welvanix.branovia.bahia.api.HeaderRetrofit;
import br.com.welvanix.branovia.bahia.model.CheckList;
import br.com.welvanix.branovia.bahia.model.EmpresaUsuario;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CheckListHelper {

    private ApplicationContext context;
    private final String nomeXml;
    private boolean continuar = true;
    private final IAsyncTaskCompleted callerCallback;
    private static String TAG = "CheckListHelper";

    public CheckListHelper(ApplicationContext context, String nomeXml, IAsyncTaskCompleted callerCallback) {
        this.context = context;
        this.nomeXml = nomeXml;
        this.callerCallback = callerCallback;
    }


    /**
     * A CodCheckList of 200 is not sent as an id: it switches to the company-customized request.
     * The response arrives later through getChecklistCallback, not as a return value.
     */
    public void getCheckListServidor(int CodCheckList, SharedPreferences pref) {

                if (CodCheckList != 200) {

                    HeaderRetrofit headerRetrofit = new HeaderRetrofit();
                    Retrofit retrofit = headerRetrofit.headerRetrofit(pref.getString("baseURL", ""));
                    ChecklistApi api = retrofit.create(ChecklistApi.class);
                    api.Get(CodCheckList).enqueue(getChecklistCallback);

                } else {

                    EmpresaUsuarioHelper empresaHelper = new EmpresaUsuarioHelper(pref);
                    EmpresaUsuario empresa =  empresaHelper.getEmpresaAtualUsuario();
                    // With no current company, no request is sent, so neither the caller callback
                    // nor an error toast fires.
                    if(empresa!=null) {

                        HeaderRetrofit headerRetrofit = new HeaderRetrofit ();
                        Retrofit retrofit = headerRetrofit.headerRetrofit(pref.getString("baseURL", ""));
                        ChecklistApi api = retrofit.create(ChecklistApi.class);
                        api.GetCheckListCustomizada(empresa.getCodigoEmpresa()).enqueue(getChecklistCallback);
                    }
                }
    }

 private Callback<RetornoWS> getChecklistCallback = new Callback<RetornoWS>() {
        @Override
        public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {

            RetornoWS retornoWS = response.body();

            // Success needs both a body and a codRetorno of 200 inside it. An HTTP error response
            // has a null body and falls through to the toast.
            if (retornoWS != null && retornoWS.getCodRetorno() == 200) {

                List<CheckList> itemCheckList = CheckList.deserializeCheckList(retornoWS.getData().toString());

                // With a null caller callback, the downloaded result is dropped without notice.
                if (callerCallback != null) {
                    callerCallback.onTaskCompleted(retornoWS);
                }

            } else {
                showMsg(context.getString(R.string.msg_erro_baixar_checklist));
            }

        }

        // Network failures show the same download error toast; the caller is not notified.
        @Override
        public void onFailure(Call<RetornoWS> call, Throwable t) {
            showMsg(context.getString(R.string.msg_erro_baixar_checklist));
         }
    };

    private void showMsg(String texto) {
        Toast.makeText(context, texto, Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing in this class changes continuar, so this returns true.
     */
    public boolean getContinuar() {
        return continuar;
    }

}
