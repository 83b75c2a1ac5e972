/*
 * Holds shop settings as static constants (order limits, delivery charges and times, product item
 * codes, deliverable pin codes and feedback categories) and seeds the local product store.
 * createProductDatabase builds six fixed milk products one at a time. For each one it sets the
 * item's own fields, fills shared defaults through addDefaultParamsForAFixedProduct and saves it
 * with saveInDB. It then saves FAT and SNF detail rows keyed by the product's code through
 * addSampleProductDetail.
 */
package in.co.minedor.pa23.common;

import in.co.minedor.pa23.activity.R;

import in.co.minedor.pa23.co.ProductDetailCO;
import in.co.minedor.pa23.co.ProductItem;

import java.util.ArrayList;

public final class ShopAppCustomizations {

    private static final String TAG = ShopAppCustomizations.class.getSimpleName();


    public static final boolean hasFixedProducts = true;
    public static final boolean hasDynamicProducts = true;


    // for delivery and tax
    public static final double default_delivery_charges = 0d;
    public static final double default_tax_multiplier = 0d;

    /**
     * Limits on an order's total amount, on the price of one order line and on one line's
     * quantity, all as whole numbers.
     */
    public static final int MAX_ORDER_AMOUNT = 100000;
    public static final int MAX_PRICE_FOR_ONE_PRODUCT_ORDER_ITEM = 100000;
    public static final int MAX_QUANTITY_FOR_PRODUCT_ORDER = 10;

    /**
     * The trailing space lets it go straight in front of an amount, as in "Rs 50".
     */
    public static final String CURRENCY_STRING = "Rs ";

    public static final int DELIVERY_AFTER_DAYS = 1;
    public static final String DELIVERY_TIME_FRAME = "08:00 AM - 07:00 PM";

    /**
     * 180 minutes is three hours.
     */
    public static final int DELIVERY_TIME_MINUTES = 180;



    // Product item codes
    public static final String MILK_GOLD_ONE_LITRE_PRODUCT_ITEM = "1";
    /**
     * These codes, like MILK_GOLD_ONE_LITRE_PRODUCT_ITEM above, are strings. Codes "1" to "6"
     * equal the code fields that createProductDatabase gives its products, so matching against
     * ProductItem.code is by string equality.
     */
    public static final String MILK_GOLD_HALF_LITRE_PRODUCT_ITEM = "2";
    public static final String MILK_SUPER_ONE_LITRE_PRODUCT_ITEM = "3";
    public static final String MILK_SUPER_HALF_LITRE_PRODUCT_ITEM = "4";
    public static final String MILK_SMART_ONE_LITRE_PRODUCT_ITEM = "5";
    public static final String MILK_SMART_HALF_LITRE_PRODUCT_ITEM = "6";

    public static final String MILK_SMART_SEMI_HALF_LITRE_PRODUCT_ITEM = "9";

    public static final String MILK_LITE_ONE_LITRE_PRODUCT_ITEM = "10";
    public static final String MILK_LITE_HALF_LITRE_PRODUCT_ITEM = "11";
    public static final String MILK_LITE_SEMI_HALF_LITRE_PRODUCT_ITEM = "12";
    public static final String FLAVOURED_MILK_CHOCOLATE_PRODUCT_ITEM = "13";
    public static final String FLAVOURED_MILK_ELAICHI_PRODUCT_ITEM = "14";
    public static final String CHACH_NAMKEEN_PRODUCT_ITEM = "15";
    public static final String CHACH_PLAIN_PRODUCT_ITEM = "16";
    public static final String LASSI_PRODUCT_ITEM = "17";
    public static final String GHEE_PRODUCT_ITEM = "18";
    public static final String DAHI_PRODUCT_ITEM = "19";
    public static final String MAWA_PRODUCT_ITEM = "20";
    public static final String PANEER_PRODUCT_ITEM = "21";


    // Delivery and min max timings
    public static final String minDeliveryTime = "06:30";
    /**
     * Both bounds are 24-hour "HH:mm" strings, unlike the 12-hour text in DELIVERY_TIME_FRAME.
     */
    public static final String maxDeliveryTime = "20:30";

    /**
     * Ten six-digit pin codes, 324001 through 324010, held as strings so a lookup compares text.
     */
    public static final String[] allowedPinCodesForDelivery = new String[] { "324001", "324002",
      "324003", "324004", "324005", "324006", "324007", "324008", "324009", "324010" };

    public static final boolean isDeliveryEstimationTimeExist = true;

    public static final boolean showExpectedTimeByDeliveryTime = false;


    // ORDER_FEEDBACK_CATEGORY
    public static final String[] orderFeedbackArray = new String[] {"NONE", "LATE_DELIVERY", "BAD_PACKAGING", "PRODUCT_WAS_DAMAGED",
            "DELIVERY_BOY_MISBEHAVED", "BAD_PRODUCT_QUALITY"};



