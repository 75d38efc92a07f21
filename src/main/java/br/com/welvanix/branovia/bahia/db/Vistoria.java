/*
 * Mutable holder for one inspection: vehicle identifiers, the chosen company and modality,
 * captured data (OCR plate image, face images, GPS position, camera), the vehicle's technical data
 * and the sending state. Coded values are kept as plain ints whose meanings come from the
 * enumerators, so store getValue() and never ordinal(). TipoVeiculoConsultado is the only field
 * that holds an enum constant. There is no logic beyond the null guard on the send error, so
 * callers must keep the fields consistent with each other.
 */
package br.com.welvanix.branovia.bahia.db;

import br.com.welvanix.branovia.bahia.enumerators.TipoVeiculoConsultadoEnum;

import java.util.Date;
import java.util.List;

/**
 * One inspection. TipoVistoria holds the modality's codigo. Fotos and Videos are filled by
 * DAOVistoria's queries and are not columns. ErroEnvioVistoriaMovel is never null.
 */
public class Vistoria {

    /**
     * Primitive long, so a new object reads 0 until an id is assigned.
     */
    private long id;
    private String Placa;
    private String Renavam;
    private String Chassi;
    private String ChassiBin;
    private String OS;
    private int CodEmpresa;
    private int CodModalidadeMovel;
    /**
     * A TipoVistoriaEnum value such as 4 for VISTORIA_PESADO; 0 matches no constant.
     */
    private int TipoVistoria;
    private String LoginUsuario;
    /**
     * Raw image bytes, like FaceInicio and FaceFim. The getter hands out the same array, so a
     * caller that changes it changes this object.
     */
    private byte[] ImagemOCR;
    private String PlacaOCR;
    /**
     * Holds a StatusVistoriaEnum value; the int default 0 equals INCOMPLETA, so a new inspection
     * starts incomplete without any setter call.
     */
    private int Status;
    /**
     * Holds a MotivoCorrecaoPlacaEnum code from 1 to 4; the default 0 matches none of them.
     */
    private int MotivoCorrecao;
    private Date DataInicio;
    private Date DataFim;
    private String Latitude;
    private String Longitude;
    /**
     * Boxed, so it stays null until a camera code is set, unlike the int fields, which read 0.
     */
    private Integer CodCamera;
    private String ErroCamera;
    private Date DataCameraError;
    private byte[] FaceInicio;
    private byte[] FaceFim;
    private Integer CodConsultaVeiculo;
    /**
     * The boxed vehicle figures from here to Passageiros all default to null, so each one needs a
     * null check before it is unboxed.
     */
    private Double PBT;
    private Double CMT;
    private String MarcaModelo;
    private String Especie;
    private String Carrocaria;
    private String CategoriaVeiculo;
    private String Combustivel;
    private String Cor;
    private Double CapacidadeCarga;
    private Integer AnoFabricacao;
    private Integer AnoModelo;
    private Integer Cilindradas;
    private Integer Potencia;
    private Integer Passageiros;
    private String TipoVeiculo;
    /**
     * Defaults to null rather than NAOCONSULTADO, so callers must handle both.
     */
    private TipoVeiculoConsultadoEnum TipoVeiculoConsultado;
    private int TipoConsulta;
    private int CodInstituicao;
    private int CodLocalAutorizado;
    /**
     * Holds a TipoPatioVistoriaEnum value (1, 2, 3 or 6); the default 0 matches none.
     */
    private int TipoPatioVistoriaMovel;
    private Long TempoValidadeEnvio;
    /**
     * Holds a FormaEnvioDadosVistoriaEnum value; the default 0 is REDE_LOCAL, so a value never set
     * reads as local-network sending.
     */
    private int FormaEnvio;
    private boolean ReenvioCompleto;
    private Integer CodInspecaoMovelUGC;
    private int EmpresaDispositivo;
    private int ProgressoEnvio;
    private String ErroEnvioVistoriaMovel = "";
    /**
     * Fotos and Videos are null until set, so callers must test for null as well as for an empty
     * list.
     */
    private List<Foto> Fotos;
    private List<Video> Videos;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPlaca() { return Placa; }
    public void setPlaca(String placa) { Placa = placa; }
    public String getRenavam() { return Renavam; }
    public void setRenavam(String renavam) { Renavam = renavam; }
    public String getChassi() { return Chassi; }
    public void setChassi(String chassi) { Chassi = chassi; }
    public String getChassiBin() { return ChassiBin; }
    public void setChassiBin(String chassiBin) { ChassiBin = chassiBin; }
    public String getOS() { return OS; }
    public void setOS(String os) { OS = os; }
    public int getCodEmpresa() { return CodEmpresa; }
    public void setCodEmpresa(int codEmpresa) { CodEmpresa = codEmpresa; }
    public int getCodModalidadeMovel() { return CodModalidadeMovel; }
    public void setCodModalidadeMovel(int codModalidadeMovel) { CodModalidadeMovel = codModalidadeMovel; }
    public int getTipoVistoria() { return TipoVistoria; }
    public void setTipoVistoria(int tipoVistoria) { TipoVistoria = tipoVistoria; }
    public String getLoginUsuario() { return LoginUsuario; }
    public void setLoginUsuario(String loginUsuario) { LoginUsuario = loginUsuario; }
    public byte[] getImagemOCR() { return ImagemOCR; }
    public void setImagemOCR(byte[] imagemOCR) { ImagemOCR = imagemOCR; }
    public String getPlacaOCR() { return PlacaOCR; }
    public void setPlacaOCR(String placaOCR) { PlacaOCR = placaOCR; }
    public int getStatus() { return Status; }
    public void setStatus(int status) { Status = status; }
    public int getMotivoCorrecao() { return MotivoCorrecao; }
    public void setMotivoCorrecao(int motivoCorrecao) { MotivoCorrecao = motivoCorrecao; }
    public Date getDataInicio() { return DataInicio; }
    public void setDataInicio(Date dataInicio) { DataInicio = dataInicio; }
    public Date getDataFim() { return DataFim; }
    public void setDataFim(Date dataFim) { DataFim = dataFim; }
    public String getLatitude() { return Latitude; }
    public void setLatitude(String latitude) { Latitude = latitude; }
    public String getLongitude() { return Longitude; }
    public void setLongitude(String longitude) { Longitude = longitude; }
    public Integer getCodCamera() { return CodCamera; }
    public void setCodCamera(Integer codCamera) { CodCamera = codCamera; }
    public String getErroCamera() { return ErroCamera; }
    public void setErroCamera(String erroCamera) { ErroCamera = erroCamera; }
    public Date getDataCameraError() { return DataCameraError; }
    public void setDataCameraError(Date dataCameraError) { DataCameraError = dataCameraError; }
    public byte[] getFaceInicio() { return FaceInicio; }
    public void setFaceInicio(byte[] faceInicio) { FaceInicio = faceInicio; }
    public byte[] getFaceFim() { return FaceFim; }
    public void setFaceFim(byte[] faceFim) { FaceFim = faceFim; }
    public Integer getCodConsultaVeiculo() { return CodConsultaVeiculo; }
    public void setCodConsultaVeiculo(Integer codConsultaVeiculo) { CodConsultaVeiculo = codConsultaVeiculo; }
    public Double getPBT() { return PBT; }
    public void setPBT(Double pbt) { PBT = pbt; }
    public Double getCMT() { return CMT; }
    public void setCMT(Double cmt) { CMT = cmt; }
    public String getMarcaModelo() { return MarcaModelo; }
    public void setMarcaModelo(String marcaModelo) { MarcaModelo = marcaModelo; }
    public String getEspecie() { return Especie; }
    public void setEspecie(String especie) { Especie = especie; }
    public String getCarrocaria() { return Carrocaria; }
    public void setCarrocaria(String carrocaria) { Carrocaria = carrocaria; }
    public String getCategoriaVeiculo() { return CategoriaVeiculo; }
    public void setCategoriaVeiculo(String categoriaVeiculo) { CategoriaVeiculo = categoriaVeiculo; }
    public String getCombustivel() { return Combustivel; }
    public void setCombustivel(String combustivel) { Combustivel = combustivel; }
    public String getCor() { return Cor; }
    public void setCor(String cor) { Cor = cor; }
    public Double getCapacidadeCarga() { return CapacidadeCarga; }
    public void setCapacidadeCarga(Double capacidadeCarga) { CapacidadeCarga = capacidadeCarga; }
    public Integer getAnoFabricacao() { return AnoFabricacao; }
    public void setAnoFabricacao(Integer anoFabricacao) { AnoFabricacao = anoFabricacao; }
    public Integer getAnoModelo() { return AnoModelo; }
    public void setAnoModelo(Integer anoModelo) { AnoModelo = anoModelo; }
    public Integer getCilindradas() { return Cilindradas; }
    public void setCilindradas(Integer cilindradas) { Cilindradas = cilindradas; }
    public Integer getPotencia() { return Potencia; }
    public void setPotencia(Integer potencia) { Potencia = potencia; }
    public Integer getPassageiros() { return Passageiros; }
    public void setPassageiros(Integer passageiros) { Passageiros = passageiros; }
    public String getTipoVeiculo() { return TipoVeiculo; }
    public void setTipoVeiculo(String tipoVeiculo) { TipoVeiculo = tipoVeiculo; }
    public TipoVeiculoConsultadoEnum getTipoVeiculoConsultado() { return TipoVeiculoConsultado; }
    public void setTipoVeiculoConsultado(TipoVeiculoConsultadoEnum tipo) { TipoVeiculoConsultado = tipo; }
    public int getTipoConsulta() { return TipoConsulta; }
    public void setTipoConsulta(int tipoConsulta) { TipoConsulta = tipoConsulta; }
    public int getCodInstituicao() { return CodInstituicao; }
    public void setCodInstituicao(int codInstituicao) { CodInstituicao = codInstituicao; }
    public int getCodLocalAutorizado() { return CodLocalAutorizado; }
    public void setCodLocalAutorizado(int codLocalAutorizado) { CodLocalAutorizado = codLocalAutorizado; }
    public int getTipoPatioVistoriaMovel() { return TipoPatioVistoriaMovel; }
    public void setTipoPatioVistoriaMovel(int tipoPatio) { TipoPatioVistoriaMovel = tipoPatio; }
    public Long getTempoValidadeEnvio() { return TempoValidadeEnvio; }
    public void setTempoValidadeEnvio(Long tempoValidadeEnvio) { TempoValidadeEnvio = tempoValidadeEnvio; }
    public int getFormaEnvio() { return FormaEnvio; }
    public void setFormaEnvio(int formaEnvio) { FormaEnvio = formaEnvio; }
    public boolean getReenvioCompleto() { return ReenvioCompleto; }
    public void setReenvioCompleto(boolean reenvioCompleto) { ReenvioCompleto = reenvioCompleto; }
    public Integer getCodInspecaoMovelUGC() { return CodInspecaoMovelUGC; }
    public void setCodInspecaoMovelUGC(Integer cod) { CodInspecaoMovelUGC = cod; }
    public int getEmpresaDispositivo() { return EmpresaDispositivo; }
    public void setEmpresaDispositivo(int empresaDispositivo) { EmpresaDispositivo = empresaDispositivo; }
    public int getProgressoEnvio() { return ProgressoEnvio; }
    public void setProgressoEnvio(int progressoEnvio) { ProgressoEnvio = progressoEnvio; }
    public String getErroEnvioVistoriaMovel() { return ErroEnvioVistoriaMovel; }
    /**
     * Null becomes "", which keeps the field non-null; the field initializer covers objects that
     * never pass through this setter.
     */
    public void setErroEnvioVistoriaMovel(String erro) { ErroEnvioVistoriaMovel = erro == null ? "" : erro; }
    /**
     * Returns the stored list itself, so additions or removals by the caller are seen by every
     * holder of this Vistoria.
     */
    public List<Foto> getFotos() { return Fotos; }
    public void setFotos(List<Foto> fotos) { Fotos = fotos; }
    public List<Video> getVideos() { return Videos; }
    public void setVideos(List<Video> videos) { Videos = videos; }
}
