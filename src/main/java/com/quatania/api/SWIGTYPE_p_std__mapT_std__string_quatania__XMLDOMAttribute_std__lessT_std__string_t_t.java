/*
 * Opaque holder of a native pointer, used only to pass the pointer back and forth through
 * `getCPtr`. No method frees native memory, so the object's lifetime is controlled elsewhere.
 */
package com.quatania.api;

public class SWIGTYPE_p_std__mapT_std__string_quatania__XMLDOMAttribute_std__lessT_std__string_t_t {
  private transient long swigCPtr;

  /**
   * `cMemoryOwn` is ignored because this wrapper never deletes anything.
   */
  protected SWIGTYPE_p_std__mapT_std__string_quatania__XMLDOMAttribute_std__lessT_std__string_t_t(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__mapT_std__string_quatania__XMLDOMAttribute_std__lessT_std__string_t_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__mapT_std__string_quatania__XMLDOMAttribute_std__lessT_std__string_t_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Gives back the pointer unchanged; null yields 0.
   */
  protected static long swigRelease(SWIGTYPE_p_std__mapT_std__string_quatania__XMLDOMAttribute_std__lessT_std__string_t_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
