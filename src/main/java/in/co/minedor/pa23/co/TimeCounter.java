/*
 * Holds a timer's state as boxed Long and Boolean fields and passes it between components as a
 * Parcel. Only storage and parcelling happen here, with no timing logic.
 */
package in.co.minedor.pa23.co;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeCounter implements Parcelable {

	public Long actualDuration;
	public Long currentDuration;
	public Long interval;
	public Long actualStartTime;
	public Long currentStartTime;
	public Long timeRemaining;
	/**
	 * finishTime, pausedAt and timeTaken start at -1, and both flags start false. The other six
	 * Long fields start null.
	 */
	public Long finishTime = -1l;
	public Long pausedAt = -1l;
	public Long timeTaken = -1l;
	public Boolean isPaused = false;
	public Boolean isComplete = false;
	
	public TimeCounter() {
		
	}
	
	/**
	 * Reads nine longs and then two flag strings, in the order writeToParcel writes them. A flag
	 * string other than "true" becomes false.
	 */
	public TimeCounter(Parcel p) {
		this.actualDuration = p.readLong();
		this.currentDuration = p.readLong();
		this.interval = p.readLong();
		this.actualStartTime = p.readLong();
		this.currentStartTime = p.readLong();
		this.timeRemaining = p.readLong();
		this.finishTime = p.readLong();
		this.pausedAt = p.readLong();
		this.timeTaken = p.readLong();
		this.isPaused = Boolean.valueOf(p.readString());
		this.isComplete = Boolean.valueOf(p.readString());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// writeLong takes a primitive, so every Long field must be non-null before parcelling.
		dest.writeLong(this.actualDuration);
		dest.writeLong(this.currentDuration);
		dest.writeLong(this.interval);
		dest.writeLong(this.actualStartTime);
		dest.writeLong(this.currentStartTime);
		dest.writeLong(this.timeRemaining);
		dest.writeLong(this.finishTime);
		dest.writeLong(this.pausedAt);
		dest.writeLong(this.timeTaken);
		dest.writeString(this.isPaused.toString());
		dest.writeString(this.isComplete.toString());
		
	}
	
	 public static final Parcelable.Creator<TimeCounter> CREATOR

    = new Parcelable.Creator<TimeCounter>() {

        @Override
        public TimeCounter createFromParcel(Parcel source) {
            
            return new TimeCounter(source); 

        }

        @Override
        public TimeCounter[] newArray(int size) {
        
            return new TimeCounter[size];

        }
};
	
}
