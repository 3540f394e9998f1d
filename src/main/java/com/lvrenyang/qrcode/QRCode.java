package com.lvrenyang.qrcode;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.EnumMap;
import java.util.Map;

/**
 * A QR code symbol (over ZXing's encoder). Error levels 0-3 are L, M, Q, H; the type number is
 * the QR version 1-40.
 */
public class QRCode {
    private final Boolean[][] modules;

    private QRCode(Boolean[][] modules) {
        this.modules = modules;
    }

    private static ErrorCorrectionLevel level(int errorCorrectLevel) {
        return ErrorCorrectionLevel.values()[Math.max(0, Math.min(3, errorCorrectLevel))];
    }

    private static Map<EncodeHintType, Object> hints() {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    /** The smallest version that holds the text at that level (40 when it does not fit). */
    public static int getMinimumQRCodeTypeNumber(String data, int errorCorrectLevel) {
        try {
            return Encoder.encode(data == null ? "" : data, level(errorCorrectLevel), hints()).getVersion().getVersionNumber();
        } catch (WriterException e) {
            return 40;
        }
    }

    /** The symbol at exactly that version, or null when the text does not fit it. */
    public static QRCode getFixedSizeQRCode(String data, int errorCorrectLevel, int typeNumber) {
        Map<EncodeHintType, Object> hints = hints();
        hints.put(EncodeHintType.QR_VERSION, Math.max(1, Math.min(40, typeNumber)));
        try {
            ByteMatrix m = Encoder.encode(data == null ? "" : data, level(errorCorrectLevel), hints).getMatrix();
            Boolean[][] modules = new Boolean[m.getHeight()][m.getWidth()];
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    modules[y][x] = m.get(x, y) == 1;
                }
            }
            return new QRCode(modules);
        } catch (WriterException e) {
            return null;
        }
    }

    /** modules[row][column], true = dark. */
    public Boolean[][] getModules() {
        return modules;
    }
}
