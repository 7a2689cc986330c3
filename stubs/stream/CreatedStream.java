// Stand-in for an obfuscated stream class of RxJava 3 (Observable.create); hands on to RxJava.
package stream;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;

import source.StreamSource;

public final class CreatedStream {
    private final Observable<Object> observable;

    public CreatedStream(StreamSource source) {
        this(Observable.create(e -> source.subscribe(new StreamEmitter(e))));
    }

    private CreatedStream(Observable<Object> observable) {
        this.observable = observable;
    }

    public CreatedStream runOn(Scheduler scheduler) {
        return new CreatedStream(observable.subscribeOn(scheduler));
    }

    public CreatedStream deliverOn(Scheduler scheduler) {
        return new CreatedStream(observable.observeOn(scheduler));
    }

    public <T extends Observer<Object>> T subscribeWith(T observer) {
        return observable.subscribeWith(observer);
    }
}
