/*
 * Reads and writes the app's local SQLite tables for products, the cart and orders, the city,
 * block, panchayat and village hierarchy, surveys, queries, families, exam results, organizations,
 * notifications and news. Database methods go through DbHelper.getInstance().getDatabase() on each
 * call. Reads pass through executeQuery, turn each cursor row into a CO object by its constructor
 * or a static getSimpleListItem, and then call closeCursor. Writes use insertWithOnConflict, which
 * replaces existing rows for most tables and ignores clashes for the two exam-result tables;
 * deletes and updates go through executeStatement. Most single-object getters return null when
 * nothing matches, list getters return an empty list, and no method opens a transaction, so a
 * method with several statements can stop partway.
 */
package in.co.minedor.pa23.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.Address;
import in.co.minedor.pa23.co.AppAdCO;
import in.co.minedor.pa23.co.BlockTehsilCO;
import in.co.minedor.pa23.co.CityCO;
import in.co.minedor.pa23.co.DailyActivityItem;
import in.co.minedor.pa23.co.ErrorCO;
import in.co.minedor.pa23.co.FamilyCO;
import in.co.minedor.pa23.co.FamilyChildCO;
import in.co.minedor.pa23.co.FamilyMemberCO;
import in.co.minedor.pa23.co.FileInfoCO;
import in.co.minedor.pa23.co.FrequencyCO;
import in.co.minedor.pa23.co.GramPanchayatCO;
import in.co.minedor.pa23.co.NotificationCO;
import in.co.minedor.pa23.co.Order;
import in.co.minedor.pa23.co.OrderDetail;
import in.co.minedor.pa23.co.OrderProduct;
import in.co.minedor.pa23.co.OrgCsvInfoCO;
import in.co.minedor.pa23.co.OrgDataRefreshCO;
import in.co.minedor.pa23.co.OrgFileCO;
import in.co.minedor.pa23.co.OrgNewsCO;
import in.co.minedor.pa23.co.OrgPreferencesCO;
import in.co.minedor.pa23.co.Organization;
import in.co.minedor.pa23.co.PanchayatVillageCO;
import in.co.minedor.pa23.co.ProductDetailCO;
import in.co.minedor.pa23.co.ProductDetailsMO;
import in.co.minedor.pa23.co.ProductImageCO;
import in.co.minedor.pa23.co.ProductItem;
import in.co.minedor.pa23.co.QueryCO;
import in.co.minedor.pa23.co.QueryDetailCO;
import in.co.minedor.pa23.co.QueryImageCO;
import in.co.minedor.pa23.co.ScheduleCO;
import in.co.minedor.pa23.co.ScheduledOrderCO;
import in.co.minedor.pa23.co.ScheduledOrderSkipOnCO;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.co.StuExamFinalResult;
import in.co.minedor.pa23.co.StuSubExamResult;
import in.co.minedor.pa23.co.SurveyCO;
import in.co.minedor.pa23.co.SurveyOptionCO;
import in.co.minedor.pa23.co.SurveyResponseCO;
import in.co.minedor.pa23.co.UserOrganization;
import in.co.minedor.pa23.co.WardNoCO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Declares no fields and keeps no state between calls. The one method that never touches the
 * database is getDummySimpleItemTeacherList.
 */
public class AppDbUtilities {

