/*
 * Retrofit service whose requests give their full URL per call and carry a caller-built header
 * list; each method returns an unexecuted Call for the raw response body.
 */
package net.ellazo;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;

import core.main.HttpHeader;
import core.main.ResponseBody;

import java.util.List;

public interface HeaderRequestApi {
    /**
     * Body bytes and their content type both come from the TypedByteArray.
     */
    @POST
    Call<ResponseBody> postWithHeaders(@Url String url, @HeaderList List<HttpHeader> headers, @Body TypedByteArray body);

    @GET
    Call<ResponseBody> getWithHeaders(@Url String url, @HeaderList List<HttpHeader> headers);
}
