/*
 * Maps the three channel states to the byte codes 0, 1 and 2, read back through getStateType;
 * there is no lookup from byte to state.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * Channel states: none, waiting, done.
 */
public enum State {
    State_None((byte) 0),
    State_Waiting((byte) 1),
    State_Done((byte) 2);

    private final byte stateType;

    State(byte stateType) {
        this.stateType = stateType;
    }

    public byte getStateType() {
        return stateType;
    }
}
