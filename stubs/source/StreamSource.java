// Stand-in for an obfuscated source interface of RxJava 3 (ObservableOnSubscribe).
package source;

import stream.StreamEmitter;

public interface StreamSource {
    void subscribe(StreamEmitter emitter) throws Exception;
}
