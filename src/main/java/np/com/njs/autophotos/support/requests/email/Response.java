package np.com.njs.autophotos.support.requests.email;

/**
 * Has no members and cannot be created directly; only subclasses can be used.
 */
public abstract class Response {
}
