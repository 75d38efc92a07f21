package br.com.welvanix.branovia.bahia.db;

import java.util.List;

/**
 * An authorised yard: position, radius in metres, yard type (TipoPatioVistoriaEnum value) and
 * the time in ms an inspection started there has to be sent.
 */
public class LocalAutorizado {

    private int Codigo;
    private String Nome;
    private double Latitude;
    private double Longitude;
    private double Raio;
    private int TipoPatio;
    private Long TempoEnvio;

    public int getCodigo() { return Codigo; }
    public String getNome() { return Nome; }
    public double getLatitude() { return Latitude; }
    public double getLongitude() { return Longitude; }
    public double getRaio() { return Raio; }
    public int getTipoPatio() { return TipoPatio; }
    public Long getTempoEnvio() { return TempoEnvio; }

    public static List<LocalAutorizado> GetPatiosPorVistoria(List<LocalAutorizado> patios, ModalidadeMovel modalidade) {
        throw new UnsupportedOperationException("issue 6");
    }
}
