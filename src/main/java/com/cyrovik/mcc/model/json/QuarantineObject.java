/*
 * Represents one item of the list in a GroupsQuarantineObjects reply and makes it a Parcelable, so
 * it can be passed between Android components. writeToParcel and CREATOR.createFromParcel move the
 * same eleven fields in the same order. Adding or reordering a field must change both together, or
 * every later read shifts onto the wrong value. equals and hashCode depend only on object,
 * station_id and q_time, so two records that differ only in, say, file_size compare equal.
 */
package com.cyrovik.mcc.model.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

import java.util.Objects;

public class QuarantineObject implements Parcelable
{
	
// ------------------------ CANONICAL METHODS ------------------------
	
	@Override
	public final int describeContents()
	{
		return 0;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		QuarantineObject other = (QuarantineObject) obj;
		return Objects.equals(object, other.object) && Objects.equals(station_id, other.station_id)
				&& q_time == other.q_time;
	}

	@Override
	public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + (object != null ? object.hashCode() : 0);
		result = prime * result + (station_id != null ? station_id.hashCode() : 0);
		// The (int) cast keeps only the low 32 bits of q_time: for a q_time of 4294967297 the term
		// is 1, the same as for a q_time of 1. Equal objects still share a hash, because equals
		// compares the full long.
		result = prime * result + (int)q_time;
		
		return result;
	}

	@Override
	public final String toString()
	{
		return "QuarantineObject [station_id=" + station_id + ", station_name=" + station_name + ",, created_time="
				+ created_time + ", component_code=" + component_code + ", file=" + file
				+ ", file_size=" + file_size + ", owner=" + owner + ", virus_info=" + virus_info + ", object=" + object
				+ ", q_time=" + q_time + ", infection_type=" + infection_type + "]";
	}

	@Override	
	public final void writeToParcel(Parcel out, int flags)
	{
		out.writeString(station_id);
		out.writeString(station_name);
		out.writeLong(created_time);
		out.writeInt(component_code);
		out.writeString(file);
		out.writeLong(file_size);
		out.writeString(owner);
		out.writeString(virus_info);
		out.writeString(object);
		out.writeLong(q_time);
		// infection_type is an Integer, written as a value so it stays null when the JSON omitted
		// that key.
		out.writeValue(infection_type);
	}	
	
// -------------------------- STATIC METHODS --------------------------
    public static final Parcelable.Creator<QuarantineObject> CREATOR = new Parcelable.Creator() {
		@Override
		public final Object createFromParcel(Parcel source)
		{
			// Fields are assigned directly after construction because both constructors leave
			// every field at its default.
			QuarantineObject obj = new QuarantineObject(0);
			obj.station_id = source.readString();
			obj.station_name = source.readString();
			obj.created_time = source.readLong();
			obj.component_code = source.readInt();
			obj.file = source.readString();
			obj.file_size = source.readLong();
			obj.owner = source.readString();
			obj.virus_info = source.readString();
			obj.object = source.readString();
			obj.q_time = source.readLong();
			// readValue with a null class loader returns the Integer, or the null, that writeValue
			// stored.
			obj.infection_type = (Integer) source.readValue(null);
			return obj;
		}//createFromParcel()
		
		@Override
		public final Object[] newArray(int size)
		{
			return new QuarantineObject[size];
		}
    	
    };

// --------------------------- JSON FIELDS ---------------------------

	@Key
	public String station_id;
	
	@Key
	public String station_name;
	
	@Key
	public long created_time;
    
	@Key
	public int component_code;
	
	@Key
	public String file;
	
	@Key
	public long file_size;
	
	@Key
	public String owner;
	
	@Key
	public String virus_info;
	
	@Key
	public String object;
	
	@Key
	public long q_time;
	
	@Key
	public Integer infection_type;

	public QuarantineObject() {}

	// Constructor used by CREATOR
	public QuarantineObject(int i) {}

}
