/*
 * Yields a value that falls from 80 as pes times porcentagem grows, never below 25.
 */
package br.com.welvanix.branovia.bahia.util;

public class CompreensaoUtil {

    
    public static int get(int pes, int porcentagem){
        int compreensao = (int)( 90 - (porcentagem * pes / 12000000f * 70) );

        if(compreensao < 35){
            compreensao = 35;
        }

        compreensao -= 10;
        
        return  compreensao;
    }

}
