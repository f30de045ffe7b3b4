package app.preferences;

import t6.j_2;

/**
 * Supplies an id and a token, each returned as a j_2 value.
 */
public interface IdProvider {
    j_2 requestToken(boolean forceRefresh);

    j_2 getId();

}
