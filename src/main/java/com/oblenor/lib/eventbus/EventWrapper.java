package com.oblenor.lib.eventbus;

public final class EventWrapper {
    public final Object value;
    public boolean sticky;

    public EventWrapper(Object value, boolean sticky) {
        this.value = value;
        this.sticky = sticky;
    }
}
