package np.com.njs.autophotos.support.requests.email;

/**
 * The feedback server's answer to a ticket; the app reads none of its fields.
 */
public class Response {
}
