package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' listener holder (obfuscated name in this build): one listener,
 * its key (a_2) and the looper it is called on. c posts a notifier (b_2) to that looper, where it
 * reaches the listener; a clears the listener and its key, after which notifiers are told the
 * listener is gone (b_2.b).
 */
public final class k_2 {
    private final Handler handler;
    private volatile Object listener;
    private volatile a_2 listenerKey;

    public k_2(Looper looper, Object listener, String listenerType) {
        this.handler = new Handler(looper);
        this.listener = listener;
        this.listenerKey = new a_2(listener, listenerType);
    }

    public void a() {
        this.listener = null;
        this.listenerKey = null;
    }

    public a_2 b() {
        return this.listenerKey;
    }

    public void c(b_2 notifier) {
        this.handler.post(() -> {
            Object current = this.listener;
            if (current == null) {
                notifier.b();
            } else {
                notifier.a(current);
            }
        });
    }

    /** Key of a held listener: the listener instance itself and its type. */
    public static final class a_2 {
        private final Object listener;
        private final String listenerType;

        public a_2(Object listener, String listenerType) {
            this.listener = listener;
            this.listenerType = listenerType;
        }

        @Override
        public boolean equals(Object object) {
            return object instanceof a_2 && ((a_2) object).listener == this.listener && ((a_2) object).listenerType.equals(this.listenerType);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this.listener) * 31 + this.listenerType.hashCode();
        }
    }

    /** One event for a listener: a delivers it; b is called instead when the listener is gone. */
    public interface b_2 {
        void a(Object listener);

        void b();
    }
}
