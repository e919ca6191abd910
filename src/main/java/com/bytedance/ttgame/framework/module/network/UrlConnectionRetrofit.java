/*
 * Implements an API interface with a dynamic proxy that builds an HttpURLConnection request from
 * each method's GET or POST annotation and its parameter annotations. A method declared to return
 * LiveData runs on AppExecutors' network pool and posts an ApiResponse whose body Gson parses. Any
 * other method gets a Call that sends the request on the calling thread and returns the raw status
 * and text. The public constructor leaves baseUrl null, and createNewRetrofit makes a separate
 * instance that keeps the given base.
 */
package com.bytedance.ttgame.framework.module.network;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import core.main.HttpHeader;
import core.main.ResponseBody;

// Sends each call of an API interface over HttpURLConnection, as its com.bytedance.retrofit2 annotations say
public class UrlConnectionRetrofit implements IRetrofitService, IRetrofit {
    /**
     * Shared by every instance and every pool thread; a Gson instance can parse on several threads
     * at once.
     */
    private static final Gson GSON = new Gson();
    private final String baseUrl;

    public UrlConnectionRetrofit() {
        this(null);
    }

    private UrlConnectionRetrofit(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public IRetrofit createNewRetrofit(String baseUrl) {
        return new UrlConnectionRetrofit(baseUrl);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            // Only a declared return type of exactly LiveData takes this branch; a subtype such as
            // MutableLiveData gets a Call instead.
            if (method.getReturnType() == LiveData.class) {
                return enqueue(method, args);
            }
            // Nothing is sent here; the request goes out when the Call's method runs, on that
            // thread, and again each time it runs.
            return (Call<ResponseBody>) () -> send(method, args);
        });
    }

    // Sends the call on the network executor; the answer's body is parsed as the LiveData's ApiResponse type
    private <T> LiveData<ApiResponse<T>> enqueue(Method method, Object[] args) {
        // Takes two levels of the generic return type: LiveData<ApiResponse<RequestCloudResponse>>
        // first gives ApiResponse<RequestCloudResponse>, then RequestCloudResponse, so the method
        // must declare both type arguments.
        ParameterizedType apiResponseType = (ParameterizedType) ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        Type bodyType = apiResponseType.getActualTypeArguments()[0];
        MutableLiveData<ApiResponse<T>> liveData = new MutableLiveData<>();
        AppExecutors.getInstance().networkIO().execute(() -> {
            try {
                ResponseBody response = send(method, args);
                T body = null;
                try {
                    // Gson parses the text for every status, so an error answer whose JSON fits
                    // the type still gives a body, and empty text gives null.
                    body = GSON.fromJson(response.body, bodyType);
                } catch (JsonParseException e) {
                    // an answer that isn't this body leaves it null
                }
                // Uses the same 2xx range as ApiResponse.isSuccessful. On failure the raw answer
                // text becomes errorMessage.
                boolean successful = response.status >= 200 && response.status < 300;
                liveData.postValue(new ApiResponse<>(response.status, body, successful ? null : response.body));
            } catch (IOException e) {
                // A request that got no status, such as a refused connection, is posted as code 0,
                // which isSuccessful counts as a failure.
                liveData.postValue(new ApiResponse<>(0, null, e.toString()));
            }
        });
        return liveData;
    }

    @SuppressWarnings("unchecked")
    private ResponseBody send(Method method, Object[] args) throws IOException {
        GET get = method.getAnnotation(GET.class);
        String path = get != null ? get.value() : method.getAnnotation(POST.class).value();
        // The empty default makes the header loop run zero times when no parameter has
        // @HeaderList.
        List<HttpHeader> headers = Collections.emptyList();
        TypedByteArray body = null;
        StringBuilder query = new StringBuilder();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        // A later @Url, @HeaderList or @Body parameter overrides an earlier one, while each
        // @QueryMap adds its pairs to the query.
        for (int i = 0; i < parameterAnnotations.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Url) {
                    // Replaces the annotation's path. The value is still resolved against baseUrl
                    // below, so an absolute URL here ignores the base.
                    path = (String) args[i];
                } else if (annotation instanceof HeaderList) {
                    headers = (List<HttpHeader>) args[i];
                } else if (annotation instanceof Body) {
                    body = (TypedByteArray) args[i];
                } else if (annotation instanceof QueryMap) {
                    for (Map.Entry<String, String> param : ((Map<String, String>) args[i]).entrySet()) {
                        // The first pair opens with '?' and each later one with '&', in map order:
                        // {a=1, b=x y} gives ?a=1&b=x+y, because URLEncoder turns spaces into '+'.
                        query.append(query.length() == 0 ? '?' : '&')
                                .append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                                .append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
                    }
                }
            }
        }

        // Follows relative-URL rules: a base ending in '/' keeps its last segment, a base without
        // one loses it, and a path starting with '/' replaces the base's whole path.
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(baseUrl), path + query).openConnection();
        try {
            connection.setRequestMethod(get != null ? "GET" : "POST");
            for (HttpHeader header : headers) {
                // addRequestProperty keeps repeated header names as separate values instead of
                // replacing them.
                connection.addRequestProperty(header.name, header.value);
            }
            if (body != null) {
                // These must be set before getOutputStream, which opens the connection and starts
                // the request.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.mimeType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes());
                }
            }
            // Sends the request if it has not gone out yet and blocks until the status arrives.
            int status = connection.getResponseCode();
            // A status of 400 or above has its text in the error stream, which can be null when
            // there is no body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                // A missing stream becomes empty text, which enqueue parses to a null body.
                return new ResponseBody(status, "");
            }
            try (InputStream answer = in) {
                // Decodes the body as UTF-8 whatever charset the answer declares.
                return new ResponseBody(status, new String(answer.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            // Runs on every path, including when an IOException escapes, so send never leaves the
            // connection open.
            connection.disconnect();
        }
    }
}
