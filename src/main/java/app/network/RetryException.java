/*
 * Marks a retryable failure; needContinue, false by default, allows unlimited retries when
 * maxRetries is zero.
 */
package app.network;

public final class RetryException extends Throwable {
  public final boolean needContinue;

  public RetryException(boolean needContinue){
    this.needContinue = needContinue;
  }

  public RetryException(){
    this.needContinue = false;
  }
}
