// Stand-in for the HTTP client API of the SDK maker, which no registry serves: a call that can be run.
package com.bytedance.retrofit2;

import java.io.IOException;

public interface Call<T> {
    // Sends the request and answers what came back
    T execute() throws IOException;
}
