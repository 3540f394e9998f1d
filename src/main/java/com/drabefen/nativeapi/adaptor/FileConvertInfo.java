/*
 * Groups two enums that give each file conversion state and each upload state a fixed integer
 * code, read through getValue.
 */
package com.drabefen.nativeapi.adaptor;

public class FileConvertInfo {

    public enum ConvertState {
        /**
         * Codes run 0 to 4 in declaration order, matching ordinal(). Moving a constant changes its
         * ordinal but not its getValue code.
         */
        CONVERT_STATE_WAITNG(0),
        CONVERT_STATE_CONVERTING(1),
        CONVERT_STATE_SUCCESS(2),
        CONVERT_STATE_CANCELED(3),
        CONVERT_STATE_FAILED(4);

        private int value;

        ConvertState(int value) {
            setValue(value);
        }

        private void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum UploadState {
        UPLOAD_STATE_UNKNOWN(0),
        UPLOAD_STATE_UPLOADING(1),
        UPLOAD_STATE_NOT_SERVICE(2),
        UPLOAD_STATE_NOT_SUPPORT(3),
        UPLOAD_STATE_OVER_SIZE(4);

        private int value;

        UploadState(int value) {
            setValue(value);
        }

        private void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
