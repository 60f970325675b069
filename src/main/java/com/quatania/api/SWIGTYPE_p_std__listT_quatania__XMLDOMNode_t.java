/*
 * Opaque wrapper around a native pointer that other classes pass through `getCPtr`; it has no
 * `delete` or `finalize`, so it never frees the native object.
 */
package com.quatania.api;

public class SWIGTYPE_p_std__listT_quatania__XMLDOMNode_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__listT_quatania__XMLDOMNode_t(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__listT_quatania__XMLDOMNode_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__listT_quatania__XMLDOMNode_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns the same value as `getCPtr` and leaves the pointer set, so ownership stays with the
   * native side.
   */
  protected static long swigRelease(SWIGTYPE_p_std__listT_quatania__XMLDOMNode_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
