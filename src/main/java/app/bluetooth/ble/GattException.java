/*
 * Carries a fastble BleException's code and description as a Throwable.
 */
package app.bluetooth.ble;

public final class GattException extends Throwable {

    public final int code;

    public GattException(com.clj.fastble.exception.BleException e) {
        super(e.getDescription());
        this.code = e.getCode();
    }

    @Override
    public final String toString(){
        String s = GattException.class.getName();
        String message = this.getLocalizedMessage();
        // With a null description the string is just the class name; otherwise the code and the
        // description are appended to it.
        if(message != null){
            s = android.support.v4.media.ConcatHelpers.builderOfTwo(s, "code=").append(this.code).append(", description=': ").append(message).toString();
        }
        return s;
    }
}
