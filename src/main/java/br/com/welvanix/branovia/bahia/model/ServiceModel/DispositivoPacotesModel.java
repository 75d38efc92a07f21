/*
 * Small Gson body carrying the device's access key and a first-post flag. The no-arg constructor
 * lets Gson build it, and fields go out under their own capitalised names.
 */
package br.com.welvanix.branovia.bahia.model.ServiceModel;

/**
 * The installed-apps post; the server answers the forbidden packages.
 */
public class DispositivoPacotesModel {

    private String ChaveAcesso;
    private boolean PrimeiroEnvio;

    public DispositivoPacotesModel() {
    }

    public String getChaveAcesso() { return ChaveAcesso; }
    public void setChaveAcesso(String chaveAcesso) { ChaveAcesso = chaveAcesso; }
    public boolean isPrimeiroEnvio() { return PrimeiroEnvio; }
    public void setPrimeiroEnvio(boolean primeiroEnvio) { PrimeiroEnvio = primeiroEnvio; }
}
