/*
 * Wraps a native DIMSE response, adding its status to the common getters of DimseCommandBase;
 * ownership and delete work as in that base, with this class freeing the native object and the
 * base only zeroing its pointer.
 */
package com.quatania.api;

public class DimseResponse extends DimseCommandBase {
  private transient long swigCPtr;

  protected DimseResponse(long cPtr, boolean cMemoryOwn) {
    super(quatania6JNI.DimseResponse_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DimseResponse obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(DimseResponse obj) {
    long ptr = 0;
    if (obj != null) {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      obj.swigCMemOwn = false;
      obj.delete();
    }
    return ptr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The native object is freed only once, because ownership is cleared here before super.delete
   * runs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        quatania6JNI.delete_DimseResponse(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public DimseResponse(DimseResponse other) {
    this(quatania6JNI.new_DimseResponse(DimseResponse.getCPtr(other), other), true);
  }

  public dimseStatus_t getStatus() {
    // Returns the status as an enum constant; getStatusCode gives the raw integer instead.
    return dimseStatus_t.swigToEnum(quatania6JNI.DimseResponse_getStatus(swigCPtr, this));
  }

  public int getStatusCode() {
    return quatania6JNI.DimseResponse_getStatusCode(swigCPtr, this);
  }

}
