/*
 * Maps six bit-depth constants to integers read from quatania6JNI and converts back with
 * swigToEnum, which tries the number as an array index before it scans.
 */
package com.quatania.api;

/**
 * Each number is fetched from quatania6JNI during class initialisation. If a getter throws, the
 * class fails with ExceptionInInitializerError and cannot be used afterwards.
 */
public enum bitDepth_t {
  depthU8(quatania6JNI.bitDepth_t_depthU8_get()),
  depthS8(quatania6JNI.bitDepth_t_depthS8_get()),
  depthU16(quatania6JNI.bitDepth_t_depthU16_get()),
  depthS16(quatania6JNI.bitDepth_t_depthS16_get()),
  depthU32(quatania6JNI.bitDepth_t_depthU32_get()),
  depthS32(quatania6JNI.bitDepth_t_depthS32_get());

  public final int swigValue() {
    return swigValue;
  }

  public static bitDepth_t swigToEnum(int swigValue) {
    bitDepth_t[] swigValues = bitDepth_t.class.getEnumConstants();
    // Fast path: when a native number equals its constant's declaration position, for example 3 at
    // index 3, that constant is returned without a scan. Negative or too-large numbers skip
    // straight to the loop.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (bitDepth_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + bitDepth_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private bitDepth_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private bitDepth_t(int swigValue) {
    this.swigValue = swigValue;
    // Keeps the counter one past this number, so a following constant built without an argument
    // would take the next integer.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private bitDepth_t(bitDepth_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