    /**
     * All six products share one image URL and the unit "Litre", which puts them in Measurement's
     * liquid group. Their unit choices are therefore Litre and MilliLitre, and calculatePrice
     * converts entered quantities back to litres.
     */
    public static void createProductDatabase() {
        ProductItem productItem;
        // Built once from the server_address string resource plus a fixed path, then reused for
        // every product below.
        String productImage = AppController.getInstance().getString(R.string.server_address) + "/myworld/org/17/products/abc.jpg";


        productItem = new ProductItem();
        productItem.sequence =  "1";
        productItem.code =  "1";
        productItem.name =  "Milk Gold, One Litre";
        productItem.description =  "Rich in content";
        productItem.image =  productImage;
        productItem.unitPrice =  "50";
        productItem.isQuantityAllowed = true;
        productItem.measurementUnit =  "Litre";

        // Defaults go on before saveInDB so that the stored row includes orgId, availability, the
        // non-dynamic flag and the zero discount.
        addDefaultParamsForAFixedProduct(productItem);
        productItem.saveInDB();
        // Detail rows are saved under the same code string the product was just saved with.
        addSampleProductDetail(productItem.code);


        productItem = new ProductItem();
        productItem.sequence =  "2";
        productItem.code =  "2";
        productItem.name =  "Milk Gold, Half Litre";
        productItem.description =  "Rich in content";
        productItem.image =  productImage;
        productItem.unitPrice =  "25";
        productItem.isQuantityAllowed = true;
        productItem.measurementUnit =  "Litre";

        addDefaultParamsForAFixedProduct(productItem);
        productItem.saveInDB();
        addSampleProductDetail(productItem.code);


        productItem = new ProductItem();
        productItem.sequence =  "3";
        productItem.code =  "3";
        productItem.name =  "Milk Super, One Litre";
        productItem.description =  "Rich in content";
        productItem.image =  productImage;
        productItem.unitPrice =  "40";
        productItem.isQuantityAllowed = true;
        productItem.measurementUnit =  "Litre";

        addDefaultParamsForAFixedProduct(productItem);
        productItem.saveInDB();
        addSampleProductDetail(productItem.code);


        productItem = new ProductItem();
        productItem.sequence =  "4";
        productItem.code =  "4";
        productItem.name =  "Milk Super, Half Litre";
        productItem.description =  "Rich in content";
        productItem.image =  productImage;
        productItem.unitPrice =  "20";
        productItem.isQuantityAllowed = true;
        productItem.measurementUnit =  "Litre";

        addDefaultParamsForAFixedProduct(productItem);
        productItem.saveInDB();
        addSampleProductDetail(productItem.code);


        // Codes "5" and "6" get identical fields apart from sequence and code: both are named
        // "Milk Smart" and priced 30.
        productItem = new ProductItem();
        productItem.sequence =  "5";
        productItem.code =  "5";
        productItem.name =  "Milk Smart";
        productItem.description =  "Rich in content";
        productItem.image =  productImage;
        productItem.unitPrice =  "30";
        productItem.isQuantityAllowed = true;
        productItem.measurementUnit =  "Litre";

        addDefaultParamsForAFixedProduct(productItem);
        productItem.saveInDB();
        addSampleProductDetail(productItem.code);


        productItem = new ProductItem();
        productItem.sequence =  "6";
        productItem.code =  "6";
        productItem.name =  "Milk Smart";
        productItem.description =  "Rich in content";
        productItem.image =  productImage;
        productItem.unitPrice =  "30";
        productItem.isQuantityAllowed = true;
        productItem.measurementUnit =  "Litre";

        addDefaultParamsForAFixedProduct(productItem);
        productItem.saveInDB();
        addSampleProductDetail(productItem.code);

    }

    /**
     * Sets the fields every fixed product shares: organisation "23", available, not dynamic,
     * discount "0", and null type and typeId. Callers set their own fields first, and this touches
     * only these six.
     */
    private static void addDefaultParamsForAFixedProduct(ProductItem productItem) {
        productItem.orgId = "23";
        productItem.available = true;
        productItem.dynamic = false;
        productItem.discountPercentage = "0";
        productItem.type = null;
        productItem.typeId = null;
    }

    /**
     * Saves two detail rows for the code, FAT "3%" at sequence "1" and SNF "8.5%" at sequence "2",
     * with the same values for every product. Each row is saved before being added, so the
     * returned list holds them in sequence order.
     */
    private static ArrayList addSampleProductDetail(String productCode) {
        ProductDetailCO productDetailCO = new ProductDetailCO();
        productDetailCO.productCode = productCode;
        productDetailCO.paramKey = "FAT";
        productDetailCO.paramValue = "3%";
        productDetailCO.sequence = "1";
        productDetailCO.saveInDB();

        ProductDetailCO snfProductDetailCO = new ProductDetailCO();
        snfProductDetailCO.productCode = productCode;
        snfProductDetailCO.paramKey = "SNF";
        snfProductDetailCO.paramValue = "8.5%";
        snfProductDetailCO.sequence = "2";
        snfProductDetailCO.saveInDB();

        ArrayList<ProductDetailCO> productDetailCOList = new ArrayList();
        productDetailCOList.add(productDetailCO);
        productDetailCOList.add(snfProductDetailCO);

        return productDetailCOList;
    }

}
