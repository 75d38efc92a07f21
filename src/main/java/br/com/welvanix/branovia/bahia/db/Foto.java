/*
 * Holds one inspection photo's metadata, file paths, image bytes and send flags, with plain
 * getters and setters. Static helpers act on a whole Vistoria. toCameraXformat loads that
 * inspection's photos through DAOFoto and serializes the ones the camera captures as FotoX JSON.
 * deleteVistoriaFolder clears the inspection's folder on disk, and deserializeFotos rebuilds a
 * list of photos from JSON. The instance path helpers read CodVistoria, CodCategoria and
 * NumeroAmostra, so those fields should be set before asking for a path.
 */
package br.com.welvanix.branovia.bahia.db;

import br.com.welvanix.branovia.bahia.ApplicationContext;
import br.com.welvanix.branovia.bahia.enumerators.CategoriaInspecaoMovelFotoEnum;
import br.com.welvanix.branovia.bahia.persistence.DAOFoto;
import br.com.welvanix.branovia.bahia.persistence.DAOModalidadeFoto;
import br.com.welvanix.branovia.bahia.util.GetPath;
import br.com.welvanix.branovia.bahia.util.NetDateTimeAdapter;
import br.com.branovia.camerax.models.FotoX;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Foto  {

    private Long id;
    private String NomeArquivo;
    private String Caminho;
    private String CaminhoEditada;
    private String Descricao;
    private Integer NumeroAmostra;
    private String InformacaoAdicional;
    private int CodCategoria;
    private long CodVistoria;
    private String Latitude;
    private String Longitude;
    private Boolean Aplicavel;
    private Boolean UtilizaBoroscopio;
    private Boolean UtilizaCameraIP;
    private Boolean Reenvio;
    private String Hash;
    /**
     * The setter stores the given array reference and the getter returns that same array, so a
     * caller that changes the returned bytes changes this photo's data too.
     */
    private byte[] Foto;
    private byte[] FotoEditada;
    private Integer FonteCapturaImagem;
    private Boolean Reutilizada;
    private String HashEditada;
    private Date DataCadastro;

    /**
     * Starts false, but the full constructor takes a Boolean and overwrites this, so it can become
     * null there.
     */
    private Boolean Editada = false;
    private boolean Enviada = false;
    /**
     * No constructor parameter sets this field, so it stays false until setVeiculoPesado is
     * called.
     */
    private boolean VeiculoPesado;

    public Foto() {
    }

    /**
     * Only the id is set; the reference fields stay null and the primitives keep their defaults.
     */
    public Foto(Long id) {
        this.id = id;
    }

    /**
     * Copies every argument into its matching field. VeiculoPesado is the one field it does not
     * take, so it keeps its default of false.
     */
    public Foto(Long id, String nomeArquivo, String caminho, String caminhoEditada,
                String descricao, Integer numeroAmostra, String informacaoAdicional,
                int codCategoria, long codVistoria, String latitude, String longitude,
                Boolean aplicavel, Boolean editada, Boolean utilizaBoroscopio,
                Boolean utilizaCameraIP, Boolean reenvio, boolean enviada, String hash,
                byte[] foto, byte[] fotoEditada, Integer fonteCapturaImagem, Boolean reutilizada,
                String hashEditada, Date dataCadastro) {

        this.id = id;
        NomeArquivo = nomeArquivo;
        Caminho = caminho;
        CaminhoEditada = caminhoEditada;
        Descricao = descricao;
        NumeroAmostra = numeroAmostra;
        InformacaoAdicional = informacaoAdicional;
        CodCategoria = codCategoria;
        CodVistoria = codVistoria;
        Latitude = latitude;
        Longitude = longitude;
        Aplicavel = aplicavel;
        Editada = editada;
        UtilizaBoroscopio = utilizaBoroscopio;
        UtilizaCameraIP = utilizaCameraIP;
        Reenvio = reenvio;
        Enviada = enviada;
        Hash = hash;
        Foto = foto;
        FotoEditada = fotoEditada;
        FonteCapturaImagem = fonteCapturaImagem;
        Reutilizada = reutilizada;
        HashEditada = hashEditada;
        DataCadastro = dataCadastro;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNomeArquivo() {
        return NomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        NomeArquivo = nomeArquivo;
    }

    public String getCaminho() {
        return Caminho;
    }

    public void setCaminho(String caminho) {
        Caminho = caminho;
    }

    public static String toCameraXformat(ApplicationContext context, Vistoria vistoria) {
        // Keyed by the inspection id, so the result holds only that inspection's photos.
        List<Foto> fotos = DAOFoto.getInstace(context).getList(vistoria.getId());
        ArrayList<FotoX> fotosX = new ArrayList<>();
        for (Foto foto : fotos) {
            Long id = foto.getId();
            // The category code decides whether the photo is skipped. Only categories outside
            // VIDEO, EXTRA and PANORAMICA become FotoX entries.
            int codCategoria = foto.getCodCategoria();
            // videos, extras e panoramicas nao sao capturados pela camera
            if (codCategoria != CategoriaInspecaoMovelFotoEnum.VIDEO.getValue()
                    && codCategoria != CategoriaInspecaoMovelFotoEnum.EXTRA.getValue()
                    && codCategoria != CategoriaInspecaoMovelFotoEnum.PANORAMICA.getValue()) {
                // The lookup uses the photo's own id narrowed to int. If the photo has no id,
                // intValue throws a NullPointerException.
                ModalidadeFoto modalidadeFoto = DAOModalidadeFoto.getInstace(context).buscar(id.intValue());
                String path = GetPath.getFotoTempFilename(vistoria, foto);
                // replace removes every ".jpg" in the path, not just the ending, so
                // "dir/42_7_1.jpg" becomes "dir/42_7_1".
                // The last flag is true only when a ModalidadeFoto is found and its minimum count
                // is exactly 0. A missing record or a null count gives false.
                FotoX fx = new FotoX(id,
                        path.replace(".jpg", ""),
                        foto.getDescricao(),
                        false,
                        false,
                        modalidadeFoto != null && modalidadeFoto.getQtdMinFotos() != null && modalidadeFoto.getQtdMinFotos() == 0);
                fotosX.add(fx);
            }
        }

        // With no photos, or none in a camera category, an empty list is serialized.
        return FotoX.serialize(fotosX);
    }

    public String getCaminhoEditada() {
        return CaminhoEditada;
    }

    public void setCaminhoEditada(String caminhoEditada) {
        CaminhoEditada = caminhoEditada;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    public Integer getNumeroAmostra() {
        return NumeroAmostra;
    }

    public void setNumeroAmostra(Integer numeroAmostra) {
        NumeroAmostra = numeroAmostra;
    }

    public String getInformacaoAdicional() {
        return InformacaoAdicional;
    }

    public void setInformacaoAdicional(String informacaoAdicional) {
        InformacaoAdicional = informacaoAdicional;
    }

    public int getCodCategoria() {
        return CodCategoria;
    }

    public void setCodCategoria(int codCategoria) {
        CodCategoria = codCategoria;
    }

    public long getCodVistoria() {
        return CodVistoria;
    }

    public void setCodVistoria(long codVistoria) {
        CodVistoria = codVistoria;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public Boolean getAplicavel() {
        return Aplicavel;
    }

    public void setAplicavel(Boolean aplicavel) {
        Aplicavel = aplicavel;
    }

    public Boolean getEditada() {
        return Editada;
    }

    public void setEditada(Boolean editada) {
        Editada = editada;
    }

    /**
     * Returns the same field as getEnviada below.
     */
    public boolean isEnviada() {
        return Enviada;
    }

    public Boolean getUtilizaBoroscopio() {
        return UtilizaBoroscopio;
    }

    public void setUtilizaBoroscopio(Boolean utilizaBoroscopio) {
        UtilizaBoroscopio = utilizaBoroscopio;
    }

    public Boolean getUtilizaCameraIP() {
        return UtilizaCameraIP;
    }

    public void setUtilizaCameraIP(Boolean utilizaCameraIP) {
        UtilizaCameraIP = utilizaCameraIP;
    }

    public Boolean getReenvio() {
        return Reenvio;
    }

    public void setReenvio(Boolean reenvio) {
        Reenvio = reenvio;
    }

    /**
     * Same value as isEnviada; both accessors read Enviada.
     */
    public boolean getEnviada() {
        return Enviada;
    }

    public void setEnviada(boolean enviada) {
        Enviada = enviada;
    }

    public String getHash() {
        return Hash;
    }

    public void setHash(String hash) {
        Hash = hash;
    }

    public byte[] getFoto() {
        return Foto;
    }

    public void setFoto(byte[] foto) {
        Foto = foto;
    }

    public byte[] getFotoEditada() {
        return FotoEditada;
    }

    public void setFotoEditada(byte[] fotoEditada) {
        FotoEditada = fotoEditada;
    }

    public Integer getFonteCapturaImagem() {
        return FonteCapturaImagem;
    }

    public void setFonteCapturaImagem(Integer fonteCapturaImagem) {
        FonteCapturaImagem = fonteCapturaImagem;
    }

    public Boolean getReutilizada() {
        return Reutilizada;
    }

    public void setReutilizada(Boolean reutilizada) {
        Reutilizada = reutilizada;
    }

    public String getHashEditada() {
        return HashEditada;
    }

    public void setHashEditada(String hashEditada) {
        HashEditada = hashEditada;
    }

    public Date getDataCadastro() {
        return DataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        DataCadastro = dataCadastro;
    }

    /**
     * Removes the contents of the inspection's folder, then the folder itself. The return values
     * of delete are never checked, so a failure goes unnoticed.
     */
    public static void deleteVistoriaFolder(Vistoria vistoria) {
        File folder = new File(GetPath.getVistoriaPath(vistoria));
        if (folder.isDirectory()) {
            String[] children = folder.list();

            // Only the direct children are deleted. A child that is a non-empty directory
            // survives, and then the final delete of the folder fails as well.
            for (int i = 0; i < children.length; i++) {
                new File(folder, children[i]).delete();
            }
        }
        // This also runs when the path is not a directory: a plain file at that path is deleted,
        // and a missing path is left as it is.
        folder.delete();
    }

    /**
     * With CodVistoria 42 and sufixo "A" this gives
     * "/storage/emulated/0/branovia/Vistoria_42_A__/".
     */
    private String getFolderImagens(String sufixo) {
        // The suffix is concatenated as given, so a null suffix puts the text "null" into the
        // folder name.
        return "/storage/emulated/0/branovia/Vistoria_" + CodVistoria + "_" + sufixo + "__/";
    }

    public boolean isVeiculoPesado() {
        return VeiculoPesado;
    }

    public void setVeiculoPesado(boolean veiculoPesado) {
        VeiculoPesado = veiculoPesado;
    }

    public String getCaminhoVideo(String data) {
        // The data argument is used as the folder suffix here, so the video sits in the folder
        // named after that value, in a file always called video.mp4.
        return getFolderImagens(data) + "video.mp4";
    }

    public String getCaminhoImagem(String sufixo, String data) {
        // The folder and the file name are both built from the same suffix, so a photo's image
        // always lands in that suffix's folder.
        return getFolderImagens(sufixo) + getNomeArquivoImagem(sufixo, data);
    }

    private String getNomeArquivoImagem(String sufixo, String data) {
        // Slashes in data become dashes, and only the text before the first space is kept. With
        // CodVistoria 42, sufixo "A", data "x/y z", CodCategoria 7 and NumeroAmostra 1 the name is
        // "42_A___x-y_7_1.jpg". A null NumeroAmostra shows up as "null", and a null data throws a
        // NullPointerException.
        return CodVistoria + "_" + sufixo + "___" + data.replace('/', '-').split(" ")[0] + "_" + CodCategoria + "_" + NumeroAmostra + ".jpg";
    }

    public String getCaminhoImagemEditada(String sufixo, String data) {
        // Same folder and name as getCaminhoImagem, only with "cropped_" put before the file name.
        return getFolderImagens(sufixo) + "cropped_" + getNomeArquivoImagem(sufixo, data);
    }

    public static List<Foto> deserializeFotos(String json) {
        // The anonymous TypeToken subclass keeps the generic List<Foto> type, which erasure would
        // otherwise lose, so Gson builds Foto objects and not maps.
        Type listType = new TypeToken<List<Foto>>() {}.getType();
        // Dates are read through NetDateTimeAdapter. All other fields use Gson's default naming,
        // so JSON keys must match the capitalized field names, such as "NomeArquivo".
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new NetDateTimeAdapter()).create();
        return gson.fromJson(json, listType);
    }
}
