package br.com.solbeno.geosales.Nucleo.util;

public final class Validator {

    private Validator() {}

    public static boolean validaSenha(String str) {
        // Only the length is checked. A null str throws.
        return str.length() >= 6;
    }

    public static boolean validaImei(String str) {
        return str.length() == 15 && validaLuhn(str);
    }

    /**
     * Chars at odd indexes (second, fourth, ...) from the left are doubled. For a 15-char IMEI
     * that is every second digit from the right, excluding the last. Any non-digit rejects the
     * string. An empty string sums to 0 and gives true.
     */
    public static boolean validaLuhn(String str) {
        final int length = str.length();
        int total = 0;
        for (int i = 0; i < length; i++) {
            // Pegue o valor (entre 0..9) do caracter, isso pode ser
            // fazendo a substração do valor ASCII entre o caracter
            // e o dígito 0 (48).
            int c = str.charAt(i) - '0';
            if (c < 0 || c > 9) {
                return false;
            }
            // Pegue 1 para cada dois caracteres começando no 0
            boolean invert = ((i + 1) % 2 == 0);
            total += calculoDoDigito(c, invert);
        }
        return (total % 10 == 0);
    }

    private static int calculoDoDigito(int digito, boolean getDobro) {
        if (getDobro) {
            digito = digito * 2;
            if (digito >= 10) {
                // For a doubled value of 10..18 this equals its digit sum, e.g. 14 gives (14+1)%10
                // = 5 = 1+4.
                digito = (digito + digito / 10) % 10;
            }
        }
        return digito;
    }

    /**
     * Expects exactly 14 bare digits with no punctuation. Null, other lengths and all-same-digit
     * strings give false.
     */
    public static boolean cnpjValido(String CNPJ) {

        // considera-se erro CNPJ's formados por uma sequencia de numeros iguais
        if (CNPJ == null || CNPJ.length() != 14 ||
            CNPJ.equals("00000000000000") || CNPJ.equals("11111111111111") ||
            CNPJ.equals("22222222222222") || CNPJ.equals("33333333333333") ||
            CNPJ.equals("44444444444444") || CNPJ.equals("55555555555555") ||
            CNPJ.equals("66666666666666") || CNPJ.equals("77777777777777") ||
            CNPJ.equals("88888888888888") || CNPJ.equals("99999999999999")) {
            return (false);
        }

        // separa os 2 digitos verificadores
        String verificador = CNPJ.substring(12);
        CNPJ = CNPJ.substring(0, 12);

        /*
        * Multiplicacao do CNPJ
        */
        int soma1 = 0, soma2 = 0;
        // Over the 12 base digits the first weights run 5,4,3,2,9,8,...,2 and the second run
        // 6,5,...,2,9,...,3. Resetting to 9 on reaching 1 produces that wrap.
        int multiplicacao1 = 5, multiplicacao2 = 6;
        for (int i = 0; i < 12; i++) {
            soma1 += (CNPJ.charAt(i) - 48) * multiplicacao1--;
            soma2 += (CNPJ.charAt(i) - 48) * multiplicacao2--;

            if (multiplicacao1 == 1) {
                multiplicacao1 = 9;
            }
            if (multiplicacao2 == 1) {
                multiplicacao2 = 9;
            }
        }

        int resto = soma1 % 11;
        // A remainder of 0 or 1 gives check digit 0, otherwise 11 - remainder. E.g. a sum of 101
        // has remainder 2 and gives 9.
        soma1 = (resto < 2) ? 0 : 11 - resto;
        // The second check digit also weighs the first one by 2, so the first must be computed
        // before this line.
        soma2 += soma1 * 2;
        resto = soma2 % 11;
        soma2 = (resto < 2) ? 0 : 11 - resto;
        // Retorna true somente se os digitos verificadores sao validos
        return (verificador.equals(soma1 + "" + soma2));
    }

    public static boolean cpfValido(String CPF) {
        // Expects exactly 11 bare digits. Null, other lengths and all-same-digit strings give
        // false.
        if (CPF == null || CPF.length() != 11 || CPF.equals("00000000000") ||
            CPF.equals("11111111111") || CPF.equals("22222222222") ||
            CPF.equals("33333333333") || CPF.equals("44444444444") ||
            CPF.equals("55555555555") || CPF.equals("66666666666") ||
            CPF.equals("77777777777") || CPF.equals("88888888888") ||
            CPF.equals("99999999999")) {
            return (false);
        }

        String verificador = CPF.substring(9);
        CPF = CPF.substring(0, 9);

        /*
        * Multiplicacao do CPF
        */
        int soma1 = 0, soma2 = 0;
        // Weights run 10..2 for the first check digit and 11..3 for the second. The first check
        // digit is then added with weight 2.
        int multiplicacao = 10;
        for (int i = 0; i < 9; i++) {
            // multiplica os 9 primeiros digitos considerando 10 como o
            // multiplicador
            soma1 += (CPF.charAt(i) - 48) * multiplicacao;
            // multiplica os 9 primeiros digitos considerando 11 como o
            // multiplicador
            soma2 += (CPF.charAt(i) - 48) * (multiplicacao + 1);
            multiplicacao -= 1;
        }

        soma1 = soma1 % 11;
        soma1 = (soma1 < 2) ? 0 : 11 - soma1;
        soma2 += soma1 * 2;
        soma2 = soma2 % 11;
        soma2 = (soma2 >= 2) ? 11 - soma2 : 0;
        // Retorna true somente se os digitos verificadores sao validos
        return (verificador.equals(soma1 + "" + soma2));
    }

}
