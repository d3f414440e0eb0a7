// Stand-in for Google Fit's data type: a kind of fitness data, known by its name.
package com.google.android.gms.fitness.data;

public final class DataType {
    /**
     * These names lack the com.google. prefix that Google Fit's type names carry.
     */
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("step_count.delta");
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("distance.delta");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("calories.expended");

    private final String name;

    private DataType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override public boolean equals(Object other) {
        return other instanceof DataType && ((DataType) other).name.equals(name);
    }

    @Override public int hashCode() {
        return name.hashCode();
    }

    @Override public String toString() {
        return name;
    }
}
