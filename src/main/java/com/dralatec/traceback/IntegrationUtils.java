/*
 * Reflection and JSON helpers for reading values out of other libraries' objects. Field lookups
 * walk a class and then its superclasses. getObjectField pairs each field with the object it came
 * from as an ObjectField, tests it with a caller's checker and, if it fails, looks inside the
 * field's value up to a depth limit. FieldGetter decides which fields are visited, and getFields
 * is one such source. The JSON helper merges objects key by key.
 */
package com.dralatec.traceback;

import android.net.Uri;

import com.dralatec.traceback.integration.ErrorReporter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reflection and JSON helpers shared by the integrations.
 */
public final class IntegrationUtils {

    /**
     * Decides whether a visited field is the one getObjectField is looking for; it may read the
     * value through ObjectField.getValue.
     */
    public interface ObjectFieldChecker {
        boolean check(ObjectField field);
    }

    /**
     * Supplies the fields getObjectField visits for an object; getFields fits this shape.
     */
    public interface FieldGetter {
        Field[] get(Object obj);
    }

    /**
     * A field together with the object it was read from.
     */
    public static final class ObjectField {
        private final Field field;
        private final Object owner;

        ObjectField(Field field, Object owner) {
            this.field = field;
            this.owner = owner;
        }

        public Field getField() {
            return field;
        }

        /**
         * Makes the field accessible on every read, so private fields work; if access still fails
         * the result is null, the same as a field that holds null.
         */
        public Object getValue() {
            try {
                field.setAccessible(true);
                return field.get(owner);
            } catch (IllegalAccessException e) {
                return null;
            }
        }
    }

    /**
     * Uses the object's runtime class, so fields of a subclass are searched as well as those of
     * the declared type.
     */
    public static Field getFirstFieldOfType(Object obj, Class type) {
        return getFirstFieldOfType(obj.getClass(), type);
    }

    public static Field getFirstFieldOfType(Class owner, Class type) {
        return getFirstFieldOfType(owner, type, 0, 0);
    }

    /**
     * The first field of the class or its superclasses of the given type that has all the
     * required modifiers and none of the excluded ones.
     */
    public static Field getFirstFieldOfType(Class owner, Class type, int requiredModifiers, int excludedModifiers) {
        // Walks from the class itself up to Object, so a matching field in a subclass wins over
        // one in a superclass.
        for (Class c = owner; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Matches fields whose declared type is the given type or a subtype of it. With
                // both masks 0 any modifiers pass; for example, passing Modifier.STATIC as
                // excludedModifiers skips static fields.
                if (type.isAssignableFrom(field.getType())
                        && (modifiers & requiredModifiers) == requiredModifiers
                        && (modifiers & excludedModifiers) == 0) {
                    return field;
                }
            }
        }
        // Having no match is an error rather than a null result, so callers must expect the
        // exception.
        throw new IllegalArgumentException(type.getName() + " not in " + owner.getName());
    }

    /**
     * Only instance fields, subclass fields first; usable as the FieldGetter for getObjectField.
     */
    public static Field[] getFields(Object obj) {
        List<Field> fields = new ArrayList<>();
        for (Class c = obj.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(field);
                }
            }
        }
        return fields.toArray(new Field[0]);
    }

    /**
     * Searches the fields of obj, and of the field values whose class is in one of the given
     * packages down to the given depth, for the first field the checker accepts.
     */
    public static ObjectField getObjectField(Object obj, ObjectFieldChecker checker, FieldGetter getter,
                                             List<String> packages, int depth) {
        // Lets the recursion stop on a null field value as well as a null starting object.
        if (obj == null) {
            return null;
        }
        // Depth-first: each field is tested before its value is searched. With depth 0 only obj's
        // own fields are tested; with depth 1 the fields of those values are tested too.
        for (Field field : getter.get(obj)) {
            ObjectField objectField = new ObjectField(field, obj);
            if (checker.check(objectField)) {
                return objectField;
            }
            Object value = objectField.getValue();
            // Only values whose class name starts with one of the package prefixes are entered,
            // and depth falls by one at each level, which bounds the search even through objects
            // that refer back to each other.
            if (depth > 0 && value != null && inPackages(value.getClass().getName(), packages)) {
                ObjectField found = getObjectField(value, checker, getter, packages, depth - 1);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean inPackages(String className, List<String> packages) {
        for (String prefix : packages) {
            // This is a plain text prefix test, so "com.a" also matches a class in "com.ab".
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static String getQueryParameter(String url, String name) {
        return Uri.parse(url).getQueryParameter(name);
    }

    /**
     * Copies every entry of source into target.
     */
    public static void copyJSONEntries(JSONObject target, JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Keys already in target are overwritten; an entry that put rejects with a
                // JSONException is skipped and the rest are still copied.
                target.put(key, source.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    public static void sendErrorForIntegration(String integration, String reason, String location, Throwable error) {
        ErrorReporter.reportError(integration, reason, location, error);
    }
}
