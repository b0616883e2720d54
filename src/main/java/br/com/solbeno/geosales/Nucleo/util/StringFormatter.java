package br.com.solbeno.geosales.Nucleo.util;

public class StringFormatter {

    /**
     * Replaces the accented letters listed below with plain ASCII letters, one char at a time.
     * Every other char, including accents not listed such as 'è' or 'ü', passes through unchanged.
     * A null str throws NullPointerException, and "" returns "".
     */
    public static String semAcento(String str){
        String str_tem= "";
        char c;
        for(int i=0;i<str.length();i++){
            c = str.charAt(i);
            if (c == 'Ç') // Caractere 'Ç'
                c = 'C';

            // conferindo e trocando vogal 'I'
            if(c == 'Í')  // caractere 'Í'
                c = 'I';

            // conferindo e trocando vogal 'U'
            if(c == 'Ú')  // caractere 'Ú'
                c = 'U';

            // conferindo e trocando letra 'c'
            if(c == 'ç')  // caractere 'ç'
                c = 'c';

            // conferindo e trocando vogal 'i'
            if(c == 'í')  // caractere 'í'
                c = 'i';

            // conferindo e trocando vogal 'u'
            if(c == 'ú')  // caractere 'ú'
                c = 'u';

            // conferindo e trocando vogal 'E'
            if(c == 'É' || c == 'Ê')  // caracteres 'É' ou 'Ê'
                c = 'E';

            // conferindo e trocando vogal 'e'
            if(c == 'é' || c == 'ê')  // caracteres 'é' ou 'ê'
                c = 'e';

            // conferindo e trocando vogal 'A'
            switch(c){
            // Each switch sees the value left by the earlier checks. None of them yields an
            // accented char, so reordering the blocks doesn't change the result.
            case 'À':   // caracteres 'À' 'Á' 'Â' ou 'Ã'
            case 'Á':
            case 'Â':
            case 'Ã':
                c = 'A';
                break;
            }

            // conferindo e trocando vogal 'O'
            switch(c){
            case 'Ó':   // caracteres 'Ó' 'Ô' ou 'Õ'
            case 'Ô':
            case 'Õ':
                c = 'O';
                break;
            }

            // conferindo e trocando vogal 'a'
            switch(c){
            case 'à':   // caracteres 'à' 'á' 'â' ou 'ã'
            case 'á':
            case 'â':
            case 'ã':
                c = 'a';
                break;
            }

            // conferindo e trocando vogal 'o'
            switch(c){
            case 'ó':   // caracteres 'ó' 'ô' ou 'õ'
            case 'ô':
            case 'õ':
                c = 'o';
                break;
            }

            // Every char is appended, mapped or not, so the result always has the same length as
            // str.
            str_tem += c;
        }
        return  str_tem;
    }

}
