/*
 * Holds the native pointer and ownership flag shared by DIMSE commands and responses, and exposes
 * the getters common to both through JNI calls. Subclasses pass in an upcast pointer and call this
 * delete last.
 */
package com.quatania.api;

public class DimseCommandBase {
  /**
   * Protected so subclass delete and swigRelease can clear it, which keeps the native object from
   * being freed twice.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected DimseCommandBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DimseCommandBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Throws if the wrapper does not own its native object; otherwise returns the pointer and leaves
   * the native object alive.
   */
  protected static long swigRelease(DimseCommandBase obj) {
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

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        quatania6JNI.delete_DimseCommandBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DimseCommandBase(DimseCommandBase other) {
    this(quatania6JNI.new_DimseCommandBase(DimseCommandBase.getCPtr(other), other), true);
  }

  public DataSet getCommandDataSet() {
    // Each call wraps the returned pointer in a new owning DataSet.
    return new DataSet(quatania6JNI.DimseCommandBase_getCommandDataSet(swigCPtr, this), true);
  }

  public DataSet getPayloadDataSet() {
    return new DataSet(quatania6JNI.DimseCommandBase_getPayloadDataSet(swigCPtr, this), true);
  }

  public String getAbstractSyntax() {
    return quatania6JNI.DimseCommandBase_getAbstractSyntax(swigCPtr, this);
  }

  public String getAffectedSopInstanceUid() {
    return quatania6JNI.DimseCommandBase_getAffectedSopInstanceUid(swigCPtr, this);
  }

  public String getAffectedSopClassUid() {
    return quatania6JNI.DimseCommandBase_getAffectedSopClassUid(swigCPtr, this);
  }

  public String getRequestedSopInstanceUid() {
    return quatania6JNI.DimseCommandBase_getRequestedSopInstanceUid(swigCPtr, this);
  }

  public String getRequestedSopClassUid() {
    return quatania6JNI.DimseCommandBase_getRequestedSopClassUid(swigCPtr, this);
  }

}
