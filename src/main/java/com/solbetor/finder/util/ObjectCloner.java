/*
 * Copies an object graph by writing it to an in-memory byte array with ObjectOutputStream and
 * reading it back.
 */
package com.solbetor.finder.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Deep copies through Java serialization.
 */
public final class ObjectCloner {

    private ObjectCloner() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T deepCopy(T object) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // Throws NotSerializableException if anything reachable is not Serializable. Transient
        // fields come back with default values.
        out.writeObject(object);
        // Closing flushes the stream's buffer, so the byte array is complete before it is read.
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        try {
            // A null object copies to null.
            return (T) in.readObject();
        } finally {
            in.close();
        }
    }
}
