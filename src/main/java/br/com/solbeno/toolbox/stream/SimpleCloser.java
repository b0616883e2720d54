/*
 * Chains Runnable closers into a linked list in which each node runs its own action and then its
 * successor, with EMPTY ending every chain. A failing action does not stop the closers after it.
 */
package br.com.solbeno.toolbox.stream;

import br.com.solbeno.toolbox.math.FunctionUtils;

import java.util.ArrayList;

class SimpleCloser {

    static final SimpleCloser EMPTY = new SimpleCloser(null, null) {
        @Override
        public void close() {
        }
    };

    /**
     * Avoids wrapping EMPTY: two empty closers give a no-op, one empty closer gives the other's
     * close, and otherwise closer0 runs before closer1.
     */
    static Runnable compose(SimpleCloser closer0, SimpleCloser closer1) {
        boolean first = closer0 == EMPTY;
        boolean second = closer1 == EMPTY;
        return first && second ? FunctionUtils.noop() : first ? closer1::close : second ? closer0::close
                : new SimpleCloser(closer0::close, closer1)::close;
    }

    static void closeAll(ArrayList<SimpleCloser> closers) {
        if (closers.isEmpty()) {
            return;
        }
        // chain in reverse order so the last registered closer runs first
        SimpleCloser next = EMPTY;
        for (SimpleCloser sc : closers) {
            if (sc != EMPTY) {
                next = new SimpleCloser(sc::close, next);
            }
        }
        next.close();
    }

    private final Runnable value;

    private final SimpleCloser next;

    SimpleCloser(Runnable value) {
        this(value, EMPTY);
    }

    SimpleCloser(Runnable value, SimpleCloser next) {
        this.value = value;
        this.next = next;
    }

    /**
     * If value throws, next still runs; a failure there is added as suppressed to the first
     * exception, which is then rethrown.
     */
    void close() {
        try {
            value.run();
        } catch (Throwable ex) {
            try {
                next.close();
            } catch (Throwable y) {
                ex.addSuppressed(y);
            }
            throw ex;
        }
        next.close();
    }

}
