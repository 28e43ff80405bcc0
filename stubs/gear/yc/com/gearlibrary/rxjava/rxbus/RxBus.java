package gear.yc.com.gearlibrary.rxjava.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Stand-in for gearlibrary's RxBus (not served), on RxJava 2. What is posted under a tag reaches
 * every observable of that tag whose type it is.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object[]> bus = PublishSubject.<Object[]>create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    /** Binds a subscriber's annotated handlers; the app declares none, so there is nothing to bind. */
    public void register(Object subscriber) {
    }

    public void unRegister(Object subscriber) {
    }

    public void post(int tag, Object event) {
        bus.onNext(new Object[]{tag, event});
    }

    public <T> Observable<T> tObservable(final int tag, final Class<T> type) {
        return bus.filter(e -> (Integer) e[0] == tag && type.isInstance(e[1])).map(e -> type.cast(e[1]));
    }
}
