/*
 * Configures an OkHttp client builder with a secure socket factory, an X.509 trust manager and a
 * strict hostname verifier, all built from the application context. createHttpClientComponents
 * packs the factory and trust manager into a Pair, or returns null after logging if either cannot
 * be created. applySslConfig unpacks that pair into the builder and leaves the builder unchanged
 * when it is null.
 */
package unnamed;

import android.util.Pair;

import com.huawei.chaspark.SparkApplication;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509SingleInstance;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;
import okhttp3.OkHttpClient;

public abstract class HttpClientUtil {
    public static Pair createHttpClientComponents() {
        try {
            SecureX509TrustManager x509TrustManager = SecureX509SingleInstance.getInstance(SparkApplication.getAppContext());
            SecureSSLSocketFactory sslSocketFactory = SecureSSLSocketFactory.getInstance(SparkApplication.getAppContext());
            // The order matters: the callers cast first to SSLSocketFactory and second to
            // X509TrustManager.
            return new Pair<>(sslSocketFactory, x509TrustManager);
        } catch (IOException | KeyManagementException | KeyStoreException | NoSuchAlgorithmException | CertificateException e) {
            Logger.errorThrowable("HttpClientUtil", e);
            return null;
        }
    }

    public static void applySslConfig(OkHttpClient.Builder builder) {
        Pair pairCreateHttpClientComponents = createHttpClientComponents();
        if (pairCreateHttpClientComponents == null) {
            // On failure nothing is set, so the builder keeps whatever socket factory and hostname
            // verifier it already had.
            return;
        }
        builder.sslSocketFactory((SSLSocketFactory) pairCreateHttpClientComponents.first, (X509TrustManager) pairCreateHttpClientComponents.second).hostnameVerifier(new StrictHostnameVerifier());
    }
}
