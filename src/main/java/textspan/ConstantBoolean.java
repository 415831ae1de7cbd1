/*
 * A State holding a fixed boolean, returned boxed by getValue; the value never changes after
 * construction.
 */
package textspan;

import state.State;

public final class ConstantBoolean implements State {
    public final boolean value;

    public ConstantBoolean(boolean value) {
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return Boolean.valueOf(this.value);
    }
}
