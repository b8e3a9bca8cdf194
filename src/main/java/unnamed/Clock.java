/*
 * Abstract time source; each subclass supplies the current time through now().
 */
package unnamed;

public abstract class Clock {

    public abstract long now();
}
