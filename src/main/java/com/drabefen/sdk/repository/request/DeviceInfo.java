package com.drabefen.sdk.repository.request;

/**
 * Device parameters sent with the local configuration request.
 */
public class DeviceInfo {
}
