/* Stand-in for the HoloGraphLibrary's Bar (com.echo.holographlibrary), written for this app:
 * one bar of a BarGraph, with a colour, a name and a percent value (0..100) that BarGraph can
 * animate toward a goal value. */
package com.echo.holographlibrary;

public class Bar {
    private int color;
    private String name = "";
    private float value;
    private float goalValue;
    private String valueString;
    private String valuePrefix = "";
    private String valueSuffix = "";

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getGoalValue() {
        return goalValue;
    }

    public void setGoalValue(float goalValue) {
        this.goalValue = goalValue;
    }

    public String getValueString() {
        return valueString;
    }

    /** The label shown above the bar until the graph is first animated. */
    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public String getValuePrefix() {
        return valuePrefix;
    }

    public void setValuePrefix(String valuePrefix) {
        this.valuePrefix = valuePrefix;
    }

    public String getValueSuffix() {
        return valueSuffix;
    }

    public void setValueSuffix(String valueSuffix) {
        this.valueSuffix = valueSuffix;
    }
}
