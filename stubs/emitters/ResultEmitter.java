// Stand-in for RxJava's SingleEmitter: passes the first answer or error to its observer, once.
package emitters;

import reactive.ResultObserver;

public final class ResultEmitter {
    private final ResultObserver observer;
    private boolean done;

    public ResultEmitter(ResultObserver observer) {
        this.observer = observer;
    }

    public void onSuccess(Object value) {
        if (done) return;
        done = true;
        observer.onSuccess(value);
    }

    public void onError(Throwable error) {
        if (done) return;
        done = true;
        observer.onError(error);
    }
}
