/*
 * Exposes the protected error of any failure source to code outside that package.
 */
package app.failure;

public abstract class ErrorHelper {
  public static Throwable unwrapError(FailureSource errorEvent) {
    return errorEvent.getError();
  }
}
