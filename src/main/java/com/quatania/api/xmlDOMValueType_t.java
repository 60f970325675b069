/*
 * Mirrors a native enum as Java constants, reading each constant's int from quatania6JNI when the
 * enum class initializes. swigToEnum maps an int back to its constant and throws
 * IllegalArgumentException for unknown values.
 */
package com.quatania.api;

public enum xmlDOMValueType_t {
  string(quatania6JNI.xmlDOMValueType_t_string_get()),

  binary(quatania6JNI.xmlDOMValueType_t_binary_get());

  public final int swigValue() {
    return swigValue;
  }

  public static xmlDOMValueType_t swigToEnum(int swigValue) {
    xmlDOMValueType_t[] swigValues = xmlDOMValueType_t.class.getEnumConstants();
    // The index shortcut holds when values equal declaration positions; e.g. with values 5 and 9,
    // swigToEnum(9) fails the bounds check (9 >= 2) and the scan finds binary.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (xmlDOMValueType_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + xmlDOMValueType_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private xmlDOMValueType_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private xmlDOMValueType_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private xmlDOMValueType_t(xmlDOMValueType_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
