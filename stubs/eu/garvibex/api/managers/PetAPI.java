// Stand-in of the bot host: the hero's pet.
package eu.garvibex.api.managers;

public class PetAPI {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
