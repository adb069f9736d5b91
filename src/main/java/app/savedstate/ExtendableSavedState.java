/*
 * Saved view state that carries a map of named Bundles alongside the parent's super state.
 * writeToParcel writes the super state, the entry count, all keys and then all bundles. The Parcel
 * constructor reads them back in that same order and pairs key and bundle by index.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public final class ExtendableSavedState extends AbsSavedState {
    /**
     * ClassLoaderCreator lets the platform pass a class loader for the super state; the
     * one-argument form passes null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public final ExtendableSavedState[] newArray(int i) {
            return new ExtendableSavedState[i];
        }

        @Override
        public final ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new ExtendableSavedState(parcel, classLoader);
        }

        @Override
        public final ExtendableSavedState createFromParcel(Parcel parcel) {
            return new ExtendableSavedState(parcel, null);
        }
    };
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // The count must come first because it sizes both arrays; readStringArray needs an array
        // as long as the one written.
        int readInt = parcel.readInt();
        String[] strArr = new String[readInt];
        parcel.readStringArray(strArr);
        Bundle[] bundleArr = new Bundle[readInt];
        parcel.readTypedArray(bundleArr, Bundle.CREATOR);
        this.states = new SimpleArrayMap<>(readInt);
        // Key and bundle are paired by index; a repeated key keeps the later bundle.
        for (int i = 0; i < readInt; i++) {
            this.states.put(strArr[i], bundleArr[i]);
        }
    }

    public ExtendableSavedState() {
        super(AbsSavedState.EMPTY_STATE);
        throw null;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Must mirror the Parcel constructor, which starts by reading this super state through
        // AbsSavedState.
        parcel.writeParcelable(getSuperState(), i);
        int i2 = this.states.size();
        parcel.writeInt(i2);
        String[] strArr = new String[i2];
        Bundle[] bundleArr = new Bundle[i2];
        for (int i3 = 0; i3 < i2; i3++) {
            strArr[i3] = this.states.keyAt(i3);
            bundleArr[i3] = this.states.valueAt(i3);
        }
        parcel.writeStringArray(strArr);
        parcel.writeTypedArray(bundleArr, 0);
    }

    /**
     * Identity hash in hex, then the map's own string form.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("ExtendableSavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" states=");
        sb.append(this.states);
        sb.append("}");
        return sb.toString();
    }
}
