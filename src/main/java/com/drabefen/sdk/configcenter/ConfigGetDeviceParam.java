package com.drabefen.sdk.configcenter;

import com.drabefen.nativeapi.adaptor.GetClientProperty;

/**
 * The device's side of the configuration centre's property queries (asked by the native engine).
 */
public class ConfigGetDeviceParam implements GetClientProperty {
}
