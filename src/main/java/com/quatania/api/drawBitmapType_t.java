/*
 * Four bitmap-drawing constants, each numbered by a quatania6JNI getter and converted to and from
 * int through swigValue() and swigToEnum.
 */
package com.quatania.api;

public enum drawBitmapType_t {
  drawBitmapRGB(quatania6JNI.drawBitmapType_t_drawBitmapRGB_get()),
  drawBitmapBGR(quatania6JNI.drawBitmapType_t_drawBitmapBGR_get()),
  drawBitmapRGBA(quatania6JNI.drawBitmapType_t_drawBitmapRGBA_get()),
  drawBitmapBGRA(quatania6JNI.drawBitmapType_t_drawBitmapBGRA_get());

  public final int swigValue() {
    return swigValue;
  }

  public static drawBitmapType_t swigToEnum(int swigValue) {
    drawBitmapType_t[] swigValues = drawBitmapType_t.class.getEnumConstants();
    // If drawBitmapBGRA's number were 3, it is found at index 3 at once. If it were 7, the length
    // check against 4 fails and the loop finds it instead.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (drawBitmapType_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Thrown both for out-of-range numbers and for in-range numbers that no constant holds.
    throw new IllegalArgumentException("No enum " + drawBitmapType_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private drawBitmapType_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private drawBitmapType_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private drawBitmapType_t(drawBitmapType_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  /**
   * Set once per constant by whichever constructor runs.
   */
  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
