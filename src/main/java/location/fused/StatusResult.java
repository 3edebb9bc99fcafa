/*
 * Wraps a single Status so it serves as a Result and can travel in a Parcel; StatusCreator reads
 * it back.
 */
package location.fused;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StatusResult extends AbstractSafeParcelable implements Result {
    public static final StatusResult EMPTY;

    public static final Parcelable.Creator<StatusResult> CREATOR;

    /**
     * Null when the object was built from a parcel without field 1.
     */
    private final Status status;

    static {
        // EMPTY wraps Status.RESULT_SUCCESS and is shared by every caller.
        EMPTY = new StatusResult(Status.RESULT_SUCCESS);
        CREATOR = new StatusCreator();
    }

    public StatusResult(Status status) {
        this.status = status;
    }

    @Override 
    public final Status getStatus() {
        return this.status;
    }

    @Override 
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field id 1 must match the id StatusCreator reads; any other id is skipped there and the
        // status is lost.
        SafeParcelWriter.writeParcelable(parcel, 1, this.status, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
