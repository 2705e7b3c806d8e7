// Stand-in of the bot host: the user's donor status. Nobody is a donor until a test's own call
// to setDonor makes one; no start, setting or class of the stand-in calls it.
package eu.garvibex.api.managers;

public class AuthAPI {
    private String authId;

    public boolean requireDonor() {
        return authId != null;
    }

    public String getAuthId() {
        return authId;
    }

    public void setDonor(String authId) {
        this.authId = authId;
    }
}
