package br.com.branovia.cadastro.enumerators

/**
 * Stored as the "statusCadastro" preference. APROVADO is the server's SituacaoId; the negative
 * values are the app's own codes and never come from the server.
 */
enum class SituacaoEnum(val value: Int) {
    APROVADO(1),
    SEM_CADASTRO(-1),
    ERRO_CONSULTA(-2),
    NAO_POSSUI_FOTO(-3)
}
