// Stand-in for an obfuscated emitter of RxJava 3 (ObservableEmitter); hands on to RxJava.
package stream;

import io.reactivex.rxjava3.core.ObservableEmitter;

public final class StreamEmitter {
    private final ObservableEmitter<Object> emitter;

    public StreamEmitter(ObservableEmitter<Object> emitter) {
        this.emitter = emitter;
    }

    public void emit(Object value) {
        emitter.onNext(value);
    }

    public void complete() {
        emitter.onComplete();
    }

    public void error(Throwable error) {
        emitter.onError(error);
    }
}
