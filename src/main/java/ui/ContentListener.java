package ui;

// Told when the editor's content is to be saved (the confirm dialog's yes).
public interface ContentListener {
  default void onConfirmed() {}
}
