/*
 * Receives the single result of ConsultaBinHelper.consultar: vehicle data or an error.
 */
package br.com.welvanix.branovia.bahia.util;

import br.com.welvanix.branovia.bahia.model.DataConsultaBin;

public interface ConsultaBinListener {

    /** Called once on the main thread; a failure arrives with erro set. */
    void getConsulta(DataConsultaBin dataConsultaBin);
}
