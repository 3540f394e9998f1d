package com.drabefen.sdk.repository.request;

/**
 * Body of the client update check.
 */
public class UpdateRequestDto {
}
