/*
 * Decides where an inspection may take place from the device position. It measures distances to
 * the yards stored in local_autorizado and to the company's yard. It asks the server for the yards
 * of special authorisations, and tells fixed modalities from mobile ones by code. All distances
 * come from one private helper in metres and are compared directly with the stored radii, so those
 * radii are taken as metres. Server answers reach the caller on the main thread through
 * IAsyncTaskCompleted.
 */
package br.com.welvanix.branovia.bahia.util;

import static br.com.welvanix.branovia.bahia.persistence.DBHelper.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import br.com.welvanix.branovia.bahia.IAsyncTaskCompleted;
import br.com.welvanix.branovia.bahia.api.HeaderRetrofit;
import br.com.welvanix.branovia.bahia.api.NovaVistoriaApi;
import br.com.welvanix.branovia.bahia.db.LocalAutorizado;
import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;
import br.com.welvanix.branovia.bahia.enumerators.TipoPatioVistoriaEnum;
import br.com.welvanix.branovia.bahia.enumerators.TipoVistoriaEnum;
import br.com.welvanix.branovia.bahia.model.EmpresaUsuario;
import br.com.welvanix.branovia.bahia.model.ServiceModel.RetornoWS;
import br.com.welvanix.branovia.bahia.persistence.DBHelper;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatiosHelper {

    /** The stored authorised yards (local_autorizado) whose radius holds the position; none without one. */
    public static List<LocalAutorizado> getAllNearMe(Context context, Location location, ModalidadeMovel modalidade) {
        List<LocalAutorizado> perto = new ArrayList<>();
        // Returns before the query, so nothing is read from the database without a position.
        if (location == null)
            return perto;
        // Each cursor row becomes a LocalAutorizado through DBHelper's column getters. Rows keep
        // the query's name order. The test is inclusive: e.g. a yard 150 m away with radius 150
        // counts as near.
        for (LocalAutorizado patio : DBHelper.getInstance(context).listar(c -> new LocalAutorizado(getInt(c, "codigo"),
                getString(c, "nome"), getDoubleOrNull(c, "latitude"), getDoubleOrNull(c, "longitude"),
                getDoubleOrNull(c, "raio"), getInt(c, "tipo_patio"), getLongOrNull(c, "tempo_envio")), "SELECT * FROM local_autorizado ORDER BY nome"))
            if (distancia(location, patio.getLatitude(), patio.getLongitude()) <= patio.getRaio())
                perto.add(patio);
        return perto;
    }

    /** Whether the position is within the radius of the company's own yard. */
    public static boolean isPatioAutorizadoVistoriaFixa(Location location, EmpresaUsuario empresa) {
        // A missing coordinate or radius gives false instead of failing; e.g. a position 120 m
        // from the yard with radius 100 is outside.
        return location != null && empresa.getLatitude() != null && empresa.getLongitude() != null
                && empresa.getRaio() != null
                && distancia(location, empresa.getLatitude(), empresa.getLongitude()) <= empresa.getRaio();
    }

    /** Null for an unknown yard type. */
    public static TipoPatioVistoriaEnum getTipoPatio(LocalAutorizado localAutorizado) {
        // Linear scan of the enum for the value equal to the stored numeric type.
        for (TipoPatioVistoriaEnum tipo : TipoPatioVistoriaEnum.values())
            if (tipo.getValue() == localAutorizado.getTipoPatio())
                return tipo;
        return null;
    }

    /**
     * Asks the server for the yard a special authorisation gives the plate at this position. The
     * callback gets, on the main thread, the LocalAutorizado or the error message (a String).
     */
    public static void getPatioAutorizacaoEspecial(String placa, Location location, Context context, IAsyncTaskCompleted callback) {
        // Both outcomes are posted through this handler, so the callback always runs on the main
        // looper, whatever thread Retrofit answers on.
        Handler main = new Handler(Looper.getMainLooper());
        // The base URL comes from the injected preferences, not from the context passed in.
        SharedPreferences sharedPreferences = new SharedUtil().sharedPreferences;
        new HeaderRetrofit().headerRetrofit(sharedPreferences.getString("baseURL", "")).create(NovaVistoriaApi.class)
                .GetAutorizacaoEspecial(placa, location.getLatitude(), location.getLongitude())
                .enqueue(new Callback<RetornoWS>() {
                    @Override
                    public void onResponse(Call<RetornoWS> call, Response<RetornoWS> response) {
                        // Declared as Object because the callback gets either a parsed yard or a
                        // String, and callers tell them apart by type.
                        Object resultado;
                        // The data element is turned back into JSON text and then parsed again as
                        // LocalAutorizado.
                        if (response.isSuccessful())
                            resultado = new Gson().fromJson(response.body().getData().toString(), LocalAutorizado.class);
                        else
                            resultado = ExceptionHelper.getErrorMessage(response.errorBody());
                        main.post(() -> callback.onTaskCompleted(resultado));
                    }

                    @Override
                    public void onFailure(Call<RetornoWS> call, Throwable t) {
                        // Transport failures also arrive as a String, prefixed so they read
                        // differently from server messages.
                        main.post(() -> callback.onTaskCompleted("Falha de comunicação: " + t.getMessage()));
                    }
                });
    }

    /** False for the three fixed modalities (as ActivityNovaVistoria decides). */
    public static boolean isVistoriaMovel(int tipoVistoria) {
        // Any other code counts as mobile, including codes no enum value knows.
        return tipoVistoria != TipoVistoriaEnum.ENTRADA_ESTOQUE_RENAVE.getValue()
                && tipoVistoria != TipoVistoriaEnum.VISTORIA.getValue()
                && tipoVistoria != TipoVistoriaEnum.VISTORIA_INFRACAO.getValue();
    }

    private static float distancia(Location location, double latitude, double longitude) {
        // distanceBetween writes the distance in metres into the first slot of the array it is
        // given.
        float[] metros = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude, metros);
        return metros[0];
    }
}
