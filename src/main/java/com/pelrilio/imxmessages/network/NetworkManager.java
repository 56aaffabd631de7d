/*
 * Builds the Retrofit client for the login system URL kept in user preferences and hands out one
 * lazily created ApiService on top of it. An interceptor reads the saved token on every request
 * and adds token and device headers, so a login that saves a token takes effect without rebuilding
 * the client. userPrefs must be set before init, initWithUrl or apiService() is called.
 * initWithUrl clears the cached service so that the next apiService() call creates one against the
 * new base URL. Error bodies are parsed with the same converter, and a static helper reports
 * whether a network is available.
 */
package com.pelrilio.imxmessages.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.message.di.UserPreferences;
import app.util.DeviceIdentifier;

import com.pelrilio.imxmessages.MessagesApplication_;
import com.pelrilio.imxmessages.network.model.ErrorResponse;

import java.lang.annotation.Annotation;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class NetworkManager {

  /**
   * Both headers are added only by addHeadersInterceptor.
   */
  public static final String HEADER_CLIENT_UUID = "X-CORES-CLIENTUUID";
  public static final String HEADER_KEY_TOKEN = "X-CORES-TOKEN";

  /**
   * Read by the interceptor on every request and by init and getAttachmentUrl.
   */
  public UserPreferences userPrefs;
  /**
   * Filled lazily by isConnected from the application instance and shared by all instances.
   */
  public static ConnectivityManager connectivityManager;

  public Retrofit retrofit;
  public ApiService apiService;
  /**
   * When non-null, replaces whatever URL initWithUrl is given.
   */
  public static String MOCK_URL;

  /**
   * With no saved token, for example during authentication, the request goes out without these
   * headers.
   */
  public final Interceptor addHeadersInterceptor = chain -> {
    Request.Builder requestBuilder = chain.request().newBuilder();
    String token = userPrefs.getPreference("token", "").get();
    if (!TextUtils.isEmpty(token)) {
      requestBuilder.addHeader(HEADER_CLIENT_UUID, DeviceIdentifier.getUniqueId());
      requestBuilder.addHeader(HEADER_KEY_TOKEN, token);
    }
    return chain.proceed(requestBuilder.build());
  };

  public static String formatUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    String prefix = "https://";
    if (!(url.contains("://"))) {
      url = prefix + url;
    }
    if (!url.endsWith("/")) {
      url += "/";
    }
    return url + "rest/1.1/";
  }

  public void initWithUrl(String url) {
    if (MOCK_URL != null) {
      url = MOCK_URL;
    }

    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);

    OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
    // The header interceptor runs before logging, so the logged requests already carry the added
    // headers.
    httpBuilder.addInterceptor(addHeadersInterceptor);
    httpBuilder.addInterceptor(httpLoggingInterceptor);

    httpBuilder.connectTimeout(1, TimeUnit.MINUTES);
    httpBuilder.readTimeout(1, TimeUnit.MINUTES);

    OkHttpClient httpClient = httpBuilder.build();

    // Replacing retrofit here means previously created services keep using the old client.
    retrofit = new Retrofit.Builder()
        .baseUrl(formatUrl(url))
        .client(httpClient)
        .addConverterFactory(JacksonConverterFactory.create(ApiObjectMapper.getInstance()))
        .build();

    // Forces apiService() to build a new service from the retrofit just created.
    apiService = null;
  }

  public void init() {
    initWithUrl(userPrefs.getLoginSystemUrlPref().get());
  }

  /**
   * Needs retrofit to be initialised. Any conversion failure, such as a missing or malformed error
   * body, yields an empty ErrorResponse instead of an exception.
   */
  public ErrorResponse parseErrorBody(retrofit2.Response<?> response) {
    Converter<ResponseBody, ErrorResponse> errorConverter = retrofit.responseBodyConverter(ErrorResponse.class, new Annotation[0]);
    ErrorResponse error;

    try {
      error = errorConverter.convert(response.errorBody());
    } catch (Exception e) {
      error = new ErrorResponse();
    }

    return error;
  }

  /**
   * Calls init only when no client exists yet; after an initWithUrl it only recreates the service.
   */
  public ApiService apiService() {
    if (apiService == null) {
      if (retrofit == null) {
        init();
      }
      apiService = retrofit.create(ApiService.class);
    }
    return apiService;
  }

  public String getAttachmentUrl(int attachmentId) {
    return formatUrl(userPrefs.getLoginSystemUrlPref().get()) + "messaging/attachments/" + attachmentId + "?fields=contents";
  }

  public static boolean isConnected() {
    if (connectivityManager == null) {
      connectivityManager = (ConnectivityManager) MessagesApplication_.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    // getActiveNetworkInfo returns null when there is no default network, and that counts as not
    // connected.
    return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
  }

  private void ignoreAllCerts(OkHttpClient.Builder httpBuilder) {
    // Install the all-trusting trust manager
    final TrustManager[] trustAllCerts = new TrustManager[]{
        new X509TrustManager() {
          @Override
          public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
          }

          @Override
          public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
          }

          @Override
          public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            return new java.security.cert.X509Certificate[]{};
          }
        }
    };
    // Install the all-trusting host verifier
    try {
      final SSLContext sslContext = SSLContext.getInstance("SSL");
      sslContext.init(null, trustAllCerts, new java.security.SecureRandom());
      httpBuilder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustAllCerts[0]);
      httpBuilder.hostnameVerifier(NetworkManager::acceptAllHostnames);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (KeyManagementException e) {
      e.printStackTrace();
    }
  }

  public static boolean acceptAllHostnames(String hostname, SSLSession session) {
    return true;
  }

}
