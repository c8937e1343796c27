/*
 * Holds the four values of a support email request; the constructor takes message before email.
 */
package np.com.njs.autophotos.support.requests.email;

public class Request {
    public String email;
    public String message;
    public String log;
    public String captcha_token;
    public Request(String message, String email, String log, String captcha_token) {
        this.email = email;
        this.message = message;
        this.log = log;
        this.captcha_token = captcha_token;
    }

}
