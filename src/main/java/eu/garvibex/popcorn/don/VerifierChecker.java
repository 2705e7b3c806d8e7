package eu.garvibex.popcorn.don;

import eu.garvibex.api.managers.AuthAPI;

import java.util.Arrays;

public class VerifierChecker {
    /**
     * Throws SecurityException unless the auth object's class carries the same signers as this
     * class.
     */
    public static void verifyAuthApi(AuthAPI auth) {
        if (!Arrays.equals(VerifierChecker.class.getSigners(), auth.getClass().getSigners())) throw new SecurityException();
    }
}
