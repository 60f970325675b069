/*
 * The tag VR codes from AE to UV as enum constants, each bound to an integer read from
 * quatania6JNI when the class initialises. swigValue() hands that integer on, and swigToEnum
 * resolves one back. It tries the integer's position first, scans otherwise, and rejects unknown
 * integers with IllegalArgumentException.
 */
package com.quatania.api;

/**
 * Thirty-five constants whose numbers come from quatania6JNI. Inserting a constant shifts
 * ordinal() for later ones but never their swigValue().
 */
public enum tagVR_t {
  /**
   * A getter that throws here aborts initialisation, so no constant of the enum can be used
   * afterwards.
   */
  AE(quatania6JNI.tagVR_t_AE_get()),
  AS(quatania6JNI.tagVR_t_AS_get()),
  AT(quatania6JNI.tagVR_t_AT_get()),
  CS(quatania6JNI.tagVR_t_CS_get()),
  DA(quatania6JNI.tagVR_t_DA_get()),
  DS(quatania6JNI.tagVR_t_DS_get()),
  DT(quatania6JNI.tagVR_t_DT_get()),
  FL(quatania6JNI.tagVR_t_FL_get()),
  FD(quatania6JNI.tagVR_t_FD_get()),
  IS(quatania6JNI.tagVR_t_IS_get()),
  LO(quatania6JNI.tagVR_t_LO_get()),
  LT(quatania6JNI.tagVR_t_LT_get()),
  OB(quatania6JNI.tagVR_t_OB_get()),
  SB(quatania6JNI.tagVR_t_SB_get()),
  OD(quatania6JNI.tagVR_t_OD_get()),
  OF(quatania6JNI.tagVR_t_OF_get()),
  OL(quatania6JNI.tagVR_t_OL_get()),
  OV(quatania6JNI.tagVR_t_OV_get()),
  OW(quatania6JNI.tagVR_t_OW_get()),
  PN(quatania6JNI.tagVR_t_PN_get()),
  SH(quatania6JNI.tagVR_t_SH_get()),
  SL(quatania6JNI.tagVR_t_SL_get()),
  SQ(quatania6JNI.tagVR_t_SQ_get()),
  SS(quatania6JNI.tagVR_t_SS_get()),
  ST(quatania6JNI.tagVR_t_ST_get()),
  SV(quatania6JNI.tagVR_t_SV_get()),
  TM(quatania6JNI.tagVR_t_TM_get()),
  UC(quatania6JNI.tagVR_t_UC_get()),
  UI(quatania6JNI.tagVR_t_UI_get()),
  UL(quatania6JNI.tagVR_t_UL_get()),
  UN(quatania6JNI.tagVR_t_UN_get()),
  UR(quatania6JNI.tagVR_t_UR_get()),
  US(quatania6JNI.tagVR_t_US_get()),
  UT(quatania6JNI.tagVR_t_UT_get()),
  UV(quatania6JNI.tagVR_t_UV_get());

  public final int swigValue() {
    return swigValue;
  }

  public static tagVR_t swigToEnum(int swigValue) {
    tagVR_t[] swigValues = tagVR_t.class.getEnumConstants();
    // For example, if UV's number were 34, it is returned directly from index 34. If it were 40,
    // past the 35-entry array, the loop finds it only after checking all earlier constants.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (tagVR_t swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Through Class.toString, the message shows the class as "class com.quatania.api.tagVR_t",
    // followed by the rejected number.
    throw new IllegalArgumentException("No enum " + tagVR_t.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private tagVR_t() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private tagVR_t(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private tagVR_t(tagVR_t swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter is nested here because an enum constructor cannot touch the enum's own mutable
   * static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
