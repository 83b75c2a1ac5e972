package in.co.minedor.pa23.common;

import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Collection;
import java.util.Date;

/**
 * Null-safe emptiness checks and the format checks the forms call directly. The validations of
 * runValidation live in Utilities.runValidationOnData.
 */
public final class AppValidate {

    /**
     * True for null, "" and text made only of white space.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isEmpty(TextView view) {
        return view == null || view.getText() == null || isEmpty(view.getText().toString());
    }

    /**
     * True when nothing is selected, including a spinner with an empty adapter.
     */
    public static boolean isEmpty(Spinner spinner) {
        return spinner == null || spinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION
                || spinner.getSelectedItem() == null;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean isNotEmpty(TextView view) {
        return !isEmpty(view);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Letters only (any script), at least one.
     */
    public static boolean isAlphabetic(String value) {
        return value != null && value.matches("[\\p{L}\\p{M}]+");
    }

    /**
     * Digits 0-9 only, at least one.
     */
    public static boolean isNumericOnly(String value) {
        return value != null && value.matches("[0-9]+");
    }

    /**
     * The text as an int for a range check. Text that does not parse as an int, such as a lone
     * minus sign or a number past the int range, counts as below any range when it starts with a
     * minus sign, else above it.
     */
    public static long getIntForRangeCheck(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return text.startsWith("-") ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
    }

    /**
     * A decimal number with an optional sign, e.g. "-2", "+1.5", "0.25".
     */
    public static boolean isSignedDouble(String value) {
        return value != null && value.trim().matches("[-+]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)");
    }

    /**
     * True when the view holds a date in the format of Utilities.getDateString, so a placeholder
     * text such as "Select date" counts as not provided.
     */
    public static boolean isDateProvided(TextView view) {
        return isNotEmpty(view) && isDate(view.getText().toString()) != null;
    }

    /**
     * Returns the parsed date, or null when the text is not a date in the format of
     * Utilities.getDateString.
     */
    public static Date isDate(String value) {
        return Utilities.getDateFromString(value);
    }
}
