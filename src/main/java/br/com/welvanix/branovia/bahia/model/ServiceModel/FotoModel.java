/*
 * Flattens a Foto or a Video into one upload record, so photos and videos travel the same send
 * path, and the Video flag tells them apart. Each constructor copies fields across, turning null
 * text into "" through texto. Null Booleans become false and a null sample number becomes 0. The
 * upload therefore sees primitives and non-null strings for those fields. InformacaoAdicional,
 * Reutilizada and NomeArquivo are copied as they are and may be null.
 */
package br.com.welvanix.branovia.bahia.model.ServiceModel;

import br.com.welvanix.branovia.bahia.db.Foto;
import br.com.welvanix.branovia.bahia.db.Video;

import java.util.Date;

/**
 * One photo or video of an inspection as the upload reads it. Posicao is "lat,lon".
 */
public class FotoModel {

    private long CodFoto;
    private boolean Enviada;
    private String HashImagem = "";
    private String HashImagemEditada = "";
    private String Descricao;
    private String FilePath = "";
    private String FilePathImagemEditada = "";
    private String Posicao = "";
    private Date DataCadastro;
    private int IdCategoriaFoto;
    private Integer IdFonteCapturaImagem;
    private String InformacaoAdicional;
    private boolean Aplicavel;
    private boolean Reenvio;
    private int NumeroAmostra;
    private Boolean Reutilizada;
    private String NomeArquivo;
    private boolean Video;

    public FotoModel(Foto foto) {
        CodFoto = foto.getId();
        Enviada = foto.getEnviada();
        HashImagem = texto(foto.getHash());
        HashImagemEditada = texto(foto.getHashEditada());
        Descricao = texto(foto.getDescricao());
        FilePath = texto(foto.getCaminho());
        FilePathImagemEditada = texto(foto.getCaminhoEditada());
        // Built by string concatenation; for example "-12.97" and "-38.5" give "-12.97,-38.5", and
        // a null coordinate appears as the text "null".
        Posicao = foto.getLatitude() + "," + foto.getLongitude();
        DataCadastro = foto.getDataCadastro();
        IdCategoriaFoto = foto.getCodCategoria();
        IdFonteCapturaImagem = foto.getFonteCapturaImagem();
        InformacaoAdicional = foto.getInformacaoAdicional();
        // Only Boolean.TRUE counts, so null and false both give false, and equals avoids unboxing
        // a null.
        Aplicavel = Boolean.TRUE.equals(foto.getAplicavel());
        Reenvio = Boolean.TRUE.equals(foto.getReenvio());
        // A photo with no sample number is sent as sample 0.
        NumeroAmostra = foto.getNumeroAmostra() == null ? 0 : foto.getNumeroAmostra();
        Reutilizada = foto.getReutilizada();
        NomeArquivo = foto.getNomeArquivo();
    }

    /**
     * Leaves the edited-image hash and path at their "" initializers and IdFonteCapturaImagem,
     * InformacaoAdicional and Reutilizada at null. Aplicavel is set true since Video has no such
     * field.
     */
    public FotoModel(Video video) {
        // video.getId() is a Long unboxed into the primitive CodFoto, so the video needs an id
        // before this runs.
        CodFoto = video.getId();
        Enviada = video.getEnviada();
        HashImagem = texto(video.getHash());
        Descricao = texto(video.getDescricao());
        FilePath = texto(video.getCaminho());
        Posicao = video.getLatitude() + "," + video.getLongitude();
        DataCadastro = video.getDataCadastro();
        IdCategoriaFoto = video.getCodCategoria();
        Aplicavel = true;
        Reenvio = Boolean.TRUE.equals(video.getReenvio());
        NumeroAmostra = video.getNumeroAmostra() == null ? 0 : video.getNumeroAmostra();
        NomeArquivo = video.getNomeArquivo();
        // Marks the record as a video; the Foto constructor leaves this false.
        Video = true;
    }

    private static String texto(String s) {
        return s == null ? "" : s;
    }

    public long getCodFoto() { return CodFoto; }
    public boolean getEnviada() { return Enviada; }
    public String getHashImagem() { return HashImagem; }
    public String getHashImagemEditada() { return HashImagemEditada; }
    public String getDescricao() { return Descricao; }
    public String getFilePath() { return FilePath; }
    public String getFilePathImagemEditada() { return FilePathImagemEditada; }
    public String getPosicao() { return Posicao; }
    public Date getDataCadastro() { return DataCadastro; }
    public int getIdCategoriaFoto() { return IdCategoriaFoto; }
    public Integer getIdFonteCapturaImagem() { return IdFonteCapturaImagem; }
    public String getInformacaoAdicional() { return InformacaoAdicional; }
    public boolean getAplicavel() { return Aplicavel; }
    public boolean isReenvio() { return Reenvio; }
    public int getNumeroAmostra() { return NumeroAmostra; }
    public Boolean getReutilizada() { return Reutilizada; }
    public String getNomeArquivo() { return NomeArquivo; }
    public boolean getVideo() { return Video; }
}
