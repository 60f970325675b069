/*
 * Two codec constants numbered by a counter in declaration order, with swigValue() and swigToEnum
 * converting between constant and integer.
 */
package com.quatania.api;

public enum codecType_t {
  dicom,
  jpeg;

  public final int swigValue() {
    return swigValue;
  }

  public static codecType_t swigToEnum(int swigValue) {
    codecType_t[] swigValues = codecType_t.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (codecType_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + codecType_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private codecType_t() {
    // Neither constant passes a number, so dicom takes 0 and jpeg takes 1. swigToEnum(2) fails the
    // length check, finds no match in the loop and throws.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private codecType_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private codecType_t(codecType_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because an enum constructor may not read the enum's own
   * static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
