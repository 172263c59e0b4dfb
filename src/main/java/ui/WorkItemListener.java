package ui;

/** Taps on My Work's grid. */
public interface WorkItemListener {
    void onItemClick(int pos);
}
