/*
 * Base class for callbacks that fill a dialog's views through a ViewHolder. It is Parcelable but
 * writes no fields to the parcel.
 */
package com.fennonex.fleetmanagamen.view;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ViewConvertListener  implements Parcelable {
    protected abstract void convertView(ViewHolder holder, BaseDialog dialog);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public ViewConvertListener() {

    }

    protected ViewConvertListener(Parcel in) {
    }

    /**
     * Because nothing is written, unparcelling gives an anonymous subclass whose convertView does
     * nothing; the behavior of the callback that was parcelled does not come back.
     */
    public static final Creator<ViewConvertListener> CREATOR = new Creator<ViewConvertListener>() {
        @Override
        public ViewConvertListener createFromParcel(Parcel in) {
            return new ViewConvertListener(in) {

                @Override
                protected void convertView(ViewHolder holder, BaseDialog dialog) {

                }
            };
        }

        @Override
        public ViewConvertListener[] newArray(int size) {
            return new ViewConvertListener[size];
        }
    };
}
