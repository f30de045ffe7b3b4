/*
 * Static helper that lets callers outside the hierarchy reach an ErrorSource's protected
 * throwable.
 */
package app.errors;

public abstract class ErrorUtil {
  public static Throwable extractThrowable(ErrorSource source) {
    return source.getThrowable();
  }
}
