/*
 * Retrofit interface for the backend-cak API under the main server's base URL. One call fetches
 * settings and the other, sendAduan, submits a form. Both are GETs, decoded by either Gson or
 * SimpleXML depending on the factory used. Both factories take their OkHttp client from
 * OkHttpTrust, which sets up TLS from the platform's default trust store with the same five-minute
 * timeouts as BaseAPI. DPRApplication caches one instance from each factory.
 */
package com.lanvenor.dpr_ri;

import com.lanvenor.dpr_ri.model.ModelSetting;
import com.lanvenor.dpr_ri.model.xml.XMLAduan;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SettingAPI {

    /**
     * The joined string forms a path only because BaseAPI.BASE_URL ends in a slash. With that, the
     * relative paths settings.php and bridge.php resolve under backend-cak/api/.
     */
    public static final String BASE_URL = BaseAPI.BASE_URL + "backend-cak/api/";

    /**
     * Passed as the method argument of sendAduan to pick the server operation.
     */
    public final static String METHOD_ADUAN = "inputPengaduan";

    @GET("settings.php")
    Observable<ModelSetting> getSetting();

    /**
     * Every field is sent as a URL query parameter of a GET. Retrofit percent-encodes each value
     * and omits any that are null, so a field left null is not sent at all.
     */
    @GET("bridge.php")
    Observable<XMLAduan> sendAduan(@Query("method") String method,
                                   @Query("nama") String nama,
                                   @Query("alamat") String alamat,
                                   @Query("kelurahan") String kelurahan,
                                   @Query("kecamatan") String kecamatan,
                                   @Query("kota") String kota,
                                   @Query("propinsi") String propinsi,
                                   @Query("kodepos") String kodepos,
                                   @Query("email") String email,
                                   @Query("telepon") String telepon,
                                   @Query("jenis_id") String jenis_id,
                                   @Query("no_identitas") String no_identitas,
                                   @Query("pekerjaan") String pekerjaan,
                                   @Query("institusi") String institusi,
                                   @Query("tujuan") String tujuan,
                                   @Query("bidang") String bidang,
                                   @Query("isi") String isi);

    /**
     * Each create call builds a new client and Retrofit instance; the SimpleXML converter here
     * must match the body format the server returns for the call.
     */
    class FactoryXML {

        public static SettingAPI create() {
            OkHttpClient client = OkHttpTrust.createOkHttpClient();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();

            return retrofit.create(SettingAPI.class);
        }
    }

    /**
     * Gson variant of FactoryXML, identical in every other respect.
     */
    class Factory {

        public static SettingAPI create() {
            OkHttpClient client = OkHttpTrust.createOkHttpClient();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();

            return retrofit.create(SettingAPI.class);
        }
    }

    class OkHttpTrust {

        public static OkHttpClient createOkHttpClient() {
            // Use the platform's default trust manager
            TrustManager[] trustManagers = null;
            // Both values start null. If any step in the try block throws, the exception is only
            // printed and both are still null when the builder below uses them.
            SSLSocketFactory sslSocketFactory = null;
            try {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initialising with a null KeyStore makes the factory use the system's default
                // trusted certificates.
                trustManagerFactory.init((KeyStore) null);
                trustManagers = trustManagerFactory.getTrustManagers();
                // The context gets no key managers, so no client certificate is offered, and it
                // uses the default trust managers obtained above.
                sslContext.init(null, trustManagers, new SecureRandom());
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp needs the X509TrustManager that backs the socket factory, and the code takes
            // it from the first entry of the default factory's array.
            builder.connectTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]).build();

            return builder.build();

        }
    }
}
