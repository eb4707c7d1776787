import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One ranking request (SaveManager.uploadRanking/uploadScore): an HTTP GET of the base address in
 * the application property "Ranking-URL" followed by the request code and the path.
 */
public class NetworkRequest {
    int code;
    String path;

    public NetworkRequest(int code, String path) {
        this.code = code;
        this.path = path;
    }

    /** Sends the request and returns the reply's bytes; on failure the bytes read so far. */
    public byte[] send() {
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        HttpConnection connection = null;
        InputStream in = null;
        try {
            // No separator goes between the base address and the code, so the property must end
            // with whatever belongs before it. For example, code 3 with path "x" makes
            // "<base>3/x".
            connection = (HttpConnection) Connector.open(Mir2.instance.getAppProperty("Ranking-URL") + this.code + "/" + this.path);
            in = connection.openInputStream();
            int b;
            // Reads one byte at a time until the end of the stream.
            while ((b = in.read()) != -1) {
                reply.write(b);
            }
        } catch (Exception e) {
            System.out.println("Network Error!");
        } finally {
            // The stream is closed before the connection. Errors on close are ignored so the reply
            // is still returned.
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
        return reply.toByteArray();
    }
}
