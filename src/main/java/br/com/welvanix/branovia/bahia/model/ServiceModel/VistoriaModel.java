/*
 * Builds the upload form of an inspection from a stored Vistoria. It copies the scalar fields one
 * to one, turns the dates into text, and wraps each photo and video in a FotoModel. The photos are
 * split into two lists by category, so the face captures travel apart from the vehicle photos. The
 * constructor is the only code here that fills the fields, and nothing here validates them.
 */
package br.com.welvanix.branovia.bahia.model.ServiceModel;

import br.com.welvanix.branovia.bahia.db.Foto;
import br.com.welvanix.branovia.bahia.db.Video;
import br.com.welvanix.branovia.bahia.db.Vistoria;
import br.com.welvanix.branovia.bahia.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.com.welvanix.branovia.bahia.util.DataHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The inspection as it is posted to the server. Dates are text (DataHelper.dateToString).
 */
public class VistoriaModel {

    /**
     * The boxed fields (Integer, Double, Long) keep a missing value as null. The int and boolean
     * fields cannot tell a missing value from 0 or false.
     */
    public Integer CodInspecaoMovel;
    public int CodEmpresa;
    public int EmpresaDispositivo;
    public int CodModalidadeMovel;
    public int TipoVistoria;
    public String Placa;
    public String Renavam;
    public String Chassi;
    public String ChassiBin;
    public String OS;
    public String LoginUsuario;
    public String PlacaOCR;
    public int MotivoCorrecao;
    public String DataInicio;
    public String DataFim;
    public String Latitude;
    public String Longitude;
    public Integer CodCamera;
    public String ErroCamera;
    public String DataCameraError;
    public Integer CodConsultaVeiculo;
    public Double PBT;
    public Double CMT;
    public String MarcaModelo;
    public String Especie;
    public String Carrocaria;
    public String CategoriaVeiculo;
    public String Combustivel;
    public String Cor;
    public Double CapacidadeCarga;
    public Integer AnoFabricacao;
    public Integer AnoModelo;
    public Integer Cilindradas;
    public Integer Potencia;
    public Integer Passageiros;
    public String TipoVeiculo;
    public int TipoConsulta;
    public int CodInstituicao;
    public int CodLocalAutorizado;
    public int TipoPatioVistoriaMovel;
    public Long TempoValidadeEnvio;
    public int FormaEnvio;
    public boolean ReenvioCompleto;
    /**
     * The constructor does not set this, so it stays null unless assigned afterward.
     */
    public Object Condicoes;
    /**
     * Holds videos even though its element type is FotoModel: each Video is wrapped by FotoModel's
     * Video constructor.
     */
    public List<FotoModel> Videos;
    public List<FotoModel> Fotos;
    public List<FotoModel> FotosReconhecimento;

    /** The face photos (FACE_INICIAL, FACE_FINAL) go to FotosReconhecimento, the others to Fotos. */
    public VistoriaModel(Vistoria v) throws ParseException {
        CodInspecaoMovel = v.getCodInspecaoMovelUGC();
        CodEmpresa = v.getCodEmpresa();
        EmpresaDispositivo = v.getEmpresaDispositivo();
        CodModalidadeMovel = v.getCodModalidadeMovel();
        TipoVistoria = v.getTipoVistoria();
        Placa = v.getPlaca();
        Renavam = v.getRenavam();
        Chassi = v.getChassi();
        ChassiBin = v.getChassiBin();
        OS = v.getOS();
        LoginUsuario = v.getLoginUsuario();
        PlacaOCR = v.getPlacaOCR();
        MotivoCorrecao = v.getMotivoCorrecao();
        // dateToString can throw ParseException, which the constructor passes on to its caller.
        DataInicio = DataHelper.dateToString(v.getDataInicio());
        DataFim = DataHelper.dateToString(v.getDataFim());
        Latitude = v.getLatitude();
        Longitude = v.getLongitude();
        CodCamera = v.getCodCamera();
        ErroCamera = v.getErroCamera();
        DataCameraError = DataHelper.dateToString(v.getDataCameraError());
        CodConsultaVeiculo = v.getCodConsultaVeiculo();
        PBT = v.getPBT();
        CMT = v.getCMT();
        MarcaModelo = v.getMarcaModelo();
        Especie = v.getEspecie();
        Carrocaria = v.getCarrocaria();
        CategoriaVeiculo = v.getCategoriaVeiculo();
        Combustivel = v.getCombustivel();
        Cor = v.getCor();
        CapacidadeCarga = v.getCapacidadeCarga();
        AnoFabricacao = v.getAnoFabricacao();
        AnoModelo = v.getAnoModelo();
        Cilindradas = v.getCilindradas();
        Potencia = v.getPotencia();
        Passageiros = v.getPassageiros();
        TipoVeiculo = v.getTipoVeiculo();
        TipoConsulta = v.getTipoConsulta();
        CodInstituicao = v.getCodInstituicao();
        CodLocalAutorizado = v.getCodLocalAutorizado();
        TipoPatioVistoriaMovel = v.getTipoPatioVistoriaMovel();
        TempoValidadeEnvio = v.getTempoValidadeEnvio();
        FormaEnvio = v.getFormaEnvio();
        ReenvioCompleto = v.getReenvioCompleto();
        // The three lists are created before the null checks, so they are always non-null, and
        // empty when the Vistoria has no media.
        Videos = new ArrayList<>();
        Fotos = new ArrayList<>();
        FotosReconhecimento = new ArrayList<>();
        if (v.getVideos() != null) {
            for (Video video : v.getVideos()) Videos.add(new FotoModel(video));
        }
        if (v.getFotos() != null) {
            for (Foto foto : v.getFotos()) {
                // Category codes are compared with each enum's getValue. A photo whose code equals
                // FACE_FINAL's value lands in FotosReconhecimento, and any other photo lands in
                // Fotos. Each list keeps the source order, which DAOFoto returns by category and
                // then by sample number.
                boolean face = foto.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.FACE_INICIAL.getValue()
                        || foto.getCodCategoria() == CategoriaInspecaoMovelFotoEnum.FACE_FINAL.getValue();
                (face ? FotosReconhecimento : Fotos).add(new FotoModel(foto));
            }
        }
    }
}
