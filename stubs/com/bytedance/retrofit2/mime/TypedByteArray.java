// Stand-in for the HTTP client API of the SDK maker, which no registry serves: a request body and its mime type.
package com.bytedance.retrofit2.mime;

public class TypedByteArray {
    private final String mimeType;
    private final byte[] bytes;

    public TypedByteArray(String mimeType, byte[] bytes) {
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    public String mimeType() {
        return mimeType;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
