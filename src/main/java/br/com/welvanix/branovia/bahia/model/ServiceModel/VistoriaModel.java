package br.com.welvanix.branovia.bahia.model.ServiceModel;

import br.com.welvanix.branovia.bahia.db.Vistoria;

import java.text.ParseException;
import java.util.List;

/**
 * The inspection as it is posted to the server. Dates are text (DataHelper.dateToString).
 */
public class VistoriaModel {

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
    public Object Condicoes;
    public List<FotoModel> Videos;
    public List<FotoModel> Fotos;
    public List<FotoModel> FotosReconhecimento;

    public VistoriaModel(Vistoria vistoria) throws ParseException {
        throw new UnsupportedOperationException("issue 8");
    }
}
