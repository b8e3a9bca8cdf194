/*
 * A shared Flowable, EMPTY, that signals completion to each subscriber at once and emits no items;
 * as a Supplier, its get returns null.
 */
package unnamed;

import io.reactivex.rxjava3.internal.subscriptions.EmptySubscription;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Supplier;
import org.reactivestreams.Subscriber;

public final class EmptyPublisher extends Flowable implements Supplier {

	public static final Flowable EMPTY = new EmptyPublisher();


	@Override
	public void subscribeActual(Subscriber subscriber){
		EmptySubscription.complete(subscriber);
	}

	@Override
	public Object get(){
		return null;
	}


}
