/*
 * Wraps one OkHttp client set up with a pinned-certificate TLS socket factory, 30-second connect
 * and read timeouts, redirect following, connection retry and a network interceptor that adds a
 * user agent built from the package name and version. postJson sends a JSON body with an
 * HMAC-SHA512 auth header and an app header built from the request. get sends a URL that
 * UrlSigner.buildUrl builds from the parameters. Both tag each call with its URL so cancelRequests
 * can cancel it, and both return the response body as a string, or null on any failure.
 */
package com.solbetor.finder.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.queries.requests.BaseRequest;
import com.solbetor.finder.util.Logger;
import com.solbetor.finder.util.StringUtils2;
import com.solbetor.finder.util.UrlSigner;
import com.solbetor.finder.util.network.UserAgentInterceptor;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import security.ssl.pinning.core.KeyStoreProvider;
import security.ssl.pinning.core.PinnedTrustManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class ApiClient {

    /**
     * Created once in the constructor, and every request goes through it, so the tag-based cancel
     * in cancelRequests can reach all calls.
     */
    private OkHttpClient client;
    /**
     * Filled by buildUserAgent; the interceptor receives this value when it is constructed, so it
     * must be set before that point.
     */
    private String userAgent;

    public ApiClient(Context ctx) throws IOException {
        configureClient(ctx);
    }

    /**
     * Handed to PinnedTrustManager as the accepted pins for every TLS connection this client
     * opens.
     */
    private static final String[] certificatePins =
            {
                    "9ccc6ac7820f0da26828372dd60445d2fc379be5",
                    "f973a9eef6f85c81e4bbbff5a35da436b0773b48",
                    "1139671d91f296c226a3afe1c4922c76bddb969d",
                    "9b0b4abc1232f6aa88c7ac615b0cadd945f358d7",
                    "423b11f8356c4b8ecc8eb1aa42460501761b7b1b",
                    "fa206c95d2c691bf9021cdb6763b993db3e32d61",
                    "a80ef1115d5c6203de7bd511bf0d6c7866b0e749",
                    "927125d7d0f3c3002dbcafc0000a617866859211",
                    "9c260a1d64d9ea86ed93568c95ce5cab5a06e479",
                    "608b20d69d9e128f3571182c0c002233deb5638f",
                    "aa18b488188b9845bae9f729e801cbcecabd8524",
                    "360717ba794ef8252403d0b994e76ff7782327c5",
                    "7f32a43180f7a49a57025c74a590ee2f40b3aa6d",
                    "f8e70b6185012ff29bef0d1a5c51ad9da825b528",
                    "8dd8b179258dd97e417e6a23b70e5780ac2e756b",
                    "f844dbc33e654b639fca448398f81d2e3335e689",
                    "c04990e5dcd50c98a955923e9e951f7ad07961b1"
            };

    private static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");

    private void configureClient(Context ctx) throws IOException {
        client = new OkHttpClient();
        // Installed before any request is made, so every HTTPS connection, including followed
        // redirects, is checked by the pinned trust manager.
        client.setSslSocketFactory(createSslSocketFactory(ctx, certificatePins));
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setFollowSslRedirects(true);
        client.setFollowRedirects(true);
        client.setRetryOnConnectionFailure(true);

        // Must run before the interceptor is built below, because userAgent is still null until
        // this call.
        buildUserAgent(ctx);

        Interceptor userAgentInterceptor =
                new UserAgentInterceptor(userAgent);
        // As a network interceptor it runs for each request that actually goes out, including each
        // redirect the client follows.
        client.networkInterceptors().add(userAgentInterceptor);
    }

    /**
     * Builds a TLS context whose only trust manager is a PinnedTrustManager over the app key store
     * and the given pins. The null key managers and null random source fall back to the installed
     * providers' defaults.
     */
    public static SSLSocketFactory createSslSocketFactory(Context ctx, String[] certificatePins) throws IOException {
        try {
            TrustManager[] trustManagers = new TrustManager[] {
                    new PinnedTrustManager(KeyStoreProvider.getInstance(ctx), certificatePins, 0)
            };

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e ) {
            // A missing TLS algorithm or a rejected trust manager surfaces as an AssertionError
            // rather than an IOException, so constructing ApiClient fails with an Error in that
            // case.
            throw new AssertionError(e);
        }
    }

    /**
     * Concatenates without a space before "Version": for package com.example.app with versionName
     * 2.1 the result is "Android com.example.appVersion 2.1".
     */
    private void buildUserAgent(Context ctx) {
        userAgent = "Android " + ctx.getPackageName();
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            userAgent += "Version " + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be looked up, the fallback text still produces a usable user
            // agent.
            userAgent += "Version not available";
        }
    }

    /**
     * Returns null when ctx is null, when baseUrl is null or empty, or when the call fails.
     * baseRequest must be non-null, because buildAppHeader reads from it.
     */
    public String postJson(String baseUrl, String json, BaseRequest baseRequest, Context ctx) {
        String response = null;
        if (ctx != null && !StringUtils2.isNullOrEmpty(baseUrl)) {
            RequestBody body = RequestBody.create(jsonType, json);
            Request request = new Request.Builder()
                    .url(baseUrl)
                    .post(body)
                    .tag(baseUrl)
                    .addHeader("X-OpenStore-Auth", UrlSigner.hmacSha512(json, getAuthToken()))
                    .addHeader("HTTP_X_OPENSTORE_APP", buildAppHeader(baseRequest, ctx))
                    .build();

            try {
                // execute is synchronous: it blocks the calling thread until the whole body has
                // been read into a string.
                response = client.newCall(request).execute().body().string();

            } catch (Exception ex) {
                 // Any exception is logged and the method returns null, whether it comes from a
                 // cancellation through cancelRequests, a pin mismatch or a timeout.
                 Logger.logErrorDetail(this.getClass().getSimpleName(),
                         ex.getMessage(),
                         ex);
            }
        }
        return response;
    }

    /**
     * Returns null when ctx is null, when url is null or empty, or when building the URL or
     * running the call throws. The built URL is the one sent, while the plain url is kept as the
     * tag for cancelRequests.
     */
    public String get(String url, Map<String, String> params, Context ctx) {
        String response = null;

        if (ctx != null && !StringUtils2.isNullOrEmpty(url)) {
            try {
                HttpUrl encodedUrl = UrlSigner.buildUrl(url, params);
                Request request = new Request.Builder()
                        .url(encodedUrl)
                        .tag(url)
                        .build();
                try {
                    response = client.newCall(request).execute().body().string();
                } catch (Exception ex) {
                     Logger.logErrorDetail(this.getClass().getSimpleName(),
                             ex.getMessage(),
                             ex);
                }
            } catch (Exception ex) {
                 Logger.logErrorDetail(this.getClass().getSimpleName(),
                         ex.getMessage(),
                         ex);
            }
        }
        return response;
    }

    /**
     * Cancels calls whose tag matches; postJson and get tag each call with the URL they were
     * given, so pass that same URL here.
     */
    public void cancelRequests(String tag) {
        try {
            if (client != null) {
                client.cancel(tag);
            }
        } catch (Exception ex) {
             Logger.logErrorDetail(this.getClass().getSimpleName(),
                     ex.getMessage(),
                     ex);
        }
    }

    /**
     * Joins three parts with slashes. For example, network id 12, version 3 and descriptor abc
     * give "12/3/abc".
     */
    private String buildAppHeader(BaseRequest request, Context ctx) {
        StringBuilder appBuilder = new StringBuilder();
        appBuilder.append(request.getGasNetworkId()).append("/");
        appBuilder.append(request.getOpenStoreVersion().toString()).append("/");
        appBuilder.append(GBApplication.getInstance().getMessageState().getAppDescriptor(ctx));

        return appBuilder.toString();
    }

    public static String getAuthToken() { //get token stored from api or default token
        String token;
        GBApplication gbApplication = GBApplication.getInstance();

        // Once the application's message state holds an init response, that payload's request
        // token is put in front of the fixed app token. Before that, only the fixed app token is
        // used, so the HMAC key changes after initialization.
        if (gbApplication.getMessageState().initResponse != null) {
            token = gbApplication.getMessageState().initResponse.getPayload().getRequestToken() +
                    "YOUR_APP_TOKEN";
        } else {
            token = "YOUR_APP_TOKEN";
        }

        return token;
    }
}
