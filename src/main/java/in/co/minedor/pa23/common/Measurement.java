/*
 * Converts quantities between units in four groups (mass, liquid volume, length and time) and
 * prices a quantity entered in one unit against a price quoted per another unit of the same group.
 * The group arrays decide which units belong together. getMeasurementArrayAdapter finds a product
 * unit's group and offers only that group, and calculatePrice uses the same membership test before
 * switching on the chosen unit. Each nested unit class has a convertByName that multiplies or
 * divides its value into a named target unit. A few also have getRepresentation, which moves to a
 * larger unit for display once the value passes a threshold. Nothing holds state; every member is
 * static.
 */
package in.co.minedor.pa23.common;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Arrays;

public final class Measurement {

    private static final String TAG = Measurement.class.getSimpleName();


    /**
     * Joins the four group arrays in the same order, giving sixteen names. Only
     * getAllMeasurementUnitArrayAdapter reads it, so a unit added to a group array must also be
     * added here to appear in that list.
     */
    public static final String allUnitsArray[] = new String[] {Kilogram.name, Gram.name,
            Litre.name, MilliLitre.name,
            Meter.name, Centimeter.name, Millimeter.name, Foot.name, Inch.name,
            Year.name, Month.name, Week.name, Day.name, Hour.name, Minute.name, Second.name};

    /**
     * Each group array lists units that convert into one another. The groups share no names, so a
     * unit belongs to at most one group and the if-chains below could test the groups in any order
     * with the same result.
     */
    public static final String massUnitsArray[] = new String[] {Kilogram.name, Gram.name};
    public static final String liquidUnitsArray[] = new String[] {Litre.name, MilliLitre.name};
    public static final String lengthUnitsArray[] = new String[] {Meter.name, Centimeter.name, Millimeter.name,
                                                                    Foot.name, Inch.name};

    public static final String timeUnitsArray[] = new String[] {Year.name, Month.name, Week.name, Day.name, Hour.name, Minute.name, Second.name};



