package com.drabefen.sdk.flow;

import com.drabefen.sdk.annotation.ProcessStep;

/**
 * Progress of a flow: the step reached, or the step that blocked with its error.
 */
public interface FlowListener {
    void onProgress(ProcessStep step);

    void onBlockFailed(ProcessStep step, int code, String msg);
}
