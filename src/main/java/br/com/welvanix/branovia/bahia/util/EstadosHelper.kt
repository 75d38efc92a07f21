/*
 * Holds two parallel arrays, Brazilian state names and their abbreviations, whose index 0 is a
 * "select" placeholder, and maps an abbreviation to its shared index.
 */
package br.com.welvanix.branovia.bahia.util

object EstadosHelper {

    interface CallBack {
        fun getNome(nome: String)
    }

    @JvmStatic
    var nomes = arrayOf("Selecionar Estado", "Acre", "Alagoas", "Amapá", "Amazonas", "Bahia",
            "Ceará", "Distrito Federal", "Espírito Santo", "Goiás", "Maranhão", "Mato Grosso", "Mato Grosso do Sul",
            "Minas Gerais", "Pará", "Paraíba", "Paraná", "Pernambuco", "Piauí", "Rio de Janeiro", "Rio Grande do Norte", "Rio Grande do Sul",
            "Rondônia", "Roraima", "Santa Catarina", "São Paulo", "Sergipe", "Tocantins")

    @JvmStatic
    var siglas = arrayOf("0", "AC", "AL", "AP", "AM", "BA", "CE", "DF", "ES", "GO", "MA", "MT", "MS", "MG", "PA",
            "PB", "PR", "PE", "PI", "RJ", "RN", "RS", "RO", "RR", "SC", "SP", "SE", "TO")

    /**
     * Case-sensitive linear search, so "BA" gives 5. An unknown or lowercase value returns 0, the
     * placeholder index.
     */
    @JvmStatic
    fun getSiglaPosition(uf: String): Int {

        var pos = 0

        for (i in siglas.indices) {
            if (siglas[i].equals(uf)) {
                pos = i
                break
            }
        }

        return pos
    }


}
