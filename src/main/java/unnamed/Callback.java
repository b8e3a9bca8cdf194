/*
 * Lets an implementer receive an untyped item list and change events.
 */
package unnamed;

import java.util.List;

public interface Callback {
   void setItems(List items);

   void notifyChange(Event event);
}
