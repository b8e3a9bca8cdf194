/*
 * Declares a hostname-to-addresses lookup and a default implementation that asks
 * InetAddress.getAllByName and returns the result as a List. The default lookup turns a
 * NullPointerException from the resolver into an UnknownHostException. It then throws every caught
 * failure unchanged through rethrow, so a checked exception can leave a method that declares none.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * 指定自定义 DNS 接口。
 *
 * 此接口的实现可用于获取域名（[hostname]）对应的 IP（[InetAddress]）。
 *
 */
public interface Dns {

    /**
     * 用于获取域名（[hostname]）对应的 IP（[InetAddress]）。
     *
     * @param hostname 域名
     * @return 域名对应的 IP 地址
     */
    List<InetAddress> lookup(String hostname);


    //<editor-fold desc="Companion" defaultstate="collapsed">
    // 单例，持有默认实现
    final class DnsHolder {
        public static final DnsHolder INSTANCE = new DnsHolder();

        /**
         * 默认的 DNS 系统解析实现。
         *
         * 此实现内部依赖于 [InetAddress.getAllByName]，若其抛出 NullPointerException，则转换为 UnknownHostException 抛出。
         */
        public static final class SystemDns implements Dns {

            @Override
            public List<InetAddress> lookup(String hostname) {
                try {
                    // This check runs outside the inner try, so its failure is not turned into an
                    // UnknownHostException.
                    Intrinsics.checkNotNullParameter(hostname, "hostname");
                    try {
                        InetAddress[] addresses = InetAddress.getAllByName(hostname);
                        Intrinsics.checkNotNullExpressionValue(addresses, "getAllByName(hostname)");
                        return ArraysKt.toList(addresses);
                    } catch (NullPointerException e) {
                        throw (UnknownHostException) new UnknownHostException("Broken system behaviour for dns lookup of " + hostname).initCause(e);
                    }
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            // 不声明即抛出受检异常
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to the erased type T is unchecked and does nothing at run time, so the
                // original Throwable is thrown as it is and callers need no throws clause.
                throw (T) thrown;
            }

        }
    }
    //</editor-fold>

    // 相当于伴生对象，静态全局常量。
        DnsHolder HOLDER = DnsHolder.INSTANCE;

        /**
         * 默认实现，通过 [InetAddress.getAllByName] 实现。
         */
        Dns DEFAULT = new DnsHolder.SystemDns();
}
