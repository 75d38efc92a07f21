package br.com.welvanix.branovia.bahia.util;

import android.content.Context;
import android.location.Location;

import java.util.List;

import br.com.welvanix.branovia.bahia.IAsyncTaskCompleted;
import br.com.welvanix.branovia.bahia.db.LocalAutorizado;
import br.com.welvanix.branovia.bahia.db.ModalidadeMovel;
import br.com.welvanix.branovia.bahia.enumerators.TipoPatioVistoriaEnum;
import br.com.welvanix.branovia.bahia.model.EmpresaUsuario;

public class PatiosHelper {

    public static List<LocalAutorizado> getAllNearMe(Context context, Location location, ModalidadeMovel modalidade) {
        throw new UnsupportedOperationException("issue 6");
    }

    public static boolean isPatioAutorizadoVistoriaFixa(Location location, EmpresaUsuario empresa) {
        throw new UnsupportedOperationException("issue 6");
    }

    public static TipoPatioVistoriaEnum getTipoPatio(LocalAutorizado localAutorizado) {
        throw new UnsupportedOperationException("issue 6");
    }

    public static void getPatioAutorizacaoEspecial(String placa, Location location, Context context, IAsyncTaskCompleted callback) {
        throw new UnsupportedOperationException("issue 6");
    }

    public static boolean isVistoriaMovel(int tipoVistoria) {
        throw new UnsupportedOperationException("issue 6");
    }
}
