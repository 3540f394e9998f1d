/*
 * Workflow task that reports the CONFIG_CENTER step, asks EntranceConfigModel for the entrance
 * configuration and waits for its callback. A reply is first passed to the flow result listener.
 * An empty config-centre string then blocks the flow; otherwise the string is split on semicolons
 * and stored as an input parameter under GetAddressTask.KEY_ADDRESS. A failure code blocks with a
 * localized message. Cancelling also cancels the pending request, and callbacks arriving after
 * that are dropped.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;
import com.drabefen.sdk.SdkMeetingEntrance;
import com.drabefen.sdk.annotation.ProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.sdk.utils.ErrorUtil;

/**
 * Asks the server set by the user (already stored in ServerManager) for its entrance
 * configuration, and hands the config centre list on to GetAddressTask.
 */
public class ConfigCenterTask extends BaseServerConfigTask {

    /**
     * Used only to build the block-failure message; the request itself is made without them.
     */
    private final String address;
    private final int port;

    public ConfigCenterTask(String address, int port, FlowListener flowListener, FlowResultListener flowResultListener) {
        super(flowListener, flowResultListener, ConfigCenterTask.class.getSimpleName(), true);
        this.address = address;
        this.port = port;
    }

    @Override
    public void doWork(Task task) {
        flowListener.onProgress(ProcessStep.CONFIG_CENTER);
        EntranceConfigModel.getInstance().requestEntranceConfig(new EntranceConfigNotify() {
            @Override
            public void onEntranceConfigRep(String platformType, String serverVersion, String configCenter) {
                // Ignores a reply that arrives after cancel, so a cancelled task never calls
                // complete or failed from here.
                if (isCanceled()) {
                    return;
                }
                // Forwarded even when configCenter is null or empty, before that check.
                flowResultListener.onEntranceConfigRep(platformType, serverVersion, configCenter);
                if (configCenter == null || configCenter.isEmpty()) {
                    flowListener.onBlockFailed(ProcessStep.CONFIG_CENTER, -1, address + ":" + port);
                    failed();
                    return;
                }
                // For example "a:1;b:2" becomes {"a:1", "b:2"}; a string without a semicolon
                // yields a one-element array.
                addInputParam(GetAddressTask.KEY_ADDRESS, configCenter.split(";"));
                complete();
            }

            @Override
            public void onEntranceConfigFailed(int errorCode) {
                if (isCanceled()) {
                    return;
                }
                // The message is looked up from the error code through the SDK context.
                flowListener.onBlockFailed(ProcessStep.CONFIG_CENTER, errorCode,
                        ErrorUtil.getErrorSting(SdkMeetingEntrance.getInstance().getContext(), errorCode));
                failed();
            }
        });
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Runs after the base cancel and stops the outstanding entrance request.
        EntranceConfigModel.getInstance().cancel();
    }
}
