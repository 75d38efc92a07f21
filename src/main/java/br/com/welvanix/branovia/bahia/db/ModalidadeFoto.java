/*
 * Plain mutable holder for one row of a modality's photo categories, with a getter and setter per
 * column and no logic or validation of its own.
 */
package br.com.welvanix.branovia.bahia.db;

/**
 * A photo category of a modality (table modalidade_foto). CodCategoria is Foto.CodCategoria;
 * QtdMinFotos is the number of samples required, null when not given.
 */
public class ModalidadeFoto {

    private int Id;
    /**
     * Primitive long, so it reads 0 until set, while ModalidadeMovel keeps its id as a nullable
     * Long; matching the two means unboxing that id.
     */
    private long IdModalidade;
    private int CodCategoria;
    private String Descricao;
    private Integer QtdMinFotos;
    private int Ordem;

    public int getId() { return Id; }
    public void setId(int id) { Id = id; }
    public long getIdModalidade() { return IdModalidade; }
    public void setIdModalidade(long idModalidade) { IdModalidade = idModalidade; }
    public int getCodCategoria() { return CodCategoria; }
    public void setCodCategoria(int codCategoria) { CodCategoria = codCategoria; }
    public String getDescricao() { return Descricao; }
    public void setDescricao(String descricao) { Descricao = descricao; }
    /**
     * Returns the boxed value as stored, so a caller that unboxes it must handle null first.
     */
    public Integer getQtdMinFotos() { return QtdMinFotos; }
    public void setQtdMinFotos(Integer qtdMinFotos) { QtdMinFotos = qtdMinFotos; }
    public int getOrdem() { return Ordem; }
    public void setOrdem(int ordem) { Ordem = ordem; }
}
