// Stand-in for RxJava's SingleObserver: one answer or one error.
package reactive;

import emitters.ResultEmitter;

public interface ResultObserver {
    void onSubscribe(ResultEmitter emitter);

    void onSuccess(Object value);

    void onError(Throwable error);
}
