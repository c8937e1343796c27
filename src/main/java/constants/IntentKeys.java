package constants;

/** Extra keys screens open each other with. */
public class IntentKeys {
    public static final String ticketType = "ticket_type";
}
