/*
 * Holds a value that can be assigned once: the first set stores the value and fixes it, and later
 * sets are ignored. The value given at construction is remembered as the initial value and does
 * not count as an assignment. The copy methods differ only in which value and fixed state they
 * carry over.
 */
package pa.purplelibrarian.dokoedemodoor.util;

import java.util.Objects;

/**
 * {@code Unidirectional<T>} is a data that once value is set, it cannot be changed to new one.
 */
public class Unidirectional<T> {
    protected T object;
    protected final T initial;
    protected boolean fixed;

    /**
     * Not fixed yet, so the next set call still takes effect.
     */
    public Unidirectional(T initialValue) {
        object = initialValue;
        initial = initialValue;
        fixed = false;
    }

    private Unidirectional(T v, boolean f, T i) {
        object = v;
        fixed = f;
        initial = i;
    }

    public T get() {
        return object;
    }

    public void set(T object) {
        if (!fixed) {
            this.object = object;
            fixed = true;
        }
    }

    public boolean isFixed() {
        return fixed;
    }

    /**
     * Keeps the current value, the fixed state and the initial value.
     */
    public Unidirectional<T> copy() {
        return new Unidirectional<>(object, fixed, initial);
    }

    /**
     * Keeps the current value but allows one more assignment.
     */
    public Unidirectional<T> copyAssignable() {
        return new Unidirectional<>(object, false, initial);
    }

    /**
     * Goes back to the initial value and allows one assignment.
     */
    public Unidirectional<T> copyRewound() {
        return new Unidirectional<>(initial, false, initial);
    }

    /**
     * Makes the current value the new initial value, so was() then compares against it.
     */
    public Unidirectional<T> copyNew() {return new Unidirectional<>(object, false, object);}

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Unidirectional<?> unidirectional)) return false;
        // Equal only when the current value, initial value and fixed state all match.
        return object.equals(unidirectional.object) && Objects.equals(initial, unidirectional.initial) && fixed == unidirectional.fixed;
    }

    public boolean is(T obj) {
        return object.equals(obj);
    }

    public boolean isEquivalentTo(Unidirectional<T> unidirectional) {
        return object.equals(unidirectional.object);
    }

    public boolean was(T obj) {
        // True only when the value has moved away from obj and obj was the initial value. For
        // example, with initial false after set(true), was(false) is true and was(true) is false.
        return !object.equals(obj) && (initial == obj || initial.equals(obj));
    }
}
