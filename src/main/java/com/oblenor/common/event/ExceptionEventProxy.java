/*
 * Each interface call is copied to every registration. The arguments are captured in one Runnable
 * per subscriber and handed to EventDispatcher together with isPostMainThread, so delivery may be
 * posted rather than immediate. When no register map exists, nothing is delivered.
 */
package com.oblenor.common.event;

import com.oblenor.lib.eventbus.EventBusSubscriber;
import com.oblenor.lib.eventbus.EventDispatcher;
import com.oblenor.lib.eventbus.EventProxy;
import com.oblenor.lib.eventbus.EventWrapper;

import java.util.Map;

/**
 * Fans each ExceptionEvent call out to every registered subscriber.
 */
public class ExceptionEventProxy extends EventProxy<ExceptionEvent> implements ExceptionEvent {

    @Override
    public void onHttpException(final String errorMsg, final boolean isLogout, final Throwable throwable) {
        // Read once into a local, so the loop keeps the map it started with even if the field
        // changes meanwhile.
        Map<ExceptionEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (final EventWrapper registration : registers.values()) {
                // The parameters are final so the Runnable can capture them.
                EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        // enabled is checked when the Runnable runs, not when it is queued, so a
                        // subscriber disabled in between is skipped.
                        if (registration.enabled) {
                            ((ExceptionEvent) registration.subscriber).onHttpException(errorMsg, isLogout, throwable);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onMqttException(final String errorMsg, final boolean isWrongLogin, final Throwable throwable) {
        Map<ExceptionEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (final EventWrapper registration : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        if (registration.enabled) {
                            ((ExceptionEvent) registration.subscriber).onMqttException(errorMsg, isWrongLogin, throwable);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBleException(final String error, final boolean isConnectionLost, final Throwable throwable) {
        Map<ExceptionEvent, EventWrapper> registers = this.registers;
        if (registers != null) {
            for (final EventWrapper registration : registers.values()) {
                EventDispatcher.dispatch((EventBusSubscriber) registration.subscriber, isPostMainThread, new Runnable() {
                    @Override
                    public void run() {
                        // The enabled check happens at run time here as well.
                        if (registration.enabled) {
                            ((ExceptionEvent) registration.subscriber).onBleException(error, isConnectionLost, throwable);
                        }
                    }
                });
            }
        }
    }
}
