/*
 * Holds an image attached to a query and tagged by qiFor and qiForId. The image is linked lazily
 * to a FileInfoCO record through fileCode. On first use without a fileCode, getFileInfoCO creates
 * and saves that file record, then saves this row so the new code persists. The Parcel carries the
 * cached FileInfoCO along with the string fields.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppValidate;

public class QueryImageCO implements Parcelable
{
	public String		code, queryCode, imagePath, qiFor, qiForId, fileCode;
	/**
	 * A cache of the linked file record. It is not a database column but travels in the Parcel.
	 */
	private FileInfoCO 	fileInfoCO;

	public QueryImageCO()
	{
		super();
	}

	// BELOW ARE THE DB FUNCTIONS FOR QueryImageCO
	// ----------------START----------------------
	public ContentValues getContentValue()
	{
		ContentValues cv=new ContentValues();

		cv.put("code",code);
		cv.put("query_code",queryCode);
		cv.put("image_path",imagePath);
		cv.put("qi_for",qiFor);
		cv.put("qi_for_id",qiForId);
		cv.put("file_code",fileCode);

		return cv;
	}

	public QueryImageCO(Cursor c)
	{
		this.code=c.getString(c.getColumnIndex("code"));
		this.queryCode=c.getString(c.getColumnIndex("query_code"));
		this.imagePath=c.getString(c.getColumnIndex("image_path"));
		this.qiFor=c.getString(c.getColumnIndex("qi_for"));
		this.qiForId=c.getString(c.getColumnIndex("qi_for_id"));
		this.fileCode=c.getString(c.getColumnIndex("file_code"));
	}

	public FileInfoCO getFileInfoCO()
	{
		// Without a fileCode, a file record is created from imagePath, marked not downloaded and
		// saved. Its returned id becomes fileCode; for an id of 57, fileCode becomes "57". This
		// row is then saved so the link persists.
		if (AppValidate.isEmpty(fileCode))
		{
			fileInfoCO = new FileInfoCO();
			fileInfoCO.remotePath = imagePath;
			fileInfoCO.isDownloaded = false;
			fileCode = Long.toString(fileInfoCO.saveInDB());
			saveInDB();

			// Re-reads the record by its new code so the cache holds the stored values.
			fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
		}
		else if (fileInfoCO == null)
		{
			// Loads the record when a fileCode exists but nothing is cached, as after the Cursor
			// constructor. Later calls reuse the cache.
			fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
		}

		return fileInfoCO;
	}

	public void saveInDB()
	{
		// Writes only this image row.
		AppDbUtilities.saveQueryImage(getContentValue());
	}

	public void removeFromDB()
	{
		AppDbUtilities.deleteQueryImage(code);
	}
	// -------------------END-------------------------


	public QueryImageCO(Parcel in) {
		code = in.readString();
		queryCode = in.readString();
		imagePath = in.readString();
		qiFor = in.readString();
		qiForId = in.readString();
		fileCode = in.readString();
		// Reads in the same order as writeToParcel. The class loader lets readParcelable find
		// FileInfoCO's creator.
		fileInfoCO = in.readParcelable(FileInfoCO.class.getClassLoader());
	}

	public static final Creator<QueryImageCO> CREATOR = new Creator<QueryImageCO>() {
		@Override
		public QueryImageCO createFromParcel(Parcel in) {
			return new QueryImageCO(in);
		}

		@Override
		public QueryImageCO[] newArray(int size) {
			return new QueryImageCO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(queryCode);
		dest.writeString(imagePath);
		dest.writeString(qiFor);
		dest.writeString(qiForId);
		dest.writeString(fileCode);
		dest.writeParcelable(fileInfoCO, flags);
	}
}
