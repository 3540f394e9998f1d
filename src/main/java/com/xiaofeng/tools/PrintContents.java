package com.xiaofeng.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a sales receipt as a black-on-white bitmap for the receipt printer.
 */
public class PrintContents {

    /** One receipt row: name, unit price, quantity and amount columns. */
    public static class SalesItem {
        public final String name;
        public final String price;
        public final String count;
        public final String amount;

        public SalesItem(String name, String price, String count, String amount) {
            this.name = name;
            this.price = price;
            this.count = count;
            this.amount = amount;
        }
    }

    public static class SalesTicket {
        /** Width of the bitmap in dots (576 for 80 mm paper). */
        public int width = 576;
        public String title;
        public String title1;
        public String title2;
        /** Header lines, separated by "\r\n". */
        public String head;
        /** The rule drawn under the header. */
        public String head1;
        public List<SalesItem> items = new ArrayList<>();
        public List<SalesItem> items1 = new ArrayList<>();
        public String invoice;
        /** Footer lines, separated by "\r\n". */
        public String tail;
    }

    private static final int TEXT_SIZE = 24;
    private static final int TITLE_SIZE = 36;
    private static final int LINE = 34;
    private static final int TITLE_LINE = 50;

    public static Bitmap getSampleBitmap(SalesTicket ticket) {
        int width = ticket.width > 0 ? ticket.width : 576;
        List<String> headLines = lines(ticket.head);
        List<String> tailLines = lines(ticket.tail);
        int height = 20
                + (isSet(ticket.title) ? TITLE_LINE : 0)
                + (isSet(ticket.title1) ? LINE : 0)
                + headLines.size() * LINE
                + (isSet(ticket.head1) ? LINE : 0)
                + ticket.items.size() * LINE
                + (ticket.items1.isEmpty() ? 0 : LINE + ticket.items1.size() * LINE)
                + (isSet(ticket.invoice) ? LINE : 0)
                + tailLines.size() * LINE
                + (isSet(ticket.title2) ? LINE : 0)
                + 20;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TEXT_SIZE);

        int y = 20;
        if (isSet(ticket.title)) {
            Paint titlePaint = new Paint(paint);
            titlePaint.setTextSize(TITLE_SIZE);
            titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
            y += TITLE_LINE;
            drawCentered(canvas, titlePaint, ticket.title, width, y - 12);
        }
        if (isSet(ticket.title1)) {
            y += LINE;
            drawCentered(canvas, paint, ticket.title1, width, y - 8);
        }
        for (String line : headLines) {
            y += LINE;
            canvas.drawText(line, 0, y - 8, paint);
        }
        if (isSet(ticket.head1)) {
            y += LINE;
            canvas.drawText(ticket.head1, 0, y - 8, paint);
        }
        for (SalesItem item : ticket.items) {
            y += LINE;
            drawItem(canvas, paint, item, width, y - 8);
        }
        if (!ticket.items1.isEmpty()) {
            y += LINE;
            canvas.drawLine(0, y - LINE / 2f, width, y - LINE / 2f, paint);
            for (SalesItem item : ticket.items1) {
                y += LINE;
                drawItem(canvas, paint, item, width, y - 8);
            }
        }
        if (isSet(ticket.invoice)) {
            y += LINE;
            canvas.drawText(ticket.invoice, 0, y - 8, paint);
        }
        for (String line : tailLines) {
            y += LINE;
            canvas.drawText(line, 0, y - 8, paint);
        }
        if (isSet(ticket.title2)) {
            y += LINE;
            drawCentered(canvas, paint, ticket.title2, width, y - 8);
        }
        return bitmap;
    }

    /** Name on the left, then price, quantity and amount right-aligned in their columns. */
    private static void drawItem(Canvas canvas, Paint paint, SalesItem item, int width, float baseline) {
        canvas.drawText(nonNull(item.name), 0, baseline, paint);
        drawRight(canvas, paint, item.price, width * 0.62f, baseline);
        drawRight(canvas, paint, item.count, width * 0.78f, baseline);
        drawRight(canvas, paint, item.amount, width, baseline);
    }

    private static void drawRight(Canvas canvas, Paint paint, String text, float right, float baseline) {
        String s = nonNull(text);
        canvas.drawText(s, right - paint.measureText(s), baseline, paint);
    }

    private static void drawCentered(Canvas canvas, Paint paint, String text, int width, float baseline) {
        canvas.drawText(text, (width - paint.measureText(text)) / 2f, baseline, paint);
    }

    private static List<String> lines(String text) {
        List<String> lines = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            for (String line : text.split("\r?\n")) {
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    private static boolean isSet(String s) {
        return !TextUtils.isEmpty(s);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
