/*
 * Builds a TLS SSLContext from two JKS stores loaded from the classpath: one holds the key
 * material and the other the trusted certificates. The key store feeds a SunX509 KeyManagerFactory
 * and the trust store a SunX509 TrustManagerFactory, and both sets of managers initialise the
 * context. Each checked exception in the process is rethrown as ReasonIOException.
 */
package app.survey;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import lombok.SneakyThrows;

public class SslContextFactory {

    @SneakyThrows
    public static SSLContext createSslContext(String jksPath, char[] keystorePassword, String jksCaPath, char[] catruststorePassword) {
        SSLContext sslContext;
        KeyStore keyStore;
        KeyStore trustStore;
        TrustManagerFactory tmf;
        KeyManagerFactory kmf;

        try {
            // Providers are named explicitly, so a runtime without SunJSSE or SUN fails with
            // NoSuchProviderException.
            sslContext = SSLContext.getInstance("TLS", "SunJSSE");

            keyStore = KeyStore.getInstance("JKS", "SUN");
            trustStore = KeyStore.getInstance("JKS", "SUN");

            // Paths are resolved by getResourceAsStream relative to this class's package unless
            // they start with "/". A missing resource gives a null stream, which KeyStore.load
            // accepts and treats as a new empty store. Both streams are closed after loading.
            try (InputStream keyIn = SslContextFactory.class.getResourceAsStream(jksPath);
                    InputStream trustIn = SslContextFactory.class.getResourceAsStream(jksCaPath)) {
                keyStore.load(keyIn, keystorePassword);
                trustStore.load(trustIn, catruststorePassword);
            }
            // TrustManagerFactory erzeugen
            tmf = TrustManagerFactory.getInstance("SunX509", "SunJSSE");
            tmf.init(trustStore);


            // KeyManagerFactory erzeugen
            kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            // The keystore password also unlocks the private keys, so the keys must use the same
            // password.
            kmf.init(keyStore, keystorePassword);

            // SSLContext mit Key- und TrustManager initialisieren
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        } catch (IOException e) {
            // A wrong store password during load surfaces as an IOException and so is reported as
            // a loading error.
            throw new ReasonIOException("Could not load keys or certificates", e);
        } catch (NoSuchAlgorithmException e) {
            throw new ReasonIOException("Could not initialize SSLContext", e);
        } catch (NoSuchProviderException e) {
            throw new ReasonIOException("Could not initialize SSLContext", e);
        } catch (KeyStoreException e) {
            throw new ReasonIOException("Could not initialize SSLContext", e);
        } catch (CertificateException e) {
            throw new ReasonIOException("Could not initialize SSLContext", e);
        } catch (UnrecoverableKeyException e) {
            throw new ReasonIOException("Could not initialize SSLContext", e);
        } catch (KeyManagementException e) {
            throw new ReasonIOException("Could not initialize SSLContext", e);
        }
        return sslContext;
    }


}
