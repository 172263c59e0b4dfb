package popup;

// A screen that hosts the keyboard-watching popup.
public interface PopupHost {}
