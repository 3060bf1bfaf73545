package app.task;

/**
 * A result that becomes available later: succeeded with a result, failed with an exception, or
 * cancelled. Listeners added before or after completion are each told once.
 */
public abstract class Device {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract Object getResult();

    public abstract Exception getException();

    public abstract Device addOnCompleteListener(OnCompleteListener listener);

    public abstract Device addOnCompleteCallback(OnCompleteCallback callback);
}
