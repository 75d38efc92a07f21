/*
 * A mutable holder of an int Codigo and a String Nome; the setters accept any value, including
 * null for Nome.
 */
package br.com.welvanix.branovia.bahia.db;

public class Instituicao {

    private int Codigo;
    private String Nome;

    public int getCodigo() { return Codigo; }
    public void setCodigo(int codigo) { Codigo = codigo; }
    public String getNome() { return Nome; }
    public void setNome(String nome) { Nome = nome; }
}
