/*
 * Two overlay kinds, graphic and ROI, whose integers are fetched from quatania6JNI when the enum
 * initialises and mapped back by swigToEnum.
 */
package com.quatania.api;

public enum overlayType_t {
  graphic(quatania6JNI.overlayType_t_graphic_get()),
  ROI(quatania6JNI.overlayType_t_ROI_get());

  public final int swigValue() {
    return swigValue;
  }

  public static overlayType_t swigToEnum(int swigValue) {
    overlayType_t[] swigValues = overlayType_t.class.getEnumConstants();
    // With only two constants, any number other than 0 or 1 skips the indexed check and goes
    // straight to the two-step scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (overlayType_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached when neither graphic nor ROI holds the number.
    throw new IllegalArgumentException("No enum " + overlayType_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private overlayType_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private overlayType_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private overlayType_t(overlayType_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
