package com.drabefen.nativeapi.adaptor;

/**
 * A face feature vector; passed through to the native engine.
 */
public class FaceFeature {
}