    /**
     * Returns an adapter over the whole group containing measurementUnit, so a product priced per
     * Litre offers Litre and MilliLitre. A unit outside every group yields null, which callers
     * must check before handing it to a spinner. That includes null, since List.contains accepts
     * null and simply finds no match.
     */
    public static ArrayAdapter<String> getMeasurementArrayAdapter(String measurementUnit, Context context) {
        ArrayAdapter<String> arrayAdapter = null;
        if(Arrays.asList(massUnitsArray).contains(measurementUnit)) {
            arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, massUnitsArray);
        }else if(Arrays.asList(liquidUnitsArray).contains(measurementUnit)) {
            arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, liquidUnitsArray);
        }else if(Arrays.asList(lengthUnitsArray).contains(measurementUnit)) {
            arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, lengthUnitsArray);
        }else if(Arrays.asList(timeUnitsArray).contains(measurementUnit)) {
            arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, timeUnitsArray);
        }else {
            arrayAdapter = null;
        }

        return arrayAdapter;
    }

    /**
     * Offers all sixteen units regardless of any product's group, in allUnitsArray order;
     * simple_spinner_item is the framework's single-line row layout.
     */
    public static ArrayAdapter<String> getAllMeasurementUnitArrayAdapter(Context context) {
        return new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, allUnitsArray);
    }

    /**
     * Price for a quantity entered in selectedMeasurementUnit when unitPrice is per
     * measurementUnit. The switch picks the selected unit's class, and its convertByName turns the
     * quantity into the product's unit. Example: 50 per Kilogram with 500 Gram entered gives
     * Gram.convertByName("Kilogram", 500) = 0.5, so the price is 50 × 0.5 = 25. For a product in
     * any group, a null selectedMeasurementUnit throws NullPointerException in the String switch.
     */
    public static double calculatePrice(double unitPrice, String measurementUnit, double quantity, String selectedMeasurementUnit) {
        // Stays 0 when measurementUnit is in no group, or when the selected unit is not a case in
        // that group's switch. Such mismatches therefore pass 0 to Utilities.roundedAmount instead
        // of throwing.
        double actualQuantity = 0d;

        // The selected unit's class converts into measurementUnit, and every class in a group has
        // a case for each unit of that group. So the throwing default branches of convertByName
        // are not reached from here.
        if(Arrays.asList(massUnitsArray).contains(measurementUnit)) {
            switch (selectedMeasurementUnit){
                case Kilogram.name:
                    actualQuantity = Kilogram.convertByName(measurementUnit, quantity);
                    break;
                case Gram.name:
                    actualQuantity = Gram.convertByName(measurementUnit, quantity);
                    break;
            }
        }else if(Arrays.asList(liquidUnitsArray).contains(measurementUnit)) {
            switch (selectedMeasurementUnit){
                case Litre.name:
                    actualQuantity = Litre.convertByName(measurementUnit, quantity);
                    break;
                case MilliLitre.name:
                    actualQuantity = MilliLitre.convertByName(measurementUnit, quantity);
                    break;
            }
        }else if(Arrays.asList(lengthUnitsArray).contains(measurementUnit)) {
            // Example: 100 per Meter with 50 Centimeter selected gives
            // Centimeter.convertByName("Meter", 50) = 0.5, so the amount before rounding is 50.
            switch (selectedMeasurementUnit){
                case Meter.name:
                    actualQuantity = Meter.convertByName(measurementUnit, quantity);
                    break;
                case Centimeter.name:
                    actualQuantity = Centimeter.convertByName(measurementUnit, quantity);
                    break;
                case Millimeter.name:
                    actualQuantity = Millimeter.convertByName(measurementUnit, quantity);
                    break;
                case Foot.name:
                    actualQuantity = Foot.convertByName(measurementUnit, quantity);
                    break;
                case Inch.name:
                    actualQuantity = Inch.convertByName(measurementUnit, quantity);
                    break;
            }
        }else if(Arrays.asList(timeUnitsArray).contains(measurementUnit)) {
            // Example: 300 per Month with 2 Week selected gives Week.convertByName("Month", 2) = 2
            // × 7 / 30 ≈ 0.4667, so the amount is about 140 before rounding.
            switch (selectedMeasurementUnit){
                case Year.name:
                    actualQuantity = Year.convertByName(measurementUnit, quantity);
                    break;
                case Month.name:
                    actualQuantity = Month.convertByName(measurementUnit, quantity);
                    break;
                case Week.name:
                    actualQuantity = Week.convertByName(measurementUnit, quantity);
                    break;
                case Day.name:
                    actualQuantity = Day.convertByName(measurementUnit, quantity);
                    break;
                case Hour.name:
                    actualQuantity = Hour.convertByName(measurementUnit, quantity);
                    break;
                case Minute.name:
                    actualQuantity = Minute.convertByName(measurementUnit, quantity);
                    break;
                case Second.name:
                    actualQuantity = Second.convertByName(measurementUnit, quantity);
                    break;
            }
        }

        // The product is plain double arithmetic, so inexact factors such as 0.0833333 carry their
        // small error into the amount before rounding.
        return  Utilities.roundedAmount(unitPrice * actualQuantity);
    }


    static class Kilogram {

        /**
         * Must stay a compile-time constant (a static final String set from a literal), because
         * switch statements across this file use these name fields as case labels. The same holds
         * for every other unit class's name.
         */
        public static final String name = "Kilogram";

        /**
         * Displays through grams so that Gram.getRepresentation picks the unit. 2 Kilogram becomes
         * 2000.0 Gram, printed as "2.0 Kilogram". Exactly 1 Kilogram prints as "1000.0 Gram",
         * because the switch back needs more than 1000.
         */
        public static String getRepresentation(double value) {
            return Gram.getRepresentation(convertToGram(value));
        }

        public static double convertToGram(double value) {
            return convertByName(Gram.name, value);
        }

        /**
         * Returns the value unchanged for Kilogram and times 1000 for Gram; any other name throws
         * UnsupportedOperationException naming it. A null name throws NullPointerException from
         * the String switch before any case is tried.
         */
        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Kilogram.name:
                    break;
                case Gram.name:
                    value = value * (1000d);
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by Kilogram");
            }
            return value;
        }
    }

    static class Gram {

        public static final String name = "Gram";

        /**
         * Double.toString keeps a trailing ".0" on whole numbers: 1500 prints as "1.5 Kilogram"
         * and 750 as "750.0 Gram".
         */
        public static String getRepresentation(double value) {
            String measurementUnit = Gram.name;
            if(value > 1000d) {
                value = convertToKilogram(value);
                measurementUnit = Kilogram.name;
            }
            return Double.toString(value) + " " + measurementUnit;
        }

        public static double convertToKilogram(double value) {
            return convertByName(Kilogram.name, value);
        }

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Kilogram.name:
                    value = value * (0.001d);
                    break;
                case Gram.name:
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by Gram");
            }
            return value;
        }
    }

    static class Litre {

        public static final String name = "Litre";

        /**
         * Same scheme as Kilogram: the value goes to millilitres, and MilliLitre.getRepresentation
         * switches back to Litre only above 1000. So 0.5 Litre prints as "500.0 MilliLitre".
         */
        public static String getRepresentation(double value) {
            return MilliLitre.getRepresentation(convertToMilliLitre(value));
        }

        public static double convertToMilliLitre(double value) {
            return convertByName(MilliLitre.name, value);
        }

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Litre.name:
                    break;
                case MilliLitre.name:
                    value = value * (1000d);
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by Litre");
            }
            return value;
        }
    }

    static class MilliLitre {

        public static final String name = "MilliLitre";

        public static String getRepresentation(double value) {
            String measurementUnit = MilliLitre.name;
            if(value > 1000d) {
                value = convertToLitre(value);
                measurementUnit = Litre.name;
            }
            return Double.toString(value) + " " + measurementUnit;
        }

        public static double convertToLitre(double value) {
            return convertByName(Litre.name, value);
        }

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Litre.name:
                    value = value * (0.001d);
                    break;
                case MilliLitre.name:
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by MilliLitre");
            }
            return value;
        }
    }


    /**
     * Each factor is the size of one inch in the target unit. The Foot factor is a shortened
     * decimal, so 12 Inch gives 0.9999996 Foot.
     */
    static class Inch {

        public static final String name = "Inch";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Meter.name:
                    value = value * (0.0254d);
                    break;
                case Foot.name:
                    value = value * (0.0833333d);
                    break;
                case Inch.name:
                    break;
                case Centimeter.name:
                    value = value * (2.54d);
                    break;
                case Millimeter.name:
                    value = value * (25.4d);
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by Inch");
            }
            return value;
        }
    }

    static class Foot {

        public static final String name = "Foot";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Meter.name:
                    value = value * (0.3048d);
                    break;
                case Foot.name:
                    break;
                case Inch.name:
                    value = value * (12d);
                    break;
                case Centimeter.name:
                    value = value * (30.48d);
                    break;
                case Millimeter.name:
                    value = value * (304.8d);
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by Foot");
            }
            return value;
        }
    }


    static class Meter {

        public static final String name = "Meter";

        /**
         * The Foot and Inch factors are five-place decimals. A round trip from Foot to Meter and
         * back therefore turns 1 into 0.3048 × 3.28084 = 1.000000032.
         */
        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Meter.name:
                    break;
                case Foot.name:
                    value = value * (3.28084d);
                    break;
                case Inch.name:
                    value = value * (39.3701d);
                    break;
                case Centimeter.name:
                    value = value * (100d);
                    break;
                case Millimeter.name:
                    value = value * (1000d);
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by Meter");
            }
            return value;
        }
    }

    static class Centimeter {

        public static final String name = "Centimeter";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Meter.name:
                    value = value * (0.01d);
                    break;
                case Foot.name:
                    value = value * (0.0328084d);
                    break;
                case Inch.name:
                    value = value * (0.393701d);
                    break;
                case Centimeter.name:
                    break;
                case Millimeter.name:
                    value = value * (10d);
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by Centimeter");
            }
            return value;
        }
    }

    static class Millimeter {

        public static final String name = "Millimeter";

        /**
         * Picks the largest unit whose threshold the value exceeds. 1500 prints as "1.5 Meter",
         * 250 as "25.0 Centimeter", and 100 or less stays in Millimeter because both tests are
         * strict. The 1000 test must come first, or 1500 would be shown as 150.0 Centimeter.
         */
        public static String getRepresentation(double value) {
            String measurementUnit = Millimeter.name;
            if(value > 1000d) {
                measurementUnit = Meter.name;
                // measurementUnit is reassigned first because it doubles as the target name passed
                // to convertByName.
                value = Millimeter.convertByName(measurementUnit, value);
            }else if(value > 100d) {
                measurementUnit = Centimeter.name;
                value = Millimeter.convertByName(measurementUnit, value);
            }
            return Double.toString(value) + " " + measurementUnit;
        }

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Meter.name:
                    value = value * (0.001d);
                    break;
                case Foot.name:
                    value = value * (0.00328084d);
                    break;
                case Inch.name:
                    value = value * (0.0393701d);
                    break;
                case Centimeter.name:
                    value = value * (0.1d);
                    break;
                case Millimeter.name:
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by Millimeter");
            }
            return value;
        }
    }



    /**
     * Counts a year as 12 months, 52 weeks or 365 days. The Hour, Minute and Second factors all
     * follow from 365 days, e.g. 525600 = 365 × 24 × 60.
     */
    static class Year {

        public static final String name = "Year";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Year.name:
                    break;
                case Month.name:
                    value = value * (12d);
                    break;
                case Week.name:
                    value = value * (52d);
                    break;
                case Day.name:
                    value = value * (365d);
                    break;
                case Hour.name:
                    value = value * (8760d);
                    break;
                case Minute.name:
                    value = value * (525600d);
                    break;
                case Second.name:
                    value = value * (31536000d);
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by Year");
            }
            return value;
        }
    }

    /**
     * Treats a month as 30 days throughout, so Week is 30 / 7 ≈ 4.2857 and Second is 30 × 86400 =
     * 2592000; only Year divides, by 12.
     */
    static class Month {

        public static final String name = "Month";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Year.name:
                    value = value / (12d);
                    break;
                case Month.name:
                    break;
                case Week.name:
                    value = value * (30d) / (7d);
                    break;
                case Day.name:
                    value = value * (30d);
                    break;
                case Hour.name:
                    value = value * (720d);
                    break;
                case Minute.name:
                    value = value * (43200d);
                    break;
                case Second.name:
                    value = value * (2592000d);
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by Month");
            }
            return value;
        }
    }


    /**
     * The Month factor is the inverse of Month's 30 / 7, so 30 Week gives exactly 7 Month; Year
     * divides by 52.
     */
    static class Week {

        public static final String name = "Week";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Year.name:
                    value = value / (52d);
                    break;
                case Month.name:
                    value = value * (7d) / (30d);
                    break;
                case Week.name:
                    break;
                case Day.name:
                    value = value * (7d);
                    break;
                case Hour.name:
                    value = value * (168d);
                    break;
                case Minute.name:
                    value = value * (10080d);
                    break;
                case Second.name:
                    value = value * (604800d);
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by Week");
            }
            return value;
        }
    }


    static class Day {

        public static final String name = "Day";

        /**
         * Larger units divide by the same 365, 30 and 7 day counts that Year, Month and Week use,
         * so 45 Day gives 1.5 Month.
         */
        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Year.name:
                    value = value / (365d);
                    break;
                case Month.name:
                    value = value / (30d);
                    break;
                case Week.name:
                    value = value / (7d);
                    break;
                case Day.name:
                    break;
                case Hour.name:
                    value = value * (24d);
                    break;
                case Minute.name:
                    value = value * (1440d);
                    break;
                case Second.name:
                    value = value * (86400d);
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by Day");
            }
            return value;
        }
    }

    static class Hour {

        public static final String name = "Hour";

        /**
         * Larger units divide by their day count times 24: 36 Hour gives 1.5 Day, and 360 Hour
         * gives 360 / 720 = 0.5 Month.
         */
        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Year.name:
                    value = value / (365d*24d);
                    break;
                case Month.name:
                    value = value / (30d*24d);
                    break;
                case Week.name:
                    value = value / (7d*24d);
                    break;
                case Day.name:
                    value = value / (24d);
                    break;
                case Hour.name:
                    break;
                case Minute.name:
                    value = value * (60d);
                    break;
                case Second.name:
                    value = value * (3600d);
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by Hour");
            }
            return value;
        }
    }

    static class Minute {

        public static final String name = "Minute";

        /**
         * Same pattern in minutes: 90 Minute gives 1.5 Hour. A month is 30 × 24 × 60 = 43200
         * minutes, matching Month's own Minute factor.
         */
        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Year.name:
                    value = value / (365d*24d*60d);
                    break;
                case Month.name:
                    value = value / (30d*24d*60d);
                    break;
                case Week.name:
                    value = value / (7d*24d*60d);
                    break;
                case Day.name:
                    value = value / (1440d);
                    break;
                case Hour.name:
                    value = value / (60d);
                    break;
                case Minute.name:
                    break;
                case Second.name:
                    value = value * (60d);
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by Minute");
            }
            return value;
        }
    }


    static class Second {

        public static final String name = "Second";

        /**
         * Divides by the number of seconds in each larger unit: 7200 Second gives 2 Hour, and
         * 604800 Second gives 1 Week, the inverse of Week's Second factor.
         */
        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Year.name:
                    value = value / (365d*24d*60d*60d);
                    break;
                case Month.name:
                    value = value / (30d*24d*60d*60d);
                    break;
                case Week.name:
                    value = value / (7d*24d*60d*60d);
                    break;
                case Day.name:
                    value = value / (86400d);
                    break;
                case Hour.name:
                    value = value / (3600d);
                    break;
                case Minute.name:
                    value = value / (60d);
                    break;
                case Second.name:
                    break;
                default:
                    throw new UnsupportedOperationException(measurementUnit + " not supported by Second");
            }
            return value;
        }
    }







}
