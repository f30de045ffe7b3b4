/*
 * Declares token and id lookups that each return a TaskResult instead of a value; forceRefresh is
 * passed on to implementations.
 */
package identity;

import tasks.TaskResult;

public interface TokenProvider {

    TaskResult requestToken(boolean forceRefresh);

    TaskResult getId();
}
