/*
 * Abstract holder whose subclasses supply a Throwable through getThrowable.
 */
package app.errors;

public abstract class ErrorSource {
  protected ErrorSource() {}

  protected abstract Throwable getThrowable();
}
