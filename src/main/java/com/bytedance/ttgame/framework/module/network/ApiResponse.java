package com.bytedance.ttgame.framework.module.network;

import androidx.annotation.Nullable;

// An HTTP answer: its status, its parsed body and, when it failed, why
public class ApiResponse<T> {
    public final int code;
    @Nullable
    public final T body;
    @Nullable
    public final String errorMessage;

    public ApiResponse(int code, @Nullable T body, @Nullable String errorMessage) {
        this.code = code;
        this.body = body;
        this.errorMessage = errorMessage;
    }

    /**
     * Only 2xx counts as success: 204 passes, while 304 and a status of 0 do not.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
