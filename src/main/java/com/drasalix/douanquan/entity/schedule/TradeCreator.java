/*
 * Creator behind Trade.CREATOR: createFromParcel calls the Parcel constructor, and newArray
 * returns a null-filled array.
 */
package com.drasalix.douanquan.entity.schedule;

import android.os.Parcel;
import android.os.Parcelable;

final class TradeCreator implements Parcelable.Creator<Trade> {

		 public Trade createFromParcel(Parcel in) {
	           return new Trade(in);
	        }
	
	       public Trade[] newArray(int size) {
	            return new Trade[size];
	        }
	
	    }
