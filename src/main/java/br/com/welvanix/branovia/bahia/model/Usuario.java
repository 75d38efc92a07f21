/*
 * Holds one user's credentials for login and the server's reply about that user. Login is fixed by
 * the constructor, and Nome and Empresas have no setter, so outside this class only reflection,
 * such as a JSON deserializer, can fill them.
 */
package br.com.welvanix.branovia.bahia.model;

import java.util.List;

/**
 * The user as typed at login (Login, Senha, CypherLogin) and as the server answers it (Nome and
 * the companies).
 */
public class Usuario {

    private String Login;
    private String Senha;
    private String CypherLogin;
    private String Nome;
    private List<EmpresaUsuario> Empresas;

    public Usuario() {
    }

    /**
     * Leaves CypherLogin, Nome and Empresas null.
     */
    public Usuario(String login, String senha) {
        Login = login;
        Senha = senha;
    }

    public String getLogin() { return Login; }
    public String getSenha() { return Senha; }
    public void setSenha(String senha) { Senha = senha; }
    public String getCypherLogin() { return CypherLogin; }
    public void setCypherLogin(String cypherLogin) { CypherLogin = cypherLogin; }
    public String getNome() { return Nome; }
    public List<EmpresaUsuario> getEmpresas() { return Empresas; }
}
