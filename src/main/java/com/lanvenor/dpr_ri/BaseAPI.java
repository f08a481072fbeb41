/*
 * Declares the content server's endpoints as Retrofit calls that return RxJava 1 observables, plus
 * two factories that implement this same interface with either an XML or a JSON converter. Every
 * call except getAllYoutube is a GET on rest/. Its method query names the server operation, taken
 * from the String constants here, and further values such as tahun, hal, id and tipe follow.
 * Callers take an instance, usually the one cached by DPRApplication, pass those constants and
 * subscribe. The request runs only on subscription, and the chosen factory's converter decodes the
 * body into the declared return type.
 */
package com.lanvenor.dpr_ri;

import com.lanvenor.dpr_ri.model.ModelBuletinMajalah;
import com.lanvenor.dpr_ri.model.ModelUU;
import com.lanvenor.dpr_ri.model.ModelVideo;
import com.lanvenor.dpr_ri.model.xml.XMLAKD;
import com.lanvenor.dpr_ri.model.xml.XMLAlbumKunjungan;
import com.lanvenor.dpr_ri.model.xml.XMLAlbumKunjunganDetil;
import com.lanvenor.dpr_ri.model.xml.XMLAnggotaDetil;
import com.lanvenor.dpr_ri.model.xml.XMLBerita1;
import com.lanvenor.dpr_ri.model.xml.XMLBerita20;
import com.lanvenor.dpr_ri.model.xml.XMLHomeAgenda;
import com.lanvenor.dpr_ri.model.xml.XMLHomeAnggotaAll;
import com.lanvenor.dpr_ri.model.xml.XMLHomeHeader;
import com.lanvenor.dpr_ri.model.xml.XMLHomeRUU;
import com.lanvenor.dpr_ri.model.xml.XMLJadwalKunjungan;
import com.lanvenor.dpr_ri.model.xml.XMLPencarian;
import com.lanvenor.dpr_ri.model.xml.XMLRUUDetil;
import com.lanvenor.dpr_ri.model.xml.XMLStatik;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface BaseAPI {

    /**
     * Retrofit rejects a base URL without a trailing slash, and the slash lets "rest/" resolve
     * under the host root. The system property dpr.base.url points it at another server.
     */
    public static final String BASE_URL = System.getProperty("dpr.base.url", "https://dpr.go.id/");
    /**
     * Value for the tipe query parameter; because every method takes tipe as an argument, it is
     * sent only when a caller passes it.
     */
    public static final String TIPE = "json";

    /**
     * Values for the method query parameter, each naming the server operation of the matching
     * interface method; for example, getAllRUU is called with GET_ALL_RUU_METHOD.
     */
    String GET_BERITA_FOTO_5_METHOD = "get5BeritaFoto";
    String GET_ALL_BULETIN_METHOD = "getAllBuletin";
    String GET_ALL_MAJALAH_METHOD = "getAllMajalah";
    String GET_ALL_RUU_METHOD = "getAllRuu";
    /**
     * These three values go in the jenis argument of getAllRUU to choose which list the server
     * returns.
     */
    String GET_ALL_RUU_METHOD_JENIS_PRIORITAS = "prioritas";
    String GET_ALL_RUU_METHOD_JENIS_LONGLIST = "longlist";
    String GET_ALL_RUU_METHOD_JENIS_KUMULATIF = "kumulatif";
    String GET_ALL_UU_METHOD = "getAllUu";
    String GET_AKD_METHOD = "getAkd";
    String GET_ALL_AGENDA_METHOD = "getAgendaPerBulan";

    @GET("rest/")
    Observable<XMLHomeHeader> getBeritaFoto5(@Query("method") String method, @Query("tipe") String tipe);

    @GET("rest/")
    Observable<XMLAKD> getAKD(@Query("method") String method, @Query("menu") String menu, @Query("tipe") String tipe);

    @GET("rest/")
    Observable<XMLHomeAgenda> getAllAgenda(@Query("method") String method, @Query("tahun") String tahun,
                                           @Query("bulan") String bulan, @Query("tipe") String tipe);

    /**
     * The SimpleXML converter only handles plain class types, not a parameterized List, so this
     * method works only through FactoryJSON; the buletin and majalah method constants share this
     * endpoint.
     */
    @GET("rest/")
    Observable<List<ModelBuletinMajalah>> getAllBuletinMajalah(@Query("method") String method,
                                                               @Query("tahun") String tahun,
                                                               @Query("tipe") String tipe);

    @GET("rest/")
    Observable<XMLHomeRUU> getAllRUU(@Query("method") String method, @Query("jenis") String jenis,
                                     @Query("tahun") String tahun, @Query("tipe") String tipe);

    @GET("rest/")
    Observable<ModelUU> getAllUU(@Query("method") String method,
                                 @Query("tahun") String tahun,
                                 @Query("tipe") String tipe);

    /**
     * Separate path with no method or tipe parameter; maxResults is sent as max_results.
     */
    @GET("rest/youtubeproxy")
    Observable<ModelVideo> getAllYoutube(@Query("max_results") String maxResults);

    String GET_STATIK_METHOD = "getStatik";
    String GET_BERITA_1_METHOD = "getBerita";
    String GET_BERITA_20_METHOD = "getBeritaPerHalaman";
    /**
     * Value for the kategori argument of getBerita20.
     */
    String GET_BERITA_20_METHOD_TERKINI = "terkini";
    /**
     * Shared by searchUU, searchAnggota and searchBerita, which send the same query parameters and
     * differ in their declared return types.
     */
    String SEARCH_METHOD = "getPencarian";
    String GET_ALL_ANGGOTA_METHOD = "getSemuaAnggota";
    String GET_DETAIL_ANGGOTA_METHOD = "getDataAnggota";
    String GET_ALL_ALBUM_METHOD = "getAllAlbumYanmas";
    String GET_ALBUM_DETAIL_METHOD = "getAlbumYanmas";
    String GET_RUU_DETAIL_METHOD = "getRuu";
    String GET_JADWAL_KUNJUNGAN_METHOD = "getAllJadwalYanmas";

    /**
     * Like getAllBuletinMajalah, this returns a List, so it needs the Gson converter from
     * FactoryJSON.
     */
    @GET("rest/")
    Observable<List<ModelUU>> searchUU(@Query("method") String method,
                                       @Query("cari") String kata,
                                       @Query("kategori") String kategori,
                                       @Query("hal") String hal,
                                       @Query("tipe") String tipe);

    @GET("rest/")
    Observable<XMLHomeAnggotaAll> getAllAnggota(@Query("method") String method,
                                              @Query("tipe") String tipe);

    /**
     * Builds the same request as searchBerita for equal arguments, and both decode into
     * XMLPencarian.
     */
    @GET("rest/")
    Observable<XMLPencarian> searchAnggota(@Query("method") String method,
                                           @Query("cari") String kata,
                                           @Query("kategori") String kategori,
                                           @Query("hal") String hal,
                                           @Query("tipe") String tipe);
    @GET("rest/")
    Observable<XMLPencarian> searchBerita(@Query("method") String method,
                                                 @Query("cari") String kata,
                                                 @Query("kategori") String kategori,
                                                 @Query("hal") String hal,
                                                 @Query("tipe") String tipe);

    @GET("rest/")
    Observable<XMLStatik> getStatic(@Query("method") String method, @Query("titel") String titel,
                                    @Query("tipe") String tipe);

    @GET("rest/")
    Observable<XMLBerita1> getBerita1(@Query("method") String method, @Query("id") String id,
                                      @Query("tipe") String tipe);

    /**
     * getBerita20(GET_BERITA_20_METHOD, GET_BERITA_20_METHOD_TERKINI, "2", TIPE) requests
     * rest/?method=getBeritaPerHalaman&kategori=terkini&hal=2&tipe=json, with the parameters in
     * declaration order.
     */
    @GET("rest/")
    Observable<XMLBerita20> getBerita20(@Query("method") String method, @Query("kategori") String kategori,
                                        @Query("hal") String hal, @Query("tipe") String tipe);

    @GET("rest/")
    Observable<XMLAnggotaDetil> getDetailAnggota(@Query("method") String method,
                                       @Query("id") String id,
                                       @Query("tipe") String tipe);

    @GET("rest/")
    Observable<XMLAlbumKunjungan> getAllAlbum(@Query("method") String method,
                                              @Query("hal") String hal,
                                              @Query("tipe") String tipe);

    @GET("rest/")
    Observable<XMLAlbumKunjunganDetil> getAlbumDetail(@Query("method") String method,
                                                      @Query("id") String id,
                                                      @Query("tipe") String tipe);

    @GET("rest/")
    Observable<XMLRUUDetil> getRUUDetail(@Query("method") String method,
                                         @Query("id") String id,
                                         @Query("tipe") String tipe);

    @GET("rest/")
    Observable<XMLJadwalKunjungan> getJadwalKunjungan(@Query("method") String method,
                                                      @Query("tahun") String tahun,
                                                      @Query("tipe") String tipe);

    /**
     * Builds an implementation whose responses are parsed by SimpleXML, for the methods that
     * return XML model classes. Each create call makes a new client and Retrofit instance, and
     * DPRApplication keeps the result.
     */
    class FactoryXML {

        public static BaseAPI create() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Connect and read waits are five minutes each, so a slow server keeps a subscription
            // pending that long before an error is emitted.
            builder.connectTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES).build();
            OkHttpClient client = builder.build();

            // RxJavaCallAdapterFactory.create() gives observables that run the call synchronously
            // on the subscribing thread, so subscribing must happen on a background scheduler such
            // as the one DPRApplication provides.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();

            return retrofit.create(BaseAPI.class);
        }
    }

    /**
     * Same as FactoryXML except that Gson parses the responses, which the List-returning methods
     * need.
     */
    class FactoryJSON {

        public static BaseAPI create() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES).build();
            OkHttpClient client = builder.build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();

            return retrofit.create(BaseAPI.class);
        }
    }

}
