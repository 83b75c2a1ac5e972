/*
 * Holds one product record as strings and boxed Booleans, and moves it between database rows
 * (Cursor in, ContentValues out), an Android Parcel and display text. Detail and image lists are
 * loaded on demand by the populate methods. saveInDB writes the product row first and then each
 * loaded child. Four static comparators order product lists by sequence, name or price, parsing
 * the string fields on every comparison. The Cursor constructor and getContentValue both report an
 * exception through AppUtilities when orgId is not "23", but they still finish their work.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppException;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IErrorCodes;

import java.util.ArrayList;
import java.util.Comparator;

public class ProductItem implements Parcelable
{
	/**
	 * Every value is kept as text, including numeric ones such as sequence and unitPrice, which
	 * the comparators and price text parse or concatenate as needed.
	 */
	public String			code, name, description, image, sequence
							, unitPrice, measurementUnit, orgId, type, typeId
							, discountPercentage, modifiedOn;
	/**
	 * These are boxed Booleans. getPriceString and getProductDefaultImageResId unbox them, and
	 * writeToParcel calls toString on them, so each must be set before those calls.
	 */
	public Boolean			isQuantityAllowed, available, dynamic;

	/**
	 * Null until populateProductDetails runs or a caller assigns it. Neither list is written to
	 * the Parcel, so both are null after unparceling.
	 */
	public ArrayList<ProductDetailCO> productDetailCOList;
	public ArrayList<ProductImageCO> productImageCOList;

	// For sorting
	public static Comparator<ProductItem> sequenceComparator = new Comparator<ProductItem>() {
		public int compare(ProductItem productItem1, ProductItem productItem2) {
			// Parses both sequences as integers, so "9" sorts before "10". A null or non-numeric
			// sequence throws NumberFormatException.
			return Integer.valueOf(productItem1.sequence).compareTo(Integer.valueOf(productItem2.sequence));
		}
	};

	public static Comparator<ProductItem> alphabeticComparator = new Comparator<ProductItem>() {
		public int compare(ProductItem productItem1, ProductItem productItem2) {
			// Plain String.compareTo is case sensitive, so "Zinc" sorts before "apple".
			return productItem1.name.compareTo(productItem2.name);
		}
	};
	
	public static Comparator<ProductItem> priceAscendingComparator = new Comparator<ProductItem>() {
		public int compare(ProductItem productItem1, ProductItem productItem2) {
			// Parses prices as doubles, so "9.5" sorts before "10" even though it would come after
			// it as text.
			return Double.valueOf(productItem1.unitPrice).compareTo(Double.valueOf(productItem2.unitPrice));
		}
	};
	
	public static Comparator<ProductItem> priceDescendingComparator = new Comparator<ProductItem>() {
		public int compare(ProductItem productItem1, ProductItem productItem2) {
			// Same as the ascending comparator with the arguments swapped, giving the highest
			// price first.
			return Double.valueOf(productItem2.unitPrice).compareTo(Double.valueOf(productItem1.unitPrice));
		}
	};
	
	public ProductItem()
	{
		// Do Nothing
	}

	/**
	 * Chooses between two string resources: a plain per-item price when quantity is allowed,
	 * otherwise a price per measurement unit.
	 */
	public String getPriceString()
	{
		String message;

		if (isQuantityAllowed)
		{
			Object[] arguments = new Object[1];
			// The currency prefix is added here; unitPrice "40" becomes "Rs 40".
			arguments[0] = "Rs " + unitPrice;
			message = AppUtilities.getMessage(R.string.price_msg_for_per_item, arguments);
		}
		else
		{
			Object[] arguments = new Object[2];
			arguments[0] = "Rs " + unitPrice;
			// The second placeholder receives the unit name as converted by
			// Utilities.getReadableName.
			arguments[1] = Utilities.getReadableName(measurementUnit);
			message = AppUtilities.getMessage(R.string.price_msg_for_per_item_measurement, arguments);
		}

		return message;
	}

	public int getProductDefaultImageResId()
	{
		int defaultImgResId = R.drawable.default_product_image;

		// Only non-dynamic products look for a bundled drawable. For code "101" the lookup is for
		// drawable "p_101" in the activity package. Dynamic products always get the generic image.
		if (!dynamic)
		{
			// Find the drawable by checking is there any image by prefix "p_" followed by product code
			int prefixedResId = AppController.getInstance().getResources()
					.getIdentifier("p_" + code, "drawable", "in.co.minedor.pa23.activity");
			if (prefixedResId != 0)
			{
				defaultImgResId = prefixedResId;
			}
		}

		// Resources.getIdentifier yields 0 when no drawable of that name exists, and the default
		// image is then kept.
		return defaultImgResId;
	}

	/**
	 * The whole lookup by product code is delegated to AppDbUtilities.
	 */
	public static ProductItem getProductItem(String code)
	{
		return AppDbUtilities.getProductItem(code);
	}

	public ProductDetailsMO getProductDetailsMO()
	{
		return ProductDetailsMO.getProductDetailsMO(code);
	}

	public void populateProductDetails()
	{
		// Replaces whatever list was held with a fresh database read for this code.
		productDetailCOList = AppDbUtilities.getProductDetailList(code);
	}

	public void populateProductImages()
	{
		productImageCOList = AppDbUtilities.getProductImageList(code);
	}

	public void removeProductImagesFromDB()
	{
		AppDbUtilities.deleteProductImageByProductCode(code);
	}

	public void removeProductDetailsFromDB()
	{
		AppDbUtilities.deleteProductDetailByProductCode(code);
	}

	/**
	 * Lists that were never populated are skipped, so their existing child rows stay as they are.
	 */
	public void saveInDB()
	{
		// First update the object
		AppDbUtilities.saveProductItem(getContentValue());

		if (AppValidate.isNotEmpty(productDetailCOList))
		{
			for(ProductDetailCO productDetailCO : productDetailCOList)
			{
				productDetailCO.saveInDB();
			}
		}

		if (AppValidate.isNotEmpty(productImageCOList))
		{
			for(ProductImageCO productImageCO : productImageCOList)
			{
				productImageCO.saveInDB();
			}
		}
	}

	/**
	 * Concatenates name, description, price, unit and every detail key and value into one search
	 * string.
	 */
	public String getSearchText()
	{
		StringBuilder sb = new StringBuilder(Utilities.getNotNullSearchText(name));
		sb.append(Utilities.getNotNullSearchText(description))
			.append(Utilities.getNotNullSearchText(unitPrice))
			.append(Utilities.getNotNullSearchText(measurementUnit));

		// Reads details from the database rather than from productDetailCOList, so the result does
		// not depend on populateProductDetails having been called.
		ArrayList<ProductDetailCO> tempProductDetailCOList = AppDbUtilities.getProductDetailList(code);
		// Now add product details params
		if (AppValidate.isNotEmpty(tempProductDetailCOList))
		{
			for(ProductDetailCO productDetailCO : tempProductDetailCOList)
			{
				sb.append(Utilities.getNotNullSearchText(productDetailCO.paramKey))
					.append(Utilities.getNotNullSearchText(productDetailCO.paramValue));
			}
		}

		return sb.toString();
	}

	/**
	 * These column names must match the ones read back in the Cursor constructor.
	 */
	public ContentValues getContentValue()
	{
		ContentValues cv = new ContentValues();

		cv.put("code",code);
		cv.put("name",name);
		cv.put("description",description);
		cv.put("image",image);
		cv.put("sequence",sequence);
		// The Cursor constructor reads this column back as text and parses it with
		// Utilities.getBooleanFromString.
		cv.put("is_quantity_allowed",isQuantityAllowed);
		cv.put("unit_price",unitPrice);
		cv.put("measurement_unit",measurementUnit);
		cv.put("org_id",orgId);
		cv.put("available",available);
		cv.put("dynamic",dynamic);
		cv.put("type",type);
		cv.put("type_id",typeId);
		cv.put("discount_percentage",discountPercentage);
		cv.put("modified_on",modifiedOn);

		// Report items that belong to another organisation
		if (!orgId.equals("23"))
		{
			// The report does not stop the method, and the values are still returned. orgId must
			// be non-null here because equals is called on it.
			AppUtilities.processException(new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED), "ProductItem getContentValue", null, this);
		}

		return cv;
	}

	/**
	 * Builds the object from the Cursor's current row. The child lists stay null.
	 */
	public ProductItem(Cursor c)
	{
		this.code=c.getString(c.getColumnIndex("code"));
		this.name=c.getString(c.getColumnIndex("name"));
		this.description=c.getString(c.getColumnIndex("description"));
		this.image=c.getString(c.getColumnIndex("image"));
		this.sequence=c.getString(c.getColumnIndex("sequence"));
		// Boolean columns are read as strings and parsed here, matching how getContentValue stores
		// them.
		this.isQuantityAllowed=Utilities.getBooleanFromString(c.getString(c.getColumnIndex("is_quantity_allowed")));
		this.unitPrice=c.getString(c.getColumnIndex("unit_price"));
		this.measurementUnit=c.getString(c.getColumnIndex("measurement_unit"));
		this.orgId=c.getString(c.getColumnIndex("org_id"));
		this.available=Utilities.getBooleanFromString(c.getString(c.getColumnIndex("available")));
		this.dynamic=Utilities.getBooleanFromString(c.getString(c.getColumnIndex("dynamic")));
		this.type=c.getString(c.getColumnIndex("type"));
		this.typeId=c.getString(c.getColumnIndex("type_id"));
		this.discountPercentage=c.getString(c.getColumnIndex("discount_percentage"));
		this.modifiedOn=c.getString(c.getColumnIndex("modified_on"));


		// Report items that belong to another organisation
		if (!orgId.equals("23"))
		{
			AppUtilities.processException(new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED), "ProductItem Cursor", null, this);
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so adding a field means
	 * changing both methods together.
	 */
	public ProductItem(Parcel in) {
		code = in.readString();
		name = in.readString();
		description = in.readString();
		image = in.readString();
		sequence = in.readString();
		// Boolean.valueOf(String) gives true only for "true", ignoring case; any other text,
		// including null, gives false.
		isQuantityAllowed = Boolean.valueOf(in.readString());
		unitPrice = in.readString();
		measurementUnit = in.readString();
		orgId = in.readString();
		available = Boolean.valueOf(in.readString());
		dynamic = Boolean.valueOf(in.readString());
		type = in.readString();
		typeId = in.readString();
		discountPercentage = in.readString();
		modifiedOn = in.readString();
	}

	/**
	 * Android uses this to rebuild ProductItem instances and arrays from a Parcel.
	 */
	public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
		@Override
		public ProductItem createFromParcel(Parcel in) {
			return new ProductItem(in);
		}

		@Override
		public ProductItem[] newArray(int size) {
			return new ProductItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(image);
		dest.writeString(sequence);
		// Booleans travel as "true" or "false" text, which the Parcel constructor turns back into
		// Booleans with Boolean.valueOf.
		dest.writeString(isQuantityAllowed.toString());
		dest.writeString(unitPrice);
		dest.writeString(measurementUnit);
		dest.writeString(orgId);
		dest.writeString(available.toString());
		dest.writeString(dynamic.toString());
		dest.writeString(type);
		dest.writeString(typeId);
		dest.writeString(discountPercentage);
		dest.writeString(modifiedOn);
	}
}
