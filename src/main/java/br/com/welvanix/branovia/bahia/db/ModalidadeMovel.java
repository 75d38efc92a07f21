/*
 * Mutable holder for one inspection modality as the app keeps it. ValidacaoGeoPosicao, Instituicao
 * and FonteDadosConsulta start as "" and their setters turn null into "". Those three getters
 * therefore never return null, and callers can compare or test for emptiness directly. Visivel
 * starts true, so a modality is shown in the menu until something sets it false.
 */
package br.com.welvanix.branovia.bahia.db;

/**
 * An inspection modality. id is the server's id (above 100 means a company's own modality);
 * codigo is the TipoVistoriaEnum value. ValidacaoGeoPosicao is "", "P", "E" or "A"; a non-empty
 * Instituicao requires an institution; FonteDadosConsulta "L" means a local lookup. Visivel and
 * Ordem are the user's menu choices.
 */
public class ModalidadeMovel {

    /**
     * Boxed Long and the only nullable number here, so the above-100 test needs a null check
     * before unboxing.
     */
    private Long id;
    private int Codigo;
    private String Nome;
    private String ValidacaoGeoPosicao = "";
    private int TipoPatio;
    private String Instituicao = "";
    private boolean ReconhecimentoFacialInicial;
    private boolean ReconhecimentoFacialFinal;
    private String FonteDadosConsulta = "";
    private boolean Visivel = true;
    private int Ordem;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getCodigo() { return Codigo; }
    public void setCodigo(int codigo) { Codigo = codigo; }
    /**
     * Unlike the three coded text fields, Nome has no default and no null guard, so this may
     * return null.
     */
    public String getNome() { return Nome; }
    public void setNome(String nome) { Nome = nome; }
    public String getValidacaoGeoPosicao() { return ValidacaoGeoPosicao; }
    /**
     * Null maps to "", so an absent value reads exactly like the "" code.
     */
    public void setValidacaoGeoPosicao(String v) { ValidacaoGeoPosicao = v == null ? "" : v; }
    public int getTipoPatio() { return TipoPatio; }
    public void setTipoPatio(int tipoPatio) { TipoPatio = tipoPatio; }
    public String getInstituicao() { return Instituicao; }
    public void setInstituicao(String instituicao) { Instituicao = instituicao == null ? "" : instituicao; }
    public boolean getReconhecimentoFacialInicial() { return ReconhecimentoFacialInicial; }
    public void setReconhecimentoFacialInicial(boolean r) { ReconhecimentoFacialInicial = r; }
    public boolean getReconhecimentoFacialFinal() { return ReconhecimentoFacialFinal; }
    public void setReconhecimentoFacialFinal(boolean r) { ReconhecimentoFacialFinal = r; }
    public String getFonteDadosConsulta() { return FonteDadosConsulta; }
    public void setFonteDadosConsulta(String f) { FonteDadosConsulta = f == null ? "" : f; }
    public boolean getVisivel() { return Visivel; }
    public void setVisivel(boolean visivel) { Visivel = visivel; }
    public int getOrdem() { return Ordem; }
    public void setOrdem(int ordem) { Ordem = ordem; }
}
