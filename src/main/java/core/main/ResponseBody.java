package core.main;

// The status and text of an HTTP answer
public class ResponseBody {
    public final int status;
    /**
     * Text of the answer or error stream, and empty when there was no stream.
     */
    public final String body;

    public ResponseBody(int status, String body) {
        this.status = status;
        this.body = body;
    }

    @Override
    public String toString() {
        return "ResponseBody{status=" + status + ", body='" + body + "'}";
    }
}
