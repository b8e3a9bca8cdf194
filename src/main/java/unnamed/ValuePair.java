/*
 * Pairs an EventBus with any object in two public final fields.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public final class ValuePair {
   public final EventBus key;
   public final Object value;

   public ValuePair(EventBus key, Object value) {
      this.key = key;
      this.value = value;
   }
}
