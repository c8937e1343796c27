/*
 * Holds four network flags set only in the constructor, with no setters. Two snapshots with the
 * same flags are equal and hash alike, so they can be compared to detect a change.
 */
package n;

public class NetworkState {
    private boolean connected;
    private boolean validated;
    private boolean metered;
    private boolean notRoaming;

    public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
        this.connected = connected;
        this.validated = validated;
        this.metered = metered;
        this.notRoaming = notRoaming;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isNotRoaming() {
        return notRoaming;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof NetworkState))
            return false;
        NetworkState s = (NetworkState) obj;
        // True only when all four flags match.
        return !(connected != s.connected || validated != s.validated || metered != s.metered || notRoaming != s.notRoaming);
    }

    @Override
    public int hashCode() {
        // Each flag sets its own hex digit, so distinct flag sets never share a hash; connected
        // and metered alone give 0x1 + 0x100 = 0x101.
        int flag = 0;
        flag += connected ? 0x1 : 0x0;
        flag += validated ? 0x10 : 0x0;
        flag += metered ? 0x100 : 0x0;
        flag += notRoaming ? 0x1000 : 0x0;
        return flag;
    }

    public boolean isValidated() {
        return validated;
    }

    @Override
    public String toString() {
        return String.format("[ Connected=%b Validated=%b Metered=%b NotRoaming=%b ]", connected, validated, metered, notRoaming);
    }

    public boolean isMetered() {
        return metered;
    }
}
