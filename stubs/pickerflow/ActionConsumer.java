// Stand-in for the image picker library's consumer: mode 4 takes the permission answer, mode 5 the error.
package pickerflow;

public final class ActionConsumer {
    public interface Action {
        void accept(Object value);
    }

    private final Action action;
    public final int mode;

    public ActionConsumer(Action action, int mode) {
        this.action = action;
        this.mode = mode;
    }

    public void accept(Object value) {
        action.accept(value);
    }
}
