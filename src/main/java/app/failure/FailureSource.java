/*
 * Base type whose subclasses supply the error behind a failure through a protected getter.
 */
package app.failure;

public abstract class FailureSource {
  protected FailureSource() {}

  protected abstract Throwable getError();
}
