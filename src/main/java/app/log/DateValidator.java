package app.log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks for the goods screens: dates typed as yyyy-MM-dd, and prices.
 */
public class DateValidator {

    // a real calendar date in the form yyyy-MM-dd
    public static boolean isDate(String date) {
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    // a plain decimal number such as 12 or 12.5
    public static boolean isNumeric(String text) {
        return text != null && text.matches("-?\\d+(\\.\\d+)?");
    }

    // a price: a non-negative decimal number
    public static boolean isValid(String price) {
        return price != null && price.matches("\\d+(\\.\\d+)?");
    }

    // two decimals, e.g. "38.0" gives "38.00"
    public static String formatPrice(String price) {
        return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
