// Stand-in for RxJava's ConsumerSingleObserver: the answer to one consumer, an error to the other.
package observers;

import emitters.ResultEmitter;
import pickerflow.ActionConsumer;
import reactive.ResultObserver;

public final class CallbackObserver implements ResultObserver {
    private final ActionConsumer onSuccess;
    private final ActionConsumer onError;

    public CallbackObserver(ActionConsumer onSuccess, ActionConsumer onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public void onSubscribe(ResultEmitter emitter) {
    }

    @Override
    public void onSuccess(Object value) {
        // Exceptions from the consumer propagate here; RxJava's ConsumerSingleObserver catches
        // them and passes them to RxJavaPlugins.onError.
        onSuccess.accept(value);
    }

    @Override
    public void onError(Throwable error) {
        onError.accept(error);
    }
}
