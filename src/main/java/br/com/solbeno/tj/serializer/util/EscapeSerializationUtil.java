package br.com.solbeno.tj.serializer.util;

public final class EscapeSerializationUtil {

  private EscapeSerializationUtil() {

  }

  public static StringBuilder serialize(StringBuilder sb, String str) {
    int lenght = str.length();
    for (int i = 0; i < lenght; i++) {
      serialize(sb, str.charAt(i));
    }
    return sb;
  }

  public static StringBuilder serialize(StringBuilder sb, char value) {
    if (printableChar(value)) {
      if (mustEscape(value)) {
        sb.append('\\');
      }
      sb.append(value);
    } else {
      switch (value) {
        case '\t':
          sb.append('\\');
          sb.append('t');
          break;
        case '\n':
          sb.append('\\');
          sb.append('n');
          break;
        case '\r':
          sb.append('\\');
          sb.append('r');
          break;
        default:
          insertHexRepr(sb, value);
          break;
      }
    }

    return sb;
  }

  /**
   * Throws outside 0 to 15. Callers here pass a byte split by %16 and /16, which always stays in
   * range.
   */
  private static char toHexDigit(int i) {
    final int asciCode;
    if (i >= 0 && i <= 9) {
      asciCode = i + '0';
    } else if (i >= 10 && i <= 15) {
      asciCode = 'A' + (i - 10);
    } else {
      throw new RuntimeException("segmento não esperado: " + i);
    }
    return (char) asciCode;
  }

  private static void insertHexRepr(StringBuilder sb, char ch) {
    int first = ch & 0xFF;
    int second = (ch & 0xFF00) >> 8;
    char secondA = toHexDigit(first % 16);
    char secondB = toHexDigit(first / 16);
    char firstA = toHexDigit(second % 16);
    char firstB = toHexDigit(second / 16);
    sb.append('\\').append('u').append(firstB).append(firstA).append(secondB).append(secondA);
  }

  private static boolean mustEscape(char c) {
    return c == '"' || c == '\\';
  }

  private static boolean printableChar(char value) {
    // Space (32) through tilde (126) inclusive; DEL and all control chars take the escape path.
    return value > 31 && value < 127;
  }

}
