package com.quatania.api;

/**
 *  The specialized data handler used for reading numeric data (bytes) in Java.
 */
public class ReadingDataHandlerNumeric extends ReadingDataHandler {
private transient long swigCPtr;

  protected ReadingDataHandlerNumeric(long cPtr, boolean cMemoryOwn) {
    // The upcast pointer goes to the base class while this class keeps the original one.
    super(quatania6JNI.ReadingDataHandlerNumeric_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ReadingDataHandlerNumeric obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(ReadingDataHandlerNumeric obj) {
    if (obj != null) {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      long ptr = obj.swigCPtr;
      obj.swigCMemOwn = false;
      obj.delete();
      return ptr;
    } else {
      return 0;
    }
  }

  protected void finalize() {
    delete();
  }

  /**
   * Freed at most once. Afterwards the base class drops its upcast pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        quatania6JNI.delete_ReadingDataHandlerNumeric(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }
/**
 * <p>Move constructor.</p>
 * @param obj object to be used for construction.
 */
  public ReadingDataHandlerNumeric(ReadingDataHandlerNumeric obj) {
    this(quatania6JNI.new_ReadingDataHandlerNumeric(ReadingDataHandlerNumeric.getCPtr(obj), obj), true);
  }

  /**
   * <p>Get the data wrapper.</p>
   * Returns the Memory object backend (CPP side) of the ReadingDataHandlerNumeric.
   * 
   * @return Memory object backend of the ReadingDataHandlerNumeric.
   */
  public Memory getMemory() {
    // Each call returns a new Memory wrapper that owns its native object.
    return new Memory(quatania6JNI.ReadingDataHandlerNumeric_getMemory(swigCPtr, this), true);
  }
  

  /**
   * <p>Get data.</p>
   * @param data The byte array to be filled with the data copied from memory.
   * @return the size in bytes of the data that was written to the byte array of data.
   */
  public long data(byte[] data) { 
    // The returned count is how many bytes are valid. Read that many, not data.length.
    return quatania6JNI.ReadingDataHandlerNumeric_data(swigCPtr, this, data);
  }

  /**
   * <p>The size of the data unit (e.g. size of an image pixel).</p>
   * @return The size of the data unit.
   */
  public long getUnitSize() { 
    // Read this together with isSigned() and isFloat(). A unit size of 2, signed and not float,
    // means 16-bit signed integers.
    return quatania6JNI.ReadingDataHandlerNumeric_getUnitSize(swigCPtr, this);
  }

  /**
   * <p>Provides information if the elements of this buffer are signed.</p>
   * @return information if the elements of this buffer are signed.
   */
  public boolean isSigned() { 
    return quatania6JNI.ReadingDataHandlerNumeric_isSigned(swigCPtr, this);
  }

  /**
   * <p>Provides information if the elements of this buffer are float or int.</p>
   * @return information if the data elements are float or int.
   */
  public boolean isFloat() { 
    return quatania6JNI.ReadingDataHandlerNumeric_isFloat(swigCPtr, this);
  }
  

  /**
   * <p>Copy buffer to a writing buffer.</p>
   * @param sink     The buffer to copy to
   */  
  public void copyTo(WritingDataHandlerNumeric sink) { 
    // A null sink is sent as a zero pointer.
    quatania6JNI.ReadingDataHandlerNumeric_copyTo(swigCPtr, this, WritingDataHandlerNumeric.getCPtr(sink), sink);
  }

}
