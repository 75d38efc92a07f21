/*
 * Gson model of a device registration exchanged with the server. The phone fills its identity
 * fields through setters before sending. The server's answer is read back with
 * deserializeEmpresaDispositivo. The network share, panoramic cameras, company, kit and status
 * fields are then only read through getters.
 */
package br.com.welvanix.branovia.bahia.model.ServiceModel;

import com.google.gson.Gson;

/**
 * A device as the server registers it. The first seven fields are what the phone sends; the
 * rest come back from the server.
 */
public class DispositivoModel {

    private String ChaveAcesso;
    private String Nome;
    private String Modelo;
    private String SistemaOperacional;
    private String Processador;
    private String VersaoMobile;
    private int VersionSdk;
    private boolean PermiteInspecaoMovel;
    private String DiretorioCompartilhado;
    /**
     * Starts as an empty array, so the getter returns an empty array rather than null when the
     * JSON has no such key.
     */
    private String[] CameraPanoramica = new String[0];
    private String DominioRede;
    private String UsuarioRede;
    private String SenhaRede;
    private int CodigoEmpresa;
    /**
     * Boxed, so it stays null when the server sends no kit, while the primitive CodigoEmpresa
     * would read 0.
     */
    private Integer CodKitCamera;
    private boolean Ativo;
    private int Codigo;

    /**
     * No-arg constructor lets Gson create the object while keeping field initializers such as the
     * empty CameraPanoramica.
     */
    public DispositivoModel() {
    }

    /**
     * Gson matches JSON keys to the field names exactly as spelled, capital first letter included.
     * Keys spelled otherwise are ignored and leave defaults, and a null json gives null.
     */
    public static DispositivoModel deserializeEmpresaDispositivo(String json) {
        return new Gson().fromJson(json, DispositivoModel.class);
    }

    public String getChaveAcesso() { return ChaveAcesso; }
    public void setChaveAcesso(String chaveAcesso) { ChaveAcesso = chaveAcesso; }
    /**
     * Nome, SistemaOperacional and Processador have setters but no getters; Gson still sends them
     * because it reads fields, not getters.
     */
    public void setNome(String nome) { Nome = nome; }
    public String getModelo() { return Modelo; }
    public void setModelo(String modelo) { Modelo = modelo; }
    public void setSistemaOperacional(String sistemaOperacional) { SistemaOperacional = sistemaOperacional; }
    public void setProcessador(String processador) { Processador = processador; }
    public String getVersaoMobile() { return VersaoMobile; }
    public void setVersaoMobile(String versaoMobile) { VersaoMobile = versaoMobile; }
    public int getVersionSdk() { return VersionSdk; }
    public void setVersionSdk(int versionSdk) { VersionSdk = versionSdk; }
    public boolean isPermiteInspecaoMovel() { return PermiteInspecaoMovel; }
    public String getDiretorioCompartilhado() { return DiretorioCompartilhado; }
    public String[] getCameraPanoramica() { return CameraPanoramica; }
    public String getDominioRede() { return DominioRede; }
    public String getUsuarioRede() { return UsuarioRede; }
    public String getSenhaRede() { return SenhaRede; }
    public int getCodigoEmpresa() { return CodigoEmpresa; }
    public Integer getCodKitCamera() { return CodKitCamera; }
    public boolean isAtivo() { return Ativo; }
    public int getCodigo() { return Codigo; }
}
