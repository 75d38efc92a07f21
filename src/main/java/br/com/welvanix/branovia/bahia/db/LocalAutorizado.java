/*
 * Stores one yard's seven values and filters yard lists by a modality's yard type. The no-argument
 * constructor leaves every field at its default, 0 for numbers and null for strings and
 * TempoEnvio. The full constructor sets all seven at once.
 */
package br.com.welvanix.branovia.bahia.db;

import java.util.ArrayList;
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
    /**
     * This is a boxed Long, so getTempoEnvio may return null, and unboxing that value throws
     * NullPointerException.
     */
    private Long TempoEnvio;

    public LocalAutorizado() {
    }

    public LocalAutorizado(int codigo, String nome, double latitude, double longitude, double raio,
                           int tipoPatio, Long tempoEnvio) {
        Codigo = codigo;
        Nome = nome;
        Latitude = latitude;
        Longitude = longitude;
        Raio = raio;
        TipoPatio = tipoPatio;
        TempoEnvio = tempoEnvio;
    }

    public int getCodigo() { return Codigo; }
    public String getNome() { return Nome; }
    public double getLatitude() { return Latitude; }
    public double getLongitude() { return Longitude; }
    public double getRaio() { return Raio; }
    public int getTipoPatio() { return TipoPatio; }
    public Long getTempoEnvio() { return TempoEnvio; }

    /** The yards of the modality's yard type; all of them when the modality has none (0). */
    public static List<LocalAutorizado> GetPatiosPorVistoria(List<LocalAutorizado> patios, ModalidadeMovel modalidade) {
        List<LocalAutorizado> lista = new ArrayList<>();
        for (LocalAutorizado patio : patios)
            if (modalidade.getTipoPatio() == 0 || patio.TipoPatio == modalidade.getTipoPatio())
                lista.add(patio);
        return lista;
    }
}