    /**
     * Finds a product by its position inside one organization. The loop visits every matching row
     * and overwrites productItem each time, so if duplicate (org_id, sequence) rows exist, the
     * last row the cursor yields is returned. With no match the result stays null.
     */
    public static ProductItem getProductBySequence(String orgId, String sequence) {
        ProductItem productItem = null;
        String queryString = "SELECT * FROM product_item WHERE org_id = ? AND sequence = ?";
        Cursor cursor = executeQuery(queryString, orgId, sequence);
        if (cursor.moveToFirst()) {
            do {
                productItem = new ProductItem(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return productItem;
    }

    /**
     * Returns the highest sequence number among an organization's products. MAX without GROUP BY
     * always yields exactly one row, even when nothing matches, and its value is NULL in that
     * case. So an organization with no products gives 0, and the starting value of 1 survives only
     * if the cursor returns no row at all.
     */
    public static int getLastSeqOfProducts(String orgId) {
        int sequence = 1;
        String queryString = "SELECT MAX(sequence) FROM product_item WHERE org_id = ?";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                // The result column is named after the expression text. The key must therefore
                // match "MAX(sequence)" exactly as written in the query. Adding an alias or
                // changing the expression means changing both getColumnIndex calls.
                String seq = cursor.getString(cursor.getColumnIndex("MAX(sequence)"));
                if (seq == null) {
                    sequence = 0;
                } else {
                    // The value is read again as a string and parsed with Integer.valueOf. A
                    // stored maximum of 7 returns 7.
                    sequence = Integer.valueOf(cursor.getString(cursor.getColumnIndex("MAX(sequence)")));
                }
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return sequence;
    }

    /**
     * Looks up by product code across all organizations, unlike the sequence lookup above. It
     * returns null when no row matches and the last row read when several do.
     */
    public static ProductItem getProductItem(String code) {
        ProductItem productItem = null;
        String queryString = "SELECT * FROM product_item WHERE code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                productItem = new ProductItem(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return productItem;
    }

    public static void reconstructProductItemSequences(String orgId) {
        // Sequences are expected to run 1, 2, 3, ...; rows from the first gap on are removed
        int expectedNextSeqNo = 2;
        // Stays true when the organization has no products, because the loop never runs, and then
        // nothing is deleted.
        boolean isCorrectSeq = true;
        String queryString = "SELECT sequence FROM product_item WHERE org_id = ? ORDER BY sequence asc";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                // Trace for sequences 1, 2, 4. The first two rows give 2 and 3, which match and
                // raise the expectation to 4. The third row gives 5, so the loop stops with
                // expectedNextSeqNo still at 4. If the first row holds 2, the check fails at once
                // with the expectation still at 2.
                int nextSeqNo = cursor.getInt(cursor.getColumnIndex("sequence")) + 1;
                if (nextSeqNo != expectedNextSeqNo) {
                    isCorrectSeq = false;
                    break;
                }
                expectedNextSeqNo++;
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        // The delete runs only after the cursor is closed, and only when a mismatch was found. It
        // removes sequences above expectedNextSeqNo - 1, so 1, 2, 4 deletes the row at 4, and a
        // list starting at 2 deletes every row above 1. With 1, 1, 2 the second row stops the scan
        // while the expectation is 3, so only sequences above 2 are removed and both rows at 1
        // remain.
        if (!isCorrectSeq) {
            String deleteString = "DELETE FROM product_item WHERE org_id = ? AND sequence > ?";
            executeStatement(deleteString, orgId, Integer.toString(expectedNextSeqNo - 1));
        }
    }

    /**
     * COUNT returns one row, so the loop runs once and an organization without products gives 0.
     * Rows whose code is NULL are not counted by COUNT(code).
     */
    public static int getProductCount(String orgId) {
        int productCount = 0;
        String queryString = "SELECT COUNT(code) FROM product_item WHERE org_id = ?";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                productCount = cursor.getInt(cursor.getColumnIndex("COUNT(code)"));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return productCount;
    }

    /**
     * Rows come back in ascending sequence order, the same order reconstructProductItemSequences
     * walks when it checks for gaps. An unknown orgId gives an empty list.
     */
    public static ArrayList<ProductItem> getProductItemList(String orgId) {
        ArrayList<ProductItem> productItemList = new ArrayList<>();
        String queryString = "SELECT * FROM product_item WHERE org_id = ? ORDER BY sequence asc";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                productItemList.add(new ProductItem(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return productItemList;
    }

    /**
     * Writes one product row. With CONFLICT_REPLACE, SQLite deletes any row that clashes on a
     * unique or primary key and inserts this one in its place. Columns absent from cv therefore
     * are not carried over from the old row. The other savers that use CONFLICT_REPLACE behave the
     * same way.
     */
    public static void saveProductItem(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "product_item",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Returns the last row read for the product code, or null when none exists.
     */
    public static ProductDetailsMO getProductDetailsMO(String productCode) {
        ProductDetailsMO productDetailsMO = null;
        String queryString = "SELECT * FROM product_details_mo WHERE product_code = ?";
        Cursor cursor = executeQuery(queryString, productCode);
        if (cursor.moveToFirst()) {
            do {
                productDetailsMO = new ProductDetailsMO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return productDetailsMO;
    }

    /**
     * Replace-on-conflict insert into product_details_mo, in the same way as saveProductItem.
     */
    public static void saveProductDetailsMO(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "product_details_mo",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Detail rows for one product, in ascending sequence order. An unknown code gives an empty
     * list, never null.
     */
    public static ArrayList<ProductDetailCO> getProductDetailList(String productCode) {
        ArrayList<ProductDetailCO> productDetailCOList = new ArrayList<>();
        String queryString = "SELECT * FROM product_detail WHERE product_code = ? ORDER BY sequence asc";
        Cursor cursor = executeQuery(queryString, productCode);
        if (cursor.moveToFirst()) {
            do {
                productDetailCOList.add(new ProductDetailCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return productDetailCOList;
    }

    /**
     * Rows saved here can be removed in bulk by deleteProductDetailByProductCode. A caller can
     * therefore clear a product's details before saving a new set.
     */
    public static void saveProductDetail(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "product_detail",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Same pattern as the detail list, reading product_images in ascending sequence order.
     */
    public static ArrayList<ProductImageCO> getProductImageList(String productCode) {
        ArrayList<ProductImageCO> productImageCOList = new ArrayList<>();
        String queryString = "SELECT * FROM product_images WHERE product_code = ? ORDER BY sequence asc";
        Cursor cursor = executeQuery(queryString, productCode);
        if (cursor.moveToFirst()) {
            do {
                productImageCOList.add(new ProductImageCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return productImageCOList;
    }

    /**
     * Removes every image row of the product in one statement. executeStatement gets a one-element
     * array, so the bind-argument form of execSQL runs.
     */
    public static void deleteProductImageByProductCode(String productCode) {
        String deleteString = "DELETE FROM product_images where product_code = ?";
        executeStatement(deleteString, productCode);
    }

    /**
     * Bulk counterpart of saveProductDetail: deletes all detail rows that share the product code.
     */
    public static void deleteProductDetailByProductCode(String productCode) {
        String deleteString = "DELETE FROM product_detail where product_code = ?";
        executeStatement(deleteString, productCode);
    }

    /**
     * Replace-on-conflict insert into product_images.
     */
    public static void saveProductImage(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "product_images",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Cart lines are order_products rows whose order_code is the literal "CART". The join with
     * product_item keeps only lines whose product exists and belongs to orgId, so a cart line
     * whose product is missing from product_item is not counted. COUNT yields one row, so an empty
     * cart gives 0.
     */
    public static long getMyCartProductsCount(String orgId) {
        long myCartProductsCount = 0;
        String queryString = "SELECT COUNT(order_code) FROM order_products op, product_item pi WHERE order_code = ? AND op.product_code = pi.code AND pi.org_id = ?";
        Cursor cursor = executeQuery(queryString, "CART", orgId);
        if (cursor.moveToFirst()) {
            do {
                myCartProductsCount = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(order_code)")));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return myCartProductsCount;
    }

    /**
     * Checks the CART rows for this product code without any organization filter, unlike
     * getMyCartProductsCount. Matching rows are built into OrderProduct objects, and the answer
     * depends only on whether AppValidate.isEmpty judges that list empty.
     */
    public static boolean isProductInCart(String productCode) {
        ArrayList<OrderProduct> orderProductList = new ArrayList<>();
        String queryString = "SELECT * FROM order_products WHERE order_code = ? and product_code = ?";
        Cursor cursor = executeQuery(queryString, "CART", productCode);
        if (cursor.moveToFirst()) {
            do {
                orderProductList.add(new OrderProduct(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return !AppValidate.isEmpty(orderProductList);
    }

    /**
     * Deletes each purchased product's CART line with its own statement, keyed by
     * orderProduct.product.code. Every element therefore needs a non-null product. A code listed
     * twice simply matches nothing the second time. A list that AppValidate.isEmpty rejects skips
     * the loop entirely.
     */
    public static void removePurchasedProductsFromMyCart(ArrayList<OrderProduct> purchasedOrderProductList) {
        if (!AppValidate.isEmpty(purchasedOrderProductList)) {
            for (OrderProduct orderProduct : purchasedOrderProductList) {
                String deleteString = "DELETE FROM order_products WHERE order_code = ? AND product_code = ?";
                executeStatement(deleteString, "CART", orderProduct.product.code);
            }
        }
    }

    /**
     * Uses the same join as the cart count but selects op.*, so the OrderProduct constructor sees
     * only order_products columns. Lines are ordered by their own code.
     */
    public static ArrayList<OrderProduct> getMyCartOrderProducts(String orgId) {
        ArrayList<OrderProduct> orderProductList = new ArrayList<>();
        String queryString = "SELECT op.* FROM order_products op, product_item pi WHERE op.order_code = ? AND op.product_code = pi.code AND pi.org_id = ? ORDER BY op.code asc";
        Cursor cursor = executeQuery(queryString, "CART", orgId);
        if (cursor.moveToFirst()) {
            do {
                orderProductList.add(new OrderProduct(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return orderProductList;
    }

    /**
     * Lines of any order, including the cart when orderCode is "CART". No organization filter is
     * applied.
     */
    public static ArrayList<OrderProduct> getOrderProductList(String orderCode) {
        ArrayList<OrderProduct> orderProductList = new ArrayList<>();
        String queryString = "SELECT * FROM order_products WHERE order_code = ? ORDER BY code asc";
        Cursor cursor = executeQuery(queryString, orderCode);
        if (cursor.moveToFirst()) {
            do {
                orderProductList.add(new OrderProduct(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return orderProductList;
    }

    /**
     * Stores cart lines and placed-order lines alike, since both share order_products and differ
     * only in order_code.
     */
    public static void saveOrderProduct(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "order_products",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Order history rows for one order, oldest first by created_on.
     */
    public static ArrayList<OrderDetail> getOrderDetailList(String orderCode) {
        ArrayList<OrderDetail> orderDetailList = new ArrayList<>();
        String queryString = "SELECT * FROM order_details WHERE order_code = ? ORDER BY created_on asc";
        Cursor cursor = executeQuery(queryString, orderCode);
        if (cursor.moveToFirst()) {
            do {
                orderDetailList.add(new OrderDetail(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return orderDetailList;
    }

    /**
     * Replace-on-conflict insert into order_details.
     */
    public static void saveOrderDetail(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "order_details",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Village lookup by code. Like the other single getters, it returns null when the code is
     * absent and the last row read when several match.
     */
    public static PanchayatVillageCO getPanchayatVillageCO(String code) {
        PanchayatVillageCO panchayatVillageCO = null;
        String queryString = "SELECT * FROM panchayat_villages WHERE code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                panchayatVillageCO = new PanchayatVillageCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return panchayatVillageCO;
    }

    /**
     * Villages under one gram panchayat, matched on panchayat_code. No ORDER BY is given, so the
     * rows come in whatever order SQLite returns them.
     */
    public static ArrayList<PanchayatVillageCO> getPanchayatVillageCOList(String panchayatCode) {
        ArrayList<PanchayatVillageCO> panchayatVillageCOList = new ArrayList<>();
        String queryString = "SELECT * FROM panchayat_villages WHERE panchayat_code = ?";
        Cursor cursor = executeQuery(queryString, panchayatCode);
        if (cursor.moveToFirst()) {
            do {
                panchayatVillageCOList.add(new PanchayatVillageCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return panchayatVillageCOList;
    }

    /**
     * Replace-on-conflict insert into panchayat_villages.
     */
    public static void savePanchayatVillage(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "panchayat_villages",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Gram panchayat lookup by code; returns null when absent.
     */
    public static GramPanchayatCO getGramPanchayatCO(String code) {
        GramPanchayatCO gramPanchayatCO = null;
        String queryString = "SELECT * FROM gram_panchayat WHERE code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                gramPanchayatCO = new GramPanchayatCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return gramPanchayatCO;
    }

    /**
     * Panchayats within one block, matched on block_code, with no ordering.
     */
    public static ArrayList<GramPanchayatCO> getGramPanchayatCOList(String blockCode) {
        ArrayList<GramPanchayatCO> gramPanchayatCOList = new ArrayList<>();
        String queryString = "SELECT * FROM gram_panchayat WHERE block_code = ?";
        Cursor cursor = executeQuery(queryString, blockCode);
        if (cursor.moveToFirst()) {
            do {
                gramPanchayatCOList.add(new GramPanchayatCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return gramPanchayatCOList;
    }

    /**
     * Replace-on-conflict insert into gram_panchayat.
     */
    public static void saveGramPanchayat(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "gram_panchayat",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Block or tehsil lookup by code; returns null when absent.
     */
    public static BlockTehsilCO getBlockTehsilCO(String code) {
        BlockTehsilCO blockTehsilCO = null;
        String queryString = "SELECT * FROM block_tehsils WHERE code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                blockTehsilCO = new BlockTehsilCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return blockTehsilCO;
    }

    /**
     * Blocks of one city, matched on city_code, with no ordering. The getters walk down the chain
     * city, block, panchayat, village, each by its parent's code.
     */
    public static ArrayList<BlockTehsilCO> getBlockTehsilCOList(String cityCode) {
        ArrayList<BlockTehsilCO> blockTehsilCOList = new ArrayList<>();
        String queryString = "SELECT * FROM block_tehsils WHERE city_code = ?";
        Cursor cursor = executeQuery(queryString, cityCode);
        if (cursor.moveToFirst()) {
            do {
                blockTehsilCOList.add(new BlockTehsilCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return blockTehsilCOList;
    }

    /**
     * Replace-on-conflict insert into block_tehsils.
     */
    public static void saveBlockTehsil(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "block_tehsils",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * City lookup by code; returns null when absent.
     */
    public static CityCO getCityCO(String code) {
        CityCO cityCO = null;
        String queryString = "SELECT * FROM city WHERE code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                cityCO = new CityCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return cityCO;
    }

    /**
     * Every city row, with no filter and no ordering. Calling executeQuery with no extra arguments
     * passes an empty array, which fits a query without placeholders.
     */
    public static ArrayList<CityCO> getCityCOList() {
        ArrayList<CityCO> cityCOList = new ArrayList<>();
        String queryString = "SELECT * FROM city ";
        Cursor cursor = executeQuery(queryString);
        if (cursor.moveToFirst()) {
            do {
                cityCOList.add(new CityCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return cityCOList;
    }

    /**
     * Replace-on-conflict insert into city.
     */
    public static void saveCity(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "city",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Ward lookup by code; returns null when absent.
     */
    public static WardNoCO getWardNoCO(String code) {
        WardNoCO wardNoCO = null;
        String queryString = "SELECT * FROM ward_no WHERE code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                wardNoCO = new WardNoCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return wardNoCO;
    }

    /**
     * Wards hang directly off a city through city_code, not off a block. They are returned
     * unordered.
     */
    public static ArrayList<WardNoCO> getWardNoCOList(String cityCode) {
        ArrayList<WardNoCO> wardNoCOList = new ArrayList<>();
        String queryString = "SELECT * FROM ward_no WHERE city_code = ?";
        Cursor cursor = executeQuery(queryString, cityCode);
        if (cursor.moveToFirst()) {
            do {
                wardNoCOList.add(new WardNoCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return wardNoCOList;
    }

    /**
     * Replace-on-conflict insert into ward_no.
     */
    public static void saveWardNo(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "ward_no",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Removes one order line by its own code, whatever order_code it carries, so it also removes
     * cart lines.
     */
    public static void deleteOrderProduct(String code) {
        String deleteString = "DELETE FROM order_products where code = ?";
        executeStatement(deleteString, code);
    }

    /**
     * Looks up by the order_id column rather than by code, unlike getOrder. It returns the last
     * matching row, or null.
     */
    public static Order getOrderByOrderID(String  ordId) {

        Order order = null;
        String queryString = "SELECT * FROM orders WHERE order_id = ?";
        Cursor cursor = executeQuery(queryString, ordId);
        if (cursor.moveToFirst()) {
            do {
                order = new Order(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return order;
    }

    /**
     * Order lookup by code; returns null when absent.
     */
    public static Order getOrder(String code) {
        Order order = null;
        String queryString = "SELECT * FROM orders WHERE code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                order = new Order(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return order;
    }

    /**
     * Orders of one organization, newest first by ordered_on.
     */
    public static ArrayList<Order> getOrderList(String orgId) {
        ArrayList<Order> orderList = new ArrayList<>();
        String queryString = "SELECT * FROM orders WHERE org_id = ? ORDER BY ordered_on desc";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                orderList.add(new Order(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return orderList;
    }

    /**
     * Replace-on-conflict insert into orders.
     */
    public static void saveOrder(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "orders",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Takes only the first row of addresses sorted by code descending, so "latest" means the
     * highest code and no loop is needed. The lone null argument reaches rawQuery as a null
     * selection-args array, which works because the query has no placeholders. If code is stored
     * as text, the ordering is lexical, so "9" sorts above "10".
     */
    public static Address getLatestAddress() {
        Address address = null;
        String queryString = "SELECT * FROM addresses ORDER BY code desc";
        Cursor cursor = executeQuery(queryString, null);
        if (cursor.moveToFirst()) {
            address = new Address(cursor);
        }
        closeCursor(cursor);

        return address;
    }

    /**
     * Address lookup by code; returns null when absent.
     */
    public static Address getAddress(String code) {
        Address address = null;
        String queryString = "SELECT * FROM addresses WHERE code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                address = new Address(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return address;
    }

    /**
     * All addresses in ascending code order, the reverse of the order that getLatestAddress picks
     * from.
     */
    public static ArrayList<Address> getAddressList() {
        ArrayList<Address> addressList = new ArrayList<>();
        String queryString = "SELECT * FROM addresses ORDER BY code asc";
        Cursor cursor = executeQuery(queryString, null);
        if (cursor.moveToFirst()) {
            do {
                addressList.add(new Address(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return addressList;
    }

    /**
     * Replace-on-conflict insert into addresses.
     */
    public static void saveAddress(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "addresses",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Deletes one address by code. Afterwards getLatestAddress moves to the next highest code.
     */
    public static void deleteAddress(String code) {
        String deleteString = "DELETE FROM addresses where code = ?";
        executeStatement(deleteString, code);
    }

    /**
     * Frequency lookup by code; returns null when absent.
     */
    public static FrequencyCO getFrequencyCO(String code) {
        FrequencyCO frequencyCO = null;
        String queryString = "SELECT * FROM frequency WHERE code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                frequencyCO = new FrequencyCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return frequencyCO;
    }

    /**
     * Replace-on-conflict insert into frequency.
     */
    public static void saveFrequencyCO(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "frequency",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Deletes one frequency row by code.
     */
    public static void deleteFrequencyCO(String code) {
        String deleteString = "DELETE FROM frequency where code = ?";
        executeStatement(deleteString, code);
    }

    /**
     * Builds display rows through ScheduledOrderSkipOnCO.getSimpleListItem, latest skip_on first.
     * The next method runs the same query but returns full objects.
     */
    public static ArrayList<SimpleListItem> getScheduledOrderSkipOnListByScheduledOrderCode(String scheduledOrderCode) {
        ArrayList<SimpleListItem> scheduledOrderSkipOnList = new ArrayList<>();
        String queryString = "SELECT * FROM scheduled_order_skip_on WHERE scheduled_order_code = ? ORDER BY skip_on desc";
        Cursor cursor = executeQuery(queryString, scheduledOrderCode);
        if (cursor.moveToFirst()) {
            do {
                scheduledOrderSkipOnList.add(ScheduledOrderSkipOnCO.getSimpleListItem(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return scheduledOrderSkipOnList;
    }

    /**
     * Same query and ordering as the display-list method above, returning full
     * ScheduledOrderSkipOnCO objects.
     */
    public static ArrayList<ScheduledOrderSkipOnCO> getScheduledOrderSkipOnCOListByScheduledOrderCode(String scheduledOrderCode) {
        ArrayList<ScheduledOrderSkipOnCO> scheduledOrderSkipOnCOList = new ArrayList<>();
        String queryString = "SELECT * FROM scheduled_order_skip_on WHERE scheduled_order_code = ? ORDER BY skip_on desc";
        Cursor cursor = executeQuery(queryString, scheduledOrderCode);
        if (cursor.moveToFirst()) {
            do {
                scheduledOrderSkipOnCOList.add(new ScheduledOrderSkipOnCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return scheduledOrderSkipOnCOList;
    }

    /**
     * Skip entry lookup by its own code; returns null when absent.
     */
    public static ScheduledOrderSkipOnCO getScheduledOrderSkipOnCO(String code) {
        ScheduledOrderSkipOnCO scheduledOrderSkipOnCO = null;
        String queryString = "SELECT * FROM scheduled_order_skip_on WHERE code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                scheduledOrderSkipOnCO = new ScheduledOrderSkipOnCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return scheduledOrderSkipOnCO;
    }

    /**
     * Replace-on-conflict insert into scheduled_order_skip_on.
     */
    public static void saveScheduledOrderSkipOnCO(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "scheduled_order_skip_on",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Deletes one skip entry by code. Other entries of the same scheduled order are untouched.
     */
    public static void deleteScheduledOrderSkipOnCO(String code) {
        String deleteString = "DELETE FROM scheduled_order_skip_on where code = ?";
        executeStatement(deleteString, code);
    }

    /**
     * Display rows for scheduled orders, newest created_on first. The filter column is org_code
     * even though the parameter is named orgId, so the value passed must match what that column
     * stores.
     */
    public static ArrayList<SimpleListItem> getScheduledOrderList(String orgId) {
        ArrayList<SimpleListItem> scheduledOrderList = new ArrayList<>();
        String queryString = "SELECT * FROM scheduled_order WHERE org_code = ? ORDER BY created_on desc";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                scheduledOrderList.add(ScheduledOrderCO.getSimpleListItem(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return scheduledOrderList;
    }

    /**
     * Same query as getScheduledOrderList, returning full ScheduledOrderCO objects.
     */
    public static ArrayList<ScheduledOrderCO> getScheduledOrderCOList(String orgId) {
        ArrayList<ScheduledOrderCO> scheduledOrderCOList = new ArrayList<>();
        String queryString = "SELECT * FROM scheduled_order WHERE org_code = ? ORDER BY created_on desc";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                scheduledOrderCOList.add(new ScheduledOrderCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return scheduledOrderCOList;
    }

    /**
     * Scheduled order lookup by code; returns null when absent.
     */
    public static ScheduledOrderCO getScheduledOrderCO(String code) {
        ScheduledOrderCO scheduledOrderCO = null;
        String queryString = "SELECT * FROM scheduled_order WHERE code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                scheduledOrderCO = new ScheduledOrderCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return scheduledOrderCO;
    }

    /**
     * Replace-on-conflict insert into scheduled_order.
     */
    public static void saveScheduledOrderCO(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "scheduled_order",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Deletes the scheduled_order row only. Its rows in scheduled_order_skip_on are removed
     * separately through deleteScheduledOrderSkipOnCO.
     */
    public static void deleteScheduledOrderCO(String code) {
        String deleteString = "DELETE FROM scheduled_order where code = ?";
        executeStatement(deleteString, code);
    }

    /**
     * Fills the given survey in place: any existing surveyOptionList is replaced by a new list
     * built from rows whose survey_code equals surveyCO.code, so code must already be set. Options
     * come in ascending sequence order. A survey with no options ends with an empty list, not
     * null.
     */
    public static void populateSurveyOptionList(SurveyCO surveyCO) {
        surveyCO.surveyOptionList = new ArrayList<>();
        String queryString = "SELECT * FROM survey_option WHERE survey_code = ? ORDER BY sequence asc";
        Cursor cursor = executeQuery(queryString, surveyCO.code);
        if (cursor.moveToFirst()) {
            do {
                SurveyOptionCO surveyOptionCO = new SurveyOptionCO(cursor);
                surveyCO.surveyOptionList.add(surveyOptionCO);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
    }

    /**
     * Survey lookup by code; returns null when absent.
     */
    public static SurveyCO getSurveyCOByCode(String code) {
        SurveyCO surveyCO = null;
        String queryString = "SELECT * FROM survey where code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                surveyCO = new SurveyCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return surveyCO;
    }

    /**
     * Surveys of one organization, newest activate_on first. This method does not read
     * survey_option itself; populateSurveyOptionList does.
     */
    public static ArrayList<SurveyCO> getSurveyCOList(String orgId) {
        ArrayList<SurveyCO> surveyCOList = new ArrayList<>();
        String queryString = "SELECT * FROM survey WHERE org_id = ? ORDER BY activate_on desc";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                SurveyCO surveyCO = new SurveyCO(cursor);
                surveyCOList.add(surveyCO);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return surveyCOList;
    }

    /**
     * The read column is compared with the text '0'. COUNT's single row is read as a string and
     * parsed, so the result is 0 when nothing is unread.
     */
    public static long getUnReadSurveyCount(String orgId) {
        long unreadCount = 0;
        String queryString = "SELECT COUNT(code) FROM survey WHERE read = '0' AND org_id = ?";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                unreadCount = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return unreadCount;
    }

    /**
     * Marks only this organization's unread surveys. Rows already at '1' are untouched, so
     * repeating the call changes nothing.
     */
    public static void updateSurveyReadByOrgId(String orgId) {
        String updateString = "UPDATE survey SET read = '1' where org_id = ? AND read = '0'";
        executeStatement(updateString, orgId);
    }

    /**
     * Replace-on-conflict insert into survey.
     */
    public static void saveSurvey(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "survey",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Replace-on-conflict insert into survey_option, the rows that populateSurveyOptionList later
     * reads.
     */
    public static void saveSurveyOption(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "survey_option",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Looks up a response by survey_code. If several exist, the last row read wins; if none exist,
     * null is returned.
     */
    public static SurveyResponseCO getSurveyResponseCOBySurveyCode(String surveyCode){
        SurveyResponseCO surveyResponseCO = null;
        String queryString = "SELECT * FROM survey_response where survey_code = ?";
        Cursor cursor = executeQuery(queryString, surveyCode);
        if (cursor.moveToFirst()) {
            do {
                surveyResponseCO = new SurveyResponseCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return surveyResponseCO;
    }

    /**
     * Replace-on-conflict insert into survey_response.
     */
    public static void saveSurveyResponse(ContentValues cv){
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "survey_response",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Matches on ad_for. The last matching row read wins, and null is returned when none match.
     */
    public static AppAdCO getAppAdByAdFor(String adFor) {
        AppAdCO appAdCO = null;
        String queryString = "SELECT * FROM app_ads where ad_for = ?";
        Cursor cursor = executeQuery(queryString, adFor);
        if (cursor.moveToFirst()) {
            do {
                appAdCO = new AppAdCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return appAdCO;
    }

    /**
     * Replace-on-conflict insert into app_ads.
     */
    public static void saveAppAd(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "app_ads",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Every stored error report, unordered. deleteAllErrors empties the same table.
     */
    public static ArrayList<ErrorCO> getErrorCOList() {
        ArrayList<ErrorCO> errorCOList = new ArrayList<>();

        String queryString = "SELECT * FROM error_report";
        Cursor cursor = executeQuery(queryString, null);
        if (cursor.moveToFirst()) {
            do {
                ErrorCO errorCO = new ErrorCO(cursor);
                errorCOList.add(errorCO);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return errorCOList;
    }

    /**
     * Replace-on-conflict insert into error_report.
     */
    public static void saveErrorReport(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "error_report",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * File info lookup by code; returns null when absent.
     */
    public static FileInfoCO getFileInfoCOById(String code) {
        FileInfoCO fileInfoCO = null;
        String queryString = "SELECT * FROM file_info WHERE code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                fileInfoCO = new FileInfoCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return fileInfoCO;
    }

    /**
     * Unlike the other savers, this one returns insertWithOnConflict's result: the row ID of the
     * inserted row, or -1 on error.
     */
    public static long saveFileInfo(ContentValues cv) {
        return DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "file_info",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }


    /**
     * Deletes one file_info row by code.
     */
    public static void deleteFileInfo(String code) {
        String deleteString = "DELETE FROM file_info WHERE code = ?";
        executeStatement(deleteString, code);
    }

    /**
     * Clears error_report entirely. Passing null sends the statement down the execSQL path that
     * takes no arguments.
     */
    public static void deleteAllErrors() {
        String deleteString = "DELETE FROM error_report";
        executeStatement(deleteString, null);
    }

    /**
     * Replaces queryCO.queryDetailList with the detail rows whose query_id equals queryCO.code,
     * newest created_on first. queryCO.code must already be set.
     */
    public static void populateAllQueryDetailList(QueryCO queryCO) {
        queryCO.queryDetailList = new ArrayList<>();
        String queryString = "SELECT * FROM query_details where query_id = ? order by created_on desc";
        Cursor cursor = executeQuery(queryString, queryCO.code);
        if (cursor.moveToFirst()) {
            do {
                QueryDetailCO queryDetailCO = new QueryDetailCO(cursor);
                queryCO.queryDetailList.add(queryDetailCO);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
    }

    /**
     * Query lookup by code; returns null when absent.
     */
    public static QueryCO getQueryByCode(String code) {
        QueryCO queryCO = null;
        String queryString = "SELECT * FROM queries where code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                queryCO = new QueryCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return queryCO;
    }

    /**
     * Queries of one organization, newest raised_on first. This method does not read query_details
     * or query_images; the two populate methods do.
     */
    public static ArrayList<QueryCO> getAllQueryListByOrg(String orgID) {

        ArrayList<QueryCO> queryList = new ArrayList<>();

        String queryString = "SELECT * FROM queries where org_id = ? order by raised_on desc";
        Cursor cursor = executeQuery(queryString, orgID);
        if (cursor.moveToFirst()) {
            do {
                QueryCO queryCO = new QueryCO(cursor);
                queryList.add(queryCO);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return queryList;

    }

    /**
     * Replace-on-conflict insert into queries.
     */
    public static void saveQuery(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "queries",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Deletes by the query_id column, whereas getQueryByCode selects on code. The argument must be
     * a query_id value.
     */
    public static void deleteQuery(String queryId) {
        String deleteString = "DELETE FROM queries where query_id = ?";
        executeStatement(deleteString, queryId);
    }

    /**
     * Deletes by the query_detail_id column, not by code.
     */
    public static void deleteQueryDetails(String queryDetailId) {
        String deleteString = "DELETE FROM query_details where query_detail_id = ?";
        executeStatement(deleteString, queryDetailId);
    }

    /**
     * Replace-on-conflict insert into query_details.
     */
    public static void saveQueryDetail(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "query_details",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Fills queryImageList in place from rows whose query_code equals queryCO.code. There is no
     * ORDER BY, so image order is whatever SQLite returns. The list is empty, not null, when no
     * images exist.
     */
    public static void populateAllQueryImageList(QueryCO queryCO) {
        queryCO.queryImageList = new ArrayList<>();
        String queryString = "SELECT * FROM query_images where query_code = ?";
        Cursor cursor = executeQuery(queryString, queryCO.code);
        if (cursor.moveToFirst()) {
            do {
                QueryImageCO queryImageCO = new QueryImageCO(cursor);
                queryCO.queryImageList.add(queryImageCO);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
    }

    /**
     * Deletes one query image by code.
     */
    public static void deleteQueryImage(String code) {
        String deleteString = "DELETE FROM query_images where code = ?";
        executeStatement(deleteString, code);
    }

    /**
     * Replace-on-conflict insert into query_images.
     */
    public static void saveQueryImage(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "query_images",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Returns only the code column of the member matching both organization and user. It is null
     * when no such row exists, and the last row read when several do.
     */
    public static String getMyFamilyMemberCodeByOrg(String orgCode, String userCode) {
        String code = null;
        String queryString = "SELECT code FROM family_member where org_code = ? AND user_code = ?";
        Cursor cursor = executeQuery(queryString, orgCode, userCode);
        if (cursor.moveToFirst()) {
            do {
                code = cursor.getString(cursor.getColumnIndex("code"));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return code;
    }

    /**
     * Member lookup by code; returns null when absent.
     */
    public static FamilyMemberCO getFamilyMemberCOByCode(String code) {
        FamilyMemberCO communityMemberCO = null;
        String queryString = "SELECT * FROM family_member where code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                communityMemberCO = new FamilyMemberCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return communityMemberCO;
    }

    /**
     * Removes the family_member row with this code.
     */
    public static void deleteCommunityMember(String code) {
        String deleteString = "DELETE FROM family_member where code = ?";
        executeStatement(deleteString, code);
    }

    /**
     * Replace-on-conflict insert into family_member.
     */
    public static void saveCommunityMember(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "family_member",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Counts this organization's families whose read column is '0', matched on org_code. COUNT
     * makes the result 0 when none are unread.
     */
    public static long getUnReadFamilyCount(String orgId) {
        long unreadCount = 0;
        String queryString = "SELECT COUNT(code) FROM family WHERE read = '0' AND org_code = ?";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                unreadCount = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return unreadCount;
    }

    /**
     * Marks all unread families of the organization as read.
     */
    public static void updateFamilyReadByOrgId(String orgId) {
        String updateString = "UPDATE family SET read = '1' where org_code = ? AND read = '0'";
        executeStatement(updateString, orgId);
    }

    /**
     * Sets read to '1' for one family whatever its current value. It matches on both code and
     * org_code, so a code under another organization is untouched.
     */
    public static void updateFamilyReadByFamilyAndOrgId(String code, String orgId) {
        String updateString = "UPDATE family SET read = '1' where code = ? AND org_code = ?";
        executeStatement(updateString, code, orgId);
    }

    /**
     * Families of one organization, unordered.
     */
    public static ArrayList<FamilyCO> getFamilyListByOrgCode(String orgCode) {
        ArrayList<FamilyCO> familyCOList = new ArrayList<>();
        String queryString = "SELECT * FROM family WHERE org_code = ?";
        Cursor cursor = executeQuery(queryString, orgCode);
        if (cursor.moveToFirst()) {
            do {
                familyCOList.add(new FamilyCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return familyCOList;
    }

    /**
     * Finds the family through the male_member_code column. If the code appears in several
     * families, the last row read is returned.
     */
    public static FamilyCO getFamilyCOByMaleMemberCode(String maleMemberCode) {
        FamilyCO familyCO = null;
        String queryString = "SELECT * FROM family where male_member_code = ?";
        Cursor cursor = executeQuery(queryString, maleMemberCode);
        if (cursor.moveToFirst()) {
            do {
                familyCO = new FamilyCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return familyCO;
    }

    /**
     * Same lookup as above, through female_member_code.
     */
    public static FamilyCO getFamilyCOByFemaleMemberCode(String femaleMemberCode) {
        FamilyCO familyCO = null;
        String queryString = "SELECT * FROM family where female_member_code = ?";
        Cursor cursor = executeQuery(queryString, femaleMemberCode);
        if (cursor.moveToFirst()) {
            do {
                familyCO = new FamilyCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return familyCO;
    }

    /**
     * Family lookup by code; returns null when absent.
     */
    public static FamilyCO getFamilyCOByCode(String code) {
        FamilyCO familyCO = null;
        String queryString = "SELECT * FROM family where code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                familyCO = new FamilyCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return familyCO;
    }

    /**
     * Deletes the family row only. Its family_child rows are removed separately through
     * deleteFamilyChildCO.
     */
    public static void deleteFamilyCO(String code) {
        String deleteString = "DELETE FROM family where code = ?";
        executeStatement(deleteString, code);
    }

    /**
     * Replace-on-conflict insert into family.
     */
    public static void saveFamilyCO(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "family",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Child records of one family, unordered.
     */
    public static ArrayList<FamilyChildCO> getFamilyChildListByFamily(String familyCode) {
        ArrayList<FamilyChildCO> familyChildCOList = new ArrayList<>();
        String queryString = "SELECT * FROM family_child WHERE family_code = ?";
        Cursor cursor = executeQuery(queryString, familyCode);
        if (cursor.moveToFirst()) {
            do {
                familyChildCOList.add(new FamilyChildCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return familyChildCOList;
    }

    /**
     * Child record found by the member's code rather than by its own code; returns null when
     * absent.
     */
    public static FamilyChildCO getFamilyChildCOByMemberCode(String memberCode) {
        FamilyChildCO familyChildCO = null;
        String queryString = "SELECT * FROM family_child where family_member_code = ?";
        Cursor cursor = executeQuery(queryString, memberCode);
        if (cursor.moveToFirst()) {
            do {
                familyChildCO = new FamilyChildCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return familyChildCO;
    }

    /**
     * Child record lookup by its own code.
     */
    public static FamilyChildCO getFamilyChildCOByCode(String code) {
        FamilyChildCO familyChildCO = null;
        String queryString = "SELECT * FROM family_child where code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                familyChildCO = new FamilyChildCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return familyChildCO;
    }

    /**
     * Deletes one family_child row by code.
     */
    public static void deleteFamilyChildCO(String code) {
        String deleteString = "DELETE FROM family_child where code = ?";
        executeStatement(deleteString, code);
    }

    /**
     * Replace-on-conflict insert into family_child.
     */
    public static void saveFamilyChildCO(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "family_child",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Schedules of one batch, unordered.
     */
    public static ArrayList<ScheduleCO> getScheduleListByBatch(String batchCode) {
        ArrayList<ScheduleCO> scheduleList = new ArrayList<>();
        String queryString = "SELECT * FROM schedule where batch_code = ?";
        Cursor cursor = executeQuery(queryString, batchCode);
        if (cursor.moveToFirst()) {
            do {
                scheduleList.add(new ScheduleCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return scheduleList;
    }

    /**
     * Takes the object and converts it with getContentValue, whereas most savers here take
     * ready-made ContentValues.
     */
    public static void saveSchedule(ScheduleCO scheduleCO) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "schedule",
                null,
                scheduleCO.getContentValue(),
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Replace-on-conflict insert into org_news, the table behind the news count, read-marking and
     * list methods further down.
     */
    public static void saveOrgNews(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "org_news",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Converts the item with getContentValue before a replace-on-conflict insert into
     * daily_activity.
     */
    public static void saveDailyActivity(DailyActivityItem dailyActivityItem) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "daily_activity",
                null,
                dailyActivityItem.getContentValue(),
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Activities of one batch, latest date first.
     */
    public static ArrayList<DailyActivityItem> getDailyActivitiesByBatch(String batchCode) {
        ArrayList<DailyActivityItem> activityList = new ArrayList<>();

        String queryString = "SELECT * FROM daily_activity where batch_code = ? ORDER BY date desc";
        Cursor cursor = executeQuery(queryString, batchCode);
        if (cursor.moveToFirst()) {
            do {
                DailyActivityItem dailyActivityItem = new DailyActivityItem(cursor);
                activityList.add(dailyActivityItem);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return activityList;
    }

    /**
     * Replace-on-conflict insert into user_orgs, the table that getUserOrgListByType joins
     * against.
     */
    public static void saveUserOrgData(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "user_orgs",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Never returns null. When no row is stored, it builds a fresh OrgDataRefreshCO that carries
     * only orgId. That default is not written to the database; it persists only if a caller passes
     * its values to saveOrgDataRefresh.
     */
    public static OrgDataRefreshCO findByOrgId(String orgId) {
        OrgDataRefreshCO orgDataRefreshCO = null;
        String queryString = "SELECT * FROM org_data_refresh where org_id = ?";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                orgDataRefreshCO = new OrgDataRefreshCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        if (orgDataRefreshCO == null) {
            orgDataRefreshCO = new OrgDataRefreshCO();
            orgDataRefreshCO.orgId = orgId;
        }
        return orgDataRefreshCO;
    }

    /**
     * Replace-on-conflict insert into org_data_refresh.
     */
    public static void saveOrgDataRefresh(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "org_data_refresh",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Unread CSV entries of the organization, matched on org_code with read equal to '0'. Returns
     * 0 when none are unread.
     */
    public static long getUnReadOrgCsvInfoCount(String orgId) {
        long unreadCount = 0;
        String queryString = "SELECT COUNT(code) FROM org_csv_info WHERE read = '0' AND org_code = ?";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                unreadCount = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return unreadCount;
    }

    /**
     * Marks all unread CSV entries of the organization as read.
     */
    public static void updateOrgCsvInfoReadByOrgId(String orgId) {
        String updateString = "UPDATE org_csv_info SET read = '1' where org_code = ? AND read = '0'";
        executeStatement(updateString, orgId);
    }

    /**
     * CSV info lookup by code; returns null when absent.
     */
    public static OrgCsvInfoCO getOrgCsvInfoCO(String code) {
        OrgCsvInfoCO orgCsvInfoCO = null;
        String queryString = "SELECT * FROM org_csv_info where code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                orgCsvInfoCO = new OrgCsvInfoCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return orgCsvInfoCO;
    }

    /**
     * CSV entries of one organization, newest created_on first.
     */
    public static ArrayList<OrgCsvInfoCO> getOrgCsvInfoCOList(String orgCode) {
        ArrayList<OrgCsvInfoCO> orgCsvInfoCOList = new ArrayList<>();
        String queryString = "SELECT * FROM org_csv_info where org_code = ? ORDER BY created_on desc";
        Cursor cursor = executeQuery(queryString, orgCode);
        if (cursor.moveToFirst()) {
            do {
                OrgCsvInfoCO orgCsvInfoCO = new OrgCsvInfoCO(cursor);
                orgCsvInfoCOList.add(orgCsvInfoCO);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return orgCsvInfoCOList;
    }

    /**
     * Replace-on-conflict insert into org_csv_info.
     */
    public static void saveOrgCsvInfo(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "org_csv_info",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Unread files of the organization, counted in the same way as the CSV entries.
     */
    public static long getUnReadOrgFileCount(String orgId) {
        long unreadCount = 0;
        String queryString = "SELECT COUNT(code) FROM org_files WHERE read = '0' AND org_code = ?";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                unreadCount = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return unreadCount;
    }

    /**
     * Marks all unread files of the organization as read.
     */
    public static void updateOrgFileReadByOrgId(String orgId) {
        String updateString = "UPDATE org_files SET read = '1' where org_code = ? AND read = '0'";
        executeStatement(updateString, orgId);
    }

    /**
     * File lookup by code; returns null when absent.
     */
    public static OrgFileCO getOrgFileCO(String code) {
        OrgFileCO orgFileCO = null;
        String queryString = "SELECT * FROM org_files where code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                orgFileCO = new OrgFileCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return orgFileCO;
    }

    /**
     * Files of one organization, newest created_on first.
     */
    public static ArrayList<OrgFileCO> getOrgFileCOList(String orgCode) {
        ArrayList<OrgFileCO> orgFileCOList = new ArrayList<>();
        String queryString = "SELECT * FROM org_files where org_code = ? ORDER BY created_on desc";
        Cursor cursor = executeQuery(queryString, orgCode);
        if (cursor.moveToFirst()) {
            do {
                OrgFileCO orgFileCO = new OrgFileCO(cursor);
                orgFileCOList.add(orgFileCO);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return orgFileCOList;
    }

    /**
     * Replace-on-conflict insert into org_files.
     */
    public static void saveOrgFile(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "org_files",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Returns null when the organization has no preferences row, unlike findByOrgId, which
     * supplies a default.
     */
    public static OrgPreferencesCO findOrgPreferencesByOrgId(String orgId) {
        OrgPreferencesCO orgPreferencesCO = null;
        String queryString = "SELECT * FROM org_preferences where org_id = ?";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                orgPreferencesCO = new OrgPreferencesCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return orgPreferencesCO;
    }

    /**
     * Replace-on-conflict insert into org_preferences.
     */
    public static void saveOrgPreferences(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "org_preferences",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Replace-on-conflict insert into organizations. A matching user_orgs row is written
     * separately through saveUserOrgData.
     */
    public static void saveOrganization(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "organizations",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Replace-on-conflict insert into notifications.
     */
    public static void saveNotification(ContentValues cv) {
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "notifications",
                null,
                cv,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Flattens a Gson-parsed final result for one student into one stu_exam_final_result row, then
     * writes one stu_exam_sub_result row per subject. Every (String) cast requires the JSON value
     * to be a string or absent. Gson maps untyped JSON numbers to Double, which would make these
     * casts throw ClassCastException.
     */
    public static void saveStuFinalResultMap(LinkedTreeMap stuFinalResultMap) {
        ContentValues cv = new ContentValues();
        cv.put("stu_id", (String) stuFinalResultMap.get("stuCode"));
        cv.put("exam_inst_id", (String) stuFinalResultMap.get("examInstId"));
        cv.put("roll_no", (String) stuFinalResultMap.get("rollNumber"));
        cv.put("total_marks", (String) stuFinalResultMap.get("totalMarks"));
        cv.put("passing_marks", (String) stuFinalResultMap.get("passingMarks"));
        cv.put("obtained_marks", (String) stuFinalResultMap.get("obtainedMarks"));
        cv.put("percentage", (String) stuFinalResultMap.get("percentage"));
        cv.put("presence", (String) stuFinalResultMap.get("stuPresence"));
        cv.put("grade", (String) stuFinalResultMap.get("stuGrade"));
        cv.put("rank", (String) stuFinalResultMap.get("stuRank"));
        cv.put("result", (String) stuFinalResultMap.get("examResult"));
        // The nested examResultInstance carries the exam-wide figures stored beside the student's
        // own. It must be present, because its get calls would throw NullPointerException on null.
        LinkedTreeMap examResultInstance = (LinkedTreeMap) stuFinalResultMap.get("examResultInstance");
        cv.put("exam_name", (String) examResultInstance.get("examName"));
        cv.put("batch_name", (String) examResultInstance.get("batchName"));
        cv.put("exam_date", (String) examResultInstance.get("startDate"));
        cv.put("total_stu", (String) examResultInstance.get("totalStudents"));
        cv.put("total_present_stu", (String) examResultInstance.get("totalPresentStu"));
        cv.put("avg_result", (String) examResultInstance.get("avgResult"));
        cv.put("avg_score", (String) examResultInstance.get("avgScore"));
        cv.put("stu_bet_90_100", (String) examResultInstance.get("bet90_100"));
        cv.put("stu_bet_80_90", (String) examResultInstance.get("bet80_90"));
        cv.put("stu_bet_70_80", (String) examResultInstance.get("bet70_80"));
        cv.put("stu_bet_60_70", (String) examResultInstance.get("bet60_70"));
        cv.put("stu_bet_50_60", (String) examResultInstance.get("bet50_60"));
        cv.put("stu_bet_40_50", (String) examResultInstance.get("bet40_50"));
        cv.put("stu_bet_30_40", (String) examResultInstance.get("bet30_40"));
        cv.put("stu_bet_20_30", (String) examResultInstance.get("bet20_30"));
        cv.put("stu_bet_10_20", (String) examResultInstance.get("bet10_20"));
        cv.put("stu_bet_00_10", (String) examResultInstance.get("bet00_10"));
        // CONFLICT_IGNORE keeps an existing row and silently drops this one on a key clash, so
        // saving the same result again does not refresh stored values. This row is committed
        // before the subject loop and no transaction spans both, so a failure in the loop leaves
        // it saved.
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "stu_exam_final_result",
                null,
                cv,
                SQLiteDatabase.CONFLICT_IGNORE
        );

        // Both lists must be non-null for the loops to run. Each student subject is paired, by
        // linear search, with the exam-wide entry that has the same subjectCode. With three
        // subjects, each search scans at most three entries, for nine comparisons in all.
        ArrayList<LinkedTreeMap> stuExamSubResultList = (ArrayList<LinkedTreeMap>) stuFinalResultMap.get("stuSubResultList");
        ArrayList<LinkedTreeMap> examSubResultList = (ArrayList<LinkedTreeMap>) examResultInstance.get("examSubResList");
        for(LinkedTreeMap stuExamSubResultMap : stuExamSubResultList){
            LinkedTreeMap selectedExamSubResultMap = null;
            for(LinkedTreeMap examSubResultMap : examSubResultList){
                // equals is called on the exam-side value, so every exam-level entry needs a
                // subjectCode. The first match wins.
                if(examSubResultMap.get("subjectCode").equals(stuExamSubResultMap.get("subjectCode"))){
                    selectedExamSubResultMap = examSubResultMap;
                    break;
                }
            }
            // If no exam-level entry matched, null is passed on. saveStuExamSubResultMap then
            // throws NullPointerException at its first read of that map, after earlier subjects
            // have already been saved.
            saveStuExamSubResultMap(stuExamSubResultMap, selectedExamSubResultMap);
        }
    }

    /**
     * Builds one subject row from the student's own figures plus the exam-wide figures for that
     * subject, so examSubResultMap must be non-null. Key clashes are ignored, as for the
     * final-result row.
     */
    public static void saveStuExamSubResultMap(LinkedTreeMap stuExamSubResultMap, LinkedTreeMap examSubResultMap) {

        ContentValues cv = new ContentValues();
        cv.put("sub_result_id", (String) stuExamSubResultMap.get("stuSubResId"));
        cv.put("exam_inst_id", (String) stuExamSubResultMap.get("examInstId"));
        cv.put("sub_id", (String) stuExamSubResultMap.get("subjectCode"));
        cv.put("sub_name", (String) stuExamSubResultMap.get("subjectName"));
        cv.put("total_marks", (String) stuExamSubResultMap.get("totalMarks"));
        cv.put("passing_marks", (String) stuExamSubResultMap.get("passingMarks"));
        cv.put("obtained_marks", (String) stuExamSubResultMap.get("obtainedMarks"));
        cv.put("percentage", (String) stuExamSubResultMap.get("percentage"));
        cv.put("presence", (String) stuExamSubResultMap.get("stuPresence"));
        cv.put("grade", (String) stuExamSubResultMap.get("stuGrade"));
        cv.put("rank", (String) stuExamSubResultMap.get("stuRank"));
        cv.put("result", (String) stuExamSubResultMap.get("examResult"));
        // From here on, values come from the exam-level subject map rather than from the
        // student's. The same string-only cast rule applies.
        cv.put("exam_time", (String) examSubResultMap.get("examTime"));
        cv.put("exam_venue", (String) examSubResultMap.get("venue"));
        cv.put("total_stu", (String) examSubResultMap.get("totalStudents"));
        cv.put("total_present_stu", (String) examSubResultMap.get("totalPresentStu"));
        cv.put("avg_result", (String) examSubResultMap.get("avgResult"));
        cv.put("avg_score", (String) examSubResultMap.get("avgScore"));
        cv.put("stu_bet_90_100", (String) examSubResultMap.get("bet90_100"));
        cv.put("stu_bet_80_90", (String) examSubResultMap.get("bet80_90"));
        cv.put("stu_bet_70_80", (String) examSubResultMap.get("bet70_80"));
        cv.put("stu_bet_60_70", (String) examSubResultMap.get("bet60_70"));
        cv.put("stu_bet_50_60", (String) examSubResultMap.get("bet50_60"));
        cv.put("stu_bet_40_50", (String) examSubResultMap.get("bet40_50"));
        cv.put("stu_bet_30_40", (String) examSubResultMap.get("bet30_40"));
        cv.put("stu_bet_20_30", (String) examSubResultMap.get("bet20_30"));
        cv.put("stu_bet_10_20", (String) examSubResultMap.get("bet10_20"));
        cv.put("stu_bet_00_10", (String) examSubResultMap.get("bet00_10"));
        DbHelper.getInstance().getDatabase().insertWithOnConflict(
                "stu_exam_sub_result",
                null,
                cv,
                SQLiteDatabase.CONFLICT_IGNORE
        );
    }

    /**
     * User organization lookup by org_id; returns null when absent.
     */
    public static UserOrganization getUserOrganizationById(String orgId) {
        UserOrganization userOrganization = null;
        String queryString = "SELECT * FROM user_orgs where org_id = ?";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                userOrganization = new UserOrganization(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return userOrganization;
    }

    /**
     * Looks up by org_code. The next method looks up by org_id.
     */
    public static Organization getOrganizationByCode(String orgCode) {
        Organization organization = null;
        String queryString = "SELECT * FROM organizations where org_code = ?";
        Cursor cursor = executeQuery(queryString, orgCode);
        if (cursor.moveToFirst()) {
            do {
                organization = new Organization(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return organization;
    }

    /**
     * Looks up by org_id; returns null when absent.
     */
    public static Organization getOrganizationById(String orgId) {
        Organization organization = null;
        String queryString = "SELECT * FROM organizations where org_id = ?";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                organization = new Organization(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return organization;
    }

    /**
     * Joins organizations with user_orgs and builds both objects from the same cursor row, each
     * constructor picking its own columns by name. SELECT * returns org_id from both tables, but
     * the join makes the two values equal, so either one found by getColumnIndex is the same. The
     * map keeps the last joined row, and it is empty when the organization is missing from either
     * table.
     */
    public static HashMap<String, Object> getCompleteUserOrgById(String orgId) {
        HashMap<String, Object> resultMap = new HashMap<>(2);
        String queryString = "SELECT *  FROM organizations org, user_orgs uo where org.org_id = uo.org_id and uo.org_id = ?";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                Organization organization = new Organization(cursor);
                UserOrganization userOrganization = new UserOrganization(cursor);

                // The keys are the literal strings "ORGANIZATION" and "USER_ORGANIZATION". Values
                // are stored as Object, so readers must cast them back.
                resultMap.put("ORGANIZATION", organization);
                resultMap.put("USER_ORGANIZATION", userOrganization);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return resultMap;
    }

    /**
     * Notification lookup by code; returns null when absent.
     */
    public static NotificationCO getNotificationCOById(String code) {
        NotificationCO notificationCO = null;
        String queryString = "SELECT *  FROM notifications WHERE code = ?";
        Cursor cursor = executeQuery(queryString, code);
        if (cursor.moveToFirst()) {
            do {
                notificationCO = new NotificationCO(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return notificationCO;
    }

    /**
     * Marks every unread notification as read, including those with a notif_id.
     * getUnReadQuickNotificationCount, by contrast, counts only rows whose notif_id is NULL.
     */
    public static void updateQuickNotificationsRead() {
        String updateString = "UPDATE notifications SET read = '1' where read = '0'";
        executeStatement(updateString);
    }

    /**
     * "Quick" here means notif_id IS NULL, and unread means read equals '0'. COUNT yields one row,
     * so the result is 0 when none qualify.
     */
    public static long getUnReadQuickNotificationCount() {
        long count = 0;
        String queryString = "SELECT COUNT(code) FROM notifications WHERE notif_id IS NULL AND read = '0'";
        Cursor cursor = executeQuery(queryString);
        if (cursor.moveToFirst()) {
            do {
                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return count;
    }

    /**
     * All rows with a NULL notif_id, newest first.
     */
    public static ArrayList<NotificationCO> getAllQuickNotifications() {
        ArrayList<NotificationCO> notifList = new ArrayList<>();

        String queryString = "SELECT * FROM notifications WHERE notif_id IS NULL ORDER BY created_on desc";
        Cursor cursor = executeQuery(queryString, null);
        if (cursor.moveToFirst()) {
            do {
                notifList.add(new NotificationCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return notifList;
    }

    /**
     * Filters on update_notif_id being NULL instead, so a row with both ids NULL appears in this
     * list and in the quick list.
     */
    public static ArrayList<NotificationCO> getAllMainNotifications() {
        ArrayList<NotificationCO> notifList = new ArrayList<>();

        String queryString = "SELECT *  FROM notifications WHERE update_notif_id IS NULL ORDER BY created_on desc";
        Cursor cursor = executeQuery(queryString, null);
        if (cursor.moveToFirst()) {
            do {
                notifList.add(new NotificationCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return notifList;
    }

    /**
     * Unread news count for the organization, matched on org_id with read equal to '0'.
     */
    public static long getUnReadOrgNewsCount(String orgId) {
        long count = 0;
        String queryString = "SELECT COUNT(code) FROM org_news WHERE read = '0' AND org_id = ?";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                count = Long.valueOf(cursor.getString(cursor.getColumnIndex("COUNT(code)")));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return count;
    }

    /**
     * Marks the organization's unread news as read.
     */
    public static void updateNewsReadByOrgId(String orgId) {
        String updateString = "UPDATE org_news SET read = '1' where org_id = ? AND read = '0'";
        executeStatement(updateString, orgId);
    }

    /**
     * News of one organization, newest created_on first.
     */
    public static ArrayList<OrgNewsCO> getNewsByOrgId(String orgId) {
        ArrayList<OrgNewsCO> orgNewsList = new ArrayList<>();
        String queryString = "SELECT * FROM org_news where org_id = ? ORDER BY created_on desc";
        Cursor cursor = executeQuery(queryString, orgId);
        if (cursor.moveToFirst()) {
            do {
                orgNewsList.add(new OrgNewsCO(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return orgNewsList;
    }

    /**
     * Lists organizations of the given type that also have a user_orgs row. Each item gets an
     * empty subtitle, a fixed drawable resource ID turned into a string, and an empty last field.
     */
    public static ArrayList<SimpleListItem> getUserOrgListByType(String orgType) {
        ArrayList<SimpleListItem> orgList = new ArrayList<>();
        String queryString = "SELECT org.org_id, org.org_name  FROM organizations org, user_orgs uo where org.org_id = uo.org_id and  org.type = ?";
        Cursor cursor = executeQuery(queryString, orgType);
        if (cursor.moveToFirst()) {
            do {
                orgList.add(new SimpleListItem(cursor.getString(cursor.getColumnIndex("org_id")),
                        cursor.getString(cursor.getColumnIndex("org_name")),
                        "",
                        Integer.toString(R.drawable.ic_custom_organization_2),
                        ""));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return orgList;
    }


    /**
     * Every organization regardless of user_orgs. Only these six columns are in the cursor for
     * Organization.getSimpleListItem to read.
     */
    public static ArrayList<SimpleListItem> getAllOrgList() {
        ArrayList<SimpleListItem> orgList = new ArrayList<>();
        String queryString = "SELECT org_id, org_code, org_name, description, website, type FROM organizations";
        Cursor cursor = executeQuery(queryString, null);
        if (cursor.moveToFirst()) {
            do {
                orgList.add(Organization.getSimpleListItem(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return orgList;
    }

    /**
     * Builds one display item per stored final result of the student. For example, exam_name Term
     * 1, batch_name A, percentage 72 and rank 5 give a title of "Term 1  [ Date: " plus exam_date
     * plus " ]" and a subtitle of "Batch: A, Percentage: 72, Rank: 5". A NULL column is joined in
     * as the text null.
     */
    public static ArrayList<SimpleListItem> getStuExamItemListByStuId(String stuCode) {
        ArrayList<SimpleListItem> examItemList = new ArrayList<>();
        String queryString = "SELECT exam_inst_id, exam_name, batch_name, percentage, rank, exam_date  FROM stu_exam_final_result where  stu_id = ?";
        Cursor cursor = executeQuery(queryString, stuCode);
        if (cursor.moveToFirst()) {
            do {
                examItemList.add(new SimpleListItem(cursor.getString(cursor.getColumnIndex("exam_inst_id")),
                        cursor.getString(cursor.getColumnIndex("exam_name")) + "  [ Date: " + cursor.getString(cursor.getColumnIndex("exam_date")) + " ]",
                        "Batch: "
                                + cursor.getString(cursor.getColumnIndex("batch_name"))
                                + ", Percentage: "
                                + cursor.getString(cursor.getColumnIndex("percentage"))
                                + ", Rank: "+ cursor.getString(cursor.getColumnIndex("rank")),
                        Integer.toString(R.drawable.ic_custom_exam),
                        ""));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return examItemList;
    }

    /**
     * Matches on exam_inst_id alone, with no student filter. If rows for several students share
     * that id, the last one read is returned.
     */
    public static StuExamFinalResult getStuExamFinalResultById(String exam_inst_id) {
        StuExamFinalResult stuExamFinalResult = null;
        String queryString = "SELECT *  FROM stu_exam_final_result where exam_inst_id = ?";
        Cursor cursor = executeQuery(queryString, exam_inst_id);
        if (cursor.moveToFirst()) {
            do {
                stuExamFinalResult = new StuExamFinalResult(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return stuExamFinalResult;
    }

    /**
     * All subject rows for the exam instance, unordered, again without a student filter.
     */
    public static List<StuSubExamResult> getStuSubExamResultListByExamInstId(String exam_inst_id) {
        List<StuSubExamResult> stuSubExamResultList = new ArrayList<>();
        String queryString = "SELECT * FROM stu_exam_sub_result where exam_inst_id = ?";
        Cursor cursor = executeQuery(queryString, exam_inst_id);
        if (cursor.moveToFirst()) {
            do {
                stuSubExamResultList.add(new StuSubExamResult(cursor));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return stuSubExamResultList;
    }

    /**
     * Looks up a subject result by its _ID column; returns null when absent.
     */
    public static StuSubExamResult getStuSubExamResultById(String _ID) {
        StuSubExamResult stuSubExamResult = null;
        String queryString = "SELECT *  FROM stu_exam_sub_result where _ID = ?";
        Cursor cursor = executeQuery(queryString, _ID);
        if (cursor.moveToFirst()) {
            do {
                stuSubExamResult = new StuSubExamResult(cursor);
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);

        return stuSubExamResult;
    }

    /**
     * Lists every organization of the type without joining user_orgs. The subtitle here is null,
     * whereas getUserOrgListByType passes an empty string.
     */
    public static ArrayList<SimpleListItem> getOrgListByType(String orgType) {
        ArrayList<SimpleListItem> orgList = new ArrayList<>();
        String queryString = "SELECT org_id, org_name  FROM organizations where type = ?";
        Cursor cursor = executeQuery(queryString, orgType);
        if (cursor.moveToFirst()) {
            do {
                orgList.add(new SimpleListItem(cursor.getString(cursor.getColumnIndex("org_id")),
                        cursor.getString(cursor.getColumnIndex("org_name")),
                        null,
                        Integer.toString(R.drawable.ic_custom_organization_2),
                        ""));
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return orgList;
    }

    /**
     * Returns five fixed in-memory entries without touching the database. Their ids are "1" to
     * "5", and every entry uses the same profile drawable.
     */
    public static ArrayList<SimpleListItem> getDummySimpleItemTeacherList() {
        ArrayList<SimpleListItem> teacherList = new ArrayList<>();

        teacherList.add(new SimpleListItem(
                "1",
                "Amit Verma",
                "Age: 35, Gender: Male",
                Integer.toString(R.drawable.ic_custom_profile_1),
                "Joined On : 10th June, 2014"
        ));
        teacherList.add(new SimpleListItem(
                "2",
                "Sunita Rao",
                "Age: 31, Gender: female",
                Integer.toString(R.drawable.ic_custom_profile_1),
                "Joined On : 10th June, 2013"
        ));
        teacherList.add(new SimpleListItem(
                "3",
                "Vikas Nair",
                "Age: 28, Gender: Male",
                Integer.toString(R.drawable.ic_custom_profile_1),
                "Joined On : 10th June, 2013"
        ));
        teacherList.add(new SimpleListItem(
                "4",
                "Meena Iyer",
                "Age: 28, Gender: Female",
                Integer.toString(R.drawable.ic_custom_profile_1),
                "Joined On : 5th Sep, 2012"
        ));
        teacherList.add(new SimpleListItem(
                "5",
                "Kavita Bose",
                "Age: 32, Gender: Female",
                Integer.toString(R.drawable.ic_custom_profile_1),
                "Joined On : 7th June, 2013"
        ));
        return teacherList;
    }

    /**
     * Empties organizations and then user_orgs with two separate statements. No transaction spans
     * them, so a failure in the second leaves user_orgs rows whose organization rows are already
     * gone.
     */
    public static void deleteAllOrganizations() {
        String deleteString1 = "DELETE FROM organizations";
        executeStatement(deleteString1, null);

        String deleteString2 = "DELETE FROM user_orgs";
        executeStatement(deleteString2, null);
    }

    /**
     * Removes only the organizations row. The user_orgs row is cleared by
     * deleteUserOrganizationByOrgId, so removing both takes both calls.
     */
    public static void deleteOrganizationByOrgId(String orgId) {
        String deleteString = "DELETE FROM organizations where org_id = ?";
        executeStatement(deleteString, orgId);
    }

    /**
     * Removes only the user_orgs row for the organization, leaving its organizations row in place.
     */
    public static void deleteUserOrganizationByOrgId(String orgId) {
        String deleteString = "DELETE FROM user_orgs where org_id = ?";
        executeStatement(deleteString, orgId);
    }

    /**
     * Thin wrapper over rawQuery. The returned cursor belongs to the caller, and every reader here
     * closes it with closeCursor after copying rows into objects. Varargs turn a lone null into a
     * null array and no arguments into an empty one.
     */
    private static Cursor executeQuery(String queryString, String... arguments) {
        return DbHelper.getInstance().getDatabase().rawQuery(queryString, arguments);
    }

    private static void executeStatement(String queryString, String... arguments) {
        // execSQL with bind arguments rejects a null array. Calls written as executeStatement(sql,
        // null) therefore take this branch. A call with no extra arguments passes an empty array
        // and goes to the else branch.
        if (arguments == null) {
            DbHelper.getInstance().getDatabase().execSQL(queryString);
        } else {
            DbHelper.getInstance().getDatabase().execSQL(queryString, arguments);
        }
    }

    /**
     * Accepts a null cursor and one that is already closed, so closing twice does nothing more.
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

}
