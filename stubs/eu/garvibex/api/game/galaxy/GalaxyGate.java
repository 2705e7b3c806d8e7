// Stand-in of the bot host: the galaxy gates.
package eu.garvibex.api.game.galaxy;

public enum GalaxyGate {
    ALPHA, BETA, GAMMA, DELTA, EPSILON, ZETA, KAPPA, LAMBDA, HADES, KUIPER, KRONOS
}
