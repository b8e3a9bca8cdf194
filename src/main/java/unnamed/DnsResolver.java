/*
 * Looks up every address of a host through InetAddress and returns them as text, logging the error
 * and giving back an empty list when the lookup fails.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves a host name to its IP addresses.
 */
public final class DnsResolver {
    private DnsResolver() {
    }

    /**
     * The addresses of host in the resolver's order; empty when it cannot be resolved.
     */
    public static List<String> resolve(String host) {
        List<String> addresses = new ArrayList<>();
        try {
            // getAllByName throws before the loop adds anything, so a failed lookup always leaves
            // the list empty. Per the Java library, a null or empty host resolves to the loopback
            // address.
            for (InetAddress address : InetAddress.getAllByName(host)) {
                addresses.add(address.getHostAddress());
            }
        } catch (UnknownHostException | SecurityException e) {
            // Only the message is logged; the caller cannot tell a failure apart from a host with
            // no addresses.
            Logger.error("DnsResolver", "resolve failed: " + e.getMessage());
        }
        return addresses;
    }
}
