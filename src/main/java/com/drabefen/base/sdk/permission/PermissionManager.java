package com.drabefen.base.sdk.permission;

import com.drabefen.base.sdk.base.BaseManager;

/**
 * Manager slot for the SDK's permission checks.
 */
public class PermissionManager extends BaseManager {
}
