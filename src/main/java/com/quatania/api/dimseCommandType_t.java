/*
 * Thirteen DIMSE command constants whose integers are read from quatania6JNI when the enum
 * initialises. swigValue() gives a constant's integer, and swigToEnum maps one back, throwing
 * IllegalArgumentException when nothing matches.
 */
package com.quatania.api;

/**
 * The numbers come from quatania6JNI and need not match ordinal(). Convert with swigValue() and
 * swigToEnum, not ordinal() or values()[n].
 */
public enum dimseCommandType_t {
  cStore(quatania6JNI.dimseCommandType_t_cStore_get()),
  cGet(quatania6JNI.dimseCommandType_t_cGet_get()),
  cFind(quatania6JNI.dimseCommandType_t_cFind_get()),
  cMove(quatania6JNI.dimseCommandType_t_cMove_get()),
  cCancel(quatania6JNI.dimseCommandType_t_cCancel_get()),
  cEcho(quatania6JNI.dimseCommandType_t_cEcho_get()),
  nEventReport(quatania6JNI.dimseCommandType_t_nEventReport_get()),
  nGet(quatania6JNI.dimseCommandType_t_nGet_get()),
  nSet(quatania6JNI.dimseCommandType_t_nSet_get()),
  nAction(quatania6JNI.dimseCommandType_t_nAction_get()),
  nCreate(quatania6JNI.dimseCommandType_t_nCreate_get()),
  nDelete(quatania6JNI.dimseCommandType_t_nDelete_get()),
  response(quatania6JNI.dimseCommandType_t_response_get());

  public final int swigValue() {
    return swigValue;
  }

  public static dimseCommandType_t swigToEnum(int swigValue) {
    dimseCommandType_t[] swigValues = dimseCommandType_t.class.getEnumConstants();
    // The direct index lookup succeeds only when the number equals the position, for example 4 for
    // cCancel at index 4. The equality check stops a different constant that happens to sit at
    // that index from being returned.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Fallback scan in declaration order; when numbers are duplicated, the first declared match
    // wins.
    for (dimseCommandType_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + dimseCommandType_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private dimseCommandType_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private dimseCommandType_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private dimseCommandType_t(dimseCommandType_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  /**
   * Final, so a constant's number is fixed once its constructor has run.
   */
  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
