/*
 * Mutable holder for one video of an inspection, linked to it through CodVistoria and to a
 * category through CodCategoria. FotoModel's video constructor copies every field except
 * CodVistoria into the upload record. Caminho and Hash start as "", but their setters store null
 * as given.
 */
package br.com.welvanix.branovia.bahia.db;

import java.util.Date;

/**
 * One video record of a vistoria. Caminho is "" until the video is recorded.
 */
public class Video {

    /**
     * FotoModel unboxes this into a primitive long, so the id must be set before a FotoModel is
     * built from this video.
     */
    private Long id;
    private String NomeArquivo;
    private String Caminho = "";
    private String Descricao;
    /**
     * Nullable; FotoModel sends 0 in its place when it is null.
     */
    private Integer NumeroAmostra;
    private int CodCategoria;
    private long CodVistoria;
    /**
     * Text, not a number; FotoModel joins it with Longitude as "lat,lon" without parsing either.
     */
    private String Latitude;
    private String Longitude;
    private String Hash = "";
    private boolean Enviada;
    /**
     * Three states; FotoModel treats only Boolean.TRUE as a resend, so null and false both go out
     * as false.
     */
    private Boolean Reenvio;
    private Date DataCadastro;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getNomeArquivo() { return NomeArquivo; }
    public void setNomeArquivo(String nomeArquivo) { NomeArquivo = nomeArquivo; }
    public String getCaminho() { return Caminho; }
    public void setCaminho(String caminho) { Caminho = caminho; }
    public String getDescricao() { return Descricao; }
    public void setDescricao(String descricao) { Descricao = descricao; }
    public Integer getNumeroAmostra() { return NumeroAmostra; }
    public void setNumeroAmostra(Integer numeroAmostra) { NumeroAmostra = numeroAmostra; }
    public int getCodCategoria() { return CodCategoria; }
    public void setCodCategoria(int codCategoria) { CodCategoria = codCategoria; }
    public long getCodVistoria() { return CodVistoria; }
    public void setCodVistoria(long codVistoria) { CodVistoria = codVistoria; }
    public String getLatitude() { return Latitude; }
    public void setLatitude(String latitude) { Latitude = latitude; }
    public String getLongitude() { return Longitude; }
    public void setLongitude(String longitude) { Longitude = longitude; }
    public String getHash() { return Hash; }
    public void setHash(String hash) { Hash = hash; }
    public boolean getEnviada() { return Enviada; }
    public void setEnviada(boolean enviada) { Enviada = enviada; }
    public Boolean getReenvio() { return Reenvio; }
    public void setReenvio(Boolean reenvio) { Reenvio = reenvio; }
    public Date getDataCadastro() { return DataCadastro; }
    public void setDataCadastro(Date dataCadastro) { DataCadastro = dataCadastro; }
}
