/*
 * Extends RxJava's SimpleQueue with a requestFusion method that takes and returns an int.
 */
package unnamed;

import io.reactivex.rxjava3.operators.SimpleQueue;

public interface FusionRequest extends SimpleQueue{

    int requestFusion(int i);

}
