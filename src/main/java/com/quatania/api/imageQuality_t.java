/*
 * Seven image-quality levels, from veryHigh to veryLow, each tied to an integer from quatania6JNI;
 * swigToEnum turns a native integer back into a level.
 */
package com.quatania.api;

public enum imageQuality_t {
  veryHigh(quatania6JNI.imageQuality_t_veryHigh_get()),
  high(quatania6JNI.imageQuality_t_high_get()),
  aboveMedium(quatania6JNI.imageQuality_t_aboveMedium_get()),
  medium(quatania6JNI.imageQuality_t_medium_get()),
  belowMedium(quatania6JNI.imageQuality_t_belowMedium_get()),
  low(quatania6JNI.imageQuality_t_low_get()),
  veryLow(quatania6JNI.imageQuality_t_veryLow_get());

  public final int swigValue() {
    return swigValue;
  }

  public static imageQuality_t swigToEnum(int swigValue) {
    imageQuality_t[] swigValues = imageQuality_t.class.getEnumConstants();
    // Matching the index alone is not enough: the stored number must also equal it, because the
    // native numbers need not follow declaration order.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Linear over the seven constants; returns the first constant in declaration order whose
    // number matches.
    for (imageQuality_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + imageQuality_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private imageQuality_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private imageQuality_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private imageQuality_t(imageQuality_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
