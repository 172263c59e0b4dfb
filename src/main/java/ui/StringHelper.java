package ui;

public class StringHelper {
  public static String concat(StringBuilder builder, String first, String second) {
    builder.append(first);
    builder.append(second);
    return builder.toString();
  }
}
