package com.alexvasilkov.gestures;

import android.graphics.Matrix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Holds 3x3 matrix for 2D affine transformations.
 * This class is serializable version of original {@link Matrix} class.
 */
public class MyMatrix extends Matrix implements Serializable {
    private static final long serialVersionUID = 0L;

    /**
     * Expects exactly the single float array that writeObject writes; the two methods must keep
     * the same stream format.
     */
    private void readObject(final ObjectInputStream stream) throws IOException, ClassNotFoundException {
        final float[] values = (float[]) stream.readObject();
        setValues(values);
    }

    private void writeObject(final ObjectOutputStream stream) throws IOException {
        // Matrix.getValues fills exactly nine entries, the full 3x3 matrix.
        final float[] values = new float[9];
        getValues(values);
        stream.writeObject(values);
    }
}
