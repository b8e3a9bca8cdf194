/*
 * Pairs a key object with an EventBus SubscriberMethod and a volatile valid flag, which is set to
 * true at construction. Two registrations are equal when they share the same key instance and have
 * equal owners.
 */
package unnamed;

import org.greenrobot.eventbus.SubscriberMethod;

public final class KeyedRegistration {
    public final Object key;

    public final SubscriberMethod owner;

    public volatile boolean valid;

    public KeyedRegistration(Object key, SubscriberMethod owner) {
        this.key = key;
        this.owner = owner;
        this.valid = true;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof KeyedRegistration)) {
            return false;
        }
        KeyedRegistration other = (KeyedRegistration) obj;
        // The key is compared by identity, not by equals, so two equal but distinct key objects do
        // not match.
        return this.key == other.key && this.owner.equals(other.owner);
    }

    @Override
    public int hashCode() {
        // A null key or owner throws a NullPointerException here.
        return this.key.hashCode() + this.owner.identifier.hashCode();
    }
}
