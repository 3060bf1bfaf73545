package app.bluetooth.ble;

/**
 * Carries the numeric code and the description from a GATT error.
 */
public final class GattException extends Throwable {

    public final int code;

    public GattException(r0.a_2 e) {
        super(e.b);
        this.code = e.a;
    }

    @Override
    public final String toString(){
        String s = GattException.class.getName();
        String message = this.getLocalizedMessage();
        if(message != null){
            s = android.support.v4.media.f_2.v(s, "code=").append(this.code).append(", description=': ").append(message).toString();
        }
        return s;
    }
}
